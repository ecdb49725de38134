/*
 * Shows one chat room of an event and lets a stored attendee send messages to it. onCreate reads
 * the room, other-user and event ids from the intent and checks the local attendee table to see
 * whether the current user attends the event. It then attaches a Realtime Database listener that
 * rebuilds the whole message list on every change. Attendees outside the organizer rooms get
 * per-room dialog or group messages. Everyone else gets the event's "organizer" stream. Sending
 * writes the message under messages/eventId/roomId, updates both users' entries under
 * rooms/eventId, and then either queues a push request or stores it locally when offline;
 * mFirebaseDatabaseReference must be set by one of the read methods before any send.
 */
package com.jalnono.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.chat.adapter.ChatListBasicAdapter;
import com.jalnono.chat.adapter.ClickListenerChatFirebase;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatGroup;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.PushService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecfirebase.R;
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
import com.google.firebase.storage.StorageReference;

import org.json.JSONObject;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainChatActivity extends BaseActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener, ClickListenerChatFirebase, IMenuIconActionBar {
    static final String TAG = "MainChatActivity";
    /**
     * Request codes for startActivityForResult; in the code shown, only IMAGE_CAMERA_REQUEST is
     * passed, by photoCameraIntent.
     */
    private static final int IMAGE_GALLERY_REQUEST = 1;
    private static final int IMAGE_CAMERA_REQUEST = 2;
    private static final int PLACE_PICKER_REQUEST = 3;
FirebaseStorage storage = FirebaseStorage.getInstance();

    private RecyclerView rvListMessage;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView btSendMessage;
    private EmojiconEditText edMessage;
    private EmojIconActions emojIcon;
    private ImageView btEmoji;
    private ListView lvListMessage;
    private View contentRoot;
    /**
     * Room key from the intent; "organizer" and "00000000" select the organizer stream, and any
     * other value is read and written under messages/eventId/roomId.
     */
    private String roomId;
    /**
     * Id of the other user in a dialog room; it is used as the receiver, as the suffix of the push
     * topic and as the node for the other user's room entry.
     */
    private String user2Id;
    private User user;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private ChatUser userModel;
    private File filePathImageCamera;
    /**
     * Root database reference, assigned by lerMessagensBasicFirebase or
     * lerOrganizerMessagensFirebase; sendMessageFirebase writes through it, so one of those must
     * run first.
     */
    private DatabaseReference mFirebaseDatabaseReference;
    private Context mContext;
    /**
     * Callback taken from the intent extras and told when the user leaves by back press or by the
     * menu icon; it may be null.
     */
    private IFirebaseBack firebaseBack;
    /**
     * Caller-supplied value handed back unchanged to firebaseBack on back press; Bundle.getInt
     * gives 0 when the extra is absent.
     */
    private int from;
private TextView txtName;
    private String mEventId;
    private String otherUser;
    private Event event;
    private ChatRoom mChatRoomInfo;
    private int type;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_chat);

        // Without extras, roomId and user2Id are null, while mEventId, firebaseBack and from keep
        // their default values.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            roomId= null;
            user2Id = null;
        } else {
            roomId= extras.getString("ROOMKEY");
            user2Id = extras.getString("USERKEY");
            mEventId = extras.getString("eventId");
            firebaseBack = (IFirebaseBack) extras.getSerializable("s");
            from = extras.getInt("FROM");
        }

        setActionBarStyle(mEventId, this);
