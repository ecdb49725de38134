/*
 * Shows the post feed of the current event and lets a stored user create posts. onCreate takes the
 * event from local storage (an "eventId" extra can replace it), queues an attendees request whose
 * success reloads the feed, and binds one FeedFirebaseBasicAdapter to the list. refreshAdapter
 * keeps one value listener on feeds/<eventId>: it drops hidden posts, saves the newest timestamp
 * while the screen is running, and hands the posts to the adapter newest first. The add menu item
 * starts FeedMessageActivity for a result, and onActivityResult pushes the returned FeedMessage
 * under the event. The feed listener, the banner receiver and the banner service are attached in
 * onResume and released in onPause.
 */
package com.jalnono.feed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMStatus;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IFirebaseFeedResponse;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecfirebase.R;
import com.jalnono.feed.adapter.ClickListenerFeedFirebase;
import com.jalnono.feed.adapter.FeedFirebaseBasicAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class MainFeedActivity extends BaseActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, ClickListenerFeedFirebase, IMenuIconActionBar, IFirebaseFeedResponse, Serializable{

    private static final String TAG = MainFeedActivity.class.getSimpleName();
    private Context mContext;
    private IMenuIconActionBar listener;
    /**
     * Passed to the adapter as its activity.
     */
    private MainFeedActivity mActivity;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private DatabaseReference mFirebaseDatabaseReference;
    private ListView rvListMessage;
    private File filePathImageCamera;
    private EmojiconEditText edMessage;
    private EmojIconActions emojIcon;
    private TextView txtNoresults;
    private static final int IMAGE_GALLERY_REQUEST = 1;
    private static final int IMAGE_CAMERA_REQUEST = 2;
    private static final int PLACE_PICKER_REQUEST = 3;
    private String eventId;
    private String otherUser;
    private ImageView btEmoji, btSendMessage, bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    /**
     * Locally stored user loaded in onCreate; null means nobody is logged in, and it gates both
     * the feed load and the add action.
     */
    private User user;
    /**
     * Callback received as the Serializable "s" extra; it is handed to the adapter and to
     * FeedMessageActivity, and is called when the screen is left by back or the menu icon.
     */
    private IFirebaseBack firebaseBack;
    private TextView txtNoResults;
    private IUserRegistrationBack mListenerBack;
    private IFirebaseFeedResponse firebaseResponse;
    /**
     * Created once in bindViews and then refreshed in place by each listener delivery.
     */
    private FeedFirebaseBasicAdapter adapter;
    /**
     * Set in onResume so the listener can ask Utils.isRunning before saving the latest timestamp.
     */
    private Activity activity;
    private Intent intent;
    /**
     * The one feed listener currently attached; refreshAdapter and onPause detach it through this
     * field.
     */
    private ValueEventListener fblistener;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_feed);

        user = this.getDatabaseHandler(getApplicationContext()).getUser();
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout_feedlist);
        txtNoResults = (TextView) findViewById(R.id.feed_no_results);
        firebaseResponse = this;
        mActivity = this;
        if(user != null){
            // The attendees request below is built with this stored event id, even if the extras
            // replace eventId afterwards.
            this.eventId = com.jalnono.eccore.database.ORMInfo.getInstance(getApplicationContext()).getEventActual();
            // A successful attendees response reloads the feed; onError does nothing, so the
            // earlier load remains on screen.
            VolleyConnector.getInstance(this).addToRequestQueue(AttendeesService.getAttRequest(this, new VolleyResponseListener() {
                @Override
                public void onResponse(Object response, int requestCode) {
                    lerMessagensFirebase();
                }

                @Override
                public void onError(String message) {

                }
            }, eventId));
            // Paired with saveChatStateReading(false) in onPause.
            saveChatStateReading(true);

            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                eventId = bundle.getString("eventId");
                // The callback is cast back from the Serializable stored under "s"; extras without
                // that key leave firebaseBack null.
                firebaseBack = (IFirebaseBack) bundle.getSerializable("s");
            }

            this.mContext = this;
            this.listener = this;

            // Must run after mContext is set, because bindViews passes mContext into the adapter.
            bindViews();
            this.mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            // The first load runs only for a signed-in Firebase user; onResume loads the feed
            // again in either case.
            if (mFirebaseUser != null) {
                this.lerMessagensFirebase();
            }
        }else{
            showUserAlertForLogin(mListenerBack, this);
        }

        // Runs in both branches; without a stored user, eventId has not been assigned at this
        // point.
        this.setActionBarStyle(eventId, this);
        Utils.setStatusBarCustomColor(this, eventId);
        // Records "false" as the feed status for this event whenever the screen is created.
        ORMStatus.getInstance(mContext).insertFeedStatus(eventId, "false");
    }

    private void accederConToken(String access_token) {
        this.mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        User user = this.getDatabaseHandler(getApplicationContext()).getUser();

    }

    @Override
    protected void onResume() {
        activity = this;

        // The banner service and the "com.jalnono.banner" receiver start here and are stopped and
        // unregistered in onPause, so the two methods must stay paired.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, null);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        setTitle("feeds", eventId);
        // Reattaches the feed listener that onPause removed; because refreshAdapter first drops
        // any listener still attached, the one added in onCreate is not doubled.
        refreshAdapter(0);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and RealTimeChat
        // can no longer communicate with Google Play services.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem menuSearch = menu.findItem(R.id.s_action_search);
        MenuItem menuFilter = menu.findItem(R.id.s_action_filter);
        //El icono de buscar no se mostrará
        menuSearch.setVisible(false);
        // The filter item is reused as a visible "add post" button.
        menuFilter.setVisible(true);
        setMenuIcon(getSupportActionBar(), (IMenuIconActionBar) listener, this.eventId);

        Drawable add = Styles.getInstance().getDrawableBarTintColorEvent(this.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_add_black_24dp), this.eventId, mContext);
        menuFilter.setIcon(add);
        menuFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick (MenuItem item) {
                // Users who are not logged in get the login prompt instead of the editor.
                if(user != null){
                    Intent intent = new Intent(MainFeedActivity.this, FeedMessageActivity.class);
                    intent.putExtra("event_id", eventId);
                    intent.putExtra("s", (Serializable) firebaseBack);
                        // Request code 1234 is the one onActivityResult matches to push the new
                        // post.
                        startActivityForResult(intent, 1234);
                }else{
                    showUserAlertForLogin(mListenerBack, mContext);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void clickImageChat(View view, int position, String urlPhoto, String userName, String urlPhotoUser) {

    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        // Same geo URI as in the comments screen: centre and marker query at one point, zoom 17.
        String strUri = String.format("geo:%s,%s?z=17&q=%s,%s", latitude, longitude, latitude,longitude);
        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(strUri)));
    }

    /**
     * Handles a banner broadcast: the "banner" extra is looked up as a banner id in local storage;
     * a match loads its image into bannerImage, and no match hides the banner margin layout.
     */
    private void updateUI(Intent intent) {
        String chatId = intent.getStringExtra("eventId");
        String fileName = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(fileName);
        if(banner != null) {
            Utils.uploadColoredbanner(this.getApplicationContext(), bannerImage, banner.getImagePath());
        }else{
            bannerMarginLayout.setVisibility(View.GONE);
        }
    }

    private void sendMessageFirebase(FeedMessage drink){
        // push() adds the post under a new time-ordered key; the attached feed listener then
        // delivers the updated feed.
        FirebaseManager.getInstance().getFirebaseReference().child("feeds").child(eventId).push().setValue(drink);
        edMessage.setText(null);
    }

    private void lerMessagensFirebase() {
        // The progress dialog is dismissed by the first onDataChange or onCancelled of the
        // listener that refreshAdapter attaches.
        this.showProgress(getString(R.string.loadingData), getString(R.string.please_wait));
        refreshAdapter(0);
    }

    /**
     * Every call detaches the listener attached before and attaches a new one, so only one stays
     * attached; onPause detaches it.
     */
    private void refreshAdapter(final int itemIndex) {
        this.mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // The detach uses the same feeds/<eventId> path as the attach below, so eventId has to
        // stay the same between calls for the old listener to be found.
        if (fblistener != null) {
            mFirebaseDatabaseReference.child("feeds").child(eventId).removeEventListener(fblistener);
        }
        fblistener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dismissProgress();
                ArrayList<FeedMessage> list = new ArrayList<>();
                // Ends as the time of the last visible post; it stays 0 when no post is visible.
                long timeStamp = 0;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    FeedMessage post = postSnapshot.getValue(FeedMessage.class);
                    // Each post carries its own database reference before it reaches the adapter.
                    post.setCommentReference(postSnapshot.getRef());
                    // Only posts whose hidden flag equals false are kept.
                    if(Boolean.FALSE.equals(post.isisHidden())) {
                        list.add(post);
                        // Children arrive in key order, so the last kept post wins, e.g. visible
                        // posts at 100, 250 and 400 leave 400.
                        timeStamp = post.getTimeStamp();
                    }
                }
                //Si la activity se está mostrando actualmente, guardar el timestamp como el más reciente.
                if(Utils.isRunning(activity)){
                    // The key is per event, e.g. event id "e1" gives "timeStampe1".
                    Preferences.put("timeStamp"+eventId, timeStamp, getApplicationContext());
                }
                // Key order is oldest first; reversing puts the newest post at the top.
                Collections.reverse(list);
                // The adapter only exists once bindViews has run, which happens only for a stored
                // user.
                if(adapter != null){
                    adapter.refresh(list);
                }
                // An empty feed sets the no-results text; a non-empty one hides that view.
                if (list.size() == 0) {
                    txtNoResults.setText(getString(R.string.feed_no_results));
                }else{
                    txtNoResults.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                dismissProgress();
            }
        };
        // A value listener is called once right away with the current data and again on every
        // change below feeds/<eventId>.
        mFirebaseDatabaseReference.child("feeds").child(eventId)
                .addValueEventListener(fblistener);
    }

    private void bindViews(){
        rvListMessage = (ListView) findViewById(R.id.messageRecyclerView);
        // firebaseResponse is this activity, so adapter events come back through onFeedResponse.
        adapter = new FeedFirebaseBasicAdapter(mContext, eventId, mActivity, firebaseBack, firebaseResponse);
        rvListMessage.setAdapter(adapter);
    }

    private void signOut() {
        mFirebaseAuth.signOut();
        finish();
    }

    @Override
    protected void onPause() {
        // Detaches the current listener; onResume attaches a new one through refreshAdapter.
        mFirebaseDatabaseReference.child("feeds").child(eventId).removeEventListener(fblistener);
        saveChatStateReading(false);
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public void onMenuClicked() {
        finish();
        // finish() only schedules the close, so the callback still runs, with 1, the base context
        // and the event id.
        this.firebaseBack.onChatRequestBack(1, this.getBaseContext(), this.eventId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new feed message comes back from FeedMessageActivity and is pushed to Firebase
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1234:
                    // FeedMessageActivity returns the new post as a Serializable under "message".
                    FeedMessage drink = (FeedMessage) data.getSerializableExtra("message");

                    sendMessageFirebase(drink);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        finish();
        // Same callback as onMenuClicked, run before the default back handling.
        this.firebaseBack.onChatRequestBack(1, this.getBaseContext(), this.eventId);
        super.onBackPressed();
    }


    /**
     * Receives "com.jalnono.banner" broadcasts only while the activity sits between onResume
     * and onPause.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reacts to each banner broadcast by swapping or hiding the banner.
            updateUI(intent);
        }
    };

    public void saveNotToRefresh(boolean refresh){
        // Stores the flag under "refresh" in this activity's private preferences; commit() writes
        // synchronously.
        SharedPreferences settings = getPreferences(this.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("refresh", refresh);
        editor.commit();
    }

    @Override
    public void onFeedResponse(int position) {
        // Starts from the position the adapter reported and replaces it with the list's first
        // visible row whenever the list exists, then reloads the feed.
        int index = position;
        if(rvListMessage != null){
            index = rvListMessage.getFirstVisiblePosition();
        }
        refreshAdapter(index);
    }
}
