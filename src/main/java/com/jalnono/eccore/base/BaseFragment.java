/*
 * A base fragment that screens build on. On create it copies each event's colors from the stored
 * config list into the shared Styles maps, and on every resume it applies the app language first.
 * Its helpers restyle the support action bar's custom view (title texts, menu button, background)
 * with those colors, keyed by event id, so they rely on onCreate having filled Styles. Small
 * values such as view state, stream filters, the profile image path, chat flags and unread rooms
 * live in the host activity's private preferences, so each getter reads what the matching save
 * method wrote from any fragment of that activity. One progress dialog is kept per fragment, and
 * its cancel button cancels every pending Volley request.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class BaseFragment  extends Fragment {
    /**
     * Holds the dialog opened by showProgress, or null after dismissProgress; at most one is kept
     * at a time.
     */
    private ProgressDialog mProgressDialog;
    public SearchView sv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any subclass builds its views, so later Styles lookups by event id find
        // configured colors instead of the fixed defaults.
        Styles.getInstance().setcolorsIfNeeded(ORMConfig.getInstance(getContext()).getConfigList());
    }

    /**
     * Collapses the action view, then clears the query without submitting it (false), drops focus
     * and returns to the icon form; a null view is ignored.
     */
    public void closeSearchView(SearchView sv){
        if(sv!=null){
            sv.onActionViewCollapsed();
            sv.setQuery("", false);
            sv.clearFocus();
            sv.setIconified(true);
        }

    }

    /**
     * The action bar must use a custom view containing title_text and action_bar_btn. The title
     * comes from the stored event, and both the title color and the menu button tint use the
     * event's bar tint color, which is white when none is stored.
     */
    public void setEventTitle(String eventId, ActionBar mActionBar, Context context){
        View mCustomView = mActionBar.getCustomView();
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        ORMevents ormevents = ORMevents.getInstance(context);


        mTitleTextView.setText(ormevents.getEventById(eventId).getTitle());
        mTitleTextView.setTextColor(Styles.getInstance().getBarTintColor(eventId));

        ImageView btnBandMenu = (ImageView) mCustomView.findViewById(R.id.action_bar_btn);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.selector);
        btnBandMenu.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(drawable, eventId, getContext()));
    }

    @Override
    public void onResume() {
        // This runs before super.onResume, so the locale is already set while the resume proceeds.
        Translation.setLanguage(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Stores the value under "state" in the activity's private preferences, which every fragment
     * of the same activity shares. commit writes synchronously, and any failure, such as having no
     * attached activity, is only printed.
     */
    public void saveState(int state){
        try {
            SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("state", state);

            // Commit the edits!
            editor.commit();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getState(){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        // Needs an attached activity; when no state has been saved, 2 is returned.
        int state =  prefs.getInt("state", 2);

        return state;
    }

    public void setFirebaseAnalitycs(String objectId, String type){
        // The fragment's fully qualified class name goes in as the first argument, together with
        // the given object id and type.
        FirebaseAnalyticsManager.getInstance(this.getContext()).logEvent(this.getClass().getName(), objectId, type );
    }

    /**
     * The host activity must be an AppCompatActivity that has a support action bar.
     */
    public void hideActionbar(boolean isHidden){


        if(isHidden)
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().show();

        }
    }

    /**
     * When showing the bar, this also empties the custom title_text and makes it invisible (its
     * space is kept), unlike the one-argument version.
     */
    public void hideActionbar(boolean isHidden, String eventId){


        if(isHidden)
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().show();
            TextView mTitleTextView = (TextView) ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.title_text);
            mTitleTextView.setText("");
            mTitleTextView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Tints the inverse button selector with the event's bar color from the in-memory Styles maps,
     * white when missing, and sets it as the bar background.
     */
    public void setActionBarStyle(String eventId) {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_default_inverse_button_selector);
        drawable = Styles.getInstance().getDrawableBarColorEvent(drawable, eventId);
        ((AppCompatActivity)getActivity()).getSupportActionBar() .setBackgroundDrawable(drawable);
    }

    /**
     * Reads the bar color from the stored config for the event instead of the maps, falling back
     * to #f06c46; a null context leaves the bar unchanged.
     */
    public void setActionBarStyle(String eventId, Context context) {
        if (context != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.bg_default_inverse_button_selector);
            drawable = Styles.getInstance().getDrawableBarColorEvent(drawable, eventId, context);
            ((AppCompatActivity)getActivity()).getSupportActionBar() .setBackgroundDrawable(drawable);
        }

    }


    /**
     * The custom view has four title slots (title_text_0, title_text, title_text_2, title_text_3).
     * All are hidden and tinted with the header's bar tint color, then the one chosen by item 0 to
     * 3 shows the menu title. An empty parId, or an item outside 0 to 3, leaves every slot hidden.
     */
    public void setTitle(String parId, String header_id, ActionBar mActionBar, int item){
        View mCustomView = mActionBar.getCustomView();
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        TextView mTitleTextView0 = (TextView) mCustomView.findViewById(R.id.title_text_0);
        TextView mTitleTextView2 = (TextView) mCustomView.findViewById(R.id.title_text_2);
        TextView mTitleTextView3 = (TextView) mCustomView.findViewById(R.id.title_text_3);


        mTitleTextView.setVisibility(View.GONE);
        mTitleTextView2.setVisibility(View.GONE);
        mTitleTextView3.setVisibility(View.GONE);
        mTitleTextView0.setVisibility(View.GONE);


        ImageView btnBandMenu = (ImageView) mCustomView.findViewById(R.id.action_bar_btn);

        mTitleTextView.setTextColor(Styles.getInstance().getBarTintColor(header_id));
        mTitleTextView0.setTextColor(Styles.getInstance().getBarTintColor(header_id));
        mTitleTextView2.setTextColor(Styles.getInstance().getBarTintColor(header_id));
        mTitleTextView3.setTextColor(Styles.getInstance().getBarTintColor(header_id));


        Drawable drawable = getContext().getResources().getDrawable(R.drawable.selector);
        btnBandMenu.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(drawable, header_id, getContext()));


        if(!parId.equals("")){
            ORMMenu ORMMenu = com.jalnono.eccore.database.ORMMenu.getInstance(getContext());
            String title = ORMMenu.getItemTitle(header_id, parId);

            String menuTitle = "";

            // A stored title for this header and parent is translated under the parId key; without
            // one, the text comes from the parId action. Example: item 2 with a stored title puts
            // the translated text in title_text_2 only.
            if(!title.equals(""))
                menuTitle = Translation.getMenuString(parId, getContext(), title);
            else
                menuTitle = Translation.getMenuStringFromAction(getContext(), parId);

            if(item == 1) {
                mTitleTextView.setText(menuTitle);
                mTitleTextView.setVisibility(View.VISIBLE);
            }
            else if(item == 2) {
                mTitleTextView2.setText(menuTitle);
                mTitleTextView2.setVisibility(View.VISIBLE);
            }
            else if(item == 3) {
                mTitleTextView3.setText(menuTitle);
                mTitleTextView3.setVisibility(View.VISIBLE);
            }
            else if(item == 0) {
                mTitleTextView0.setText(menuTitle);
                mTitleTextView0.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new handler is built on each call, and isUserLogged makes two calls.
     */
    public DatabaseHandler getDatabaseHandler(Context context){
        return new DatabaseHandler(context);
    }

    public boolean isUserLogged(Context context){
        // Logged in means a stored user exists whose token is not the empty string; a null token
        // does not match "" and so counts as logged in.
        if (getDatabaseHandler(context).getUser() == null || "".equals(getDatabaseHandler(context).getUser().getUser_token()))
            return false;
        else
            return  true;
    }

    protected void showProgress(String body, String title)
    {
        // Keeps one dialog at a time: a visible previous one is dismissed and the field cleared
        // before the new one is built.
        if(mProgressDialog != null && mProgressDialog.isShowing())
        {
            dismissProgress();
        }

        try
        {
            mProgressDialog = new ProgressDialog(getContext());
            // Back presses and outside touches do not close it; it closes through the cancel
            // button or dismissProgress.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The filter accepts every request, so all requests in the connector's queue
                    // are cancelled, not only those this fragment started.
                    VolleyConnector.getInstance(getContext()).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                        @Override
                        public boolean apply(Request<?> request) {
                            return true;
                        }
                    });
                    dialogInterface.dismiss();
                }
            });
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(body);
            mProgressDialog.show();
        }
        catch(Exception e)
        {
            // Failures while building or showing the dialog, such as a missing context, are only
            // printed.
            e.printStackTrace();
        }
    }


    protected  void dismissProgress()
    {
        // Once the field is null, further calls do nothing.
        if(mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void showAlert(String message)
    {

        // The title comes from app_name_title in the static-resources module, and OK is the only
        // way to close the dialog.
        new AlertDialog.Builder(this.getContext())
                .setTitle(this.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                .setMessage(message)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();


    }


    /**
     * Stored under the key FILTER and read back by getStreamFilterId.
     */
    public void saveStreamFilterId(String idFilter){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FILTER", idFilter);

        editor.commit();

    }

    public void saveMyProfileImage(String imagePath){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("IMAGE", imagePath);

        editor.commit();

    }

    /**
     * Returns null when there is no activity, when no path was saved, or when the saved path
     * equals "/img/user2.png". Otherwise it returns a File for the path, whether or not that file
     * exists.
     */
    public File getMyProfileImage(){

        if(getActivity()!= null) {


            SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

            String imagePath = prefs.getString("IMAGE", "");


            if(!imagePath.equals("") && !imagePath.equals("/img/user2.png"))
                return new File(imagePath);
            else
                return null;
        }
        else
            return null;
    }

    /**
     * Returns the empty string both when detached and when nothing was saved.
     */
    public String getStreamFilterId(){
        if(getActivity()!= null) {


            SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

            String idfilter = prefs.getString("FILTER", "");

            return idfilter;
        }
        else
            return "";
    }


    /**
     * Stored under FILTERFAV, apart from the plain stream filter kept under FILTER.
     */
    public void saveFavStreamFilterId(String idFilter){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FILTERFAV", idFilter);

        editor.commit();


    }

    public String getFavStreamFilterId(){
        if(getActivity()!= null) {

            SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

            String idfilter = prefs.getString("FILTERFAV", "");

            return idfilter;
        }
        else
            return "";
    }

    /**
     * The registration-required text goes to Utils, together with the delegate that receives the
     * user's answer.
     */
    public void showUserAlertForLogin(IUserRegistrationBack delegate, Context context){
        Utils.showAlertUserLogged(context.getString(R.string.user_registration_required), delegate, context);
    }

    public void showUserAlertForLoginWithEventId(IUserRegistrationBack delegate, Context context, String eventId){

        Utils.showUserAlertForLoginWithEventId(context.getString(R.string.user_registration_required), delegate, context, eventId);
    }

    public void showAlertNotAttendee(Context context){
        Utils.showAlert(context.getString(R.string.user_attendance_required), context);
    }

    public void showAlertMessage(String msg, Context context){
        Utils.showAlert(msg,context);
    }

    /**
     * Flag isOnChat, read by getChatStateReading, which defaults to false.
     */
    public void saveChatStateReading(boolean state){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOnChat", state);

        editor.commit();

    }

    public boolean getChatStateReading(){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        boolean ischat = prefs.getBoolean("isOnChat", false);

        return ischat;


    }


    /**
     * Flag isNewMessage, read by isNewMessage, which defaults to false.
     */
    public void saveNewMessage(boolean newMessage){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isNewMessage", newMessage);

        editor.commit();

    }

    public boolean isNewMessage(){

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        return prefs.getBoolean("isNewMessage", false);
    }

    /**
     * The rooms are copied into a new list and stored as one JSON array string under "rooms"; the
     * list must not be null. Example: a and b are stored as the text ["a","b"].
     */
    public void saveRoomsNotRead(ArrayList<String> rooms){

        Gson gson = new Gson();
        ArrayList<String> roomsToSave = new ArrayList<>();
            roomsToSave.addAll(rooms);

        String json = gson.toJson(roomsToSave);

        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("rooms", json);
        editor.commit();

    }

    /**
     * Walks the search view's whole view tree and recolors it for the event.
     */
    public void setSearchView(SearchView searchView, String eventId){

        applyColorToAllViews(searchView, eventId);
   }

    /**
     * Works recursively: each LinearLayout gets a transparent background, every ViewGroup is
     * walked in turn, and leaf ImageViews and TextViews are tinted with the event's bar tint
     * color.
     */
    private void applyColorToAllViews(ViewGroup root, String eventId) {
        for (int i = 0, count = root.getChildCount(); i < count; ++i) {
            View view = root.getChildAt(i);

            if (view instanceof ViewGroup) {
                if(view instanceof LinearLayout){
                    GradientDrawable border = new GradientDrawable();
                    border.setShape(GradientDrawable.RING);
                    border.setStroke(1,  Styles.getInstance().getBarTintColor(eventId));

                    view.setBackgroundColor(Color.TRANSPARENT);
                }

                applyColorToAllViews((ViewGroup) view, eventId);
            }
            else{
            if(view instanceof ImageView) {
                    ImageView itemView = (ImageView)view;
                    // Image views without a drawable are skipped.
                    Drawable drawable = itemView.getDrawable();
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, Styles.getInstance().getBarTintColor(eventId));
                        itemView.setImageDrawable(drawable);
                    }
            }
                else{

            // Because EditText is a TextView, the query field gets this too. Getting the hint
            // color: getTextColor returns white, 0xFFFFFFFF, which masked with 0xE3E3E3 and ORed
            // with 0x80000000 gives 0x80E3E3E3.
            if(view instanceof TextView) {
                ((TextView) view).setTextColor(Styles.getInstance().getBarTintColor(eventId));
                TextView itemView = (TextView)view;
                // half-transparent, slightly dimmed text color for the hint
                itemView.setHintTextColor(0x80000000 | (Styles.getInstance().getTextColor(eventId) & 0xe3e3e3));
            }

            }
            }
        }
    }

    /**
     * Only attaches the click listener; the custom view must contain action_bar_btn, and a null
     * delegate makes clicks do nothing.
     */
    public void setMenuIcon(ActionBar actionBar, final IMenuIconActionBar delegate){
        View mCustomView = actionBar.getCustomView();
        final ImageView btnBandMenu = (ImageView) mCustomView.findViewById(R.id.action_bar_btn);

        btnBandMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(delegate != null)
                    delegate.onMenuClicked();
            }
        });
    }

    /**
     * GONE also removes the button from the layout, and nothing in this class makes it visible
     * again.
     */
    public void hideMenuIcon(ActionBar actionBar){
        View mCustomView = actionBar.getCustomView();
        final ImageView btnBandMenu = (ImageView) mCustomView.findViewById(R.id.action_bar_btn);
        btnBandMenu.setVisibility(View.GONE);
    }

}
