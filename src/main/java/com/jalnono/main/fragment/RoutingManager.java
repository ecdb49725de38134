/*
 * Central navigation for the app: each open method either swaps a fragment into R.id.content_frame
 * of a given FragmentManager or starts an Activity, often MainActivity with a "fragmenttype" extra
 * that picks the screen it shows. A static IRouting override, stored through setRounting, can take
 * over several of these calls, and a true result from it skips the built-in screen. RouteByStatus
 * reads a stored global status, stores the first configured event as current, queues cached
 * survey, language, menu and banner requests, and then chooses the start screen. Chat and
 * registration callbacks map request codes onto the same open methods. INSTANCE and routing are
 * static, so every caller shares one override and the most recently constructed instance.
 */
package com.jalnono.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.jalnono.attendees.fragment.AttendeesChatFragment;
import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.banner.FullBannerActivity;
import com.jalnono.chat.MainChatActivity;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRouting;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.services.BannerService;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.eccore.services.LanguagesService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.exhibitors.fragment.ExhibitorFragment;
import com.jalnono.feed.MainFeedActivity;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.MainActivity;
import com.jalnono.main.MainApplication;
import com.jalnono.main.MainProfileActivity;
import com.jalnono.main.R;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.myfavorites.fragment.MyFavoritesFragment;
import com.jalnono.myleads.LeadsFragment;
import com.jalnono.myprofile.MyProfileTabFragment;
import com.jalnono.myschedule.fragment.MyScheduleFragment;
import com.jalnono.oneTwoOne.OneTwoOneFragment;
import com.jalnono.ponents.PonentsDetailActivity;
import com.jalnono.ponents.fragments.PonentsFragment;
import com.jalnono.qrview.fragments.QRFragment;
import com.jalnono.schedule.fragments.ScheduleFragment;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.jalnono.sponsors.fragments.SponsorFragment;
import com.jalnono.survey.SurveyActivity;
import com.jalnono.tabs.TabsFragment;
import com.jalnono.twitter.TwitterActivity;
import com.jalnono.web.PasswordForgottenFragment;
import com.jalnono.web.WebFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both callback interfaces so an instance can be handed to other screens:
 * openListChatActivity and openMainFeedActivity put this object into their intents under "s", and
 * the chat and registration screens call back into the methods at the end of the class.
 */
public class RoutingManager implements IUserRegistrationBack, IFirebaseBack {
    /**
     * Holds the most recently constructed instance. Each constructor call overwrites it, so after
     * two "new RoutingManager()" calls only the second one is returned by getInstance.
     */
    public static RoutingManager INSTANCE;
    /**
     * Static override consulted by the methods that check "routing != null". It stays null until
     * setRounting is called, and while it is null every method uses its built-in screen.
     */
    public static IRouting routing;

    /**
     * Registers itself as the shared instance, so getInstance returns this object from then on
     * rather than creating another one.
     */
    public RoutingManager() {
        INSTANCE = this;
    }

