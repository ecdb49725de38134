/*
 * Base activity for event detail screens. onCreate puts a custom action bar layout in place,
 * applies the language and reads the user's status for the stored event; subclasses then fill that
 * custom view through the setTitle overloads and setMenuIcon. getActivityButtonsArray turns the
 * public has* flags and the event's privileges into an ordered map of action buttons.
 * getUpdatedItemsArray later adjusts a copy of the items field for share and notes, so callers
 * must first store the built map in that field. The rest are small helpers over the activity's
 * private SharedPreferences, a single tracked progress dialog, alerts and analytics logging.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.TreeMap;

public class BaseDetailActivity extends AppCompatActivity {


    /**
     * Read by getActivityButtonsArray to choose between the normal and pressed favourite icon.
     */
    public boolean isFavourite = false;
    /**
     * Overwritten from the event privileges in getActivityButtonsArray. getUpdatedItemsArray
     * checks it again to decide whether notes may be shown.
     */
    public boolean hasnotes = false;
    public boolean hasShare = false;
    public boolean hasChats = false;
    public boolean hasWebsite = false;
    public boolean hasSurveys = false;
    public boolean hasEmail = false;
    public boolean hasTwitter = false;
    public boolean hasLinkedin = false;
    public boolean hasYoutube = false;
    public boolean hasInstagram = false;
    /**
     * Must be set before getActivityButtonsArray, which looks up favourite and note privileges for
     * this event id.
     */
    public String mEventId;

    private boolean hasPrivilegesFavs = false;
    /**
     * Loaded in onCreate for the event id stored in Preferences. isUserAllowed lets the user
     * through only when it equals 2.
     */
    public int status;
    /**
     * Taken from the hide_calendar boolean resource; when true, sessions get no calendar button.
     */
    public boolean hideCalendar = false;
    public boolean hasPublicProfile = false;
    public boolean hasPrivilegesForRate = false;
    private ProgressDialog mProgressDialog;
    private FavoriteManager mFavorite;
    public ArrayList<String> mNotes;
    public boolean hasFavs = false;


    public IRefreshBack mListenerRefreshBack;

    DatabaseHandler mDatabaseHandler;
    /**
     * Starts empty in onCreate. getActivityButtonsArray returns its own map and leaves this field
     * alone, so getUpdatedItemsArray and getFavItem see only what a subclass assigns here.
     */
    public TreeMap<Integer, DetailItem> items;

    /**
     * Grid column count, equal to the number of buttons but capped at 3. It is recomputed each
     * time a button map is built or updated.
     */
    public int numColums;
    public LinearLayout bannerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        mFavorite = FavoriteManager.getInstance(this);

        items = new TreeMap<>();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // SplashActivity, matched by local class name, keeps the default action bar; every
            // other subclass gets the custom detail layout.
            if (!getLocalClassName().equals("SplashActivity")) {
                supportActionBar.setDisplayShowHomeEnabled(false);
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setCustomView(R.layout.custom_actionbar_detail);
                supportActionBar.setDisplayShowCustomEnabled(true);
                supportActionBar.setElevation(3);
                supportActionBar.setDisplayShowTitleEnabled(false);

                // The custom view's parent is cast to Toolbar so its content insets and padding
                // can be set to zero, letting the custom layout span the full bar width.
                Toolbar actionBarParent = (Toolbar) supportActionBar.getCustomView().getParent();
                actionBarParent.setContentInsetsAbsolute(0, 0);

                int contentInsetEnd = actionBarParent.getContentInsetEnd();
                actionBarParent.setPadding(0, 0, 0, 0);
            }

        }
        Translation.setLanguage(this);
        hideCalendar = getResources().getBoolean(R.bool.hide_calendar);
        // An absent eventId preference is passed through as the empty default.
        status = ORMUser.getInstance(BaseDetailActivity.this).statusOfUserForThisEvent(Preferences.getString("eventId", "", BaseDetailActivity.this), BaseDetailActivity.this);

        super.onCreate(savedInstanceState);

    }

    public void hideActionbar(boolean hide) {
        if (hide) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    /**
     * Looks up a tab-specific title for key, action and tabKey in ORMMenu. A non-empty stored
     * title is passed through Translation.getMenuString; an empty one falls back to the default
     * title for the action. The button icon and title text are tinted for key as well.
     */
    public void setTitle(String action, String key, ActionBar actionBar, Context context, String tabKey) {
        View view = actionBar.getCustomView();
        TextView title = ((TextView) view.findViewById(R.id.title_text));
        ImageView image = (ImageView) view.findViewById(R.id.action_bar_btn);

        image.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), key, BaseDetailActivity.this));
        title.setTextColor(Styles.getInstance().getBarTintColor(key));
        ORMMenu ormMenu = ORMMenu.getInstance(context);
        String newTitle = ormMenu.getItemTabTitle(key, action, tabKey);
        if (!newTitle.equals("")) {

            title.setText(Translation.getMenuString(action, context, newTitle));

        } else {
            String menuTitle = Translation.getMenuStringFromAction(context, action);
            title.setText(menuTitle);
        }


    }


    /**
     * Same as the tab variant, but the stored title comes from ORMMenu.getItemTitle without a tab
     * key, and the activity itself is the context.
     */
    public void setTitle(String action, String key, ActionBar actionBar) {
        View view = actionBar.getCustomView();
        TextView title = ((TextView) view.findViewById(R.id.title_text));
        ImageView image = (ImageView) view.findViewById(R.id.action_bar_btn);
        title.setTextColor(Styles.getInstance().getBarTintColor(key));
        image.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), key, BaseDetailActivity.this));
        ORMMenu ormMenu = ORMMenu.getInstance(this);
        String newTitle = ormMenu.getItemTitle(key, action);
        if (!newTitle.equals("")) {
            title.setText(Translation.getMenuString(action, BaseDetailActivity.this, newTitle));
        } else {
            String menuTitle = Translation.getMenuStringFromAction(BaseDetailActivity.this, action);
            title.setText(menuTitle);
        }


    }


    /**
     * Shows a literal title on one line, cut with an ellipsis at the end when it is too long.
     */
    public void setTitle(ActionBar actionBar, String title, String key) {
        TextView actionTitle = ((TextView) actionBar.getCustomView().findViewById(R.id.title_text));
        actionTitle.setTextColor(Styles.getInstance().getBarTintColor(key));
        actionTitle.setMaxLines(1);
        actionTitle.setEllipsize(TextUtils.TruncateAt.END);
        actionTitle.setText(title);

    }

    public EventPrivileges getEventPrivileges(String eventId) {
        EventPrivileges mEventPrivileges = ORMPrivileges.getInstance(this).getPrivilegesList(eventId);

        return mEventPrivileges;
    }


    /**
     * Logs under the concrete subclass's class name, unlike setGenerailFirebaseAnalitycs, which
     * logs under the given event id.
     */
    public void setFirebaseAnalitycs(String category, String action) {

        FirebaseAnalyticsManager.getInstance(BaseDetailActivity.this).logEvent(this.getClass().getName(), category, action);

    }

    public void setGenerailFirebaseAnalitycs(String eventId, String category, String action) {

        FirebaseAnalyticsManager.getInstance(BaseDetailActivity.this).logEvent(eventId, category, action);

    }

    /**
     * Tints the default inverse button drawable with the bar colour for key and uses it as the
     * action bar background.
     */
    public void setActionBarStyle(String key, Context context) {
        ActionBar actionBar = getSupportActionBar();
        Drawable drawable = getResources().getDrawable(R.drawable.bg_default_inverse_button_selector);
        drawable = Styles.getInstance().getDrawableBarColorEvent(drawable, key, context);
        actionBar.setBackgroundDrawable(drawable);
    }

    /**
     * Titles the activity's own action bar the same way as the three-argument overload, but leaves
     * the button icon untouched.
     */
    public void setTitle(String action, String key) {

        ActionBar actionBar = getSupportActionBar();
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        title.setTextColor(Styles.getInstance().getBarTintColor(key));
        ORMMenu ormMenu = ORMMenu.getInstance(this);
        String newTitle = ormMenu.getItemTitle(key, action);
        if (!newTitle.equals("")) {
            title.setText(Translation.getMenuString(action, BaseDetailActivity.this, newTitle));
        } else {
            String menuTitle = Translation.getMenuStringFromAction(BaseDetailActivity.this, action);
            title.setText(menuTitle);
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    public FavoriteManager getFavoriteManager() {
        return mFavorite;
    }



    /**
     * Builds a new DatabaseHandler on every call.
     */
    public DatabaseHandler getDatabaseHandler(Context context){
        return new DatabaseHandler(context);
    }

    /**
     * A dialog that is still showing is dismissed first, so only one progress dialog is tracked at
     * a time. The new one is cancelable, so the user can dismiss it with back.
     */
    protected void showProgress(String title, String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }

        mProgressDialog = ProgressDialog.show(this, title, message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Same as the other overload, but shown on the given context rather than this activity.
     */
    protected void showProgress(Context context, String title, String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }

        mProgressDialog = ProgressDialog.show(context, title, message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Clearing the reference makes repeated calls harmless and lets showProgress start fresh.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showUserAlertForLogin(IUserRegistrationBack listener, Context context) {

        Utils.showAlertUserLogged(context.getString(R.string.user_registration_required), listener, context);
    }

    public void showUserAlert(String titlte, Context context) {
        Utils.showAlert(titlte, context);
    }

    /**
     * getPreferences stores data in a file tied to the activity's class, so each subclass has its
     * own values; commit writes synchronously.
     */
    public void saveState(int state) {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsP = prefs.edit();
        prefsP.putInt("state", state);
        prefsP.commit();

    }

    /**
     * Returns 2 when no state has been saved for this activity class.
     */
    public int getState() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        int state = prefs.getInt("state", 2);
        return state;

    }

    public void saveChatStateReading(boolean state) {
        // No-op: the chat reading state is not stored here.
    }

    /**
     * Reads the isOnChat key and defaults to false when it is absent.
     */
    public boolean getChatStateReading() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean state = prefs.getBoolean("isOnChat", false);
        return state;

    }

    public void saveNewMessage(boolean isNew) {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsP = prefs.edit();
        prefsP.putBoolean("isNewMessage", isNew);
        prefsP.commit();

    }

    /**
     * Defaults to false until saveNewMessage has stored a value.
     */
    public boolean isNewMessage() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean isNew = prefs.getBoolean("isNewMessage", false);
        return isNew;

    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Copies the rooms into a fresh list and stores it as a JSON array string under the rooms key,
     * replacing any previous list.
     */
    public void saveRoomsNotRead(ArrayList<String> roomsNotRead) {
        Gson gson = new Gson();

        ArrayList<String> listToJSON = new ArrayList<>();
        listToJSON.addAll(roomsNotRead);
        String arrayJSONEncoded = gson.toJson(listToJSON);
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsP = prefs.edit();
        prefsP.putString("rooms", arrayJSONEncoded);
        prefsP.commit();

    }

    /**
     * An absent or empty rooms entry yields a new empty list; otherwise the JSON is parsed with
     * Gson into a new ArrayList the caller may change.
     */
    public ArrayList<String> getRoomsNotRead() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String savedRooms = prefs.getString("rooms", "");
        if (savedRooms.equals("")) {
            return new ArrayList<>();
        } else {
            Gson gson = new Gson();
            ArrayList<String> listRoomsNotRead = gson.fromJson(savedRooms, new TypeToken<ArrayList<String>>() {
            }.getType());
            return listRoomsNotRead;
        }
    }

    /**
     * Read-modify-write of the stored list that skips ids already present, so addRoomNotRead never
     * creates duplicates; the list is written back even when nothing changed.
     */
    public void addRoomNotRead(String roomId) {
        ArrayList<String> roomsNotRead = getRoomsNotRead();

        if (!roomsNotRead.contains(roomId)) {
            roomsNotRead.add(roomId);
        }
        saveRoomsNotRead(roomsNotRead);
    }

    /**
     * ArrayList.remove(Object) drops only the first match. That is enough when ids arrive through
     * addRoomNotRead, which keeps them unique.
     */
    public void removeRoomNotRead(String roomId) {
        ArrayList<String> roomsNotRead = getRoomsNotRead();

        if (roomsNotRead.contains(roomId)) {
            roomsNotRead.remove(roomId);
        }
        saveRoomsNotRead(roomsNotRead);
    }


    /**
     * Tints the bar button for key and forwards each click to the listener's onMenuClicked.
     */
    public void setMenuIcon(ActionBar actionBar, final IMenuIconActionBar mListener, String key) {
        View view = actionBar.getCustomView();
        ImageView image = (ImageView) view.findViewById(R.id.action_bar_btn);
        image.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), key, getApplicationContext()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMenuClicked();
            }
        });
    }


    public void saveMyProfileImage(String image) {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsP = prefs.edit();
        prefsP.putString("IMAGE", image);
        prefsP.commit();

    }

    public void saveToRefresh(boolean hasToRefresh) {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsP = prefs.edit();
        prefsP.putBoolean("refresh", hasToRefresh);
        prefsP.commit();

    }

    /**
     * Defaults to true, so a refresh is reported until saveToRefresh(false) has been stored.
     */
    public boolean hasToRefresh() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean state = prefs.getBoolean("refresh", true);
        return state;

    }

    /**
     * Only status 2 passes. Otherwise it shows the registration alert when a listener is given, or
     * the attendance-required alert without one, and returns false.
     */
    public boolean isUserAllowed(Context context, IUserRegistrationBack mListener) {
        boolean isUserAllowed = false;
        if (status != 2) {
            if (mListener != null) {
                showUserAlertForLogin(mListener, context);
            } else {
                Utils.showAlert(context.getString(R.string.user_attendance_required), context);
            }
            return isUserAllowed;
        } else {
            return true;
        }
    }


    /**
     * Every candidate button is built up front, and the switch on key then puts the chosen ones
     * under fixed integers. Because TreeMap iterates in ascending key order, the keys set the
     * display order: 1 favourite, 2 notes, 3 chat, 4 more, 5 share, 6 calendar, 7 website, 8
     * survey, 9 email, 10 twitter, 11 linkedin, 12 youtube, 13 instagram. A key with no case
     * returns an empty map and sets numColums to 0.
     */
    public TreeMap<Integer, DetailItem> getActivityButtonsArray(String key) {
        TreeMap<Integer, DetailItem> items = new TreeMap<>();
        DetailItem favourite = new DetailItem(getResources().getString(R.string.favourito), getFavsDrawable(isFavourite), R.id.detail_fav);
        // The notes title and icon use hasnotes as it stands before the privilege lookup below
        // replaces it.
        DetailItem notes = new DetailItem(getNotesStringTitle(getApplicationContext(), hasnotes), getNotesDrawable(hasnotes), R.id.detail_note);
        DetailItem share = new DetailItem(getResources().getString(R.string.share), R.drawable.ic_detail_share, R.id.detail_share);
        DetailItem chat = new DetailItem(getResources().getString(R.string.chat), R.drawable.ic_detail_chat, R.id.detail_chat);
        DetailItem website = new DetailItem(getResources().getString(R.string.website), R.drawable.ic_detail_web, R.id.detail_web);
        DetailItem calendar = new DetailItem(getResources().getString(R.string.addToCalendar), R.drawable.ic_detail_calendar, R.id.detail_calendar);
        DetailItem survey = new DetailItem(getResources().getString(R.string.survey), R.drawable.ic_detail_postsurvey, R.id.detail_survey);
        DetailItem more = new DetailItem(getResources().getString(R.string.more), R.drawable.ic_more, R.id.detail_more);
        DetailItem email = new DetailItem(getResources().getString(R.string.my_profile_email), R.drawable.ic_mail, R.id.detail_mail);
        DetailItem twitter = new DetailItem(getResources().getString(R.string.detail_twitter), R.drawable.ic_detail_twitter, R.id.detail_twitter);
        DetailItem linkedin = new DetailItem(getResources().getString(R.string.detail_linkedin), R.drawable.ic_detail_linkedin, R.id.detail_linkedin);
        DetailItem youtube = new DetailItem(getResources().getString(R.string.detail_youtube), R.drawable.ic_youtube, R.id.detail_youtube);
        DetailItem instagram = new DetailItem(getResources().getString(R.string.detail_instagram), R.drawable.ic_detail_instagram, R.id.detail_instagram);

        // These privilege lookups for mEventId also store hasFavs and hasnotes in fields, which
        // getUpdatedItemsArray relies on later.
        hasFavs = getEventPrivileges(mEventId).getFavs();
        hasnotes = getEventPrivileges(mEventId).getNote();

        // Map keys define the display order of the detail buttons.
        switch (key) {
            case "detailPonentes":
                if (hasFavs) {
                    items.put(1, favourite);
                }
                if (hasFavs) {
                    items.put(1, favourite);
                }
                if (hasnotes) {
                    items.put(2, notes);
                }

                if (hasShare)
                    items.put(5, share);

                if (hasSurveys)
                    items.put(8, survey);

                if (hasWebsite)
                    items.put(7, website);

                if (hasEmail)
                    items.put(9, email);
                break;

            case "detailAttendee":

                if (hasFavs) {
                    items.put(1, favourite);
                }
                if (hasnotes) {
                    items.put(2, notes);
                }
                // Chat appears for attendees only when chats are enabled and the profile is
                // public.
                if (hasChats && hasPublicProfile)
                    items.put(3, chat);

                if (hasShare)
                    items.put(5, share);

                if (hasLinkedin)
                    items.put(11, linkedin);
                break;

            case "detailSession":


                if (hasFavs) {
                    items.put(1, favourite);
                }
                if (hasnotes) {
                    items.put(2, notes);
                }

                if (hasShare)
                    items.put(5, share);

                if (!hideCalendar)
                    items.put(6, calendar);

                if(hasSurveys)
                    items.put(8, survey);

                break;

            case "detailSponsor":
                if (hasFavs) {
                    items.put(1, favourite);
                }

                if (hasShare)
                    items.put(5, share);

                if (hasWebsite)
                    items.put(7, website);

                if (hasnotes) {
                    items.put(2, notes);
                }
                break;

            case "detailExhibitor":
                if (hasFavs) {
                    items.put(1, favourite);
                }
                if (hasnotes) {
                    items.put(2, notes);
                }

                if (hasShare)
                    items.put(5, share);

                if (hasWebsite)
                    items.put(7, website);

                if (hasEmail)
                    items.put(9, email);

                if (hasLinkedin)
                    items.put(11, linkedin);

                if (hasTwitter)
                    items.put(10, twitter);

                if (hasYoutube)
                    items.put(12, youtube);

                if (hasInstagram)
                    items.put(13, instagram);

                break;

             // Leads always get the more button at key 4; chat at key 3 is added in front of it
             // when hasChats is set.
             case "detailLeads":

                    if (hasChats)
                        items.put(3, chat);
                    items.put(4, more);
                break;

        }

        // Example: a session with favourites, notes, share and calendar gives 4 items and
        // therefore 3 columns; 2 items give 2 columns.
        if(items.size() > 3){
            numColums = 3;
        }else {
            numColums = items.size();
        }
        return items;
    }



    /**
     * Copies the items field rather than changing it, syncs the share button with hasShare,
     * updates the notes button from the notes stored for eventId, then resizes the grid on
     * recyclerView. The caller receives the new map.
     */
    public TreeMap<Integer, DetailItem> getUpdatedItemsArray(String code, String eventId, RecyclerView recyclerView) {
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes(eventId);
        TreeMap<Integer, DetailItem> updatedItems = new TreeMap<>();
        updatedItems.putAll(items);

        // The boxed comparisons with Boolean.FALSE and Boolean.TRUE act as plain checks of the
        // primitive hasShare: share is removed when off and added at key 5 when on and missing.
        if(Boolean.FALSE.equals(hasShare) && updatedItems.containsKey(5)){
            updatedItems.remove(5);
        }else if(Boolean.TRUE.equals(hasShare) && !updatedItems.containsKey(5)){
            updatedItems.put(5,new DetailItem(getResources().getString(R.string.share), R.drawable.ic_detail_share, R.id.detail_share));
        }



        // When notes are allowed and code has notes, an existing key 2 switches to the notes-added
        // title and icon, and a missing key 2 is added with the plain notes title and icon. If
        // code has no notes, key 2 is left as it is.
        if (Boolean.TRUE.equals(hasnotes)) {
            if (mNotes.contains(code) && updatedItems.containsKey(2)) {
                updatedItems.put(2, new DetailItem(getResources().getString(R.string.notes_read), R.drawable.ic_detail_note_added, R.id.detail_note));

            } else if (mNotes.contains(code) && !updatedItems.containsKey(2)) {
                updatedItems.put(2, new DetailItem(getResources().getString(R.string.notes), R.drawable.ic_detail_note, R.id.detail_note));
            }
        }

        if(updatedItems.size() > 3){
            numColums = 3;
        }else {
            numColums = updatedItems.size();
        }

        // GridLayoutManager rejects a span count below 1, so an empty map keeps the current layout
        // manager.
        if (numColums > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), numColums));
        }
        recyclerView.invalidate();

        return updatedItems;
    }


    /**
     * Returns the favourite button at key 1 of the items field, or null when favourites were not
     * added.
     */
    public DetailItem getFavItem() {
        DetailItem favItem = items.get(1);
        return favItem;
    }


    /**
     * The Boolean parameter is unboxed, so a null argument would throw NullPointerException;
     * callers pass primitive flags.
     */
    private static int getNotesDrawable(Boolean hasnotes) {
        int icon = R.drawable.ic_detail_note;
        if (hasnotes) {
            icon = R.drawable.ic_detail_note_added;
            return icon;
        } else {
            return icon;
        }
    }

    /**
     * Chooses the notes-read title when hasnotes is true and the plain notes title otherwise.
     */
    private static String getNotesStringTitle(Context context, Boolean hasnotes) {
        String title = context.getResources().getString(R.string.notes);
        if (hasnotes) {
            title = context.getResources().getString(R.string.notes_read);
            return title;
        } else {
            return title;
        }
    }

    /**
     * Chooses the pressed favourite icon when isFavs is true.
     */
    private static int getFavsDrawable(Boolean isFavs) {
        int favDrawbleId = R.drawable.ic_detail_favs;
        if (isFavs) {
            favDrawbleId = R.drawable.ic_detail_favs_presses;
        }
        return favDrawbleId;
    }


}
