/*
 * Shows the event's main menu and turns taps on its items into navigation, gated by connectivity
 * and by whether the signed-in user attends the current event. refreshMenu first draws the menu
 * from the local ORMMenu copy, then queues a cached menu request whose Menu response redraws it in
 * onResponse. Taps reach onClick, which either asks ORMUser.statusOfUserForThisEvent to check the
 * user online, passing a numeric code that onRefreshRequest(boolean,int,Object) later matches to a
 * destination, or checks ORMAttendee locally when offline. onResume attaches Firebase listeners
 * for the feed and organizer chat plus a broadcast receiver, all of which can redraw the menu, and
 * onPause detaches them, so the two must stay paired. Shared state is mainly eventId, user and the
 * views bound in onCreateView.
 */
package com.jalnono.main.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.MenuItemImageView;
import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMStatus;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMtabs;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFirebaseBack;
import com.jalnono.eccore.interfaces.IRefreshIsUserAttendeeBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.MeetingsService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.tabs.TabsActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The implemented callback interfaces are how the helper layers report back: the Volley listeners
 * redraw the menu or dismiss progress, the refresh callbacks route to a screen or redraw, and the
 * registration callback opens login.
 */
public class MenuFragment extends BaseFragment implements VolleyResponseListener,VolleyResponseListenerLike,View.OnClickListener,IUserRegistrationBack,IRefreshBack,IRefreshIsUserAttendeeBack, IRefreshFirebaseBack {

    public static final String TAG = "MenuFragment";

    /**
     * Factory that stores the flag under the "forcerefresh" argument key; onCreate reads it back,
     * so the key must match in both places.
     */
    public static MenuFragment newInstance(boolean forceRefresh){
        MenuFragment fragment = new MenuFragment();
        Bundle bl = new Bundle();
        bl.putBoolean("forcerefresh", forceRefresh);
        fragment.setArguments(bl);
        return fragment;
    }

    /**
     * The scroll container, header image, back and "view more" images and root layout are not
     * drawn here but handed to Menu.getMenuLayout on every redraw.
     */
    private ScrollView scrollview;
    RelativeLayout mainview;
    /**
     * Container that receives the generated menu view; each redraw empties it before adding, so it
     * only ever holds one menu.
     */
    MenuRowLayout menulayout;
    ProgressDialog mProgressDialog;


    private ImageView imageBack;
    private ImageView imageViewMore;
    ImageView menuHeader;

    /**
     * Holds the wall-clock time of the latest speakers tap, set in onClick.
     */
    long btn_menu_ponents;


    /**
     * Starts empty and is reassigned from MainApplication in onCreateView, from ORMInfo in
     * onCreate and onResume, and from MainApplication again on each click, so its value depends on
     * which lifecycle step ran last.
     */
    private String eventId = "";
    private int status;
    /**
     * When true, refreshMenu refuses to draw a menu while offline with no configured menu URL and
     * shows the no-connection dialog instead.
     */
    private boolean forceRefreshMenu;

    private User user;

    /**
     * Read once in onCreate and passed to every menu redraw; it stays false when no user is
     * stored.
     */
    private boolean isPublicProfile;