    /**
     * Lazily creates the shared instance. The first call builds one, and the constructor stores it
     * in INSTANCE, so later calls return that same object.
     */
    public static RoutingManager getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            return new RoutingManager();
        }
    }

    /**
     * Built-in path replaces whatever sits in content_frame with an AttendeesFragment created from
     * eventId and attendeesType. fromFilter reaches only the IRouting override and has no effect
     * on the fragment.
     */
    public void openAttendeesFragment(FragmentManager fragmentManager, String eventId, boolean fromFilter, int attendeesType) {
        // An installed IRouting override wins when it returns true for this call. Only when no
        // override is set, or it returns false, is the built-in fragment shown. The override
        // method runs once, in the condition.
        if (routing != null && routing.openAttendeesFragment(fragmentManager, eventId, fromFilter, attendeesType)) {
            // The override has already handled the call.
        } else {
            AttendeesFragment attendeesFragment = AttendeesFragment.newInstance(eventId,attendeesType);

            fragmentManager.getFragments();
            // replace removes every fragment currently added to content_frame before adding the
            // new one. commit() schedules the transaction rather than running it at once, and a
            // commit after the host activity has saved its state throws IllegalStateException.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, attendeesFragment, "attendeesFragment.TAG")
                    .commit();
        }
    }

    /**
     * Always shows the chat variant of the attendees list, with no IRouting check. The fragment is
     * built from eventId and attendeesType, and it replaces the content_frame contents under its
     * own tag.
     */
    public void openAttendeesChatFragment(FragmentManager fragmentManager, String eventId, boolean fromFilter, int attendeesType) {
          AttendeesChatFragment chatFragment = AttendeesChatFragment.newInstance(eventId, attendeesType);
            fragmentManager.getFragments();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, chatFragment, "AttendeesChatFragment.TAG")
                    .commit();
    }

    /**
     * Starts MainActivity with fragmenttype 17. FLAG_ACTIVITY_NEW_TASK lets this run from a plain
     * Context, such as the one the chat callbacks receive, and not only from an Activity.
     */
    public void openMainMyLeadsFragment(Context context, String eventId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 17);
        context.startActivity(intent);
    }

    /**
     * Passes eventId and the object string to TwitterActivity as extras with the same names.
     * NEW_TASK is added even though the caller is an Activity.
     */
    public void openTwitterActivity(Activity activity, String eventId, String object) {
        Intent intent = new Intent(activity, TwitterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventId", eventId);
        intent.putExtra("object", object);
        activity.startActivity(intent);
    }

    /**
     * A null activity makes this a no-op. When the hasLinkedin boolean resource is true,
     * LinkedinActivity receives eventId and status. Otherwise status alone picks a screen: "1"
     * opens the events list, "2", "3" and "4" open the menu, and any other value opens nothing.
     */
    public void openLinkedInActivity(Activity activity, String eventId, String status) {
       if (activity != null) {
           if(activity.getResources().getBoolean(com.jalnono.ecstaticresources.R.bool.hasLinkedin)){
               Intent intent = new Intent(activity, LinkedinActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.putExtra("eventId", eventId);
               intent.putExtra("status", status);
               activity.startActivity(intent);
           }else{
               // Example: hasLinkedin false and status "3" call openMainActivityAndMenu(activity,
               // 2). That starts MainActivity with fragmenttype 2 and finishes this activity. A
               // null status throws NullPointerException here, because equals is called on it.
               if (status.equals("1")) RoutingManager.getInstance().openMainActivityAndEvents(activity);
               else if (status.equals("2"))
                   RoutingManager.getInstance().openMainActivityAndMenu(activity, 2);
               else if (status.equals("3"))
                   RoutingManager.getInstance().openMainActivityAndMenu(activity, 2);
               else if (status.equals("4"))
                   RoutingManager.getInstance().openMainActivityAndMenu(activity, 2);
           }
       }
    }

    /**
     * setRetainInstance(true) keeps the same LeadsFragment object across configuration changes
     * such as rotation, instead of letting it be destroyed and recreated.
     */
    public void openMyLeadsFragment(FragmentManager fragmentManager, String eventId) {

        LeadsFragment chatFragment = LeadsFragment.newInstance(eventId);
        chatFragment.setRetainInstance(true);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, chatFragment, "leadsFragment.TAG")
                .commit();
    }

    /**
     * The built-in path uses add, not replace, so the speakers fragment is layered over any
     * fragment already in content_frame rather than removing it. fromFilter is passed only to the
     * override.
     */
    public void openPonentsFragment(FragmentManager fragmentManager, String eventId, boolean fromFilter) {

       if (routing!=null && routing.openPonentsFragment(fragmentManager, eventId,fromFilter)){
           // The override has already handled the call.
       }else{
           PonentsFragment ponentsFragment = PonentsFragment.newInstance(eventId);
           fragmentManager.beginTransaction()
                   .add(R.id.content_frame, ponentsFragment, "ponentsFragment.TAG")
                   .commit();
       }

    }

    /**
     * As with the speakers list, the built-in schedule fragment is added on top of the current
     * content_frame contents, not swapped in, so earlier fragments remain attached beneath it.
     */
    public void openScheduleFragment(FragmentManager fragmentManager, String eventId) {
        if (routing!=null && routing.openScheduleFragment(fragmentManager, eventId)){
            // The override has already handled the call.


        }else{
            ScheduleFragment ponentsFragment = ScheduleFragment.newInstance(eventId);
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, ponentsFragment, "scheduleFragment.TAG")
                    .commit();

        }
    }

    /**
     * Replaces the content_frame contents with a QR fragment for the event. There is no override
     * check, so IRouting cannot intercept this screen.
     */
    public void openQRFragment(FragmentManager fragmentManager, String eventId) {
        QRFragment qrFragment = QRFragment.newInstance(eventId);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, qrFragment, "qrFragment.TAG")
                .commit();
    }






    /**
     * Adds the sponsor list over the existing content and tags it "sponsorFragment.TAG".
     * openSponsorsFragment builds the same fragment but replaces the content and uses another tag,
     * so a findFragmentByTag lookup has to match the method that was used.
     */
    public void openSponsorFragment(FragmentManager fragmentManager, String eventId, boolean fromFilter) {
        SponsorFragment sponsorsFragment = SponsorFragment.newInstance(eventId);
        fragmentManager.beginTransaction()
                .add(R.id.content_frame, sponsorsFragment, "sponsorFragment.TAG")
                .commit();

    }

    /**
     * Replaces content_frame with the maps fragment for eventId. No override check is made.
     */
    public void openMapsFragment(FragmentManager fragmentManager, String eventId) {

        MapsFragment mapsFragment = MapsFragment.newInstance(eventId);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, mapsFragment, "mapsFragment.TAG")
                .commit();
    }

    /**
     * Adds the exhibitor list on top of current content. The title and the map of string lists go
     * into ExhibitorFragment.newInstance, and the same map can also arrive through the "map" entry
     * set by openMainActivityAndExhibitors.
     */
    public void openExhibitorsFragment(FragmentManager fragmentManager, String eventId,String title,HashMap<String,ArrayList<String>> bundle) {
        ExhibitorFragment exhibitorFragment = ExhibitorFragment.newInstance(eventId,title,bundle);
        fragmentManager.beginTransaction()
                .add(R.id.content_frame, exhibitorFragment, "exhibitorsFragment.TAG")
                .commit();
    }

    /**
     * hasOffers is passed to the fragment as a String, not a boolean, so its meaning is decided
     * inside OneTwoOneFragment.
     */
    public void openOneTwoOneFragment(FragmentManager fragmentManager, String eventId, String hasOffers) {
        OneTwoOneFragment oneTwoOneFragment = OneTwoOneFragment.newInstance(eventId, hasOffers);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, oneTwoOneFragment, "OneTwoOneFragment.TAG")
                .commit();
    }

    /**
     * Replaces content_frame with a WebFragment built from eventId and the roomJSON string, under
     * the tag "WebFragment.TAG".
     */
    public void openWebFragment(FragmentManager fragmentManager, String eventId, String roomJSON) {
        WebFragment webFragment = WebFragment.newInstance(eventId, roomJSON);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, webFragment, "WebFragment.TAG")
                .commit();

    }

    /**
     * Builds the same WebFragment with the same arguments and the same tag as openWebFragment, so
     * the two calls put identical fragments on screen.
     */
    public void openExtWebFragment(FragmentManager fragmentManager, String eventId, String roomJSON) {
        WebFragment webFragment = WebFragment.newInstance(eventId, roomJSON);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, webFragment, "WebFragment.TAG")
                .commit();
    }

    /**
     * The second argument goes into PasswordForgottenFragment.newInstance along with eventId, and
     * the fragment replaces the current content.
     */
    public void openPasswordForgottedFragment(FragmentManager fragmentManager, String eventId, String s) {
        PasswordForgottenFragment webFragment = PasswordForgottenFragment.newInstance(eventId, s);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, webFragment, "PasswordForgottenFragment.TAG")
                .commit();
    }

    /**
     * The survey key travels under the extra "web" and the type under "from". CLEAR_TOP brings an
     * existing SurveyActivity in the task to the top and closes the activities above it, and
     * NEW_TASK allows the call from a non-Activity Context.
     */
    public void openSurveyActivity(Context context, String eventId, String surveyKey, int type) {
        Intent webIntent = new Intent(context, SurveyActivity.class);
        webIntent.putExtra("eventId", eventId);
        webIntent.putExtra("web", surveyKey);
        webIntent.putExtra("from", type);
        webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webIntent);
    }

    /**
     * Replaces the content with a SponsorFragment under a tag that differs from the one
     * openSponsorFragment uses for the same fragment class.
     */
    public void openSponsorsFragment(FragmentManager fragmentManager, String eventId) {

        SponsorFragment sponsorsFragment = SponsorFragment.newInstance(eventId);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, sponsorsFragment, "aponsorsFragment.TAG")
                .commit();
    }

    /**
     * Passes the static mFirebaseback callback under "s", so the chat screen can report where to
     * go next through request codes. The "FROM" extra is written twice with the same value, so the
     * second write changes nothing.
     */
    public void openChatActivity(Context context, String roomKey, String userKey, String eventId, int from) {
        Intent chatActivityIntent = new Intent(context, MainChatActivity.class);
        chatActivityIntent.putExtra("ROOMKEY", roomKey);
        chatActivityIntent.putExtra("USERKEY", userKey);
        chatActivityIntent.putExtra("FROM", from);
        chatActivityIntent.putExtra("eventId", eventId);
        chatActivityIntent.putExtra("s", mFirebaseback);
        chatActivityIntent.putExtra("FROM", from);
        chatActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(chatActivityIntent);
    }

    /**
     * Static callback handed to MainChatActivity. Codes: 0 opens attendees, 1 opens the menu, 2
     * opens the room list, and 123 opens attendees through the chat entry. Codes 11, 12 and 13
     * first check whether the event's stored menu includes the "attendees", "chats" or "leads" tab
     * and fall back to a refreshed menu. Any other code does nothing.
     */
    static IFirebaseBack mFirebaseback = new IFirebaseBack() {
        @Override
        public void onChatRequestBack(int requestType, Context context, String eventId) {
            // Example: requestType 11 for an event whose menu lacks "attendees" calls
            // openMainActivityAndMenu(context, 2, true), which starts MainActivity with
            // fragmenttype 2 and forcemenurefresh true.
            if (requestType == 0) {
                RoutingManager.getInstance().openMainActivityAndAttendees(context);
            } else if (requestType == 1) {
                RoutingManager.getInstance().openMainActivityAndMenu(context, 2);
            } else if (requestType == 2) {
                RoutingManager.getInstance().openListChatActivity(context, eventId);
            } else if (requestType == 123) {
                RoutingManager.getInstance().openMainActivityAndAttendeesFromChat(context);
            } else if (requestType == 11) {
                if (ORMMenu.getInstance(context).isTabIncluded(eventId, "attendees"))
                    RoutingManager.getInstance().openMainActivityAndAttendeesFromChat(context);
                else RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
            } else if (requestType == 12) {
                // For code 12 this static callback opens the attendees-from-chat screen
                // (fragmenttype 19) when the "chats" tab exists. The instance method
                // onChatRequestBack opens the chat screen for the same code.
                if (ORMMenu.getInstance(context).isTabIncluded(eventId, "chats"))
                    RoutingManager.getInstance().openMainActivityAndAttendeesFromChat(context);
                else RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
            } else if (requestType == 13) {
                if (ORMMenu.getInstance(context).isTabIncluded(eventId, "leads"))
                    RoutingManager.getInstance().openMainMyLeadsFragment(context, eventId);

                else RoutingManager.getInstance().openMainActivityAndMenu(context, 2, true);
            }

        }
    };

    /**
     * Puts this RoutingManager in the intent under "s", so the room list reports back through the
     * instance onChatRequestBack, which also handles code 3, rather than through mFirebaseback.
     */
    public void openListChatActivity(Context context, String eventId) {
        Intent chatActivityIntent = new Intent(context, MainListRoomActivity.class);
        chatActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        chatActivityIntent.putExtra("s", this);
        chatActivityIntent.putExtra("eventId", eventId);
        context.startActivity(chatActivityIntent);
    }

    /**
     * NO_HISTORY keeps the feed out of the back stack once the user leaves it. CLEAR_TOP and
     * NEW_TASK allow the start from any Context. This instance is passed under "s" as the
     * callback.
     */
    public void openMainFeedActivity(Context context, String eventId) {
        Intent feedStartIntent = new Intent(context, MainFeedActivity.class);
        feedStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        feedStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        feedStartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        feedStartIntent.putExtra("eventId", eventId);
        feedStartIntent.putExtra("s", this);
        context.startActivity(feedStartIntent);

    }

    /**
     * The override receives only the FragmentManager. When AppConfig.CUSTOMIZED is Boolean.TRUE,
     * the events list is not shown: the app goes to the home screen and relaunches its own
     * launcher activity. Otherwise the EventsFragment built from s replaces the content.
     * Boolean.TRUE.equals treats a null CUSTOMIZED as false.
     */
    public void openEventsFragment(FragmentManager fg, String s, Activity activity) {
        if (routing!=null && routing.openEventsFragment(fg)){
            // The override has already handled the call.
        }else {
            if(Boolean.TRUE.equals(AppConfig.CUSTOMIZED)){
                // exit() starts the home screen and calls finish() on this activity, and the
                // relaunch intent is then started from the same activity after finish() has been
                // requested. getLaunchIntentForPackage returns null when the package has no
                // launcher entry, and addFlags would then throw.
                getInstance().exit(activity);
                Intent i = activity.getPackageManager()
                        .getLaunchIntentForPackage( activity.getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);

            }
            else{
                EventsFragment eventsFragment = EventsFragment.newInstance(s);
                fg.beginTransaction()
                        .replace(R.id.content_frame, eventsFragment, "eventsFragment.TAG")
                        .commit();
            }

        }
    }

    /**
     * Stores the override in the static field, so it affects every instance and every later call.
     * Passing null restores the built-in screens.
     */
    public void setRounting (IRouting routing){
        RoutingManager.routing = routing;
    }

    /**
     * Works like openEventsFragment: the same CUSTOMIZED relaunch rule applies, and otherwise a
     * CategoryEventsFragment replaces the content. It uses the tag "eventsFragment.TAG", the same
     * tag as the plain events list.
     */
    public void openCategoryEventsFragment(FragmentManager fg,Activity activity) {
        if (routing!=null && routing.openCategoryEventsFragment(fg)){
            // The override has already handled the call.
        }else{


            if(Boolean.TRUE.equals(AppConfig.CUSTOMIZED)){
                getInstance().exit(activity);
                Intent i = activity.getPackageManager()
                        .getLaunchIntentForPackage( activity.getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);

            }
            else{
                CategoryEventsFragment eventsFragment = CategoryEventsFragment.newInstance();
                fg.beginTransaction()
                        .replace(R.id.content_frame, eventsFragment, "eventsFragment.TAG")
                        .commit();
            }

        }
    }

    /**
     * The built-in personal schedule fragment replaces the current content. Only an override that
     * returns true prevents it.
     */
    public void openMyScheduleFragment(FragmentManager fragmentManager, String eventId) {
        if(routing!=null && routing.openMyScheduleFragment(fragmentManager, eventId)){
            // The override has already handled the call.
        }else{
            MyScheduleFragment myScheduleFragment = MyScheduleFragment.newInstance(eventId);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, myScheduleFragment, "myScheduleFragment.TAG")
                    .commit();
        }

    }

    /**
     * The profile fragment is a tabbed MyProfileTabFragment for the event. It replaces
     * content_frame unless the override handles the call.
     */
    public void openMyProfileFragment(FragmentManager fragmentManager, String eventId) {
        if (routing!=null && routing.openMyProfileFragment(fragmentManager, eventId)){
            // The override has already handled the call.
        }
        else{
            MyProfileTabFragment webFragment = MyProfileTabFragment.newInstance(eventId);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, webFragment, "myprofileFragment.TAG")
                    .commit();
        }

    }

    /**
     * The built-in path starts a separate MainProfileActivity rather than swapping a fragment. It
     * passes eventId and fragmenttype 13 and adds NEW_TASK.
     */
    public void openMainMyProfileFragment(FragmentActivity fragmentActivity, String eventId) {
        if (routing!=null && routing.openMainMyProfileFragment(fragmentActivity, eventId)){
            // The override has already handled the call.
        }else{
            Intent intent = new Intent(fragmentActivity, MainProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("eventId", eventId);
            intent.putExtra("fragmenttype", 13);
            fragmentActivity.startActivity(intent);
        }
    }

    /**
     * A new MenuFragment built with hasClient replaces the content every time. Any existing
     * fragment tagged "menuFragment.TAG" is dropped, not reused.
     */
    public void openMenuFragment(FragmentManager fragmentManager, boolean hasClient) {
        fragmentManager.getFragments();
        MenuFragment menuFragment = MenuFragment.newInstance(hasClient);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, menuFragment, "menuFragment.TAG")
                .commit();
    }


    /**
     * Builds and commits the menu exactly as the two-argument overload does, and the int argument
     * does not change the result.
     */
    public void openMenuFragment(FragmentManager manager, boolean hasClient, int cuurrentFrag) {
        MenuFragment menuFragment = MenuFragment.newInstance(hasClient);
        manager.beginTransaction()
                .replace(R.id.content_frame, menuFragment, "menuFragment.TAG")
                .commit();
    }


    /**
     * A null manager does nothing. When a fragment tagged "menuFragment.TAG" already exists it is
     * reused; otherwise a new one is built with hasClient false. Any exception thrown while
     * building or committing the transaction is printed and swallowed, so the caller never sees a
     * failure.
     */
    public void openMenuFragment(FragmentManager manager) {
       try{
           if (manager!=null){
               if (manager.findFragmentByTag("menuFragment.TAG")==null){
                   MenuFragment menuFragment = MenuFragment.newInstance(false);
                   manager.beginTransaction()
                           .replace(R.id.content_frame, menuFragment, "menuFragment.TAG")
                           .commit();
               }else{
                   // The cast assumes that only a MenuFragment is ever registered under
                   // "menuFragment.TAG". Any other fragment type under that tag would throw
                   // ClassCastException, which the catch below absorbs.
                   MenuFragment menuFragment = (MenuFragment) manager.findFragmentByTag("menuFragment.TAG");
                   manager.beginTransaction()
                           .replace(R.id.content_frame, menuFragment, "menuFragment.TAG")
                           .commit();
               }


           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Shows the favorites list for the event by replacing content_frame, unless the override
     * returns true.
     */
    public void openFavsFragment(FragmentManager fragmentManager, String eventId) {

        if (routing != null && routing.openFavsFragment(fragmentManager, eventId)) {
            // The override has already handled the call.
        } else {
            MyFavoritesFragment myFavoritesFragment = MyFavoritesFragment.newInstance(eventId);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, myFavoritesFragment, "myFavoritesFragment.TAG")
                    .commit();
        }


    }

    /**
     * The caller picks the tag, so the login fragment can be found later under a name that marks
     * where it was opened from. A null manager does nothing.
     */
    public void openLoginFragmentFromFavs(FragmentManager fragmentManager, String eventId, String tag) {
        if (fragmentManager != null) {
            LoginFragment loginFragment = LoginFragment.newInstance(eventId);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, loginFragment, tag)
                    .commit();
        }
    }
    /**
     * SINGLE_TOP with CLEAR_TOP reuses a MainActivity already in the task and clears the
     * activities above it, so the new fragmenttype arrives as a new intent to that instance.
     * NO_HISTORY keeps this entry out of the back stack.
     */
    public void openMainActivityAndLoginFromFavs(Context context, int fragmenttype) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("fragmenttype", fragmenttype);
        context.startActivity(intent);
    }

    /**
     * Replaces the content with a LoginFragment under the fixed tag "LoginFragment.TAG". There is
     * no null check, unlike the favorites variant.
     */
    public void openLoginFragment(FragmentManager fragmentmanager, String eventId) {
        LoginFragment loginFragment = LoginFragment.newInstance(eventId);
        fragmentmanager.beginTransaction()
                .replace(R.id.content_frame, loginFragment, "LoginFragment.TAG")
                .commit();
    }

    /**
     * Uses the same flags and extra as openMainActivityAndLoginFromFavs. RouteByStatus and
     * onUserRegistrationRequest call it with fragmenttype 1.
     */
    public void openMainActivityAndLogin(Context context, int fragmenttype) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("fragmenttype", fragmenttype);
        context.startActivity(intent);
    }

    /**
     * Works only online: it starts MainActivity with fragmenttype 5 and reuses an existing
     * MainActivity. Offline, it shows the first-time no-connection message through BaseService
     * instead of starting anything.
     */
    public void openMainActivityAndChat(Context context) {
        if (Utils.isOnline(context)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragmenttype", 5);
            context.startActivity(intent);
        } else {
            BaseService.showAlertOffline(context.getString(R.string.error_no_connection_first_time), context);
        }
    }


    /**
     * fragmenttype is put here as the String "feed", not as an int as elsewhere, so MainActivity
     * has to read it as a string to see it. The action bar listener is passed under "listener".
     */
    public void openMainActivityAndFeedMessage(Context context, IMenuIconActionBar actionBarListener) {
        if (Utils.isOnline(context)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragmenttype", "feed");
            intent.putExtra("listener", actionBarListener);
            context.startActivity(intent);
        } else {
            BaseService.showAlertOffline(context.getString(R.string.error_no_connection), context);
        }
    }

    /**
     * Opens MainActivity with fragmenttype 3. It is used for chat callback code 0.
     */
    public void openMainActivityAndAttendees(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 3);
        context.startActivity(intent);
    }

    /**
     * fragmenttype 19 with NO_HISTORY, so this attendees screen opened from chat is not kept in
     * the back stack.
     */
    public void openMainActivityAndAttendeesFromChat(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("fragmenttype", 19);
        context.startActivity(intent);
    }

    /**
     * The banner string goes under "banner", the int under "eventType" and the event id under
     * "eventId". NEW_TASK allows the call from any Context.
     */
    public void openBannerFullActivity(Context context, String s, String eventid, int i) {
        Intent fullBannerIntent = new Intent(context, FullBannerActivity.class);
        fullBannerIntent.putExtra("banner", s);
        fullBannerIntent.putExtra("eventType", i);
        fullBannerIntent.putExtra("eventId", eventid);
        fullBannerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(fullBannerIntent);
    }

    /**
     * Opens MainActivity with fragmenttype 6.
     */
    public void openMainActivityAndSchedule(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 6);
        context.startActivity(intent);
    }

    /**
     * Opens MainActivity with fragmenttype 9.
     */
    public void openMainActivityAndSponsor(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 9);
        context.startActivity(intent);
    }

    /**
     * Opens MainActivity with fragmenttype 8 and no filter data.
     */
    public void openMainActivityAndExhibitors(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", 8);
        context.startActivity(intent);
    }
    /**
     * The map of string lists is wrapped in a Bundle under "map", and that Bundle goes in the
     * intent under "bundle". HashMap and ArrayList are Serializable, which putSerializable needs.
     * The title travels as "result" next to fragmenttype 8.
     */
    public void openMainActivityAndExhibitors(Context context, String title , HashMap<String,ArrayList<String>> dataTopasss ) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", dataTopasss);
        intent.putExtra("bundle", bundle);
        intent.putExtra("fragmenttype", 8);
        intent.putExtra("result", title);
        context.startActivity(intent);
    }

    /**
     * fromlogin is sent as "forcemenurefresh". RouteByStatus always passes true here, and the chat
     * callbacks pass true when they fall back to the menu.
     */
    public void openMainActivityAndMenu(Context context, int type, boolean fromlogin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", type);
        intent.putExtra("forcemenurefresh", fromlogin);
        context.startActivity(intent);
    }

    /**
     * After starting MainActivity, the calling context is finished when it is an Activity. A
     * non-Activity context makes the cast throw ClassCastException, which the inner catch prints
     * and ignores, so the new activity still starts either way.
     */
    public void openMainActivityAndMenu(Context context, int type) {
        try{
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragmenttype", type);
            context.startActivity(intent);
            try{
                ((Activity)context).finish();
            }catch (Exception e){
                e.printStackTrace();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as the forced-refresh overload, but with a "pagination" int extra instead of
     * "forcemenurefresh".
     */
    public void openMainActivityAndMenu(Context context, int type, int pagination) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmenttype", type);
        intent.putExtra("pagination", pagination);
        context.startActivity(intent);
    }

    /**
     * Uses fragmenttype 5, as openMainActivityAndChat does, but adds only NEW_TASK and shows the
     * general no-connection message when offline.
     */
    public void openMainActivityAndChatListRoom(Context context) {
        if(Utils.isOnline(context)){
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragmenttype", 5);
            context.startActivity(intent);
        }else{
            showAlertOffline(context.getString(R.string.error_no_connection), context);
        }


    }

    /**
     * Online, it always opens fragmenttype 4. Offline, it opens the list only when the stored
     * events list has more than one entry. Example: offline with exactly one stored event, size 1
     * fails the "> 1" test and the offline alert is shown instead.
     */
    public void openMainActivityAndEvents(Context context) {
        if(Utils.isOnline(context)){
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragmenttype", 4);
            context.startActivity(intent);
        }else{
            if(ORMevents.getInstance(context).getEventsList().size()>1){
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fragmenttype", 4);
                context.startActivity(intent);
            }else{
                showAlertOffline(context.getString(R.string.error_no_connection), context);
            }

        }

    }

    /**
     * Calls Utils.exportDatabase first, then follows the same online and offline rule as
     * openMainActivityAndEvents but with fragmenttype 15.
     */
    public void openMainActivityAndCAtegoryEvents(Context context) {
        Utils.exportDatabase(context);
        if(Utils.isOnline(context)){
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragmenttype", 15);
            context.startActivity(intent);
        }else{
            if(ORMevents.getInstance(context).getEventsList().size()>1){
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fragmenttype", 15);
                context.startActivity(intent);
            }else{
                showAlertOffline(context.getString(R.string.error_no_connection), context);
            }

        }

    }

    /**
     * The tab content is set directly on the new fragment instance before the transaction is
     * committed, rather than passed through newInstance.
     */
    public void openTabFragment(FragmentManager fragmentManager, Tabs tabs) {
        TabsFragment tabsFragment = TabsFragment.newInstance();
        tabsFragment.setTabContent(tabs);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, tabsFragment, "tabFragment.TAG")
                .commit();
    }

    /**
     * setFlags replaces any flags, leaving only CLEAR_TOP on the home intent. A null activity
     * skips both the home intent and finish().
     */
    public void exit(Activity context) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context!=null) {
            context.startActivity(startMain);
            context.finish();
        }
    }

    /**
     * Starts MainActivity with only a "client" extra and no fragmenttype, so MainActivity chooses
     * its screen from the client data.
     */
    public void openMainActivity(Context context, Client client) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("client", client);
        context.startActivity(intent);
    }



    /**
     * setFlags, not addFlags, so NO_HISTORY is the only flag and the detail screen leaves the back
     * stack when the user navigates away.
     */
    public void openSponsorDetailActivity(Context context, String sponsor) {

        Intent sponsorIntent = new Intent(context, SponsorsDetailActivity.class);
        sponsorIntent.putExtra("sponsor", sponsor);
        sponsorIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(sponsorIntent);

    }

    /**
     * The built-in path sends the speaker object under the extra name "attendee", and
     * fromFavorites under "fromfavs". setFlags leaves CLEAR_TOP as the only flag.
     */
    public void openPonentsDetailActivity(Context context, Ponent ponent, boolean fromFavorites) {
        if (routing!=null && routing.openPonentsDetailActivity(context, ponent, fromFavorites)){
            // The override has already handled the call.
        }else{
            Intent chatActivityIntent = new Intent(context, PonentsDetailActivity.class);
            chatActivityIntent.putExtra("attendee", ponent);
            chatActivityIntent.putExtra("fromfavs", fromFavorites);
            chatActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(chatActivityIntent);
        }


    }


    /**
     * Shows the system chooser for a plain-text share. The subject extra is added only when
     * subject is non-empty, and a null subject throws NullPointerException at equals.
     */
    public void shareIntent(Context context, String message, String subject){
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (!subject.equals("")){
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share)));
    }

    //ROUTES THE APP TO THE SCREEN MATCHING THE STORED GLOBAL STATUS

    public void RouteByStatus(Context context, VolleyResponseListener volley) {
        // Mode 0 is Context.MODE_PRIVATE. The stored "globalstatus" int selects the start route
        // below, and -1 stands for no stored value.
        final SharedPreferences prefs = context.getSharedPreferences(
                "", 0);
        int globalstatus = prefs.getInt("globalstatus", -1);
        String eventid =  ORMInfo.getInstance(context).getEventActual();
        boolean isOnline = Utils.isOnline(context);
        // The dialog does not stop the method. With status -1 none of the branches below match, so
        // execution still reaches the final else after the dialog is shown. Online with -1,
        // nothing but that else runs.
        if (globalstatus==-1 && !isOnline){
            new AlertDialog.Builder(context,com.jalnono.eccore.R.style.dialogs)
                    .setTitle(context.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                    .setMessage(context.getString(R.string.error_no_connection_first_time))
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The OK button assumes context is an Activity, since exit() needs one
                            // to finish.
                            Activity activity =(Activity) context;
                            getInstance().exit(activity);
                        }

                    })
                    .create()
                    .show();

        }

        // Status 0 goes straight to login with fragmenttype 1, and no requests are queued.
        if (globalstatus==0) {
            getInstance().openMainActivityAndLogin(context, 1);
        }else if (globalstatus==1) {
            // When a user is stored, the surveys check and the language request run for the event
            // that user logged into. The screen choice then depends only on the current event id.
            if (ORMUser.getInstance(context).getUser()!=null){
                SurveysService.getCachedEventHasSurveys(context,null,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                if (languageRequest!=null){VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);}
                // A null or empty current event leads to the events list; any other value opens
                // the menu with a forced refresh.
                if(eventid == null || eventid.equals("")){
                    //ENVIAR A EVENTOS
                    getInstance().openMainActivityAndEvents(context);
                }else{
                    //ENVIAR A MENU
                    getInstance().openMainActivityAndMenu(context, 2, true);
                }
            }else{
                if(eventid == null || eventid.equals("")){
                    //ENVIAR A EVENTOS
                    getInstance().openMainActivityAndEvents(context);
                }else{
                    //ENVIAR A MENU
                    getInstance().openMainActivityAndMenu(context, 2, true);
                }
            }


        }else if (globalstatus==3) {
            // Status 3 opens the events list directly, under that method's own offline rule.
            getInstance().openMainActivityAndEvents(context);
        }
        else if (globalstatus==16) {
            // With a stored user, the surveys check and language request for the logged-in event
            // run first. The category request below is queued whether or not a user exists.
            if (ORMUser.getInstance(context).getUser()!=null) {
                SurveysService.getCachedEventHasSurveys(context,null,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                if (languageRequest!=null){VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);}

            }

            // The category events screen opens once this request answers. On an error it opens
            // with the categories stored before, under the same offline rule.
            VolleyConnector.getInstance(context).getRequestQueue().add(EventsService.getEventCategoryListRequest(context, new VolleyResponseListener() {
                // Success and failure both lead to the same category events screen.
                @Override
                public void onResponse(Object response, int actionCode) {
                    getInstance().openMainActivityAndCAtegoryEvents(context);
                }

                // Errors are not reported to the user here; the screen still opens.
                @Override
                public void onError(String code) {
                    getInstance().openMainActivityAndCAtegoryEvents(context);
                }
            }));

        }
        else if (globalstatus==14) {
            // As with status 16, navigation waits for the category list response, and an error
            // opens the stored categories.
            VolleyConnector.getInstance(context).getRequestQueue().add(EventsService.getEventCategoryListRequest(context, new VolleyResponseListener() {
                // Unlike status 16, status 14 queues no survey or language request before loading
                // the categories.
                @Override
                public void onResponse(Object response, int actionCode) {
                    getInstance().openMainActivityAndCAtegoryEvents(context);
                }

                @Override
                public void onError(String code) {
                    getInstance().openMainActivityAndCAtegoryEvents(context);
                }
            }));

        }
        else if (globalstatus==15) {
            //ENVIAR A EVENTS
            if (ORMUser.getInstance(context).getUser()!=null) {
                // The language request is queued here, as in the other statuses.
                SurveysService.getCachedEventHasSurveys(context,null,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                if (languageRequest!=null){VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);}
            }
            // Unlike statuses 14 and 16, this opens the category screen at once without refreshing
            // the category list first.
            getInstance().openMainActivityAndCAtegoryEvents(context);
        }
        else if (globalstatus==4) {
            // Status 4 opens the menu with a forced refresh, whether or not a user was found.
            if (ORMUser.getInstance(context).getUser()!=null) {
                SurveysService.getCachedEventHasSurveys(context,null,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                if (languageRequest!=null){VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);}

            }

            getInstance().openMainActivityAndMenu(context, 2, true);

        }
        else if (globalstatus==5) {
            // The first entry of the stored config list becomes the current event: it is saved in
            // ORMInfo and MainApplication, and its surveys are checked. Offline, the route
            // continues only if that event's menu is already stored. Online, the language, menu
            // and banner requests are queued, and the menu request uses the entry's menu url.
            ArrayList<EventConfig> list = ORMConfig.getInstance(context).getConfigList();
             if (list !=null && list.size()>0){
                 ORMInfo.getInstance(context).inserEventActual(list.get(0).getEventId());
                 SurveysService.getCachedEventHasSurveys(context,null,list.get(0).getEventId());
                 MainApplication.getCurrent().saveEvent(list.get(0).getEventId());
                 if (!isOnline){
                     if (ORMMenu.getInstance(context).getMenu(list.get(0).getEventId())!=null){
                         // Login is opened once, after this block.
                     }else{
                         // Returning here skips the login screen, so offline without a stored menu
                         // the user sees only the alert.
                         showAlertOffline(context.getString(R.string.error_no_connection), context);
                         return;
                     }
                 }else{
                     CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,list.get(0).getEventId());
                     CustomStringRequestContext menuRequest = MenuService.getCachedRequest(context,volley,list.get(0).getMenuurl(), list.get(0).getEventId());
                     CustomStringRequestContext bannerRequest = BannerService.getCachedRequest(context,null,list.get(0).getEventId());
                     if (languageRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);
                     if (menuRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(menuRequest);
                     if (bannerRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(bannerRequest);
                 }
             }

                // Login is opened after this block in every case except the offline alert, which
                // returns first. That includes an empty config list.
                getInstance().openMainActivityAndLogin(context, 1);
            }
        else if (globalstatus==10) {
            // Like status 5, but it queues no banner request and does no connectivity check, so
            // login opens even offline or with an empty config list.
            ArrayList<EventConfig> list = ORMConfig.getInstance(context).getConfigList();
            if (list !=null && list.size()>0){
                ORMInfo.getInstance(context).inserEventActual(list.get(0).getEventId());
                String key = list.get(0).getEventId();

                MainApplication.getCurrent().saveEvent(list.get(0).getEventId());
                SurveysService.getCachedEventHasSurveys(context,null,key);
                CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,key);
                if (languageRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);

                CustomStringRequestContext menuRequest = MenuService.getCachedRequest(context,volley,list.get(0).getMenuurl(), list.get(0).getEventId());
                if (menuRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(menuRequest);

            }
            getInstance().openMainActivityAndLogin(context, 1);
        }
        else if (globalstatus==6) {
            // With an empty or null config list this status opens no screen at all. Otherwise the
            // menu opens either way, and the requests are queued only when online.
            ArrayList<EventConfig> list = ORMConfig.getInstance(context).getConfigList();
            if (list !=null && list.size()>0){
                ORMInfo.getInstance(context).inserEventActual(list.get(0).getEventId());
                SurveysService.getCachedEventHasSurveys(context,null,list.get(0).getEventId());
                MainApplication.getCurrent().saveEvent(list.get(0).getEventId());
                if (!isOnline){
                    getInstance().openMainActivityAndMenu(context, 2, true);
                }else{
                    CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,list.get(0).getEventId());
                    CustomStringRequestContext menuRequest = MenuService.getCachedRequest(context,volley,list.get(0).getMenuurl(), list.get(0).getEventId());
                    CustomStringRequestContext bannerRequest = BannerService.getCachedRequest(context,null,list.get(0).getEventId());
                    if (languageRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);
                    if (menuRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(menuRequest);
                    if (bannerRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(bannerRequest);

                    getInstance().openMainActivityAndMenu(context, 2, true);
                }

            }

        }
        else if (globalstatus==11) {
            // Requests are queued without checking connectivity, and the menu opens even when the
            // config list is empty.
            ArrayList<EventConfig> list = ORMConfig.getInstance(context).getConfigList();
            if (list !=null && list.size()>0){
                ORMInfo.getInstance(context).inserEventActual(list.get(0).getEventId());
                SurveysService.getCachedEventHasSurveys(context,null,list.get(0).getEventId());
                MainApplication.getCurrent().saveEvent(list.get(0).getEventId());
                    CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,list.get(0).getEventId());
                    CustomStringRequestContext menuRequest = MenuService.getCachedRequest(context,volley,list.get(0).getMenuurl(), list.get(0).getEventId());
                    CustomStringRequestContext bannerRequest = BannerService.getCachedRequest(context,null,list.get(0).getEventId());
                    if (languageRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);
                    if (menuRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(menuRequest);
                    if (bannerRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(bannerRequest);
            }

            getInstance().openMainActivityAndMenu(context, 2, true);
        }
        else if (globalstatus==9) {
            // Same as status 6, except that the language and menu requests are built with a null
            // listener rather than the caller's volley listener.
            ArrayList<EventConfig> list = ORMConfig.getInstance(context).getConfigList();
            if (list !=null && list.size()>0){
                String eventId = list.get(0).getEventId();
                ORMInfo.getInstance(context).inserEventActual(eventId);
                SurveysService.getCachedEventHasSurveys(context,null,list.get(0).getEventId());
                MainApplication.getCurrent().saveEvent(list.get(0).getEventId());
                if (!isOnline){
                    getInstance().openMainActivityAndMenu(context, 2, true);
                }else{
                    CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,null,list.get(0).getEventId());
                    CustomStringRequestContext menuRequest = MenuService.getCachedRequest(context,null,list.get(0).getMenuurl(), list.get(0).getEventId());
                    CustomStringRequestContext bannerRequest = BannerService.getCachedRequest(context,null,list.get(0).getEventId());

                    if (languageRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);

                    if (menuRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(menuRequest);
                    if (bannerRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(bannerRequest);


                    getInstance().openMainActivityAndMenu(context, 2, true);
                }

            }

        }
        else if (globalstatus==13) {
             // Follows status 11: the first config event is stored and its requests are queued
             // with no connectivity check, then the menu opens in every case.
             ArrayList<EventConfig> list = ORMConfig.getInstance(context).getConfigList();
               if (list !=null && list.size()>0){
                     ORMInfo.getInstance(context).inserEventActual(list.get(0).getEventId());
                   SurveysService.getCachedEventHasSurveys(context,null,list.get(0).getEventId());
                   MainApplication.getCurrent().saveEvent(list.get(0).getEventId());

                       CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,list.get(0).getEventId());
                    CustomStringRequestContext menuRequest = MenuService.getCachedRequest(context,volley,list.get(0).getMenuurl(),list.get(0).getEventId());
                    CustomStringRequestContext bannerRequest = BannerService.getCachedRequest(context,null,list.get(0).getEventId());

                       if (languageRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);

                        if (menuRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(menuRequest);
                     if (bannerRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(bannerRequest);

                   }
            getInstance().openMainActivityAndMenu(context, 2, true);
          }
        else if (globalstatus==8) {
            // The language request uses the stored user's logged-in event, while the menu and
            // banner requests use the first config entry. The two can name different events.
            if(ORMUser.getInstance(context).getUser()!=null){
                CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(context,volley,ORMUser.getInstance(context).getUser().getEventLoggedIn());
                if (languageRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(languageRequest);
            }

            ArrayList<EventConfig> list = ORMConfig.getInstance(context).getConfigList();
            if (list !=null && list.size()>0){

              MainApplication.getCurrent().saveEvent(list.get(0).getEventId());
              ORMInfo.getInstance(context).inserEventActual(list.get(0).getEventId());
                SurveysService.getCachedEventHasSurveys(context,null,list.get(0).getEventId());
              CustomStringRequestContext bannerRequest = BannerService.getCachedRequest(context,null,list.get(0).getEventId());
              CustomStringRequestContext menuRequest = MenuService.getCachedRequest(context,volley,list.get(0).getMenuurl(),list.get(0).getEventId());
                if (menuRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(menuRequest);
              if (bannerRequest!=null) VolleyConnector.getInstance(context).getRequestQueue().add(bannerRequest);

              }
              getInstance().openMainActivityAndMenu(context, 2, true);
              }
        else{
            // Reached by any status not matched above, for example 2, 7, 12, or -1. Nothing opens;
            // the method only prints.
            System.out.println("DO EXIT");
        }
    }
    /**
     * Static helper, so callers without an instance can show the offline alert. It delegates to
     * Utils.showAlert.
     */
    public static void showAlertOffline(String msg, Context context) {
        Utils.showAlert(msg, context);
    }


    @Override
    public void onUserRegistrationRequest(Context ctx) {
        // A registration request always leads to the login screen with fragmenttype 1.
        openMainActivityAndLogin(ctx,1);
    }

    /**
     * The variant with an event id performs no navigation.
     */
    @Override
    public void onUserRegistrationRequestWithEventId(Context ctx, String eventid) {

    }


    /**
     * Handles codes for screens that received this instance under "s". It matches mFirebaseback,
     * except that code 3 opens the feed and code 12 opens the chat through
     * openMainActivityAndChat. Code 1 goes through the two-argument openMainActivityAndMenu, which
     * finishes context when it is an Activity.
     */
    @Override
    public void onChatRequestBack(int requestType, Context context, String eventId){
        if (requestType == 0) {
            openMainActivityAndAttendees(context);
        } else if (requestType == 1) {
            openMainActivityAndMenu(context, 2);
        } else if (requestType == 2) {
            openListChatActivity(context, eventId);
        } else if (requestType == 3) {
            openMainFeedActivity(context, eventId);
        } else if (requestType == 123) {
            getInstance().openMainActivityAndAttendeesFromChat(context);
        } else if (requestType == 11) {
            if (ORMMenu.getInstance(context).isTabIncluded(eventId, "attendees"))
                getInstance().openMainActivityAndAttendeesFromChat(context);
            else getInstance().openMainActivityAndMenu(context, 2, true);
        } else if (requestType == 12) {
            // When the "chats" tab exists, openMainActivityAndChat still checks connectivity, so
            // offline this code shows an alert instead of the chat.
            if (ORMMenu.getInstance(context).isTabIncluded(eventId, "chats"))
                getInstance().openMainActivityAndChat(context);
            else getInstance().openMainActivityAndMenu(context, 2, true);
        } else if (requestType == 13) {
            if (ORMMenu.getInstance(context).isTabIncluded(eventId, "leads"))
                getInstance().openMainMyLeadsFragment(context, eventId);

            else getInstance().openMainActivityAndMenu(context, 2, true);
        }

    }
}
