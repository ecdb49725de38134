/*
 * Counts app usage in Firebase Realtime Database under an "analytics/<event>" tree, keyed by event
 * id, menu entry, screen and detail resource. logEvent passes a screen's class name, an event id
 * and an item key to getFirebaseAnaliticsName, which maps them to short path ids and calls the
 * updateFirebase* helpers. Most of those helpers build a path and hand it to updateCount, whose
 * transaction bumps a "count" entry in the node's map and keeps the node's other children.
 * updateFirebaseShares instead keeps plain numeric "count" leaves, each updated by a single read
 * followed by a write. All calls go through one lazily created shared instance.
 */
package com.jalnono.eccore.manager;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

/**
 * Singleton that builds the database paths and holds the key tables that map class names and menu
 * keys to path segments.
 */
public class FirebaseAnalyticsManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FirebaseAnalyticsManager instance;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;

    /**
     * Set again by each update call before it is used, so it holds only the reference for the most
     * recent update.
     */
    private DatabaseReference mFirebaseDatabaseReference;

    // events to log
    public String MENU_ATTENDEES = "menu_attendees";
    public String MENU_SPEAKERS = "menu_speakers";
    public String MENU_SPONSORS = "menu_sponosrs";
    public String MENU_EXHIBITORS = "menu_exhibitors";
    public String MENU_AGENDA = "menu_agenda";
    public String MENU_MYAGENDA = "menu_myagenda";
    public String MENU_MYFAVS = "menu_myfavs";
    public String MENU_FLOOR_MAP = "menu_floormap";
    public String MENU_FEED = "menu_feed";
    public String MENU_CHAT = "menu_chat";
    public String MENU_QYA = "menu_qa";
    public String MENU_TAB = "menu_tab";
    public String MENU_MYPROFILE = "menu_myprofile";
    public String MENU_QR = "menu_qr";
    public String MENU_LOGIN = "menu_login";
    public String MENU_PS = "menu_postsurvey";
    public String MENU_ONETOONE = "menu_onetoone";
    public String MENU_EVENTS = "menu_events";
    public String MENU_LEADS = "menu_leads";
    /**
     * Item key that makes getFirebaseAnaliticsName count an app install instead of a menu tap.
     */
    public String SHARED_INSTALLS = "installs";

    //fragments o activitys
    String MENU_FRAGMENT = "com.jalnono.main.fragment.MenuFragment";
    /**
     * Class names compared against fragmentName to pick the screen id that is counted under
     * analytics/<event>/screens.
     */
    String SPLASH_FRAGMENT = "com.jalnono.main.fragment.SplashActivity";
    String LOGIN_FRAGMENT = "com.jalnono.main.fragment.LoginFragment";
    String MAPS_FRAGMENT = "com.jalnono.maps.fragment.MapsFragment";
    String MYFAVS_FRAGMENT = "com.jalnono.myfavorites.fragment.MyFavoritesFragment";
    String MYPROFILE_FRAGMENT = "com.jalnono.myprofile.MyProfileFragment";
    String MYAGENDA_FRAGMENT = "com.jalnono.myschedule.fragment.MyScheduleFragment";
    String SPEAKERS_FRAGMENT = "com.jalnono.ponents.fragments.PonentsFragment";
    String QR_FRAGMENT = "com.jalnono.qrview.fragments.QRFragment";
    String MYREG_FRAGMENT = "com.jalnono.myprofile.MyRegistrationFragment";
    String AGENDA_FRAGMENT = "com.jalnono.schedule.fragments.ScheduleFragment";
    String SPONSORS_FRAGMENT = "com.jalnono.sponsors.fragments.SponsorFragment";
    String EXHIBITORS_FRAGMENT = "com.jalnono.exhibitors.fragment.ExhibitorFragment";
    String ATTENDEES_FRAGMENT = "com.jalnono.attendees.fragment.AttendeesFragment";
    String EVENTS_FRAGMENT = "com.jalnono.events.fragment.EventsFragment";
    String FEED_ACTIVITY = "com.jalnono.feed.MainFeedActivity";
    String CHAT_ACTIVITY = "com.jalnono.chat.MainListRoomActivity";
    String FEED_POST_ADD = "";
    String FEED_POST_COMMENT_ADD = "";

    // Detail fragments & activitys events
    public String ATTENDEES_GENERAL_DETAIL = "ATTENDEES_GENERAL_DETAIL";
    public String EXHIBITORS_GENERAL_DETAIL = "EXHIBITORS_GENERAL_DETAIL";
    public String SPONSORS_GENERAL_DETAIL = "SPONSORS_GENERAL_DETAIL";
    public String SPEAKERS_GENERAL_DETAIL = "SPEAKERS_GENERAL_DETAIL";
    public String FEED_GENERAL_DETAIL = "FEED_GENERAL_DETAIL";
    public String CHAT_GENERAL_DETAIL = "CHAT_GENERAL_DETAIL";
    public String AGENDA_GENERAL_DETAIL = "AGENDA_GENERAL_DETAIL";
    /**
     * Class names of detail screens. For these, the item argument becomes the resource id, one
     * level below the detail id.
     */
    String CHAT_DETAIL = "com.jalnono.chat.MainChatActivity";
    String ATTENDEES_DETAIL = "com.jalnono.attendees.AttendeesDetail";
    String EXHIBITORS_DETAIL = "com.jalnono.exhibitors.ExhibitorDetailActivity";
    String SPONSORS_DETAIL = "com.jalnono.sponsors.SponsorsDetailActivity";
    String SPEAKERS_DETAIL = "com.jalnono.ponents.PonentsDetailActivity";
    String AGENDA_DETAIL = "com.jalnono.schedule.SessionDetailActivity";
    String FEED_DETAIL = "com.jalnono.feed.FeedMessageActivity";

    /**
     * Short path segments used as the last key under menus or screens; for example AGENDA_ID gives
     * analytics/<event>/menus/agenda.
     */
    String MENU_ID = "menu";
    String SPLASH_ID = "splash";
    String LOGIN_ID = "login";
    String MAPS_ID = "floor_plan";
    String MYFAVS_FRAGMENT_ID = "my_favourites";
    String MYPROFILE_ID = "my_profile";
    String MYAGENDA_ID = "my_schedule";
    String AGENDA_ID = "agenda";
    String SPEAKERS_ID = "speakers";
    String QR_ID = "qr";
    String MYREG_ID = "my_registration";
    String SPONSOR_ID = "sponsors";
    String EXHIBITORS_ID = "exhibitors";
    String ATTENDEES_ID = "attendees";
    String EVENT_ID =  "events";
    String FEED_ID = "feeds";
    String CHAT_ID = "chats";
    String SPEAKERS_DETAIL_ID = "speakers_detail";
    String SPONSOR_DETAIL_ID = "sponsors_detail";
    String EXHIBITORS_DETAIL_ID = "exhibitors_detail";
    String AGENDA_DETAIL_ID = "sessions_detail";
    String POSTSURVEY_ID = "post_survey";
    String EVENTS_ID = "events";


    String ANALYTICS = "analytics";
    /**
     * String.format templates whose %s slots are filled in order; for example EVENT_SCREEN with
     * "12" and "agenda" gives event_12_screen_agenda.
     */
    String EVENT_SCREEN = "event_%s_screen_%s";
    String EVENT_GENERAL_ADD_FAVOURITE = "event_%s_category_%s_favourite_add";
    String EVENT_RESOURCE_ADD_FAVOURITE = "event_%s_category_%s_favourite_add_%s";
    String EVENT_GENERAL_ADD_NOTE = "event_%s_category_%s_note_save";
    String EVENT_RESOURCE_ADD_NOTE = "event_%s_category_%s_note_save_%s";
    String EVENT_GENERAL_ADD_RATE = "event_%s_category_%s_rate_save";
    String EVENT_RESOURCE_ADD_RATE = "event_%s_category_%s_rate_save_%s";
    String EVENT_RESOURCE_SHARED = "event_%s_category_%s_share_%s";
    String EVENT_GENERAL_SHARE = "event_%s_category_%s_share";
    String EVENT_NOTIFICATION = "event_%s_notification_open";
    String EVENT_SCREEN_DETAIL = "event_%s_screen_%s_detail";
    String EVENT_RESOURCE_SCREEN_DETAIL = "event_%s_screen_%s_detail_%s";
    String SCREEN = "screens";
    String MENUS = "menus";

    public String INSTALLS = "installs";
    public String OPENS = "opens";
    public String SHARED = "shared";

    /**
     * %s takes INSTALLS or OPENS, giving /analytics/shared/installs or /analytics/shared/opens;
     * the leading slash still resolves from the database root.
     */
    String SHARED_OPEN_OR_INSTALL = "/analytics/shared/%s";
    String SHARED_OPEN_OR_INSTALL_ANDROID = "/analytics/shared/%s/android";

    /**
     * Keeps the context it was given; the FirebaseAnalytics handle is taken from that same
     * context.
     */
    protected FirebaseAnalyticsManager(Context context){
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.mContext = context;
    }

    /**
     * Only the context of the first call is used; contexts passed on later calls are ignored
     * because the stored instance is returned as is.
     */
    public static FirebaseAnalyticsManager getInstance(Context context){
        if(instance == null){
            instance = new FirebaseAnalyticsManager(context);
        }

        return instance;
    }

    /**
     * Entry point for screens and menus; for example ("...MenuFragment", "12", "menu_agenda")
     * counts both analytics/12/menus/agenda and analytics/12/menus.
     */
    public void logEvent(String fragmentName, String event, String item){

        getFirebaseAnaliticsName(fragmentName, event, item);
    }

    /**
     * Bumps the screen total for one event at analytics/<event>/screens; the callers pair it with
     * a per-screen counter below that node.
     */
    public void updateFirebaseScreens(String event){
        String url = ANALYTICS + "/" + event + "/" + SCREEN;

        mFirebaseDatabaseReference =
                FirebaseDatabase.getInstance().getReference(url);

        updateCount(mFirebaseDatabaseReference);

    }

    /**
     * Bumps the menu total at analytics/<event>/menus; updateCount keeps the per-menu children
     * such as agenda, so the total and its children live in one map.
     */
    public void updateFirebaseMenus(String event){
        String url = ANALYTICS + "/" + event + "/" + MENUS;

        mFirebaseDatabaseReference =
                FirebaseDatabase.getInstance().getReference(url);

        updateCount(mFirebaseDatabaseReference);

    }

    /**
     * Four-level path for a single resource's detail view; for example ("12", "screens",
     * "sessions_detail", "77") counts analytics/12/screens/sessions_detail/77.
     */
    public void updateFirebaseDetail(String event, String item, String detailid, String resourceid){
        String url = ANALYTICS + "/" + event + "/" + item + "/" + detailid + "/"+ resourceid;

        mFirebaseDatabaseReference =
                FirebaseDatabase.getInstance().getReference(url);

        updateCount(mFirebaseDatabaseReference);
    }

    public void updateFirebaseOpenOrInstall(boolean isOpen){
        // Open or install event: increments the shared counter and its android sub-counter
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

        // isOpen true selects "opens" and false selects "installs"; getFirebaseAnaliticsName only
        // ever passes false.
        String action = (!isOpen) ? INSTALLS : OPENS;

        Log.d("LifecycleEvent", action);

        String installsOpensURL = String.format(SHARED_OPEN_OR_INSTALL, action);
        String url = FirebaseDatabase.getInstance().getReference() + installsOpensURL;

        // The parent counter is bumped first. Because updateCount keeps the node's other keys, the
        // android child map survives when this node's count is rewritten.
        updateCount(FirebaseDatabase.getInstance().getReference(installsOpensURL));

        // Same action path with "/android" added, so the platform counter sits as a child of the
        // shared total.
        installsOpensURL = String.format(SHARED_OPEN_OR_INSTALL_ANDROID, action);
        updateCount(FirebaseDatabase.getInstance().getReference(installsOpensURL));
    }

    /**
     * Increments the "count" entry of the given node inside a Firebase transaction, which retries
     * doTransaction with fresh data if the node changed in between. The node must be absent or
     * hold a map of children.
     */
    public void updateCount(DatabaseReference firebaseDatabaseReference){

        firebaseDatabaseReference.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase can run the first attempt with a null value when no local copy is
                // cached; the server value then arrives in a retry.
                HashMap count = (HashMap) mutableData.getValue();
                // Absent node: a new map {count: 1} is written, so the first hit starts at 1.
                if(count == null){
                    count = new HashMap();
                    count.put("count", 1);
                    mutableData.setValue(count);
                }else
                if(count != null && count.get("count") == null){
                    count.put("count",1);
                    mutableData.setValue(count);
                }else{

                    // Firebase gives whole numbers back as Long; for example {count: 4, agenda:
                    // {...}} becomes {count: 5, agenda: {...}}.
                    Long num = (Long) count.get("count");
                    count.put("count",num + 1);
                    mutableData.setValue(count);
                }
                // Always commits, so each call adds exactly one once the transaction goes through.
                return Transaction.success(mutableData);
            }

            // The outcome is not checked; an aborted or failed transaction just leaves the counter
            // as it was.
            @Override
            public void onComplete(DatabaseError databaseError, boolean committed,
                                   DataSnapshot currentData) {

                // Transaction completed
            }
        });

    }

    public static class User {

        public String full_name;
        public String date_of_birth;
        public String nickname;

        public User(String s, String s1) {
        }
        public User(String s, String s1, String s2) {
        }

    }

    /**
     * Simple bean with a long count, a no-argument constructor, and a getter and setter.
     */
    class AnalyticsNode{
        long count;
        public AnalyticsNode() {}
        public AnalyticsNode(long count){
            this.count = count;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }

    /**
     * Builds analytics/<event>/<resource>/<resourceId>. child accepts a slash-separated path, so
     * one call reaches the nested node.
     */
    public void updateFirebase(String event, String resource, String resourceId) {

        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference(
        );
        String url = ANALYTICS + "/" + event + "/" + resource + "/" + resourceId;
        // Prints the database root reference next to the relative path, to help match logs to
        // nodes.
        System.out.println("FIREBASE :: " + mFirebaseDatabaseReference.getRef() + " " + url);

        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child(url);

        updateCount(mFirebaseDatabaseReference);
    }

    public void updateFirebaseShares(String event, String resource, String resourceId){

        // Adds one to three plain counters: analytics/<event>/shares/count,
        // .../shares/<resource>/count and .../shares/<resource>/<resourceId>/count. Each is read
        // once and then written back with one added, where it was read.
        mFirebaseDatabaseReference =
                FirebaseDatabase.getInstance().getReference();

        // Event-wide share total. The value is a bare number read once through a single-value
        // listener, not a map changed in a transaction.
        mFirebaseDatabaseReference.child(ANALYTICS).child(event)
                .child("shares").child("count").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long count = 0;
                // An absent leaf gives null and the count stays 0, so the first share writes 1; a
                // stored 7 becomes 8.
                if(snapshot.getValue() != null){
                    count = (long) snapshot.getValue();
                }
                // Writes through the snapshot's own reference, so the value goes back to exactly
                // the node that was read.
                snapshot.getRef().setValue(count + 1);
            }
            // If the read is cancelled, nothing is written and this counter misses the share.
            @Override
            public void onCancelled(DatabaseError error) {

            }

        });
        // Per-resource share total, one level below the event-wide one, with the same null-to-1
        // rule.
        mFirebaseDatabaseReference.child(ANALYTICS).child(event)
                .child("shares").child(resource).child("count").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long count = 0;
                if(snapshot.getValue() != null){
                    count = (long) snapshot.getValue();
                }
                snapshot.getRef().setValue(count + 1);
            }
            @Override
            public void onCancelled(DatabaseError error) {

            }

        });
        // Per-item share count under the resource; the three counters are read and written
        // independently of each other.
        mFirebaseDatabaseReference.child(ANALYTICS).child(event)
                .child("shares").child(resource).child(resourceId).child("count")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long count = 0;
                if(snapshot.getValue() != null){
                    count = (long) snapshot.getValue();
                }
                snapshot.getRef().setValue(count + 1);
            }
            @Override
            public void onCancelled(DatabaseError error) {

            }

        });
    }

    /**
     * item is checked first against the menu keys and must not be null. fragmentName is only read
     * when item matches no menu key or the install key, and then it must not be null.
     */
    public void getFirebaseAnaliticsName(String fragmentName, String text, String item){
        // Each menu key counts its own id under analytics/<text>/menus and also the menus total,
        // so two counters change per tap.
        if(item.equals(MENU_AGENDA)){
            updateFirebase(text, MENUS, AGENDA_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_ATTENDEES)){
            updateFirebase(text, MENUS, ATTENDEES_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_CHAT)){
            updateFirebase(text, MENUS, CHAT_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_EXHIBITORS)){
            updateFirebase(text, MENUS, EXHIBITORS_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_SPEAKERS)){
            updateFirebase(text, MENUS, SPEAKERS_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_SPONSORS)){
            updateFirebase(text, MENUS, SPONSOR_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_FEED)){
            updateFirebase(text, MENUS, FEED_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_MYAGENDA)){
            updateFirebase(text, MENUS, MYAGENDA_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_MYPROFILE)){
            updateFirebase(text, MENUS, MYPROFILE_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_MYFAVS)){
            updateFirebase(text, MENUS, MYFAVS_FRAGMENT_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_FLOOR_MAP)){
            updateFirebase(text, MENUS, MAPS_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_QR)){
            updateFirebase(text, MENUS, QR_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_PS)){
            updateFirebase(text, MENUS, POSTSURVEY_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(MENU_LOGIN)){
            updateFirebase(text, MENUS, LOGIN_ID);
            updateFirebaseMenus(text);
        }else if(item.equals(SHARED_INSTALLS)){
            updateFirebaseOpenOrInstall(false);
        }else{

        //FRAGMENTS
        if(fragmentName.equals(MENU_FRAGMENT)){
            // Screen chain: each matched class bumps analytics/<text>/screens/<id> and the screens
            // total. Unmatched names, and the events and splash screens, change nothing here.
            updateFirebase(text,SCREEN, MENU_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(AGENDA_FRAGMENT)){
            updateFirebase(text,SCREEN, AGENDA_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(ATTENDEES_FRAGMENT)){
            // These two calls are in the opposite order to the other branches; they update
            // different nodes, so the order does not change the result.
            updateFirebaseScreens(text);
            updateFirebase(text,SCREEN, ATTENDEES_ID);
        }else if(fragmentName.equals(EVENTS_FRAGMENT)){
            // not tracked
        }else if(fragmentName.equals(EXHIBITORS_FRAGMENT)){
            updateFirebase(text,SCREEN, EXHIBITORS_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(LOGIN_FRAGMENT)){
            updateFirebase(text,SCREEN, LOGIN_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(MAPS_FRAGMENT)){
            updateFirebase(text,SCREEN, MAPS_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(MENU_FRAGMENT)){
            updateFirebase(text,SCREEN, MENU_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(MYAGENDA_FRAGMENT)){
            updateFirebase(text,SCREEN, MYAGENDA_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(MYFAVS_FRAGMENT)){
            updateFirebase(text,SCREEN, MYFAVS_FRAGMENT_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(MYPROFILE_FRAGMENT)){
            updateFirebase(text,SCREEN, MYPROFILE_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(MYREG_FRAGMENT)){
            updateFirebase(text,SCREEN, MYREG_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(QR_FRAGMENT)){
            updateFirebase(text,SCREEN, QR_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(SPEAKERS_FRAGMENT)){
            updateFirebase(text,SCREEN, SPEAKERS_ID);
            updateFirebaseScreens(text);
        }else if(fragmentName.equals(SPLASH_FRAGMENT)){
            // not tracked
        }else if(fragmentName.equals(SPONSORS_FRAGMENT)){
            updateFirebase(text,SCREEN, SPONSOR_ID);
            updateFirebaseScreens(text);
        }

        //DETAILS
        if(fragmentName.equals(AGENDA_DETAIL)) {
            // Detail chain, checked after the screen chain: the item string serves as the resource
            // id, e.g. item "77" counts analytics/<text>/screens/sessions_detail/77.
            updateFirebaseDetail(text,SCREEN, AGENDA_DETAIL_ID, item);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(SPEAKERS_DETAIL)){
            updateFirebaseDetail(text,SCREEN, SPEAKERS_DETAIL_ID, item);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(SPONSORS_DETAIL)){
            updateFirebaseDetail(text,SCREEN, SPONSOR_DETAIL_ID, item);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(EXHIBITORS_DETAIL)){
            updateFirebaseDetail(text,SCREEN, EXHIBITORS_DETAIL_ID, item);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(SPEAKERS_GENERAL_DETAIL)){

            // Category-level detail with no item level: counts
            // analytics/<text>/screens/speakers_detail directly through updateFirebase.
            updateFirebase(text,SCREEN, SPEAKERS_DETAIL_ID);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(SPONSORS_GENERAL_DETAIL)){
            updateFirebase(text,SCREEN, SPONSOR_DETAIL_ID);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(EXHIBITORS_GENERAL_DETAIL)){
            updateFirebase(text,SCREEN, EXHIBITORS_DETAIL_ID);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(FEED_GENERAL_DETAIL)){
            // Feed and chat detail views count under the same feeds and chats ids that the menu
            // taps use, but below screens rather than menus.
            updateFirebase(text,SCREEN, FEED_ID);
            updateFirebaseScreens(text);

        }else if(fragmentName.equals(CHAT_GENERAL_DETAIL)){
            updateFirebase(text,SCREEN, CHAT_ID);
            updateFirebaseScreens(text);
        }
        }
    }
}