    /**
     * Queries and listeners are kept as fields so onPause can remove exactly the listeners
     * onResume attached.
     */
    private Query feedQuery;
    private Query chatQuery;
    private ValueEventListener feedListener;
    private ValueEventListener chatListener;
    private ValueEventListener chatClockListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Defaults to false so a fragment created without arguments draws the menu even offline.
        forceRefreshMenu = false;
        if (getArguments() != null){
            forceRefreshMenu = getArguments().getBoolean("forcerefresh");

        }
        if(forceRefreshMenu){
            // Only a forced refresh opens the full-screen banner, so a plain creation does not
            // show it.
            BannerManager.getInstance(getActivity()).openFullBanner(getActivity().getFragmentManager());

        }
        // Runs before super.onCreate and before the user lookup below.
        MainApplication.getCurrent().setUserStatus();
        super.onCreate(savedInstanceState);
        // A null user skips every lookup and subscription below, leaving eventId empty and
        // isPublicProfile false until later lifecycle steps set them.
        user = ORMUser.getInstance(getContext()).getUser();
        if (user != null) {
            eventId = ORMInfo.getInstance(getActivity()).getEventActual();
            isPublicProfile = ORMAttendee.getInstance(getContext()).isPublicProfile(user.getId(), eventId);
            // The attendee id is resolved first and the full Attendee is fetched from it; both
            // must be non-null before any topic subscription happens.
            String attendeeId = ORMAttendee.getInstance(getActivity()).getAttendeeId(user.getId(), eventId);
            if (attendeeId != null) {
                Attendee attendee = ORMAttendee.getInstance(getActivity()).getAttendeeInfoFromAttendeeId(attendeeId, eventId);
                if (attendee != null) {
                    // Subscribes to four push topics built from the user id, the ticket id, the
                    // attendee id and the category id, so notifications for any of these reach the
                    // device.
                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getUserTopic(user.getId()), getActivity());
                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getTicketTopic(eventId, attendee.getTicket_id()), getActivity());
                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getAttendeeTopic(eventId, attendee.getId()), getActivity());
                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getDelegateTopic(eventId, attendee.getCategory_id()), getActivity());
                }
            }
        }
    }

    /**
     * Computed once per fragment instance from the current time, so every request built with
     * mimeType from this instance shares the same boundary.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final String mimeType = "multipart/form-data;boundary=" + boundary;

    LayoutInflater mInflater;

    /**
     * Draws the menu from the local database and, when online, queues background refreshes; the
     * menu request's response comes back to onResponse(Object,int) on this fragment and redraws
     * the menu. A null context does nothing at all.
     */
    public void refreshMenu(Context context){

        if(context != null){
            //Get menu layout
            String menuUrl = ORMConfig.getInstance(context).getMenuUrl(eventId);

            // Subscribes to the event's public topic on every redraw, including those triggered by
            // Firebase listeners and broadcasts.
            FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getPublicEventTopic(eventId), getActivity());


            mMenuFragment = this;
            //Checking menu settings


            if ((menuUrl != null ||  Utils.isOnline(context)) || !forceRefreshMenu) {
                //Draw menu

                //Get menu
                Menu menu = ORMMenu.getInstance(getContext()).getMenu(eventId);
                // This branch runs unless all three hold: no menu URL, offline, and a forced
                // refresh; e.g. with forceRefreshMenu false the menu is drawn even offline. The
                // old rows are removed first so the new layout does not stack under the previous
                // one.
                menulayout.removeAllViews();
                // Menu.getMenuLayout receives this fragment as the click listener, which is how
                // taps on generated items arrive in onClick.
                menulayout.addView(menu.getMenuLayout(getActivity(),this, scrollview, eventId, imageBack, imageViewMore, menuHeader, mainview, isPublicProfile));
                //
                if (Utils.isOnline(context)) {
                    //Refresh menu data
                    CustomStringRequestContext crs = MenuService.getCachedRequest(getActivity(), this, eventId);
                    // The cached request may be null, in which case nothing is queued and the
                    // local menu stays as drawn.
                    if (crs != null) VolleyConnector.getInstance(getActivity()).getRequestQueue().add(crs);
                    // Meetings are only fetched for a signed-in user, since the request is built
                    // from the User, and no listener is attached to its result.
                    if(user != null) {
                        CustomJsonArrayRequestContext meetings = MeetingsService.getCachedRequest(getActivity(), null, eventId, user);
                        if (meetings != null)
                            VolleyConnector.getInstance(getContext()).getRequestQueue().add(meetings);
                    }
                }
            } else {
                //Show error message, cannot display menu
                new AlertDialog.Builder(context)
                        .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(getContext().getResources().getString(R.string.error_no_connection_first_time))
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // The dialog cannot be cancelled, so OK is the only way out; it
                            // restarts SplashActivity to retry the first load.
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(getContext(), SplashActivity.class);
                                getActivity().startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }


        }



    }

    /**
     * Colours the two language buttons from the device's ISO language: a match on the first
     * compared code highlights button B, a match on the second highlights button A, and any other
     * language leaves both transparent with white text.
     */
    public void refreshLanguageButtons() {



        // This preference lookup also holds the stored language written by the language click
        // handlers.
        SharedPreferences currentLanguagePrefenece = getActivity().
                getSharedPreferences("", Context.MODE_PRIVATE);

        String currentLanguage = currentLanguagePrefenece.getString("language","");
        String language = Utils.getISOLanguage(getActivity());

        // The highlighted button gets an accent-colour fill with white text and the other gets a
        // white fill with accent text, so exactly one reads as selected.
        if (language.toUpperCase().equals("")) {
            btnLangB.setBackgroundColor(Color.parseColor("#f06c46"));
            btnLangB.setTextColor(Color.parseColor("#ffffff"));
            btnLangA.setBackgroundColor(Color.parseColor("#ffffff"));
            btnLangA.setTextColor(Color.parseColor("#f06c46"));
        } else if (language.toUpperCase().equals("")) {
            btnLangA.setBackgroundColor(Color.parseColor("#f06c46"));
            btnLangA.setTextColor(Color.parseColor("#ffffff"));
            btnLangB.setBackgroundColor(Color.parseColor("#ffffff"));
            btnLangB.setTextColor(Color.parseColor("#f06c46"));
        } else {
            // With no match neither button is marked as selected.
            btnLangB.setBackgroundColor(Color.TRANSPARENT);
            btnLangB.setTextColor(Color.parseColor("#ffffff"));
            btnLangA.setBackgroundColor(Color.TRANSPARENT);
            btnLangA.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Queues only the cached menu request, without redrawing from the database first; the redraw
     * happens when onResponse receives a Menu. The context parameter is not consulted.
     */
    public void forceRefreshMenu(Context context){
        CustomStringRequestContext crs = MenuService.getCachedRequest(getActivity(), this, eventId);
        if (crs != null) VolleyConnector.getInstance(getActivity()).getRequestQueue().add(crs);
    }



    @Override
    public void onResume() {

        // Redraws with the eventId held before the reassignment below, which is the value set in
        // onCreateView or a previous onResume; the Firebase paths below use the freshly read
        // value.
        refreshMenu(getActivity());

        // Reread here because the current event may have changed while the fragment was paused,
        // and the Firebase paths and preference keys below depend on it.
        eventId = ORMInfo.getInstance(getActivity()).getEventActual();

        /**
         * FEED
         */
        long feedLastTimeStamp = Preferences.getLong("timeStamp" + eventId, 0, getContext());

        // startAt(last + 1) excludes the entry with exactly the stored timestamp; e.g. a stored
        // 500 returns children whose timeStamp is 501 or more.
        feedQuery = FirebaseManager.getInstance().getFirebaseReference().child("feeds").child(eventId)
                .orderByChild("timeStamp").startAt(feedLastTimeStamp + 1);
        // Firebase calls onDataChange once with the current data as soon as the listener is
        // attached and again on each change, so this also runs on every resume.
        feedListener = feedQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<FeedMessage> messages = new ArrayList<>();
                        Boolean isHidden = false;
                        // Each pass overwrites isHidden, so only the last child in iteration order
                        // decides the outcome; an empty result leaves it false.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            FeedMessage feedMessage = ds.getValue(FeedMessage.class);
                            // isHidden ends up as the negation of the entry's own flag, so an
                            // entry whose isisHidden() is false stores "true" below.
                            isHidden = !feedMessage.isisHidden();

                        }
                        if (Boolean.TRUE.equals(isHidden)) {

                            // The context check guards against callbacks arriving after the
                            // fragment is detached, when getContext() returns null.
                            if (getContext() != null) {
                                // The feed status is written before onRefreshRequest redraws the
                                // menu, so the redraw reads the new value.
                                ORMStatus.getInstance(getContext()).insertFeedStatus(eventId, "true");
                                onRefreshRequest();
                            }

                        } else {

                            if (getContext() != null) {
                                ORMStatus.getInstance(getContext()).insertFeedStatus(eventId, "false");
                                onRefreshRequest();

                            }

                        }
                    }

                    // A cancelled query leaves the stored feed status and the menu unchanged.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        /**
         * CHAT
         */
        long chatLastTimeStamp = Preferences.getLong("timeStampChat" + eventId, 0, getContext());

        // Listens to the whole organizer branch of the event's messages, with no ordering or start
        // point.
        chatQuery = FirebaseManager.getInstance().getFirebaseReference().child("messages").child(eventId).child("organizer");
        chatListener = chatQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<ChatMessage> messages = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ChatMessage topicBody;
                    // Each child is read field by field through the Utils null helpers rather than
                    // mapped to a class, so missing fields become defaults instead of failing.
                    topicBody = new ChatMessage(
                            Utils.checkObjectForNull(ds.child("user").getValue()),
                            Utils.checkObjectForNull(ds.child("message").getValue()),
                            Utils.getLongFromObject(ds.child("timeStamp").getValue()).longValue(),
                            Boolean.parseBoolean(Utils.checkForNull(String.valueOf(ds.child("read").getValue()))),
                            Utils.checkObjectForNull(ds.child("topic").getValue()),
                            Utils.checkObjectForNull(ds.child("topic_id").getValue()));
                    // Only children that addMessageToAdapter(null) accepts are collected into the
                    // local list.
                    if(topicBody.addMessageToAdapter(null)){
                        long timeStampCorrect = Utils.getLongFromObject(ds.child("timeStamp").getValue()).longValue();
                        messages.add(topicBody);

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // A second listener on the same query extracts only timestamps and topics to find the
        // newest accepted message time.
        chatClockListener = chatQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<ChatMessage> messages = new ArrayList<>();
                // Starts at 0, so when no child is accepted the comparison below fails against any
                // stored value of 0 or more and nothing is flagged.
                long clock = 0;
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    //Changes for group chat
                    ChatMessage topicBody = new ChatMessage("",
                            "",
                            Utils.getLongFromObject(ds.child("timeStamp").getValue()).longValue(),
                            false,
                            Utils.checkObjectForNull(ds.child("topic").getValue()),
                            Utils.checkObjectForNull(ds.child("topic_id").getValue()));
                    if(topicBody.addMessageToAdapter(null)){
                        // Overwritten on each accepted child, so clock ends as the timestamp of
                        // the last accepted child in iteration order, not necessarily the largest.
                        clock = Utils.getLongFromObject(ds.child("timeStamp").getValue());
                        messages.add(topicBody);

                    }
                }
                // The application context is used instead of the fragment's so the check still
                // works when the fragment is detached. E.g. a stored 1000 and a clock of 1500 sets
                // the flag and redraws, while a clock of 900 does nothing.
                if (MainApplication.getCurrent().getApplicationContext() != null
                        && Preferences.getLong("timeStampChat" + eventId, 0, MainApplication.getCurrent().getApplicationContext()) < clock) {
                    // Flag the newer chat message and redraw the menu
                    Preferences.put("false" + eventId, Boolean.valueOf(true), MainApplication.getCurrent().getApplicationContext());
                    // getActivity() can be null here after detachment, in which case refreshMenu
                    // returns without drawing.
                    refreshMenu(getActivity());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Records the menu as the current state before the base class resumes.
        saveState(StaticResources.STATE_MENU);
        super.onResume();
        // Registered on every resume and unregistered in onPause; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay paired.
        getActivity().registerReceiver(chatBroadcastReceiver, filter);
        // Favourite syncing needs a signed-in user, and any exception from it is only printed so
        // resuming continues.
        if(user != null) {
            try {
                FavoriteManager.getInstance(getContext()).getAllSincroFavs(getContext(), eventId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only broadcasts with this exact action reach the chat receiver below.
     */
    IntentFilter filter = new IntentFilter("com.jalnono.newmessagenotread");

    private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each such broadcast redraws the menu with the receiving context.
            refreshMenu(context);


        }
    };


    @Override
    public void onPause() {
        // Removing the Firebase listeners here stops callbacks from refreshing a paused fragment
        // and keeps onResume from stacking duplicate listeners on the next resume.
        getActivity().unregisterReceiver(chatBroadcastReceiver);
        // The null checks cover a pause that happens before onResume has created the queries.
        if (feedQuery != null) feedQuery.removeEventListener(feedListener);
        if (chatQuery != null) {
            chatQuery.removeEventListener(chatListener);
            chatQuery.removeEventListener(chatClockListener);
        }
        super.onPause();
    }

    /**
     * Loads a drawable resource as PNG bytes; the resource must be a BitmapDrawable or the cast
     * throws ClassCastException.
     */
    private byte[] getFileDataFromDrawable(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the bytes keep full quality.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Both mMenuFragment and mListenerBack point to this fragment; mListenerBack is what the login
     * prompt in onRefreshRequestIsNotUser receives.
     */
    MenuFragment mMenuFragment;
    private TextView btnLangA;
    private TextView btnLangB;
    ProgressBar pbChangeLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflating
        mInflater = inflater;
        // Views are looked up in the inflated layout before it is returned, and refreshMenu needs
        // menulayout, so onResume must run after this.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        mainview = (RelativeLayout) view.findViewById(R.id.mainmenuview);
        scrollview = (ScrollView) view.findViewById(R.id.mainscroll);

        imageBack = (ImageView) view.findViewById(R.id.imageback);
        imageViewMore = (ImageView) view.findViewById(R.id.viewmore);
        menuHeader = (ImageView) view.findViewById(R.id.menuheader);

        menulayout = (MenuRowLayout) view.findViewById(R.id.main);

        // Taken from MainApplication here and reread from ORMInfo in onResume.
        eventId = MainApplication.getCurrent().getEventId();

        btnLangA = (TextView) view.findViewById(R.id.btn_arab);
        btnLangB = (TextView) view.findViewById(R.id.btn_english);
        pbChangeLanguage = (ProgressBar) view.findViewById(R.id.change_language);
        LinearLayout switchLanguageTab = (LinearLayout) view.findViewById(R.id.switch_language);

        // The language switch row is shown only when this condition holds and is otherwise removed
        // from layout with GONE.
        if (!"".equals("")) {
            switchLanguageTab.setVisibility(View.VISIBLE);
        } else {
            switchLanguageTab.setVisibility(View.GONE);
        }


        // Logs a screen event for the current event with an empty section name.
        setFirebaseAnalitycs(eventId, "");


        mMenuFragment = this;
        mListenerBack = this;




        // MULTIPLY tints the spinner with the accent colour used by the language buttons.
        pbChangeLanguage.getIndeterminateDrawable().setColorFilter(Color.parseColor("#f06c46"), PorterDuff.Mode.MULTIPLY);

        // Runs once here to colour the buttons on creation and again at the end of this method.
        refreshLanguageButtons();

        btnLangA.setText("");
        btnLangB.setText("");

        // Switching language invalidates the menu, writes the new language, fetches the menu again
        // from the event's configured menu URL and, on success, resets the per-event stored values
        // and reopens the main activity.
        btnLangB.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // The handler does nothing when the stored language fails the check, so tapping
                // the current language triggers no request.
                String currentLanguage = getContext().getSharedPreferences("", Context.MODE_PRIVATE).getString("language", "");
                if (!currentLanguage.toUpperCase().equals("")) {

                        pbChangeLanguage.setVisibility(View.VISIBLE);
                        // The menu's stored value under C_MENU_ plus the event id is set to 0
                        // before the request is sent.
                        Preferences.put("C_MENU_" + eventId, 0L, v.getContext());
                        SharedPreferences.Editor editor = getContext().getSharedPreferences("", Context.MODE_PRIVATE).edit();
                        editor.putString("language", "");
                        // commit() writes synchronously, so the language is stored before the
                        // request below is built.
                        editor.commit();

                        // The request's own anonymous listener handles the result, so this
                        // fragment's onResponse is not involved.
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(MenuService.getRequest(getContext(), new VolleyResponseListener() {
                            @Override
                            public void onError(String message) {
                                // On failure the spinner hides and, only while attached, the
                                // language preference is written again and the no-connection alert
                                // is shown.
                                pbChangeLanguage.setVisibility(View.GONE);
                                if (getContext() != null) {
                                    SharedPreferences.Editor editor = getContext().getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE).edit();
                                    editor.putString("language", "");
                                    editor.commit();
                                    showAlertMessage(getString(R.string.error_no_connection), getContext());
                                }
                            }

                            @Override
                            public void onResponse(Object response, int requestCode) {


                                // Applies the language to Translation first, then zeroes the
                                // stored values for sessions, tabs, rooms, days, surveys,
                                // sponsors, sponsor categories, group chat and attendees.
                                Translation.setLanguage(getContext(), "");

                                // All keys use v.getContext(), which stays valid even if the
                                // fragment detaches while the request is pending.
                                Preferences.put("C_SESSIONS_" + eventId, 0L, v.getContext());

                                Preferences.put("C_TABS_" + eventId, 0L, v.getContext());
                                Preferences.put("C_ROOMS_" + eventId, 0L, v.getContext());
                                Preferences.put("C_DAYS_" + eventId, 0L, v.getContext());
                                Preferences.put("C_SURVEYS_" + eventId, 0L, v.getContext());
                                Preferences.put("C_SPON_" + eventId, 0L, v.getContext());
                                Preferences.put("C_SPON_CAT_" + eventId, 0L, v.getContext());
                                Preferences.put("C_GRUPALCHAT_" + eventId, 0L, v.getContext());
                                Preferences.put("C_ATTENDEES_" + eventId, 0L, v.getContext());

                                pbChangeLanguage.setVisibility(View.GONE);

                                //Refresh language buttons on menu fragments
                                refreshLanguageButtons();
                                // Reopens the main activity with the menu, passing 2, so the whole
                                // menu is rebuilt in the new language.
                                RoutingManager.getInstance().openMainActivityAndMenu(v.getContext(), 2);
                            }
                        }, ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId).getMenuurl(), eventId));
                }
            }
        });
        // Mirrors the handler on button B step for step, including the preference writes, the menu
        // request and the reset of per-event stored values.
        btnLangA.setOnClickListener(new View.OnClickListener() {

                public void onClick(final View v) {
                    String currentLanguage = getContext().getSharedPreferences("", Context.MODE_PRIVATE).getString("language", "");
                    // Returns without any request when the stored language fails the check.
                    if (!currentLanguage.toUpperCase().equals("")) {

                            pbChangeLanguage.setVisibility(View.VISIBLE);
                            // Sets the menu's stored value to 0 before requesting the menu again.
                            Preferences.put("C_MENU_" + eventId, 0L, v.getContext());
                            SharedPreferences.Editor editor = getContext().getSharedPreferences("", Context.MODE_PRIVATE).edit();
                            editor.putString("language", "");
                            editor.commit();

                            // The fresh menu comes from the URL in the event's config, looked up
                            // when the click happens.
                            VolleyConnector.getInstance(getContext()).getRequestQueue().add(MenuService.getRequest(getContext(), new VolleyResponseListener() {
                                @Override
                                public void onError(String message) {
                                    // The spinner is hidden even when the fragment is detached;
                                    // the remaining steps need a context.
                                    pbChangeLanguage.setVisibility(View.GONE);
                                    if (getContext() != null) {
                                        SharedPreferences.Editor editor = getContext().getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE).edit();
                                        editor.putString("language", "");
                                        editor.commit();
                                        showAlertMessage(getString(R.string.error_no_connection), getContext());
                                    }
                                }

                                @Override
                                public void onResponse(Object response, int requestCode) {

                                    // Translation is updated before the stored values are reset
                                    // and the activity is reopened.
                                    Translation.setLanguage(getContext(), "");


                                    // Each reset uses the event id held when the response arrives.
                                    Preferences.put("C_SESSIONS_" + eventId, 0L, v.getContext());

                                    Preferences.put("C_TABS_" + eventId, 0L, v.getContext());
                                    Preferences.put("C_ROOMS_" + eventId, 0L, v.getContext());
                                    Preferences.put("C_DAYS_" + eventId, 0L, v.getContext());
                                    Preferences.put("C_SURVEYS_" + eventId, 0L, v.getContext());
                                    Preferences.put("C_SPON_" + eventId, 0L, v.getContext());
                                    Preferences.put("C_SPON_CAT_" + eventId, 0L, v.getContext());
                                    Preferences.put("C_GRUPALCHAT_" + eventId, 0L, v.getContext());
                                    Preferences.put("C_ATTENDEES_" + eventId, 0L, v.getContext());


                                    pbChangeLanguage.setVisibility(View.GONE);

                                    //Refresh language buttons on menu fragments
                                    refreshLanguageButtons();
                                    // Rebuilds the main activity with the menu through the same
                                    // call as the other button.
                                    RoutingManager.getInstance().openMainActivityAndMenu(v.getContext(), 2);
                                }
                            }, ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId).getMenuurl(), eventId));

                    }
                }
            });
        // Set again after the listeners are attached, leaving the same references as above.
        mMenuFragment = this;
        mListenerBack = this;

        // A second pass at the end of view creation colours the buttons once all views are
        // configured.
        refreshLanguageButtons();
        return view;
    }

    /**
     * Errors and header-carrying responses only dismiss the progress indicator managed by the base
     * class.
     */
    @Override
    public void onError(String message) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestCode, String header) {
        dismissProgress();
    }

    /**
     * Response path of the cached menu request queued by refreshMenu and forceRefreshMenu; only a
     * Menu result changes the screen.
     */
    @Override
    public void onResponse(Object response, int requestCode) {

        //Get menu layout

        if (response instanceof ArrayList){
            ArrayList menuItems = (ArrayList) response;
            if (menuItems.size() > 0){
               menuItems.get(0);
            }
        }

        // A Menu replaces the current rows, using the same arguments as refreshMenu, so both paths
        // draw identical layouts.
        if (response instanceof Menu){
            Menu menu = (Menu) response;
            String menuUrl = ORMConfig.getInstance(getContext()).getMenuUrl(eventId);
            //Drawing menu
            menulayout.removeAllViews();
            menulayout.addView(menu.getMenuLayout(getActivity(), MenuFragment.this, scrollview, eventId, imageBack, imageViewMore, menuHeader, mainview, isPublicProfile));
        }

    }

    /**
     * Dispatches by view id. Online, most items call statusOfUserForThisEvent with a code that the
     * matching COMPLETED_IN branch of onRefreshRequest(boolean,int,Object) turns into a screen;
     * offline, items either open directly when public or require a locally stored attendee record.
     */
    @Override
    public void onClick(View v) {

        long ElapsedMilliSeconds = System.currentTimeMillis();


        // eventId and status are refreshed from MainApplication on every tap, so the later
        // branches use the application's current event.
        eventId = MainApplication.getCurrent().getEventId();
        status = MainApplication.getCurrent().status;


        SharedPreferences tStatus = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        // Defaults to -1 when no global status is stored, which matches no branch of the logout
        // routing below.
        int gStatus = tStatus.getInt("globalstatus", -1);

        MenuItemImageView b;

        // Every menu view must carry a Boolean under tag_private, because unboxing a missing tag
        // throws NullPointerException before any branch runs.
        boolean isPrivate = (boolean) v.getTag(R.id.tag_private);

        long InicidionMilliSeconds = System.currentTimeMillis();

        if (v.getId() == R.id.btn_menu_leads) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_LEADS);

            if (Utils.isOnline(v.getContext())) {
                // Leads always passes true instead of the item's own flag; code 9 is handled by
                // the COMPLETED_IN == 9 branch, which opens leads when shouldRefresh is true.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, true, eventId, getActivity(), this, 9, "");
            } else {
                //Offline mode - can only open if user is attendee
                boolean isUserAttendee = false;

                User u = ORMUser.getInstance(getActivity()).getUser();
                if (u != null) {
                    String userId = u.getId();
                    // Boolean.TRUE.equals treats a null answer from the attendee lookup as not
                    // attending.
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                        isUserAttendee = true;
                        RoutingManager.getInstance().openMainMyLeadsFragment(getActivity(), eventId);
                    }
                    if (!isUserAttendee) {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    // With no stored user the offline path shows the no-connection message, not
                    // the registration one.
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_attendees) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_ATTENDEES);

            if (Utils.isOnline(v.getContext())) {


                // Attendees passes its own private flag; code 0 routes to the attendees list in
                // onRefreshRequest.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getActivity(), this, 0, "");

            } else {
                // Offline, a public attendees item opens directly, while a private one requires
                // the stored user to be a local attendee.
                if (!isPrivate) {
                    RoutingManager.getInstance().openAttendeesFragment(getActivity().getSupportFragmentManager(), eventId, false, 0);
                } else {

                    //Offline mode - can only open if user is attendee
                    boolean isUserAttendee = false;

                    User u = ORMUser.getInstance(getActivity()).getUser();
                    if (u != null) {
                        String userId = u.getId();
                        if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                            isUserAttendee = true;
                            RoutingManager.getInstance().openAttendeesFragment(getActivity().getSupportFragmentManager(), eventId, false, 0);
                        }
                        if (!isUserAttendee) {
                            Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                        }
                    } else {
                        // Offline with no stored user a private attendees item asks for
                        // registration.
                        Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                    }

                }
            }
        } else if (v.getId() == R.id.btn_menu_ponents) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_SPEAKERS);

            btn_menu_ponents = System.currentTimeMillis();

            if (Utils.isOnline(v.getContext())) {
                // Code 14 routes to the speakers list; offline a private speakers item is refused
                // with the registration message, without any attendee check.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getActivity(), this, 14, "");

            } else {
                if (!isPrivate) {
                    RoutingManager.getInstance().openPonentsFragment(getActivity().getSupportFragmentManager(), eventId, false);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_exhibitors) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_EXHIBITORS);

            if (Utils.isOnline(v.getContext())) {
                // Code 15 opens exhibitors with an empty filter string and null extra, the same
                // call the offline public path uses.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getActivity(), this, 15, "");

            } else {
                if (!isPrivate) {
                    RoutingManager.getInstance().openExhibitorsFragment(getActivity().getSupportFragmentManager(), eventId, "", null);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_sponsors) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_SPONSORS);

            if (Utils.isOnline(v.getContext())) {
                // Code 16 routes to sponsors; offline, only a public item opens.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getActivity(), this, 16, "");
            } else {
                if (!isPrivate) {
                    RoutingManager.getInstance().openSponsorFragment(getActivity().getSupportFragmentManager(), eventId, false);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_qr) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_QR);

            if (Utils.isOnline(v.getContext())) {
                // QR always passes true; code 5 routes to the QR screen, and offline it needs a
                // local attendee record.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, true, eventId, getContext(), this, 5, "");
            } else {

                //Offline mode - can only open if user is attendee
                boolean isUserAttendee = false;


                User u = ORMUser.getInstance(getActivity()).getUser();
                if (u != null) {
                    String userId = u.getId();
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                        isUserAttendee = true;
                        RoutingManager.getInstance().openQRFragment(getActivity().getSupportFragmentManager(), eventId);
                    }
                    if (!isUserAttendee) {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_postsurvey) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_PS);

            //Checking if post-session surveys are enabled
            if (ORMConfig.getInstance(getContext()).getSurveyPostSession(eventId) == 1) {
                if (Utils.isOnline(v.getContext())) {
                    User u = ORMUser.getInstance(getActivity()).getUser();
                    if (u != null) {
                        String userId = u.getId();
                        if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                            // The survey URL is built for the user returned by the base class's
                            // database handler, not the user read just above.
                            RoutingManager.getInstance().openSurveyActivity(getActivity(), eventId, SurveysService.getPostEventSurveysWeb(getContext(), eventId, getDatabaseHandler(getContext()).getUser().getId()), 2);
                        } else {
                            Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                        }
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            } else {
                Utils.showAlert(getContext().getString(R.string.no_data_available), getContext());
            }

        } else if (v.getId() == R.id.btn_menu_twitter) {

            // Twitter has no analytics call and no offline path; code 10 passes the item's web tag
            // on, and that branch opens the Twitter screen regardless of shouldRefresh.
            String twitterstring = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (Utils.isOnline(v.getContext())) {
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getActivity(), this, 10, twitterstring);
            } else {
                Utils.showAlert(getContext().getString(R.string.error_no_connection), getContext());
            }

        } else if (v.getId() == R.id.btn_menu_schedule) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_AGENDA);

            if (Utils.isOnline(getContext())) {

                // Code 18 opens the schedule regardless of shouldRefresh.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getActivity(), this, 18, "");

            } else {
                // Offline, the schedule opens only if sessions are stored locally; with none, the
                // no-connection message is shown even for public items.
                if (ORMSchedule.getInstance(getContext()).getSessionsCount() > 0) {
                    if (!isPrivate) {
                        RoutingManager.getInstance().openScheduleFragment(getActivity().getSupportFragmentManager(), eventId);
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(getContext().getString(R.string.error_no_connection), getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_myschedule) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_MYAGENDA);

            if (Utils.isOnline(v.getContext())) {
                // My schedule always passes true; code 6 routes to it, and offline it needs a
                // local attendee record.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, true, eventId, getContext(), this, 6, "");
            } else {

                //Offline mode - can only open if user is attendee
                boolean isUserAttendee = false;

                User u = ORMUser.getInstance(getActivity()).getUser();
                if (u != null) {
                    String userId = u.getId();
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                        isUserAttendee = true;
                        RoutingManager.getInstance().openMyScheduleFragment(getActivity().getSupportFragmentManager(), eventId);
                    }
                    if (!isUserAttendee) {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }


        } else if (v.getId() == R.id.btn_menu_myprofile) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_MYPROFILE);

            // The dialog is created and configured but never shown in this branch; it is dismissed
            // on the offline path and in onRefreshRequestIsNotUser.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setContentView(R.layout.custom_progress_dialog);
            mProgressDialog.setCancelable(true);

            if (Utils.isOnline(v.getContext())) {
                // Code 1 routes to the profile screen in onRefreshRequest.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, true, eventId, getContext(), this, 1, "");
            } else {
                mProgressDialog.dismiss();
                //Offline mode - can only view profile if user is attendee
                boolean isUserAttendee = false;


                User u = ORMUser.getInstance(getActivity()).getUser();
                if (u != null) {
                    String userId = u.getId();
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                        isUserAttendee = true;
                        RoutingManager.getInstance().openMainMyProfileFragment(getActivity(), eventId);
                    }
                    if (!isUserAttendee) {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_events) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_EVENTS);

            // option - show categories

            if (tStatus.getBoolean("hasCategories", false)) {
                RoutingManager.getInstance().openCategoryEventsFragment(getActivity().getSupportFragmentManager(), getActivity());
            } else {
                RoutingManager.getInstance().openEventsFragment(getActivity().getSupportFragmentManager(), "", getActivity());
            }


        } else if (v.getId() == R.id.btn_menu_myfavorites) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_MYFAVS);
            if (Utils.isOnline(v.getContext())) {

                // Favourites always passes true; code 2 routes to the favourites list.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, true, eventId, getContext(), this, 2, "");
            } else {

                //Offline mode - can only open if user is attendee
                boolean isUserAttendee = false;
                String userId;


                if (ORMUser.getInstance(getActivity()).getUser() != null) {

                    userId = ORMUser.getInstance(getActivity()).getUser().getId();
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                        isUserAttendee = true;
                        RoutingManager.getInstance().openFavsFragment(getActivity().getSupportFragmentManager(), eventId);
                    }
                    if (!isUserAttendee) {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_maps) {

            // Floor maps work only online; code 17 opens maps when the user check succeeds.
            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_FLOOR_MAP);

            if (Utils.isOnline(v.getContext())) {

                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getContext(), this, 17, "");
            } else {
                Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
            }

        } else if (v.getId() == R.id.btn_menu_qa) {

            String qaString = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            // Q&A, external web, tabs and web items all require a non-empty web tag, and
            // checkForMalformedMenuItem shows the no-data alert and stops the tap otherwise.
            if (checkForMalformedMenuItem(qaString)) {
                if (Utils.isOnline(v.getContext())) {
                    // Q&A shares code 11 with the web item, so it also ends in the web fragment
                    // with its URL.
                    ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getContext(), this, 11, qaString);
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_extweb) {
            String intentString = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (checkForMalformedMenuItem(intentString)) {
                if (Utils.isOnline(v.getContext())) {
                    // Code 12 hands the tag to the branch that opens it with an ACTION_VIEW
                    // intent, outside the app.
                    ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getContext(), this, 12, intentString);


                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }
        } else if (v.getId() == R.id.btn_menu_feed) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_FEED);

            if (Utils.isOnline(v.getContext())) {
                // The feed always passes true; code 4 routes to the feed activity.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, true, eventId, getContext(), this, 4, "");

            } else {
                //Offline mode - can only open if user is attendee
                boolean isUserAttendee = false;
                String userId;


                if (ORMUser.getInstance(getActivity()).getUser() != null) {

                    userId = ORMUser.getInstance(getActivity()).getUser().getId();
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                        isUserAttendee = true;
                        RoutingManager.getInstance().openMainFeedActivity(getActivity(), eventId);
                    }
                    if (!isUserAttendee) {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                }
            }

        } else if (v.getId() == R.id.btn_menu_chat) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_CHAT);

            if (Utils.isOnline(v.getContext())) {
                // Chat passes false rather than the item flag; code 3 opens the chat list.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, false, eventId, getContext(), this, 3, "");

            } else {
                //Offline mode - can only open if user is attendee
                boolean isUserAttendee = false;
                String userId;


                if (ORMUser.getInstance(getActivity()).getUser() != null) {

                    userId = ORMUser.getInstance(getActivity()).getUser().getId();
                    if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                        isUserAttendee = true;
                        RoutingManager.getInstance().openListChatActivity(getActivity().getApplicationContext(), eventId);
                    }
                    if (!isUserAttendee) {
                        Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                    }
                } else {
                    // Offline with no stored user, chat defers to the offline status check with
                    // the same code 3 instead of showing an alert.
                    ORMUser.getInstance(getContext()).offlineStatusOfUserForThisEvent(eventId, getContext(), this, 3, "");
                }
            }

        } else if (v.getId() == R.id.btn_menu_tabs) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_TAB);

            // For tabs the web tag holds the tab id used to look up the Tabs record, not a URL.
            final String tabString = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);

            if (checkForMalformedMenuItem(tabString)) {
                if (Utils.isOnline(v.getContext())) {
                    ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getContext(), this, 13, tabString);

                } else {
                    if (!isPrivate) {

                        // Offline, the tab definition is read from the local ORMtabs table and
                        // passed to TabsActivity under the "sss" extra.
                        Tabs sss = ORMtabs.getInstance(getContext()).getTabListByIdByEventId(eventId, tabString);
                        Intent i = new Intent(getContext(), TabsActivity.class);

                        // NEW_TASK with NO_HISTORY keeps TabsActivity out of the back stack once
                        // the user leaves it; the online path in onRefreshRequest sets only
                        // NEW_TASK.
                        i.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.putExtra("eventId", eventId);
                        i.putExtra("sss", sss);

                        getContext().startActivity(i);

                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.user_registration_required), v.getContext());
                    }
                }
            }
        } else if (v.getId() == R.id.btn_menu_onetwoone) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_ONETOONE);

            String oneToOneMenuUrl = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (Utils.isOnline(v.getContext())) {
                // One-to-one always passes true and forwards the tag as extra data, which the code
                // 7 branch casts to String for the fragment.
                ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, true, eventId, getContext(), this, 7, oneToOneMenuUrl);

            } else {
                Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
            }

        } else if (v.getId() == R.id.btn_menu_web) {

            final String intentStringWeb = (String) v.getTag(com.jalnono.eccore.R.id.tag_web);
            if (checkForMalformedMenuItem(intentStringWeb)) {
                if (Utils.isOnline(v.getContext())) {
                    // Web shares code 11, and offline it requires a local attendee record even for
                    // public items.
                    ORMUser.getInstance(getContext()).statusOfUserForThisEvent(user, isPrivate, eventId, getContext(), this, 11, intentStringWeb);
                } else {
                    //Offline mode - can only open if user is attendee
                    boolean isUserAttendee = false;
                    String userId;


                    if (ORMUser.getInstance(getActivity()).getUser() != null) {

                        userId = ORMUser.getInstance(getActivity()).getUser().getId();
                        if (Boolean.TRUE.equals(ORMAttendee.getInstance(getActivity()).isUserAttendee(userId, eventId))) {
                            isUserAttendee = true;
                            RoutingManager.getInstance().openWebFragment(getActivity().getSupportFragmentManager(), eventId, intentStringWeb);
                        }
                        if (!isUserAttendee) {
                            Utils.showAlert(v.getContext().getString(R.string.user_attendance_required), v.getContext());
                        }
                    } else {
                        Utils.showAlert(v.getContext().getString(R.string.error_no_connection), v.getContext());
                    }
                }
            }
        } else if (v.getId() == R.id.btn_menu_login) {

            setFirebaseAnalitycs(eventId, FirebaseAnalyticsManager.getInstance(getContext()).MENU_LOGIN);

            // The login item toggles: with no stored user it opens login, otherwise it logs out.
            User loggedUser = getDatabaseHandler(getContext()).getUser();

            if (loggedUser == null) {
                RoutingManager.getInstance().openLoginFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                // Logout order: save state, drop all push topic subscriptions, clear the local
                // session, sign out of Firebase and sign back in anonymously, then route by the
                // stored global status.
                saveState(StaticResources.STATE_MENU);

                FirebaseMessagingManager.getInstance().unSubscribreToAllEvents(getActivity());

                getDatabaseHandler(getContext()).dologout(getActivity(), MainApplication.getCurrent().isMultievent(), eventId);
                FirebaseManager.getInstance().signOut();
                FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
                b = (MenuItemImageView) ((LinearLayout) v).findViewById(com.jalnono.eccore.R.id.menu_btn);

                // Where to go after logout depends on the stored global status
                if (gStatus == 1) {
                    MainApplication.getCurrent().clearEvent();
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (gStatus == 4) {
                    MainApplication.getCurrent().clearEvent();
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                } else if (gStatus == 0) {
                    MainApplication.getCurrent().clearEvent();
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (gStatus == 3) {
                    MainApplication.getCurrent().clearEvent();
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                } else if (gStatus == 5) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (gStatus == 6) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (gStatus == 8) {
                    forceRefreshMenu(getContext());
                } else if (gStatus == 9) {
                    forceRefreshMenu(getContext());
                }
            }
        }
    }

    /**
     * Returns false and shows the no-data alert for a null or empty web tag; any other string
     * passes unchanged, without format checks.
     */
    private boolean checkForMalformedMenuItem(String tagWeb) {

        if(tagWeb == null || tagWeb.equals("")){
            Utils.showAlert(getActivity().getString(R.string.no_data_available), getActivity());
            return false;
        }
        return true;

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // A registration request always opens login for the current event, ignoring the passed
        // context.
        RoutingManager.getInstance().openLoginFragment(getActivity().getSupportFragmentManager(), eventId);
    }

    @Override
    public void onRefreshRequest() {
        // Triggered by the feed listener after it stores the feed status; redraws with the
        // fragment's current context.
        refreshMenu(getContext());
    }

    @Override
    public void onRefreshErrorRequest() {

    }

    /**
     * Completion side of the onClick codes: for most codes shouldRefresh true opens the
     * destination and false shows the not-attendee alert. Codes 10, 18, 12, 13 and 11 open their
     * destination without checking shouldRefresh, and additionalData carries the tag string for 7,
     * 10, 12, 13 and 11.
     */
    @Override
    public void onRefreshRequest(boolean shouldRefresh, int COMPLETED_IN, Object additionalData) {
        // E.g. an attendees tap sends code 0; shouldRefresh true opens the list, false calls
        // onRefreshRequestIsNotUser with 1.
        if (COMPLETED_IN == 0) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openAttendeesFragment(getActivity().getSupportFragmentManager(), eventId, false, 0);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 9) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openMainMyLeadsFragment(getActivity(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 3) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openListChatActivity(getActivity().getApplicationContext(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 4) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openMainFeedActivity(getActivity(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 2) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openFavsFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 14) {

            long ElapsedMilliSeconds = System.currentTimeMillis();

            if (shouldRefresh) {
                RoutingManager.getInstance().openPonentsFragment(getActivity().getSupportFragmentManager(), eventId, false);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }



        } else if (COMPLETED_IN == 16) {


            if (shouldRefresh) {
                RoutingManager.getInstance().openSponsorFragment(getActivity().getSupportFragmentManager(), eventId, false);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 15) {


            if (shouldRefresh) {
                RoutingManager.getInstance().openExhibitorsFragment(getActivity().getSupportFragmentManager(), eventId, "", null);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 6) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openMyScheduleFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 1) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openMainMyProfileFragment(getActivity(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 5) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openQRFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 17) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openMapsFragment(getActivity().getSupportFragmentManager(), eventId);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 7) {
            if (shouldRefresh) {
                RoutingManager.getInstance().openOneTwoOneFragment(getActivity().getSupportFragmentManager(), eventId, (String) additionalData);
            } else {
                //User not attendee this event - show alert message
                onRefreshRequestIsNotUser(1, getActivity());
            }
        } else if (COMPLETED_IN == 10) {
                RoutingManager.getInstance().openTwitterActivity(getActivity(), eventId, (String) additionalData);


        } else if (COMPLETED_IN == 18) {
            RoutingManager.getInstance().openScheduleFragment(getActivity().getSupportFragmentManager(), eventId);

        } else if (COMPLETED_IN == 12) {
            // Code 12 opens the tag's URL with an ACTION_VIEW intent so whatever app handles it
            // shows the page.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //Uri.parse(url) - is the mobile website
            intent.setData(Uri.parse((String) additionalData));
            getActivity().startActivity(intent);
        } else if (COMPLETED_IN == 13) {

            String intent = (String) additionalData;

            // Online tabs load the same Tabs record as the offline path, keyed by event and tab
            // id.
            Tabs sss = ORMtabs.getInstance(getContext()).getTabListByIdByEventId(eventId, intent);
            Intent i = new Intent(getContext(), TabsActivity.class);

            // Only NEW_TASK is set here, so unlike the offline path TabsActivity stays in history.
            i.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("eventId", eventId);
            i.putExtra("sss", sss);

            getContext().startActivity(i);
        } else if (COMPLETED_IN == 11) {
            // Code 11 serves both the Q&A and web items, opening the tag's URL inside the app.
            RoutingManager.getInstance().openWebFragment(getActivity().getSupportFragmentManager(), eventId, (String) additionalData);
        } else if (COMPLETED_IN == 12) {

            String urlString = (String) additionalData;

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(urlString));
            startActivity(i);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefreshRequestIsNotUser(int STRING_ERROR, Context context) {
        // The profile dialog is dismissed on any outcome; 0 prompts login using mListenerBack, 1
        // shows the not-attendee alert, and any other code only dismisses.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        if (STRING_ERROR == 0) {
            showUserAlertForLogin(mListenerBack, getActivity());
        } else if (STRING_ERROR == 1) {
            showAlertNotAttendee(getActivity());
        }
    }

    @Override
    public void onRootedDevice() {
        // Shows the alert and then exits through RoutingManager.
        showAlert("ROOTED DEVICE");
        RoutingManager.getInstance().exit(getActivity());

    }

    @Override
    public void onRefreshRequest(Context context) {
        // Redraws with the context supplied by the caller rather than the fragment's own.
        refreshMenu(context);
    }

    /**
     * Assigned to this fragment in onCreateView and passed to the login prompt, so registration
     * requests come back to onUserRegistrationRequest.
     */
    IUserRegistrationBack mListenerBack;

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }


}
