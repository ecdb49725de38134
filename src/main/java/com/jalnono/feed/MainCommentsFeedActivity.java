/*
 * Shows the comments of one feed post and lets a stored user add new ones. onCreate reads the post
 * key ("reference"), the event id and a position from the intent extras. When the device is online
 * and FirebaseAuth has a current user, it attaches a value listener on
 * feeds/<eventId>/<reference>/comments. Each change rebuilds the whole list into a new
 * FeedCommentsBasicAdapter and scrolls to the newest entry. The send button pushes a FeedComments
 * under the same path, which makes the listener fire again; the listener and its reference are
 * kept in fields so onDestroy can detach them.
 */
package com.jalnono.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.FeedComments;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.ecfirebase.R;
import com.jalnono.feed.adapter.ClickListenerFeedFirebase;
import com.jalnono.feed.adapter.FeedCommentsBasicAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class MainCommentsFeedActivity extends BaseActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, ClickListenerFeedFirebase, IMenuIconActionBar {

    private static final String TAG = MainCommentsFeedActivity.class.getSimpleName();
    private Context mContext;
    private IMenuIconActionBar listener;
    private Activity mActivity;
    /**
     * Key of the feed post under feeds/<eventId>; together with eventId it forms the comments path
     * used for both reading and writing.
     */
    private String reference;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private DatabaseReference mFirebaseDatabaseReference;
    private DatabaseReference commentsRef;
    /**
     * Kept with commentsRef so onDestroy detaches the exact listener instance that was attached.
     */
    private ValueEventListener commentsListener;
    private LinearLayoutManager mLinearLayoutManager;
    private ListView rvListMessage;
    /**
     * Id of the locally stored user, written as the author of each new comment; it stays null when
     * no user is stored, and bindViews then hides the input controls.
     */
    private String userId;
    private File filePathImageCamera;
    private GoogleApiClient mGoogleApiClient;
    private EmojiconEditText edMessage;
    private EmojIconActions emojIcon;
    private TextView txtNoresults;
    private String eventId;
    FirebaseStorage storage = FirebaseStorage.getInstance();
    private String otherUser;
    private ArrayList<String> listIdAttendees = new ArrayList<>();
    private IFirebaseBack firebaseBack;
    private FeedMessage userModel;
    private View contentRoot;
    private ImageView btEmoji, btSendMessage;
    /**
     * Read from the "position" extra; Bundle.getInt gives 0 when the key is absent.
     */
    private int position;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_comments);
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            finish();
        }else{
            reference = bundle.getString("reference");
            eventId = bundle.getString("eventId");
            position = bundle.getInt("position");
        }
        // The stored user is only used for its id; with none, userId stays null.
        if(ORMUser.getInstance(this).getUser()!=null){
            userId = ORMUser.getInstance(this).getUser().getId();
        }

        // Action bar and status bar colours are themed per event id.
        this.setActionBarStyle(eventId, this);
        Utils.setStatusBarCustomColor(this, eventId);
        this.mContext = this;
        this.listener = this;
        this.mActivity = this;
        // Offline, the activity closes without binding views or attaching the Firebase listener,
        // so commentsRef stays null.
        if (!Utils.isOnline(this)) {
            finish();
        } else {
            bindViews();
             this.mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            // Comments are loaded only for a signed-in Firebase user; otherwise the list never
            // gets an adapter.
            if (mFirebaseUser != null) {
                this.lerMessagensFirebase();
            }
        }

    }

    private void accederConToken(String access_token) {
        this.mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        this.getDatabaseHandler(getApplicationContext()).getUser();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter item gets a tinted add icon and a handler that just consumes the click, but
        // both menu items are then set invisible; setMenuIcon receives this activity as the
        // IMenuIconActionBar listener, whose onMenuClicked closes the screen.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem menuSearch = menu.findItem(R.id.s_action_search);
        MenuItem menuFilter = menu.findItem(R.id.s_action_filter);
        Drawable add = Styles.getInstance().getDrawableBarTintColorEvent(this.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_addchat), this.eventId, mContext);
        menuFilter.setIcon(add);
        menuSearch.setVisible(false);
        menuFilter.setVisible(false);
        setMenuIcon(getSupportActionBar(), (IMenuIconActionBar) listener, this.eventId);
        menuFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick (MenuItem item) {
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
        // Builds a geo URI that centres the map and also queries the same point, e.g. latitude
        // "40.4" and longitude "-3.7" give geo:40.4,-3.7?z=17&q=40.4,-3.7 at zoom level 17.
        String strUri = String.format("geo:%s,%s?z=17&q=%s,%s", latitude, longitude, latitude,longitude);
        startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(strUri)));
    }

    private void sendMessageFirebase(FeedComments comments){
        // The blank check strips only spaces: "   " is not sent, while text made only of tabs or
        // newlines is. The field is cleared either way.
        if(!edMessage.getText().toString().replace(" ", "").equals("")){


            FirebaseManager.getInstance().getFirebaseReference().child("feeds").child(eventId).
                    child(reference).child("comments").getRef();
            // push() creates a new time-ordered key, so comments are stored in send order and come
            // back oldest first.
            FirebaseManager.getInstance().getFirebaseReference().child("feeds").child(eventId).
                    child(reference).child("comments").push().setValue(comments);
        }
        edMessage.setText(null);
    }

    private void lerMessagensFirebase() {
        // The progress dialog stays up until the first onDataChange or onCancelled.
        this.showProgress(getString(R.string.loadingData), getString(R.string.please_wait));
        this.mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        commentsRef = mFirebaseDatabaseReference.child("feeds").child(eventId)
                .child(reference).child("comments");
        // addValueEventListener returns the listener it was given; storing it lets onDestroy
        // detach it.
        commentsListener = commentsRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        dismissProgress();
                        ArrayList<FeedComments> list = new ArrayList<>();
                        // Every snapshot holds all comments of the post, so the list is rebuilt
                        // from scratch on each change rather than patched.
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            FeedComments post = postSnapshot.getValue(FeedComments.class);
                            list.add(post);
                        }
                        // A fresh adapter replaces the previous one on every change.
                        FeedCommentsBasicAdapter adapter = new FeedCommentsBasicAdapter(mContext, eventId, mActivity, firebaseBack, list);
                        rvListMessage.setAdapter(adapter);
                        // Selects the last row so the newest comment is visible, e.g. 5 comments
                        // select index 4; an empty list is skipped because index -1 is not a valid
                        // position.
                        if(list.size() > 0){
                            rvListMessage.setSelection(list.size()-1);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        dismissProgress();

                    }
                });
    }



    private void bindViews(){
        contentRoot = (View) findViewById(R.id.contentRoot);
        edMessage = (EmojiconEditText) findViewById(R.id.editTextMessage);
        btSendMessage = (ImageView) findViewById(R.id.buttonMessage);
        btSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is in whole seconds: epoch milliseconds divided by 1000 with
                // integer truncation, e.g. 1500000000999 ms becomes 1500000000.
                FeedComments comments = new FeedComments(edMessage.getText().toString(), userId, Calendar.getInstance().getTime().getTime()/1000);
                sendMessageFirebase(comments);
            }
        });
        btEmoji = (ImageView) findViewById(R.id.buttonEmoji);
        // Binds the emoji popup to the root view, the text field and the toggle button, so the
        // button switches between keyboard and emoji panel.
        emojIcon = new EmojIconActions(this, contentRoot, edMessage, btEmoji);
        emojIcon.ShowEmojIcon();

        txtNoresults = (TextView) findViewById(R.id.feed_noresults);
        rvListMessage = (ListView) findViewById(R.id.messageRecyclerView);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setStackFromEnd(true);

        // Users who are not logged in can read comments but not write them
        if(ORMUser.getInstance(mContext).getUser() == null){
            edMessage.setVisibility(View.GONE);
            btSendMessage.setVisibility(View.GONE);
            btEmoji.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        saveChatStateReading(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both stay null when the listener was never attached, e.g. offline or without a Firebase
        // user, so the guard skips the detach.
        if (commentsRef != null && commentsListener != null) {
            commentsRef.removeEventListener(commentsListener);
        }
        super.onDestroy();
    }

    @Override
    public void onMenuClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

}
