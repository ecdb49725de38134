/*
 * Wraps Firebase Authentication and Realtime Database calls behind one eagerly created instance.
 * It handles anonymous sign-in, registering a user record, seeding a per-user chat room for an
 * event, and watching an event's feed for entries newer than a timestamp. Every database path is
 * built from the root reference that getFirebaseReference fetches fresh on each call. Signing in
 * with a user signs out first; once anonymous auth completes, nested asynchronous reads decide
 * which room object is written under rooms/eventId/userId/00000000 and copied into the local
 * ORMChat store. Feed listeners stay attached, record a flag in ORMStatus and then call back
 * through the refresh interfaces.
 */
package com.jalnono.eccore.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMStatus;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFirebaseBack;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.DataFirebaseUser;
import com.jalnono.eccore.model.EmptyChatRoom;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton for managing all calls to firebase methods
 */
public class FirebaseManager {


    /**
     * Created during class initialization, so getInstance never returns null and needs no locking
     * to build the instance.
     */
    private static FirebaseManager ourInstance = new FirebaseManager();
    private DatabaseReference mFirebaseDatabaseReference;
    /**
     * Shared across all callers of the singleton and overwritten by setContext or by
     * getFirebaseReference(Context). The methods below use their own Context parameters rather
     * than this field.
     */
    private Context context;
    public String token;

    /**
     * Always returns the same instance created at class load.
     */
    public static FirebaseManager getInstance() {
        return ourInstance;
    }

    /**
     * Replaces the shared context for every holder of the singleton; the last caller wins.
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the last context stored, or null if neither setter has run yet.
     */
    public Context getContext()
    {
        return context;
    }


    /**
     * Private so the only instance is the static one reached through getInstance.
     */
    private FirebaseManager() {
    }


    /**
     * Asks the default FirebaseDatabase for its root reference on every call, so callers always
     * chain child() from the database root.
     */
    public DatabaseReference getFirebaseReference() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Same root reference as the no-argument overload, with the side effect of replacing the
     * shared context.
     */
    public DatabaseReference getFirebaseReference(Context c) {
        context = c;
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Builds an order-independent key for two numeric ids by putting the smaller number first:
     * ("42", "7") and ("7", "42") both give "7-42". The comparison is numeric, not textual, so
     * "10" sorts after "9". Equal ids take the else branch ("5", "5" gives "5-5"). A non-numeric
     * id makes Integer.parseInt throw NumberFormatException.
     */
    public String getRoomId(String id1, String id2) {
        if (Integer.parseInt(id1) < Integer.parseInt(id2))
            return id1 + "-" + id2;
        else
            return id2 + "-" + id1;
    }

    /**
     * Ends the current Firebase Auth session; SignOut further down makes the same call.
     */
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * FirebaseAuth returns null here when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }


    /**
     * Watches feeds/eventId for entries whose timeStamp is above the last value saved in
     * Preferences under "timeStamp" + eventId. For example, a saved 1000 means only feeds with
     * timeStamp 1001 or more match. The listener stays attached, so it fires once with the current
     * matches and again after every change to that query.
     */
    public void setListenerForNewFeeds(String eventId, final Context context, final IRefreshFirebaseBack listener){

        // The default of 0 means that, before any timestamp is saved, every feed with timeStamp 1
        // or more counts as new.
        long timeStamp = Preferences.getLong("timeStamp" + eventId , 0 , context);

        getInstance().getFirebaseReference()
                .child("feeds")
                .child(eventId)
                        .orderByChild("timeStamp").startAt(timeStamp+1)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Any child in the query result counts as new; the loop only marks that at
                        // least one exists.
                        Boolean hasNewFeeds = false;

                        List<String> mediaURL = new ArrayList<String>();
                        for (DataSnapshot feed : dataSnapshot.getChildren()){
                            FeedMessage feedMessage = feed.getValue(FeedMessage.class);
                            hasNewFeeds = true;
                        }

                        // Only a non-empty result writes "true" and requests a refresh. An empty
                        // result writes nothing, so a flag saved earlier is left as it was.
                        if (hasNewFeeds){
                            ORMStatus.getInstance(context).insertFeedStatus( eventId ,  "true");
                            listener.onRefreshRequest( context);
                        }

                    }

                    // Cancellation is ignored, and the listener is never called for it.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }

    /**
     * Signs out, starts a new anonymous sign-in and, when it completes, registers the user and
     * makes sure a room exists for this user. Room setup follows a chain of asynchronous reads:
     * messages/eventId/00000000 picks the branch, rooms/eventId/userId shows whether the user
     * already has a room, and the newest message under organizer or 00000000 fills in the room.
     * The room is then written to the database and, in most branches, also inserted into ORMChat.
     */
    public void SignAnonymouslyWithUser(final String mEventId, final User user, final FragmentActivity activity, final IChatLoggin listener) {
        signOut();
        final String eventID = mEventId;
        // signOut has just cleared the session, so this check normally passes and a new anonymous
        // account is created.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            // Register user.
                            if (user != null && FirebaseAuth.getInstance().getCurrentUser() != null) {
                                // Attaches a persistent listener on users/uid, so it runs once now
                                // and again whenever that node changes. It writes a record only
                                // while the node is empty, so the change it causes itself fires
                                // the listener again without a second write.
                                FirebaseManager.getInstance().getFirebaseReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {

                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {

                                        if (dataSnapshot.getValue() == null) {
                                            String token = FirebaseInstanceId.getInstance().getToken();

                                            // The stored record links the app's own user id to the
                                            // anonymous uid, with the creation time in
                                            // milliseconds and the current instance token.
                                            DataFirebaseUser newUser = new DataFirebaseUser(user.getId(),
                                                    new Date().getTime(),
                                                    token,
                                                    FirebaseAuth.getInstance().getCurrentUser().getUid());

                                            FirebaseManager.getInstance().getFirebaseReference()
                                                    .child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                    .setValue(newUser);
                                        }
                                    }


                                    @Override
                                    public void onCancelled(DatabaseError error) {

                                    }
                                });

                                // One-time read whose result chooses between writing an empty room
                                // and checking the user's existing rooms.
                                FirebaseManager.getInstance().getFirebaseReference()
                                        .child("messages")
                                        .child(eventID)
                                        .child("00000000").addListenerForSingleValueEvent(new ValueEventListener() {

                                    @Override
                                    public void onDataChange(DataSnapshot snapshot) {

                                        // With nothing under messages/eventId/00000000, an
                                        // EmptyChatRoom is written remotely only; this branch
                                        // makes no ORMChat insert.
                                        if (snapshot.getValue() == null) {

                                            ChatUser chatUserTo = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                            EmptyChatRoom mChatRoomO = new EmptyChatRoom("00000000", "0000", chatUserTo.getUserId());
                                            FirebaseManager.getInstance().getFirebaseReference()
                                                    .child("rooms")
                                                    .child(eventID)
                                                    .child(chatUserTo.getUserId()).child("00000000")
                                                    .setValue(mChatRoomO);

                                        } else {


                                            /**
                                             * check if user already got a message from organizer
                                             */
                                            FirebaseManager.getInstance().getFirebaseReference()
                                                    .child("rooms")
                                                    .child(eventID)
                                                    .child( user.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    // The user has no rooms for this event yet, so one
                                                    // is created from the organizer's latest message, if
                                                    // any.
                                                    if ( dataSnapshot.getValue() == null)
                                                    {

                                                        // orderByKey with limitToLast(1) returns at most the
                                                        // newest child of messages/eventId/organizer.
                                                        FirebaseManager.getInstance().getFirebaseReference()
                                                                .child("messages")
                                                                .child(mEventId)
                                                                .child("organizer").getRef().orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot snapshot) {

                                                                /**
                                                                 * Create new room if no chat
                                                                 */
                                                                if ( snapshot.getValue() == null) {

                                                                    ChatUser chatUsera  = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                                                    // No organizer message exists, so the room is
                                                                    // created without a last message.
                                                                    ChatRoom mChatRoomO = new ChatRoom("00000000", "0000", chatUsera.getUserId(),null , "organizer");
                                                                    FirebaseManager.getInstance().getFirebaseReference()
                                                                            .child("rooms")
                                                                            .child(eventID)
                                                                            .child(chatUsera.getUserId()).child("00000000")
                                                                            .setValue(mChatRoomO);

                                                                    // Keeps a local copy of the room that was just
                                                                    // written under rooms/eventId/userId/00000000.
                                                                    ORMChat.getInstance(activity.getBaseContext()).insertChat(mChatRoomO, eventID);
                                                                } else {

                                                                    // Runs at most once because the query is limited to
                                                                    // one child.
                                                                    for (DataSnapshot postSnapshot : snapshot.getChildren()) {

                                                                        ChatUser chatUser = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());

                                                                        // The text of the organizer's newest message becomes
                                                                        // the room's last message.
                                                                        ChatRoom mChatRoom = new ChatRoom("00000000", "0000", chatUser.getUserId(),
                                                                                new ChatMessage("0000"
                                                                                        , postSnapshot.child("message").getValue().toString()
                                                                                        , 0
                                                                                        , false
                                                                                        , "" , ""), "organizer");

                                                                        FirebaseManager.getInstance().getFirebaseReference()
                                                                                .child("rooms")
                                                                                .child(eventID)
                                                                                .child(chatUser.getUserId()).child("00000000")
                                                                                .setValue(mChatRoom);

                                                                        ORMChat.getInstance(activity.getBaseContext()).insertChat(mChatRoom, eventID);
                                                                    }

                                                                }

                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });




                                                    }else
                                                    {
                                                        // Becomes true when any existing room of this user
                                                        // has an id field equal to "00000000" or
                                                        // "organizer". Those are the two ids this class
                                                        // gives the room it writes under key 00000000.
                                                        boolean isContainsAnyRoom = false;

                                                        for ( DataSnapshot sp1 : dataSnapshot.getChildren())
                                                        {
                                                            // this is a child of every room of organizer
                                                            Object o1 = sp1.child("id").getValue();
                                                            String room_id = Utils.checkObjectForNull(o1);

                                                            // For example, a user whose only room has id
                                                            // "organizer" already counts as having one, so
                                                            // nothing is written.
                                                            if (room_id.equals("00000000") || room_id.equals("organizer"))
                                                                isContainsAnyRoom = true;
                                                        }

                                                        // Only when neither id is present is a room built,
                                                        // this time from the newest entry under
                                                        // messages/eventId/00000000.
                                                        if (!isContainsAnyRoom) {
                                                            FirebaseManager.getInstance().getFirebaseReference()
                                                                    .child("messages")
                                                                    .child(mEventId)
                                                                    .child("00000000").getRef().orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot snapshot) {

                                                                    /**
                                                                     * Create new room if no chat
                                                                     */
                                                                    if ( snapshot.getValue() == null) {

                                                                        ChatUser chatUserLast = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                                                                        // An empty message list gives a room with no last
                                                                        // message, stored remotely and in ORMChat as in the
                                                                        // organizer branch.
                                                                        ChatRoom mChatRoomO = new ChatRoom("00000000", "0000", chatUserLast.getUserId(), null, "organizer");

                                                                        FirebaseManager.getInstance().getFirebaseReference()
                                                                                .child("rooms")
                                                                                .child(eventID)
                                                                                .child(chatUserLast.getUserId()).child("00000000")
                                                                                .setValue(mChatRoomO);

                                                                        ORMChat.getInstance(activity.getBaseContext()).insertChat(mChatRoomO, eventID);
                                                                    } else {

                                                                        // At most one iteration, because of limitToLast(1).
                                                                        for (DataSnapshot postSnapshot : snapshot.getChildren()) {

                                                                            ChatUser chatUserLast = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());

                                                                            ChatRoom mChatRoom = new ChatRoom("00000000", "0000", chatUserLast.getUserId(),
                                                                                    new ChatMessage("0000"
                                                                                            , postSnapshot.child("message").getValue().toString()
                                                                                            , 0
                                                                                            , false
                                                                                            , "", "")
                                                                                    , "organizer");

                                                                            FirebaseManager.getInstance().getFirebaseReference()
                                                                                    .child("rooms")
                                                                                    .child(eventID)
                                                                                    .child(chatUserLast.getUserId()).child("00000000")
                                                                                    .setValue(mChatRoom);

                                                                            // The local copy is written after the remote write
                                                                            // is started; both use the same eventID key.
                                                                            ORMChat.getInstance(activity.getBaseContext()).insertChat(mChatRoom, eventID);
                                                                        }

                                                                    }

                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });

                                                        }




                                                    }

                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });


                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError error) {

                                    }
                                });

                            }

                            // The reads above run asynchronously, so this callback is usually made
                            // before any room is written. It is made whether or not sign-in
                            // succeeded.
                            if ( listener != null)
                                listener.onChatLoggedOK(activity);

                            // A failed sign-in is only logged with its exception; no error reaches
                            // the listener.
                            if (!task.isSuccessful()) {
                                Log.w("FiremaseManager", "SignAnonymouslyWithUser", task.getException());
                            }
                        }
                    });
        }


    }

    /**
     * Signs in anonymously without signing out first and without registering a user record; the
     * result is only logged.
     */
    public  void SignAnonymouslyWithOutUser () {

        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("FiremaseManager", "SignAnonymouslyWithOutUser:onComplete:" + task.isSuccessful());
                    }
                });
    }

    /**
     * Same call as signOut.
     */
    public void SignOut()
    {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Writes the room at rooms/eventId/userId/00000000, filled from the newest message under
     * messages/eventId/organizer. The user must be non-null, because its fields are read before
     * the query is started.
     */
    public void createOrganizerRoom(final User user,final String mEventId)
    {
        ChatUser chatUserTemp= new ChatUser("", "", "", "");
        ChatUser chatUserLast = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
        // A single read limited to the newest child by key; the room is written once the callback
        // runs.
        FirebaseManager.getInstance().getFirebaseReference()
                .child("messages")
                .child(mEventId)
                .child("organizer").orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Inside the callback a null user falls back to a ChatUser with empty fields,
                // whose empty id then forms the room path.
                ChatUser chatUserLast = new ChatUser("", "", "", "");
                if (user != null)
                {
                    chatUserLast = new ChatUser(user.getFirst_name(), user.getPhoto_url(), user.getId(), FirebaseInstanceId.getInstance().getToken());
                }

                // The default room has id "00000000" and an empty last message. It is kept only if
                // the query returns a value and no children.
                ChatRoom mChatRoom = new ChatRoom("00000000", "0000", chatUserLast.getUserId(),
                        new ChatMessage(chatUserLast.getUserId()
                                , ""
                                , 0
                                , false
                                , "" , ""), "organizer");

                /**
                 * Create new room if no chat
                 */
                if ( snapshot.getValue() == null) {
                    // This branch runs when no organizer message exists, so the message text is
                    // read from a snapshot that holds no value.
                    mChatRoom = new ChatRoom("00000000", "0000", chatUserLast.getUserId(),
                            new ChatMessage(chatUserLast.getUserId()
                                    , Utils.checkObjectForNull((snapshot.child("message").getValue()))
                                    , 0
                                    , false
                                    , "" , ""), "organizer");

                } else {

                    new ChatMessage(chatUserLast.getUserId()
                            , ""
                            , 0
                            , false
                            , "" , "");


                    // Limited to one child, so the last room built here is for the newest
                    // organizer message.
                    for (DataSnapshot postSnapshot : snapshot.getChildren()) {

                        mChatRoom = new ChatRoom("00000000", "0000", chatUserLast.getUserId(),
                                new ChatMessage(chatUserLast.getUserId()
                                        , Utils.checkObjectForNull((snapshot.child("message").getValue()))
                                        , 0
                                        , false
                                        , "" , ""), "organizer");



                        // Copies the message text, topic and topic_id of the newest organizer
                        // entry into the room's last message.
                        ChatMessage chatM = new ChatMessage(chatUserLast.getUserId()
                                , Utils.checkObjectForNull((postSnapshot.child("message").getValue()))
                                , 0
                                , false
                                , Utils.checkObjectForNull((postSnapshot.child("topic").getValue()))
                                ,  Utils.checkObjectForNull((postSnapshot.child("topic_id").getValue())));

                        chatM.addMessageToAdapter(null);

                        // When an organizer message exists, the room id is "organizer" even though
                        // the key stays 00000000. This is one of the two ids the sign-in flow
                        // checks before creating another room.
                        mChatRoom = new ChatRoom("organizer", "0000", chatUserLast.getUserId(),
                                chatM, "organizer");


                    }

                }

                // The room is written once, after the loop, so it carries the newest organizer
                // message when one exists.
                FirebaseManager.getInstance().getFirebaseReference()
                        .child("rooms")
                        .child(mEventId)
                        .child(chatUserLast.getUserId()).child("00000000")
                        .setValue(mChatRoom);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is only printed, and no room is written.
                System.out.println("No-Last-MESSAGE-EXIT");
            }
        });
    }

    /**
     * Same feed query as setListenerForNewFeeds, but the caller supplies the timestamp and every
     * change writes a flag. The flag is "true" when the last matching feed is visible and "false"
     * otherwise. The callback receives no context.
     */
    public void setListenersForNewFeeds (String eventId, long timeStamp, final IRefreshBack listener, final Context activityContext){

        getInstance().getFirebaseReference()
                .child("feeds")
                .child(eventId)
                .orderByChild("timeStamp").startAt(timeStamp+1)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Set from the last child in timeStamp order. For example, feeds at 5
                        // (visible) and 9 (hidden) give false, and an empty result also leaves
                        // false.
                        Boolean hasNewFeeds = false;

                        List<String> mediaURL = new ArrayList<String>();
                        for (DataSnapshot feed : dataSnapshot.getChildren()){
                            FeedMessage feedMessage = feed.getValue(FeedMessage.class);

                            // the last feed decides whether there is something visible
                            hasNewFeeds = !feedMessage.isisHidden();
                        }

                        if (hasNewFeeds){
                            // Without a context no flag is stored and the listener is not called.
                            if ( activityContext != null) {
                                ORMStatus.getInstance(activityContext).insertFeedStatus(eventId, "true");
                                listener.onRefreshRequest();
                            }
                        } else {
                            // Stores "false" explicitly, so a "true" flag saved earlier is cleared
                            // when the newest match is hidden or nothing matches.
                            if ( activityContext != null) {
                                ORMStatus.getInstance(activityContext).insertFeedStatus(eventId, "false");
                                listener.onRefreshRequest();
                            }
                        }
                    }

                    // Cancellation is ignored, and neither the flag nor the listener is updated.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }


}
