/*
 * Hosts the app's screens as fragments in one content frame and chooses which screen to show each
 * time it resumes. onNewIntent and onResume read the intent extras ("fragmenttype", "pagination",
 * "result", "forcemenurefresh", plus an exhibitor-area map). They route through RoutingManager,
 * and a type outside the accepted set falls back to the saved state. onBackPressed maps the
 * current fragment, or its tag, plus a "globalstatus" preference, to the next screen. Network,
 * chat, feed and banner receivers and the BannerManager service run only between onResume and
 * onPause. Volley replies come back through onResponse and onError.
 */
package com.jalnono.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnono.attendees.fragment.AttendeesFragment;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.services.ClientService;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.exhibitors.fragment.ExhibitorFragment;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.myfavorites.fragment.MyFavoritesFragment;
import com.jalnono.myleads.LeadsFragment;
import com.jalnono.myprofile.MyProfileFragment;
import com.jalnono.myprofile.MyProfileTabFragment;
import com.jalnono.myschedule.fragment.MyScheduleFragment;
import com.jalnono.myschedule.fragment.MySchedulePageFragment;
import com.jalnono.oneTwoOne.OneTwoOneFragment;
import com.jalnono.ponents.fragments.PonentsFragment;
import com.jalnono.qrview.fragments.QRFragment;
import com.jalnono.receivers.ChatBroadcastReceiver;
import com.jalnono.receivers.FeedBroadcastReceiver;
import com.jalnono.receivers.NetworkStateReceiver;
import com.jalnono.schedule.fragments.ScheduleFragment;
import com.jalnono.schedule.fragments.SchedulePageFragment;
import com.jalnono.sponsors.fragments.SponsorFragment;
import com.jalnono.web.WebFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the interaction listener for every hosted fragment type. Only the int variant of
 * onFragmentInteraction does any work, and only for the value 1.
 */