ActionBar actionBar = getSupportActionBar();
        setMenuIcon(actionBar, MainChatActivity.this, mEventId);
        event = ORMevents.getInstance(this).getEventById(mEventId);
        setTitle(actionBar, event.getTitle(), event.getId());
        Utils.setStatusBarCustomColor(MainChatActivity.this, event.getId());
        // Marks the chat as being read; onPause sets the same state back to false.
        saveChatStateReading(true);

        user = ORMUser.getInstance(this).getUser();
        mContext = MainChatActivity.this;

        mChatRoomInfo = ORMChat.getInstance(this).getRoomById(roomId);


        bindViews();
        mFirebaseAuth = FirebaseAuth.getInstance();

        mFirebaseUser = mFirebaseAuth.getCurrentUser();

        // Only a stored user who attends this event gets a ChatUser and a working send button;
        // everyone else falls through to the organizer stream in the else branch.
        User dbUser = getDatabaseHandler(getApplicationContext()).getUser();
        boolean isAttendee = false;
        if (dbUser != null) {
            // Boolean.TRUE.equals turns a null answer from isUserAttendee into false.
            isAttendee = Boolean.TRUE.equals(ORMAttendee.getInstance(this)
                    .isUserAttendee(dbUser.getId(), mEventId));
        }

        if (dbUser != null && isAttendee) {
            userModel = new ChatUser(dbUser.getFirst_name(), dbUser.getPhoto_url(), dbUser.getId(), "uid");
            // One-time read of the user's own entry for this room; the read flag of its last
            // message is set only when the entry already exists, so no entry is created here.
            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(userModel.getUserId()).child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot postSnapshot) {
                    if (postSnapshot.exists()) {
                        FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(userModel.getUserId()).child(roomId).child("lastMessage").child("read").setValue(true);

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });


            removeRoomNotRead(roomId);

            // bindViews runs a second time here, finding the same views again and building a new
            // EmojIconActions.
            bindViews();
            // Example: a roomId of "organizer" or "00000000" reads the event-wide organizer
            // stream, while any other key, such as a dialog room, reads messages/eventId/roomId.
            if (roomId.equals("organizer") || roomId.equals("00000000")) {
                lerOrganizerMessagensFirebase();
            } else {
                lerMessagensBasicFirebase();
            }

            // Replaces the listener set in bindViews, whose onClick is empty, so only this branch
            // can send.
            btSendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMessageFirebase();
                }
            });
        } else {
            // With no attendees stored locally, they are requested first; the views and the
            // organizer list are bound only when the request reports back, whether it succeeds or
            // fails.
            int count = ORMAttendee.getInstance(this).getAttendeeCount();
            if (count == 0) {
                CustomJsonArrayRequestContext mRequest = AttendeesService.getCachedRequest(mContext, new VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        bindViews();
                        lerOrganizerMessagensFirebase();
                    }

                    @Override
                    public void onResponse(Object response, int requestCode) {
                        bindViews();
                        lerOrganizerMessagensFirebase();
                    }
                }, mEventId);
                // If getCachedRequest returns null, nothing is queued, and neither bindViews nor
                // the organizer listener runs from this branch.
                if (mRequest != null) {
                    VolleyConnector.getInstance(mContext).addToRequestQueue(mRequest);
                }
            }
            else {
                bindViews();
                lerOrganizerMessagensFirebase();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        setMenuIcon(actionBar, MainChatActivity.this, mEventId);

        txtName = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
         txtName.setMaxLines(1);
        txtName.setEllipsize(TextUtils.TruncateAt.END);

        String title ="";

        // The title is chosen in this order: the sender's full name if the sender is not the
        // current user; otherwise the receiver's name if the receiver is not the current user;
        // otherwise the event title for room "00000000"; otherwise the group name for a group
        // room. Example: if the sender is the current user and the receiver is another attendee,
        // the receiver's name is used. With no room info, no title is set here.
        if (mChatRoomInfo != null) {
            Attendee sender = ORMAttendee.getInstance(this).getAttendeeInfo(mChatRoomInfo.getSender());
            Attendee receiver = ORMAttendee.getInstance(this).getAttendeeInfo(mChatRoomInfo.getReceiver());
            if (ORMUser.getInstance(this).getUser() != null) {
                String me = ORMUser.getInstance(this).getUser().getId();
                if (sender != null && !sender.getUser_id().equals(me)) {
                    txtName.setText(sender.getFullName());
                    title=sender.getFullName();
                } else if (receiver != null && !receiver.getUser_id().equals(me)) {
                    txtName.setText(receiver.getFullName());
                    title=receiver.getFullName();
                } else if (mChatRoomInfo != null && mChatRoomInfo.getId().equals("00000000")) {
                    title=event.getTitle();
                } else if (mChatRoomInfo != null && mChatRoomInfo.getType().equals("group")) {
                    // In the group case, only txtName receives the group name; title stays empty
                    // when it is passed to setTitle below.
                    ChatGroup gpm = ORMCharGrupal.getInstance(this).getChatRoomById(mChatRoomInfo.getId());
                    if (gpm != null) {
                        txtName.setText(gpm.getName());
                    }

                }
            } else {
                // With no stored user, the event title is used whatever the room is.
                title=event.getTitle();
            }
            setTitle(title, mEventId, actionBar, 0, getApplicationContext());
        }
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void clickImageMapChat(View view, int position, String latitud, String longitud) {
        // Example: latitud "40.4" and longitud "-3.7" give "geo:40.4,-3.7?z=17&q=40.4,-3.7", which
        // centres the map at zoom 17 with a pin on the same point.
        String uri = String.format("geo:%s,%s?z=17&q=%s,%s", latitud, longitud, latitud, longitud);
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick) {
    }

    /**
     * Lanza la cámara para tomar una foto
     * Crea uri con la foto tomada
     */
    private void photoCameraIntent() {
        // The name is the current time formatted as yyyy-MM-dd_hhmmss followed by "camera.jpg",
        // inside the shared Pictures directory; the camera writes to that file URI and replies
        // with IMAGE_CAMERA_REQUEST.
        String nameImage = DateFormat.format("yyyy-MM-dd_hhmmss", new Date()).toString();
        filePathImageCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), nameImage + "camera.jpg");
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(filePathImageCamera));
        startActivityForResult(it, IMAGE_CAMERA_REQUEST);
    }


    private void sendMessageFirebase() {
        // With empty text nothing is written.
        if (!edMessage.getText().toString().equals("")) {
            // Both room entries are first written with a placeholder last message that has
            // timestamp 0 and empty text. roommodel1 goes under the sender's node, and roommodel2,
            // with sender and receiver swapped, goes under the receiver's node. Further down, the
            // room entries are set again with the real message.
            ChatRoom roommodel1 = new ChatRoom(roomId, user.getId(), user2Id, new ChatMessage(user.getId(), "", 0, false, "", ""), "dialog");
            ChatRoom roommodel2 = new ChatRoom(roomId, user2Id, user.getId(), new ChatMessage(user.getId(), "", 0, false, "", ""), "dialog");

            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(roommodel1.getSender()).child(roommodel1.getId()).setValue(roommodel1);
            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(roommodel1.getReceiver()).child(roommodel2.getId()).setValue(roommodel2);

            // The timestamp is in seconds: getTime() returns milliseconds and integer division
            // drops the remainder, so 5,250 ms becomes 5.
            ChatMessage chatModel = new ChatMessage(userModel.getUserId(), edMessage.getText().toString(), Calendar.getInstance().getTime().getTime() / 1000, false, "", "");
            // push() creates a new, unique child key for each message, so a message never
            // overwrites an earlier one.
            mFirebaseDatabaseReference.child("messages").child(mEventId).child(roomId).push().setValue(chatModel);

        Event mEvent = ORMevents.getInstance(getApplicationContext()).getEventById(mEventId);

        // When online, a push request goes to the topic /topics/user_ followed by user2Id.
        // Offline, a shorter payload with only body, title and icon is stored with
        // insertChatTOSEND under the event id. JSONObject.quote escapes the message and the name,
        // so quotes in the text do not break the payload.
        if (Utils.isOnline(getApplicationContext())) {

                String json = "{\"body\" : \""+edMessage.getText().toString()+"\",\"action\" : \"chat\",\"id\" : \""+roomId+"\",\"title\" : \""+userModel.getName()+"\",\"event_id\" : \""+mEventId+"\",\"icon\" : \"\"}";


                VolleyConnector.getInstance(mContext).addToRequestQueue(PushService.getPostRequest(mContext, null, "/topics/user_"+user2Id,
                        "{\"body\" : "+JSONObject.quote(edMessage.getText().toString())+",\"action\" : \"chat\",\"title\" : \"\",\"id\" : \""+roomId+"\",\"title\" : "+JSONObject.quote(userModel.getName())+",\"event_id\" : \""+mEventId+"\",\"icon\" : \"\"}", null, mEvent));

        } else {
            ORMChat.getInstance(getApplicationContext()).insertChatTOSEND("/topics/user_"+user2Id, "{\"body\" : "+JSONObject.quote(edMessage.getText().toString())+",\"title\" : "+JSONObject.quote(userModel.getName())+",\"icon\" : \"\"}" , mEvent.getId());
        }
            // An existing local room record is reused with its fields overwritten; otherwise a new
            // dialog room is built. Either way the current user becomes the sender and the new
            // message becomes lastMessage.
            ChatRoom roomInfo = ORMChat.getInstance(mContext).getChatRoomById(roomId);
            if (roomInfo == null) {
                roomInfo = new ChatRoom(roomId, user.getId(), user2Id, new ChatMessage(user.getId(), "", 0, false, "", ""), "dialog");

            }

                    roomInfo.setSender(user.getId());
                roomInfo.setType("dialog");
                roomInfo.setReceiver(user2Id);
                roomInfo.setLastMessage(chatModel);
                roomInfo.setId(roomId);
                FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(chatModel.getUser()).child(roomId).setValue(roomInfo);


                // The other user's copy is loaded separately and mirrors roomInfo with sender and
                // receiver swapped; it is written under user2Id.
                ChatRoom roomInfo2 = ORMChat.getInstance(mContext).getChatRoomById(roomId);
                if (roomInfo2 == null) roomInfo2 = new ChatRoom();
                roomInfo2.setSender(user2Id);
                roomInfo2.setReceiver(user.getId());
                roomInfo2.setLastMessage(chatModel);
                roomInfo2.setType("dialog");
                roomInfo2.setId(roomId);
                FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(mEventId).child(user2Id).child(roomId).setValue(roomInfo2);
        }
        // The field is cleared whether or not anything was sent; an empty field simply stays
        // empty.
        edMessage.setText(null);
    }

    private void sendFileFirebase(StorageReference storageReference, final File file) {

    }
    
    private void lerMessagensBasicFirebase() {
        // Sets the shared reference that sendMessageFirebase writes messages through.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

        Attendee otherUser = ORMAttendee.getInstance(this).getAttendeeInfo(user2Id);
        // userModel is non-null here because this method is only called from onCreate's attendee
        // branch, where userModel is built first.
        final Attendee currentUserAttendee = ORMAttendee.getInstance(this).getAttendeeInfo(userModel.getUserId());

        // Group rooms show messages without changing their read flag. Dialog rooms, in the branch
        // below, mark the other user's messages as read as they are shown.
        if (mChatRoomInfo != null && mChatRoomInfo.getType()!= null && mChatRoomInfo.getType().equals("group")) {

                // addValueEventListener calls back once with the whole room and again after every
                // change, so each call rebuilds the full list and sets a new adapter.
                FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child(roomId).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot postSnapshot) {
                        ArrayList<ChatMessage> chatMessages = new ArrayList<>();
                        for (DataSnapshot snapshot : postSnapshot.getChildren()) {
                            Object object = snapshot.child("user").getValue();
                            String user = Utils.checkObjectForNull(object);
                            String message = Utils.checkObjectForNull(snapshot.child("message").getValue());
                            long timestamp = Utils.getLongFromObject(snapshot.child("timeStamp").getValue());
                            // parseBoolean returns true only for the text "true", ignoring case;
                            // any other value, such as a missing flag, reads as unread.
                            boolean read = Boolean.parseBoolean(Utils.checkForNull(String.valueOf(snapshot.child("read").getValue())));
                            String topic = Utils.checkObjectForNull(snapshot.child("topic").getValue());
                            String topic_id = Utils.checkObjectForNull(snapshot.child("topic_id").getValue());

                            ChatMessage chatMessage = new ChatMessage(user, message, timestamp, read, topic, topic_id);
                            chatMessages.add(chatMessage);

                        }



                        ChatListBasicAdapter adapter = new ChatListBasicAdapter(getBaseContext(), chatMessages, mEventId, firebaseBack, currentUserAttendee, user2Id);
                        lvListMessage.setAdapter(adapter);
                        // Selecting the last index scrolls the list to the newest message.
                        lvListMessage.setSelection(adapter.getCount() - 1);

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            
        } else if (otherUser != null || user2Id != null) {
            FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child(roomId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot postSnapshot) {
                    ArrayList<ChatMessage> chatMessages = new ArrayList<>();
                    for (DataSnapshot snapshot : postSnapshot.getChildren()) {
                        Object object = snapshot.child("user").getValue();
                        String user = Utils.checkObjectForNull(object);
                        String message = Utils.checkObjectForNull(snapshot.child("message").getValue());
                        long timestamp = Utils.getLongFromObject(snapshot.child("timeStamp").getValue());
                        String topic = Utils.checkObjectForNull(snapshot.child("topic").getValue());
                        String topic_id = Utils.checkObjectForNull(snapshot.child("topic_id").getValue());

                        // Se marca como leído al mostrarlo el mensaje del otro usuario; los propios
                        // conservan su marca guardada
                        boolean mine = user.equals(userModel.getUserId());
                        boolean read = !mine || Boolean.parseBoolean(Utils.checkForNull(String.valueOf(snapshot.child("read").getValue())));
                        ChatMessage chatMessage = new ChatMessage(user, message, timestamp, read, topic, topic_id);
                        // Each message from the other user is written back under its own key with
                        // read set to true. The content is unchanged, so only the read flag
                        // differs from what was stored.
                        if (!mine) {
                            // The listener runs again on every later change to the room, and each
                            // run writes all of the other user's messages back once more.
                            FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child(roomId).child(snapshot.getKey()).setValue(chatMessage);
                        }
                        chatMessages.add(chatMessage);

                    }
                    ChatListBasicAdapter adapter = new ChatListBasicAdapter(getBaseContext(), chatMessages, mEventId, firebaseBack, currentUserAttendee, user2Id);
                    lvListMessage.setAdapter(adapter);
                    lvListMessage.setSelection(adapter.getCount() - 1);

                }
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }

    private void lerOrganizerMessagensFirebase() {
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // currentUserAttendee is null when userModel is null, as in onCreate's non-attendee
        // branch; it is passed both to addMessageToAdapter and to the adapter.
        final Attendee currentUserAttendee = ( userModel == null )? null : ORMAttendee.getInstance(this).getAttendeeInfo(userModel.getUserId());

        // Stores false under a key made of "false" followed by the event id.
        Preferences.put("false" + mEventId, false,getApplicationContext());


        // Reads messages/eventId/organizer whatever roomId is, so the rooms "organizer" and
        // "00000000" both show this same stream.
        FirebaseManager.getInstance().getFirebaseReference().child("messages").child(mEventId).child("organizer").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot postSnapshot) {
                ArrayList<ChatMessage> chatMessages = new ArrayList<>();
                long timeStamp = 0;
                for (DataSnapshot snapshot : postSnapshot.getChildren()) {
                    Object object = snapshot.child("user").getValue();

                    String user = Utils.checkObjectForNull(object);
                    String message = Utils.checkObjectForNull(snapshot.child("message").getValue());
                    long timestamp = Utils.getLongFromObject(snapshot.child("timeStamp").getValue());
                    boolean read = Boolean.parseBoolean(Utils.checkForNull(String.valueOf(snapshot.child("read").getValue())));
                    String topic = Utils.checkObjectForNull(snapshot.child("topic").getValue());
                    String topic_id = Utils.checkObjectForNull(snapshot.child("topic_id").getValue());
                    ChatMessage chatMessage = new ChatMessage(user, message, timestamp, read, topic, topic_id);

                    // timeStamp ends as the timestamp of the last message that addMessageToAdapter
                    // accepts, in the order getChildren returns them, and stays 0 if none is
                    // accepted. Example: accepted messages stamped 10 and 25 store 25.
                    if(chatMessage.addMessageToAdapter(currentUserAttendee)  ) {
                        timeStamp = Utils.getLongFromObject(snapshot.child("timeStamp").getValue());
                        chatMessages.add(chatMessage);
                    }

                }
                // Saved under "timeStampChat" plus the event id on every update of the stream.
                Preferences.put("timeStampChat" + mEventId,timeStamp,getApplicationContext());

                ChatListBasicAdapter adapter = new ChatListBasicAdapter(getBaseContext(), chatMessages, mEventId, firebaseBack, currentUserAttendee, user2Id);
                lvListMessage.setAdapter(adapter);
                lvListMessage.setSelection(adapter.getCount() - 1);


            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    /**
     * Called from onCreate before the database reads are attached, and again inside the branches;
     * each call finds the same views and builds a new EmojIconActions.
     */
    private void bindViews() {


        contentRoot = this.findViewById(R.id.contentRoot);
        edMessage = (EmojiconEditText) this.findViewById(R.id.editTextMessage);
        btSendMessage = (ImageView) this.findViewById(R.id.buttonMessage);
        // The listener set here is this activity, whose onClick does nothing; onCreate's attendee
        // branch replaces it with one that sends.
        btSendMessage.setOnClickListener(this);
        btEmoji = (ImageView) this.findViewById(R.id.buttonEmoji);
        emojIcon = new EmojIconActions(this, contentRoot, edMessage, btEmoji);
        emojIcon.ShowEmojIcon();
        edMessage.setEmojiconSize(60);

        rvListMessage = (RecyclerView) findViewById(R.id.messageRecyclerView);
        lvListMessage = (ListView) findViewById(R.id.messageList);

        mLinearLayoutManager = new LinearLayoutManager(this);
        // setStackFromEnd makes the layout fill from the bottom, with the last item on screen.
        mLinearLayoutManager.setStackFromEnd(true);


        // Las salas del organizador son de solo lectura
        if (roomId != null && roomId.equals("00000000") || roomId != null && roomId.equals("organizer")) {
            edMessage.setVisibility(View.GONE);
            btSendMessage.setVisibility(View.GONE);
            btEmoji.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onPause()   {
        // Clears the reading state set in onCreate before the superclass pauses.
        saveChatStateReading(false);
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // firebaseBack receives the from value from the intent here, while onMenuClicked always
        // passes 1.
        if (firebaseBack != null) {
            firebaseBack.onChatRequestBack(from, getBaseContext(),mEventId);
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onMenuClicked() {
        // finish() only schedules the activity to close, so the callback below still runs.
        finish();
        if (firebaseBack != null) {
            firebaseBack.onChatRequestBack(1, getBaseContext(),mEventId);
        }
    }
}
