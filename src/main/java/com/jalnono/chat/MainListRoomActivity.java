/*
 * Shows the list of chat rooms for one event. It reads rooms from a live Firebase listener, stores
 * them in a local ORM store, and gives the list adapter whatever that store holds. onCreate takes
 * the event id and a serializable callback from the intent extras and works out whether the stored
 * user is an attendee of that event. It then starts loading, first fetching attendees over Volley
 * when the device is online and the local attendee table is empty. Attendees listen to their own
 * rooms node, and everyone else sees a single organizer room built from the event's organizer
 * messages. onResume and onPause pair the banner service and receiver, and onDestroy detaches the
 * Firebase listener.
 */
package com.jalnono.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.chat.adapter.ChatListRoomBasicAdapter;
import com.jalnono.chat.adapter.ClickListenerChatFirebase;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.ChatService;
import com.jalnono.ecfirebase.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;

public class MainListRoomActivity extends BaseActivity
        implements GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, ClickListenerChatFirebase, IMenuIconActionBar {
    static final String TAG = "MainListRoomActivity";
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    private Activity activity;
    private TextView txtNoResults;

    //View
    private View contentRoot;
    private EmojiconEditText edMessage;
    private ListView rvListMessage;
    private ImageView btSendMessage;
    private ImageView btEmoji;
    private EmojIconActions emojIcon;
    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;


    //Param
    private String mEventId;
    /**
     * Read from the "s" extra and null when that extra is absent; it hands control back, with a
     * request code and the event id, from the back, menu and filter actions.
     */
    private IFirebaseBack firebaseBack;
    private User mUser;
    /**
     * Stays the empty string unless the stored user is an attendee of this event. It is set only
     * in onCreate and gates both the filter icon and the group-chat request in onResume.
     */
    private String mAttendee = "";
    /**
     * Chat ids of this attendee's group chats, refilled in onResume and again when the ChatService
     * request answers. lerMessagensFirebase tests each room against it, so a refill that lands
     * after a snapshot only takes effect on the next data change.
     */
    private ArrayList<String> mGroupList = new ArrayList<>();
    /**
     * Kept together with mRoomsListener so removeRoomsListener can detach exactly the listener
     * that lerMessagensFirebase attached; both are null when nothing is attached.
     */
    private DatabaseReference mRoomsRef;
    private ValueEventListener mRoomsListener;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_main_room_chat);

        FirebaseManager.getInstance().getCurrentUser();

        // With no extras both fields stay null, which the next check treats as a missing event id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            firebaseBack = (IFirebaseBack) extras.getSerializable("s");
        }

        // A missing or empty event id is handed back through the "s" callback, when present, and
        // the screen closes.
        if (mEventId == null || mEventId.equals("")) {
            if (firebaseBack != null) firebaseBack.onChatRequestBack(123, getBaseContext(), mEventId);
            finish();
            return;
        }

        mUser = ORMUser.getInstance(this).getUser();
        // Boolean.TRUE.equals treats a null answer from isUserAttendee as "not an attendee",
        // leaving mAttendee empty.
        if (mUser != null && Boolean.TRUE.equals(ORMAttendee.getInstance(this).isUserAttendee(mUser.getId(), mEventId))) {
            mAttendee = ORMAttendee.getInstance(this).getAttendeeId(mUser.getId(), mEventId);
        }

        activity = this;

        setActionBarStyle(mEventId, this);

        Utils.setStatusBarCustomColor(this, mEventId);

        saveState(StaticResources.STATE_CHAT);

        mContext = this;

        // Must run before any loading, because the Firebase callbacks set the adapter on
        // rvListMessage.
        bindViews();

        // Offline, the rooms load at once. Online with no attendees stored, attendees are fetched
        // first so that isUserAttendee can answer inside lerMessagensFirebase, and loading follows
        // on either response or error. Otherwise loading starts immediately.
        if (!Utils.isOnline(this)) lerMessagensFirebase();
        else if (ORMAttendee.getInstance(this).getAttendeeCount() == 0) {
            CustomJsonArrayRequestContext jsObjRequest = AttendeesService.getCachedRequest(mContext, new VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    System.out.println(message);
                    lerMessagensFirebase();
                }

                @Override
                public void onResponse(Object response, int cache) {
                    lerMessagensFirebase();
                }
            }, mEventId);

            // When getCachedRequest returns null nothing is queued and this path starts no load.
            if (jsObjRequest != null)
                VolleyConnector.getInstance(mContext).addToRequestQueue(jsObjRequest);
        } else lerMessagensFirebase();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.s_action_search);
        MenuItem filter = menu.findItem(R.id.s_action_filter);

        // The filter item stays hidden unless several things hold: the event menu includes
        // attendees, the user is an attendee with a public profile, and the allchats boolean
        // resource is true.
        boolean attVisible = ORMMenu.getInstance(this).isItemOnMenu(mEventId, "attendees");

        boolean clickable = false;
        User user = getDatabaseHandler(this).getUser();

        if (user != null)
            clickable = ORMAttendee.getInstance(this).isPublicProfile(user.getId(), mEventId);

        if (attVisible && mAttendee != null && !mAttendee.equals("") && clickable && getResources().getBoolean(R.bool.allchats) == true) {
            // The add icon is tinted with the event's bar colour before it is shown.
            Drawable icon = getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_add_black_24dp);
            icon = Styles.getInstance().getDrawableBarTintColorEvent(icon, mEventId, mContext);
            filter.setIcon(icon);
            filter.setVisible(true);
        } else filter.setVisible(false);

        // The search item is hidden in every case.
        item.setVisible(false);

        ActionBar ab = getSupportActionBar();
        setMenuIcon(ab, this, mEventId);
        setTitle("chats", mEventId, ab, 0, getApplicationContext());

        filter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                              @Override
                                              public boolean onMenuItemClick(MenuItem item) {
                                                  // Hands back request code 123 with the event id, the
                                                  // same code used when the event id is missing.
                                                  firebaseBack.onChatRequestBack(123, getBaseContext(), mEventId);
                                                  return true;
                                              }
                                          }
        );


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick) {
    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
        // For latitude "40.4" and longitude "-3.7" this yields "geo:40.4,-3.7?z=17&q=40.4,-3.7",
        // which means zoom level 17 with a pin at the same point, opened by any app that handles
        // geo URIs.
        String uri = String.format("geo:%s,%s?z=17&q=%s,%s", latitude, longitude, latitude, longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * Registered for the banner action in onResume and unregistered in onPause, so banner updates
     * reach the screen only while it is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };


    private void updateUI(Intent intent) {
        String eventId = intent.getStringExtra("eventId");
        // The "banner" extra holds a banner id that is looked up in the local store; an unknown id
        // leaves the current image unchanged.
        String message = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(message);
        if (banner != null) {
            Utils.uploadColoredbanner(getApplicationContext(), bannerImage, banner.getImagePath());
        }
    }

    /**
     * Loads the chat rooms from Firebase and shows them in the list.
     */
    private void lerMessagensFirebase() {

        // The user is read fresh on each call. Because onResume may call this again after
        // attendees arrive, a later call can take the attendee branch when the first did not.
        final User user = getDatabaseHandler(this).getUser();

        // Both callbacks dismiss this dialog, whether data arrives or the read is cancelled.
        showProgress(getResources().getString(R.string.loadingChatList), getResources().getString(R.string.please_wait));

        // This method can run more than once, so the previous listener is detached first to keep a
        // single live listener on the rooms data.
        removeRoomsListener();

        if (user != null && Boolean.TRUE.equals(ORMAttendee.getInstance(this).isUserAttendee(user.getId(), mEventId))) {
            // Path rooms/<eventId>/<userId>, whose children are rooms keyed by room id.
            mRoomsRef = FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId)
                    .child(user.getId());
            mRoomsListener = mRoomsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    dismissProgress();
                    if (dataSnapshot.getValue() == null) {
                        // With no rooms stored, only the organizer room is created remotely and no
                        // adapter is set in this pass.
                        FirebaseManager.getInstance().createOrganizerRoom(user, mEventId);
                    } else {

                        ArrayList<ChatRoom> chatRooms = new ArrayList<>();
                        ChatMessage ChatMessage;
                        boolean firstRoom = false;
                        for (DataSnapshot roomLastMessage : dataSnapshot.getChildren()) {

                            ChatMessage = null;

                            // A last message is built only when its message field exists;
                            // otherwise the room carries a null last message.
                            if (roomLastMessage.child("lastMessage/message").getValue() != null) {
                                ChatMessage = new ChatMessage(Utils.checkObjectForNull(roomLastMessage.child("lastMessage/user").getValue()),
                                        Utils.checkObjectForNull(roomLastMessage.child("lastMessage/message").getValue()),
                                        Utils.getLongFromObject(roomLastMessage.child("lastMessage/timeStamp").getValue()).longValue(),
                                        Boolean.parseBoolean(Utils.checkForNull(String.valueOf(roomLastMessage.child("lastMessage/read").getValue()))),
                                        Utils.checkObjectForNull(roomLastMessage.child("lastMessage/topic").getValue()),
                                        Utils.checkObjectForNull(roomLastMessage.child("lastMessage/topic_id").getValue()));
                            }

                            ChatRoom ChatRoom = new ChatRoom(Utils.checkObjectForNull(roomLastMessage.getKey()),
                                    Utils.checkObjectForNull(roomLastMessage.child("sender").getValue()),
                                    Utils.checkObjectForNull(roomLastMessage.child("receiver").getValue()),
                                    ChatMessage,
                                    Utils.checkObjectForNull(roomLastMessage.child("type").getValue()));

                            boolean addNonPlenRoom = true;

                            // A room is listed only when checkForValidRoom returns TRUE against
                            // mGroupList; a null result drops it.
                            if (Boolean.TRUE.equals(ORMCharGrupal.checkForValidRoom(ChatRoom, mGroupList))) {
                                addNonPlenRoom = true;
                            } else {
                                addNonPlenRoom = false;
                            }

                            if (addNonPlenRoom) {
                                chatRooms.add(ChatRoom);

                            }

                            // This check runs on every child, including rooms filtered out above,
                            // so a hidden organizer room still counts as present.
                            if (Utils.checkObjectForNull(roomLastMessage.child("id").getValue()).equals("00000000") || Utils.checkObjectForNull(roomLastMessage.child("id").getValue()).equals("organizer")) {
                                firstRoom = true;
                            }
                        }
                        // When no child has id "00000000" or "organizer", an organizer room keyed
                        // "00000000" is built for this user. It is written to Firebase under that
                        // key, stored locally and added to the list.
                        if (firstRoom == false) {
                            ChatUser me = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                            ChatRoom ChatRoom = new ChatRoom("00000000", "0000", me.getUserId(), null, "organizer");
                            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(me.getUserId()).child("00000000").setValue(ChatRoom);
                            ORMChat.getInstance(activity.getBaseContext()).insertChat(ChatRoom, mEventId);
                            chatRooms.add(ChatRoom);

                            Utils.exportDatabase(getApplicationContext());
                        }
                        // The adapter is built from getAllChatRooms(mEventId) after this insert,
                        // so it shows every room stored for the event, not only those collected in
                        // this pass.
                        ORMChat.getInstance(mContext).insertChatList(chatRooms, mEventId, user.getId());

                        ChatListRoomBasicAdapter firebaseListAdapter = new ChatListRoomBasicAdapter(getBaseContext(), ORMChat.getInstance(mContext).getAllChatRooms(mEventId), mEventId, firebaseBack, user.getId());

                        rvListMessage.setAdapter(firebaseListAdapter);

                        // Uses mUser from onCreate rather than the freshly read user; any unread
                        // chat triggers the new-message broadcast.
                        if (ORMChat.getInstance(mContext).isAnyChatNotReadWithOrWithoutUser(mEventId, mUser)) {
                            Intent intent = new Intent("com.jalnono.newmessagenotread");
                            sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    dismissProgress();
                }
            });
        } else {

            // Non-attendee path, which reads messages/<eventId>/organizer instead of a per-user
            // rooms node.
            mRoomsRef = FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId)
                    .child("organizer");
            mRoomsListener = mRoomsRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    dismissProgress();
                    ArrayList<ChatRoom> chatRooms = new ArrayList<>();

                    ChatUser me = new ChatUser("", "", "", "");
                    // Default organizer room with an empty last message, which is what gets listed
                    // when there are no messages.
                    ChatRoom ChatRoom = new ChatRoom("00000000", "0000", me.getUserId(), new ChatMessage(me.getUserId(), "", 0L, false, "", ""), "organizer");

                    ChatMessage lastMessage = new ChatMessage(me.getUserId(), "", 0L, false, "", "");
                    ChatMessage newMessage = null;
                    for (DataSnapshot message : dataSnapshot.getChildren()) {

                        newMessage = new ChatMessage(me.getUserId(), Utils.checkObjectForNull(message.child("message").getValue()), 0L, false,
                                Utils.checkObjectForNull(message.child("topic").getValue()), Utils.checkObjectForNull(message.child("topic_id").getValue()));
                        // A message accepted by addMessageToAdapter becomes the last message; a
                        // rejected one is replaced by the previous accepted one. For messages A
                        // accepted and then B rejected, the room ends with A. Timestamps are 0 and
                        // read is false throughout.
                        if (newMessage.addMessageToAdapter(null)) lastMessage = newMessage;
                        else newMessage = lastMessage;

                        // The room is rebuilt on each child, so after the loop it holds the last
                        // accepted message.
                        ChatRoom = new ChatRoom("00000000", "0000", me.getUserId(), newMessage, "organizer");
                    }

                    chatRooms.add(ChatRoom);

                    // Stored and listed with an empty user id, matching the all-empty ChatUser
                    // above.
                    ORMChat.getInstance(mContext).insertChatList(chatRooms, mEventId, "");

                    ChatListRoomBasicAdapter firebaseListAdapter = new ChatListRoomBasicAdapter(getBaseContext(), ORMChat.getInstance(mContext).getAllChatRooms(mEventId), mEventId, firebaseBack, "");

                    rvListMessage.setAdapter(firebaseListAdapter);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    dismissProgress();
                }
            });
        }
    }

    private void removeRoomsListener() {
        // Makes no Firebase call when nothing is attached, and always clears both fields so the
        // next attach starts fresh.
        if (mRoomsRef != null && mRoomsListener != null) mRoomsRef.removeEventListener(mRoomsListener);
        mRoomsRef = null;
        mRoomsListener = null;
    }


    /**
     * INICIATE COMPONENTS
     */
    private void bindViews() {
        contentRoot = (View) findViewById(R.id.contentRoot);
        edMessage = (EmojiconEditText) findViewById(R.id.editTextMessage);
        btSendMessage = (ImageView) findViewById(R.id.buttonMessage);
        // Send-button clicks go to onClick, whose body is empty.
        btSendMessage.setOnClickListener(this);
        txtNoResults = (TextView) findViewById(R.id.chatlist_noresults);
        btEmoji = (ImageView) findViewById(R.id.buttonEmoji);
        // The emoji popup attaches to contentRoot and types into edMessage, and btEmoji toggles
        // it.
        emojIcon = new EmojIconActions(this, contentRoot, edMessage, btEmoji);
        emojIcon.ShowEmojIcon();

        rvListMessage = (ListView) findViewById(R.id.messageRecyclerView);

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setStackFromEnd(false);
    }

    @Override
    public void onMenuClicked() {
        finish();
        if (firebaseBack != null) {
            // Reports request code 1 with the event id, as onBackPressed does.
            firebaseBack.onChatRequestBack(1, getBaseContext(), mEventId);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (firebaseBack != null)
            firebaseBack.onChatRequestBack(1, getBaseContext(), mEventId);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Paired with stopService and unregisterReceiver in onPause.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, null);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));

        mGroupList.clear();
        // Loaded from the local store first so a snapshot arriving before the network reply can
        // already filter rooms; with an empty mAttendee this looks up the empty id.
        mGroupList.addAll(ORMCharGrupal.getInstance(mContext).getChatIdsGroupByAttendeeIdEventId(mAttendee, mEventId));

        if (mAttendee != null && !mAttendee.equals("")) {
            // Only attendees request their group chats. On a response the list is reread from the
            // local store, and on an error the current list stays.
            CustomStringRequestContext jsObjRequest = ChatService.getCachedRequest(this,
                    new VolleyResponseListener() {
                        @Override
                        public void onResponse(Object response, int cache) {
                            mGroupList.clear();
                            mGroupList.addAll(ORMCharGrupal.getInstance(mContext).getChatIdsGroupByAttendeeIdEventId(mAttendee, mEventId));
                        }

                        @Override
                        public void onError(String message) {
                        }
                    }, mEventId, mAttendee);

            if (jsObjRequest != null) VolleyConnector.getInstance(mContext).addToRequestQueue(jsObjRequest);
        }

        // Counts attendees for this event only. When the count is zero, attendees are fetched and
        // the rooms reload on response, letting the attendee branch be chosen.
        int count = ORMAttendee.getInstance(getApplicationContext()).getAttendeeCount(mEventId);
        if (count == 0) {
            VolleyConnector.getInstance(MainListRoomActivity.this).addToRequestQueue(AttendeesService.getAttRequest(this,
                    new VolleyResponseListener() {
                        @Override
                        public void onResponse(Object response, int cache) {
                            lerMessagensFirebase();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    }, mEventId));

        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops Firebase callbacks from touching views and the adapter after the
        // activity is destroyed.
        removeRoomsListener();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Matches the registration in onResume, so each pause unregisters exactly the one
        // registration that resume made.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();

        super.onPause();
    }
}