public class MainActivity extends BaseActivity
        implements VolleyResponseListener,AttendeesFragment.OnFragmentInteractionListener, MyScheduleFragment.OnFragmentInteractionListener,
        MySchedulePageFragment.OnFragmentInteractionListener, MyProfileFragment.OnFragmentInteractionListener, PonentsFragment.OnFragmentInteractionListener,
        ScheduleFragment.OnFragmentInteractionListener, SchedulePageFragment.OnFragmentInteractionListener, SponsorFragment.OnFragmentInteractionListener,
        MyFavoritesFragment.OnFragmentInteractionListener, EventsFragment.OnFragmentInteractionListener, MapsFragment.OnFragmentInteractionListener,
        ExhibitorFragment.OnFragmentInteractionListener, LeadsFragment.OnFragmentInteractionListener, MyProfileTabFragment.OnFragmentInteractionListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mChatReceiver;
    private BroadcastReceiver mFeedReceiver;
    /**
     * Activity-private preferences from getPreferences, which use a separate file from the
     * getSharedPreferences("") store read elsewhere. They are passed to ClientService when a Token
     * reply arrives.
     */
    private SharedPreferences mSharedPref;
    private Intent intent;
    /**
     * Screen code chosen in onResume. The value 0 means leave the current screen alone. onResume
     * resets it to 0 after routing, so each request is handled once.
     */
    private int fragmentType;
    /**
     * Passed to openMenuFragment only when the screen code is 2.
     */
    private boolean forceRefresh;
    /**
     * Identifier of the current event, refreshed from ORMInfo in onCreate and onResume. It is
     * handed to almost every RoutingManager call.
     */
    private String eventId;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    private ImageView bannerImage;
    /**
     * Page index passed to the attendee list screens. It keeps the last value read from the
     * intent, so going back from "FavsAttendees.TAG" reopens the same page.
     */
    private int mPagination = 0;
    /**
     * Exhibitor filter values from the intent. They are kept after the extras are cleared, so
     * going back from "FavsExhibitor.TAG" reopens the exhibitors with the same filters.
     */
    private String filterResult;
    private HashMap<String, ArrayList<String>> filterResultExhibitorArea;


    /**
     * Handles the "com.jalnono.banner" broadcast. It is registered only between onResume and
     * onPause, so banner updates arrive only while the activity is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contex, Intent intent) {
            updateUI(intent);
        }
    };
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String languaje="";
        if (!"".equals(languaje)){
            if (Utils.getLanguage(this).toLowerCase().equals("languaje=ar")) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // The layout must be set before the banner views below are looked up, otherwise
        // findViewById returns null.
        setContentView(R.layout.activity_main);

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(com.jalnono.ecfirebase.R.id.margin_layout);

        getSupportActionBar().hide();
        // This store differs from the "" preferences file that the "globalstatus" and "eventId"
        // reads use.
        mSharedPref = getPreferences(Context.MODE_PRIVATE);
        Utils.getHash(this, "com.jalnono.dgpublishing");
        // A nonzero code that onResume does not accept is replaced by getState(). A first resume
        // with no "fragmenttype" extra therefore shows the saved state's screen.
        fragmentType = -1;
        // The receivers are created once here and reused. onResume registers them and onPause
        // unregisters them, so each resume and pause pair stays balanced. Android throws if a
        // receiver is unregistered without being registered.
        mReceiver = new NetworkStateReceiver();
        mChatReceiver = new ChatBroadcastReceiver();
        mFeedReceiver = new FeedBroadcastReceiver();
        forceRefresh = false;
        //get eventId in order to style the action bar and status bar
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        eventId = preferences.getString("eventId", "");
        ORMInfo ormInfo = ORMInfo.getInstance(this);
        // The value read from preferences just above is replaced by ORMInfo's current event. The
        // ORMInfo value is the one used for styling.
        eventId = ormInfo.getEventActual();
        // The action bar and status bar take their colours from the current event.
        setActionBarStyle(eventId, MainActivity.this);
        Utils.setStatusBarCustomColor(MainActivity.this, eventId);
    }

    /**
     * Looks the banner views up again each time and checks them for null, so it is harmless if the
     * layout lacks them. onFragmentInteraction(1) calls it right after stopping the banner
     * service.
     */
    public void hideBanner(){
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(com.jalnono.ecfirebase.R.id.margin_layout);
        if(bannerImage != null)
            bannerImage.setVisibility(View.GONE);
        if(bannerLayout != null)
            bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // This global status is used only by the LoginFragment branch. The EventsFragment and
        // MenuFragment branches read the same key again.
        SharedPreferences sharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        int globalStatus = sharedPref.getInt("globalstatus", -1);
        // Only the fragment currently in content_frame decides where back goes. With no fragment,
        // every branch fails and the default back handling runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The order of branches matters: an AttendeesFragment returns to the menu whatever its
        // tag, so the tag checks below only see fragments of other types.
        if(fragment instanceof AttendeesFragment) {
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("myFavoritesXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("scheduleFragmentXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("myscheduleFragmentXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("FavsAttendees.TAG")){
            // These "Favs" tags are the ones onResume passes to openLoginFragmentFromFavs for
            // codes 21 to 25. Back returns to the matching list, not to the menu.
            RoutingManager.getInstance().openAttendeesFragment(getSupportFragmentManager(), eventId, false, mPagination);
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("FavsSpeakers.TAG")){
            RoutingManager.getInstance().openPonentsFragment(getSupportFragmentManager(),eventId, false);
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("FavsSponsor.TAG")){
            RoutingManager.getInstance().openSponsorFragment(getSupportFragmentManager(),eventId, false);
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("FavsExhibitor.TAG")){
            // Reuses the filter values kept from the last intent, so the exhibitor list reopens
            // filtered as before.
            RoutingManager.getInstance().openExhibitorsFragment(getSupportFragmentManager(), eventId, filterResult, filterResultExhibitorArea);
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("FavsSession.TAG")){
            RoutingManager.getInstance().openScheduleFragment(getSupportFragmentManager(),eventId);
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("myProfileXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if((fragment != null && fragment.getTag() != null) && fragment.getTag().equals("attendeesFragmentXX.TAG")){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof PonentsFragment) {
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof ScheduleFragment) {
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof WebFragment) {
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof ExhibitorFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof SponsorFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof QRFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof MyScheduleFragment){
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof OneTwoOneFragment) {
            // Queues a session-like request before returning to the menu. Its result comes back
            // through onResponse or onError on this activity.
            VolleyConnector.getInstance(this).getRequestQueue().add(LikeService.getSessionLikeRequest(this, MainActivity.this, eventId));
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof MyProfileFragment){
            saveMyProfileImage("");
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof MyProfileTabFragment){
            // Unlike the MyProfileFragment branch, this one finishes the activity, running the
            // slide animation in finish() below, before saving the menu state and opening the
            // menu.
            saveMyProfileImage("");
            finish();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof LeadsFragment) {
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof MyFavoritesFragment) {
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof MapsFragment) {
            getSupportActionBar().hide();
            saveState(StaticResources.STATE_MENU);
            RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager());
        }else if(fragment instanceof EventsFragment){
            SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("", Context.MODE_PRIVATE);
            // Status values 10 to 16 return to the category events screen. Any other value,
            // including the -1 default, sends the user to the home screen and finishes.
            int status = sharedPreferences.getInt("globalstatus", -1);
            if(status == 11 ||
                    status == 10 ||
                    status == 12 ||
                    status == 13 ||
                    status == 15 ||
                    status == 16 ||
                    status == 14){
                getSupportActionBar().hide();
                RoutingManager.getInstance().openCategoryEventsFragment(getSupportFragmentManager(), this);
            }else {
                Intent setIntent = new Intent(Intent.ACTION_MAIN);
                setIntent.addCategory(Intent.CATEGORY_HOME);
                setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(setIntent);
                finish();
            }
        }else if(fragment instanceof CategoryEventsFragment){
            // Back from the category list always leaves the app to the home screen and finishes
            // this activity.
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(setIntent);
            finish();
        }else if(fragment instanceof LoginFragment){
            // Status 3 restarts the main activity on the events screen and finishes this one.
            // Status 9 opens the main activity on the menu with code 2, and any other status calls
            // RoutingManager.exit.
            if(globalStatus == 3){
                RoutingManager.getInstance().openMainActivityAndEvents(this);
                finish();
            }else if(globalStatus == 9){
                getSupportActionBar().hide();
                saveState(StaticResources.STATE_MENU);
                RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
            }else{
                RoutingManager.getInstance().exit(this);
            }
        }else if(fragment instanceof MenuFragment){
            SharedPreferences sharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
            // For the listed statuses, back from the menu goes to the home screen. For any other
            // status, including the -1 default, the press is consumed and nothing happens.
            int globalStatusMenu = sharedPreferences.getInt("globalstatus", -1);
            if(globalStatusMenu == 1 || globalStatusMenu == 3 ||
                    globalStatusMenu == 4 || globalStatusMenu == 6 ||
                    globalStatusMenu == 9 || globalStatusMenu == 11 ||
                    globalStatusMenu == 10 ||
                    globalStatusMenu == 12 ||
                    globalStatusMenu == 13 ||
                    globalStatusMenu == 15 || globalStatusMenu == 5 ||
                    globalStatusMenu == 16 ||
                    globalStatusMenu == 14){
                    Intent setIntent = new Intent(Intent.ACTION_MAIN);
                    setIntent.addCategory(Intent.CATEGORY_HOME);
                    setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(setIntent);
                    finish();
            }
        }
        else {
            // Fragments not matched above, for example a null fragment, get the default back
            // behaviour.
            super.onBackPressed();
        }
    }

    /**
     * Any Volley failure reported to this activity is shown as a short toast with the raw message.
     */
    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response, int requestType) {

        // After a Token reply, clearing the Volley cache makes the next client request go to the
        // network instead of being answered from a cached response.
        if(response instanceof Token){
            VolleyConnector.getInstance(this).getRequestQueue().getCache().clear();
            VolleyConnector.getInstance(this).getRequestQueue().add(ClientService.getNewRequest(mSharedPref, getApplicationContext(), this));

        }else if (response instanceof Client){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is what lets onResume, which runs next, read these new
        // extras through getIntent().
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Missing keys read as 0, false and null. A bundle without "fragmenttype" gives 0,
            // so onResume keeps the screen already shown.
            fragmentType = bundle.getInt("fragmenttype");
            forceRefresh = bundle.getBoolean("forcemenurefresh");
            mPagination = bundle.getInt("pagination");
            filterResult = bundle.getString("result");
        }
    }

    @Override
    protected void onResume() {
        // Extras are read again here because onResume also runs without onNewIntent, for example
        // on first launch.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            fragmentType = bundle.getInt("fragmenttype");
            forceRefresh = bundle.getBoolean("forcemenurefresh");
            mPagination = bundle.getInt("pagination");
            filterResult = bundle.getString("result");
            Bundle bundleExhibitorArea = getIntent().getBundleExtra("bundle");
            if(bundleExhibitorArea != null)
                filterResultExhibitorArea = (HashMap<String, ArrayList<String>>)bundleExhibitorArea.getSerializable("map");
            // Clearing the extras makes a later resume, such as one after onPause, fall back to
            // the saved state instead of reopening the screen from an old intent.
            getIntent().replaceExtras((Bundle) null);
        }
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        eventId = preferences.getString("eventId", "");

        ORMInfo ormInfo = ORMInfo.getInstance(this);

        eventId = ormInfo.getEventActual();

        // The banner service runs only while the activity is in the foreground. onPause stops it.
        BannerManager.getInstance(this).startService(bannerLayout, null, null);

        // These registrations are paired one for one with the unregisterReceiver calls in onPause.
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(mChatReceiver, new IntentFilter("com.jalnono.newmessagenotread"));
        registerReceiver(mFeedReceiver, new IntentFilter("com.jalnono.newFeednotread"));
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));

        // Fragment types that come from the intent are kept; any other falls back to the saved state
        if(fragmentType != 0 && fragmentType != 15 && fragmentType != 4 &&
                fragmentType != 2 && fragmentType != 1 && fragmentType != 13 &&
                fragmentType != 17 && fragmentType != 21 && fragmentType != 22 &&
                fragmentType != 23 && fragmentType != 24 && fragmentType != 25 &&
                fragmentType != 19 && fragmentType != 16 &&
                fragmentType != 26 && fragmentType != 27){
            // Codes 3, 6 to 12, 14 and 18 from the intent are replaced here. For example,
            // fragmenttype 8 becomes getState(), so the exhibitors open only if the saved state is
            // also 8.
            fragmentType = getState();
        }
        // Codes 1 and 21 to 24 are tested by separate ifs. They match none of the later else-if
        // branches, so exactly one route opens.
        if(fragmentType != 0){
            if(fragmentType == 1)
                RoutingManager.getInstance().openLoginFragment(getSupportFragmentManager(), eventId);
            if(fragmentType == 21)
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsAttendees.TAG");
            if(fragmentType == 22)
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsSpeakers.TAG");
            if(fragmentType == 23)
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsSponsor.TAG");
            if(fragmentType == 24)
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsExhibitor.TAG");
            // The else-if chain starts here, so code 25 opens only the favourites login and skips
            // every branch below.
            if(fragmentType == 25)
                RoutingManager.getInstance().openLoginFragmentFromFavs(getSupportFragmentManager(), eventId, "FavsSession.TAG");
            else if(fragmentType == 2) {
                saveState(StaticResources.STATE_MENU);
                getSupportActionBar().hide();
                RoutingManager.getInstance().openMenuFragment(getSupportFragmentManager(), forceRefresh);
            }else if(fragmentType == 19){
                getSupportActionBar().show();
                RoutingManager.getInstance().openAttendeesChatFragment(getSupportFragmentManager(), eventId, false, mPagination);
            }else if(fragmentType == 3){
                getSupportActionBar().show();
                RoutingManager.getInstance().openAttendeesFragment(getSupportFragmentManager(), eventId, false, mPagination);
            }
            else if(fragmentType == 4) {
                // The events list is shown with the banner area hidden.
                bannerLayout.setVisibility(View.GONE);
                RoutingManager.getInstance().openEventsFragment(getSupportFragmentManager(), "", this);
            }
            else if(fragmentType == 6)
                RoutingManager.getInstance().openScheduleFragment(getSupportFragmentManager(), eventId);
            else if(fragmentType == 7){
                getSupportActionBar().show();
                RoutingManager.getInstance().openPonentsFragment(getSupportFragmentManager(), eventId, false);
            }
            else if(fragmentType == 8){
                RoutingManager.getInstance().openExhibitorsFragment(getSupportFragmentManager(), eventId, filterResult, filterResultExhibitorArea);
            }
            else if(fragmentType == 9)
                RoutingManager.getInstance().openSponsorsFragment(getSupportFragmentManager(), eventId);
            else if(fragmentType == 12 || fragmentType == 10 || fragmentType == 11 || fragmentType == 14)
                RoutingManager.getInstance().openFavsFragment(getSupportFragmentManager(), eventId);
            else if(fragmentType == 13)
                RoutingManager.getInstance().openMyProfileFragment(getSupportFragmentManager(), eventId);
            else if(fragmentType == 15)
                RoutingManager.getInstance().openCategoryEventsFragment(getSupportFragmentManager(), this);
            else if(fragmentType == 16)
                RoutingManager.getInstance().openMyScheduleFragment(getSupportFragmentManager(), eventId);
            else if(fragmentType == 17)
                RoutingManager.getInstance().openMyLeadsFragment(getSupportFragmentManager(), eventId);
            else if(fragmentType == 18)
                RoutingManager.getInstance().openMyLeadsFragment(getSupportFragmentManager(), eventId);
            else if(fragmentType == 26){
                RoutingManager.getInstance().openQRFragment(getSupportFragmentManager(), eventId);
            }else if(fragmentType == 27){
                RoutingManager.getInstance().openMyScheduleFragment(getSupportFragmentManager(), eventId);
            }else if(fragmentType == 5){
                getSupportActionBar().show();
                // Code 5 starts a separate chat-list screen instead of replacing the fragment.
                RoutingManager.getInstance().openListChatActivity(this,eventId);
            }
        }
        // Resetting to 0 means the next resume routes again only if a new intent or getState()
        // supplies a code.
        fragmentType = 0;
        super.onResume();
    }

    private void updateUI(Intent intent) {
        intent.getStringExtra("eventId");
        String bannerId = intent.getStringExtra("banner");
        // Looks the banner up locally by the "banner" extra. If no banner matches, for example
        // when the id is missing, the current image stays.
        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);
        if (banner != null) {
            Utils.uploadColoredbanner(this, bannerImage, banner.getImagePath());
        }
    }

    @Override
    protected void onPause() {
        // Unregistering in onPause keeps these receivers from getting broadcasts while the
        // activity is in the background.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mChatReceiver);
        unregisterReceiver(mFeedReceiver);
        unregisterReceiver(broadcastReceiver);

        // Stops the service started in onResume, so banner rotation pauses with the activity.
        BannerManager.getInstance(this).stopService();

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(int value) {
        // A fragment sends 1 to stop banner rotation and hide the banner views. Any other value is
        // ignored.
        if (value == 1){
            BannerManager.getInstance(this).stopService();
            hideBanner();
        }
    }

    @Override
    public void finish() {
        // Every finish() in this class, including those in onBackPressed, goes through here and
        // sets the slide-up and slide-down transition.
        overridePendingTransition(com.jalnono.eccore.R.anim.slide_up, com.jalnono.eccore.R.anim.slide_down);
        super.finish();
    }
}
