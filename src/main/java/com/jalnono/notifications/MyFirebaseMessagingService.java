/*
 * Turns each incoming Firebase Cloud Messaging push into either a system notification or an update
 * to the local and remote chat state. onMessageReceived reads the notification payload and the
 * data map, maps the data "action" value to a numeric kind, and checks which activity is in front.
 * Any non-chat kind, or a chat message while the listed package is not in front, gets a
 * notification built directly in onMessageReceived. A chat message with that package in front is
 * filtered by attendee and public-profile status and passed to notifyMessage. notifyMessage either
 * marks the room read through setMessageAsRead or stores the message locally and posts a
 * notification.
 */
package com.jalnono.notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.User;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG="MyMessaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();

        String from="";
        String title="";
        String message="";

        // Stays 1 when the data map has no "action" key or an action other than the five matched
        // below; the mapping is chat 0, session 2, speaker 3, sponsor 4, web 5.
        int notNo=1;
        String eventId="";
        String id="";
        String object ="";

        // For a data-only message getNotification() returns null, so the title line throws after
        // from is read, and title stays empty unless the data map sets it.
        try{
            from=remoteMessage.getFrom();
            title=remoteMessage.getNotification().getTitle();
            message=remoteMessage.getNotification().getBody();
        }catch (Exception e){
            message="";
        }

        // Each key sets its own variable, so entry order does not matter; a data "title" replaces
        // the notification title here.
        for(Map.Entry<String, String> entry : data.entrySet()){


            // Matching is exact and case-sensitive, so an action of "Chat" leaves notNo at 1.
            if(entry.getKey().equals("action")){

                if(entry.getValue().equals("chat")){
                    notNo=0;
                }else if(entry.getValue().equals("session")){
                    notNo=2;
                }else if(entry.getValue().equals("speaker")){
                    notNo=3;
                }else if(entry.getValue().equals("sponsor")){
                    notNo=4;
                }else if(entry.getValue().equals("web")){
                    notNo=5;
                }

            }

            if(entry.getKey().equals("event_id")){
                eventId=entry.getValue();
            } else if(entry.getKey().equals("title")){
                title=entry.getValue();
            } else if(entry.getKey().equals("body")){
                // the body is taken from the notification payload
            }else if(entry.getKey().equals("id")){
                id=entry.getValue();
            }else if(entry.getKey().equals("object")){
                object=entry.getValue();
            }
        }

        // getRunningTasks(1) returns at most the front task; an empty list gives a null
        // componentInfo, which sends the message down the notification branch below.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;


        // notNo is always 0 to 5, so every non-chat kind takes this branch; kind 0 takes it only
        // when no front activity is known or its package differs, ignoring case, from the listed
        // one. Example: action "session" comes here always, while action "chat" with
        // "com.jalnono.dgpublishing" in front goes to the else branch.
        if(notNo==1 || notNo==5 || notNo==4 || notNo==3 || notNo==2 || componentInfo == null || !componentInfo.getPackageName().equalsIgnoreCase("com.jalnono.dgpublishing")){

            // This re-read overrides a title taken from the data map, so whenever a notification
            // payload exists its title and body win.
            if(remoteMessage.getNotification()!=null){
                title=remoteMessage.getNotification().getTitle();
                message=remoteMessage.getNotification().getBody();
            }

            if(notNo==0){

                // The unread chat count is shown as the notification's number.
                int count= ORMChat.getInstance(getBaseContext()).getCountChatNotRead();
                User chatUser = ORMUser.getInstance(getBaseContext()).getUser();
                // Uses the logged-in user's event and falls back to the data "event_id" only when
                // no user is stored.
                String eventIdChats= chatUser != null ? chatUser.getEventLoggedIn() : eventId;


                Intent intentChat = new Intent(getApplicationContext(), MainListRoomActivity.class);
                intentChat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentChat.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentChat.putExtra("eventId",eventIdChats);
                // With the fixed request code 1234 and FLAG_UPDATE_CURRENT, each later chat
                // notification reuses the same PendingIntent and refreshes its "eventId" extra.
                PendingIntent pendingIntentChat = PendingIntent.getActivity(this, 1234 , intentChat,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());

                b.setSmallIcon(R.drawable.ic_notification);
                b.setColor(getBaseContext().getResources().getColor(R.color.notification));
                b.setContentText(getApplicationContext().getString(R.string.newmessages)).setNumber(count);
                // The message body becomes the title, while the fixed string resource is the
                // content text.
                b.setContentTitle(message);
                b.setAutoCancel(true);
                b.setContentIntent(pendingIntentChat);

                Notification notification = b.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Tag "12" with id 12345 is shared by kinds 0, 1, 2, 4 and 5, so a new one
                // replaces whichever of them is showing.
                notificationManager.notify("12", 12345, notification);

            }else if(notNo==2){

                Intent sessionIntent= new Intent(getApplicationContext(),SplashActivity.class);
                sessionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


                // Masking keeps the low 28 bits, giving a non-negative code that changes per call,
                // so PendingIntents with different extras do not overwrite each other. Example:
                // 0x123456789 & 0xfffffff = 0x3456789.
                int pendingRequestCode = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle bundle = new Bundle();
                // The kind, event id and item id travel to SplashActivity as extras under these
                // keys.
                bundle.putInt("NOTIFICATION",notNo);
                bundle.putString("EVENTID",eventId);
                bundle.putString("ID",id);

                sessionIntent.putExtras(bundle);

                PendingIntent sessionPendingIntent=PendingIntent.getActivity(this,pendingRequestCode,sessionIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());

                b.setSmallIcon(R.drawable.ic_notification);
                b.setContentTitle(message);
                b.setColor(getBaseContext().getResources().getColor(R.color.notification));
                b.setAutoCancel(true);
                b.setContentIntent(sessionPendingIntent);

                Notification notification = b.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify("12", 12345, notification);

            }else if(notNo==4){

                // Kind 4 (action "sponsor") is built the same way as the session kind, with the
                // same three extras.
                Intent webIntent= new Intent(getApplicationContext(),SplashActivity.class);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


                int pendingRequestCode = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle bundle = new Bundle();
                bundle.putInt("NOTIFICATION",notNo);
                bundle.putString("EVENTID",eventId);
                bundle.putString("ID",id);

                webIntent.putExtras(bundle);

                PendingIntent sessionPendingIntent=PendingIntent.getActivity(this,pendingRequestCode,webIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());

                b.setSmallIcon(R.drawable.ic_notification);
                b.setColor(getBaseContext().getResources().getColor(R.color.notification));
                b.setContentTitle(message);
                b.setAutoCancel(true);
                b.setContentIntent(sessionPendingIntent);

                Notification notification = b.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify("12", 12345, notification);

            }else if(notNo==5){

                // Kind 5 (action "web") also passes the data "object" value under "OBJECT".
                Intent objectIntent= new Intent(getApplicationContext(),SplashActivity.class);
                objectIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


                int pendingRequestCode = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle bundle = new Bundle();
                bundle.putInt("NOTIFICATION",notNo);
                bundle.putString("EVENTID",eventId);
                bundle.putString("ID",id);
                bundle.putString("OBJECT",object);

                objectIntent.putExtras(bundle);

                PendingIntent sessionPendingIntent=PendingIntent.getActivity(this,pendingRequestCode,objectIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());

                b.setSmallIcon(R.drawable.ic_notification);
                b.setColor(getBaseContext().getResources().getColor(R.color.notification));
                b.setContentTitle(message);
                b.setAutoCancel(true);
                b.setContentIntent(sessionPendingIntent);

                Notification notification = b.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify("12", 12345, notification);

            }else if(notNo==3){

                Intent speakerIntent= new Intent(getApplicationContext(),SplashActivity.class);
                speakerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                int pendingRequestCode = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle bundle = new Bundle();
                bundle.putInt("NOTIFICATION",notNo);
                bundle.putString("EVENTID",eventId);
                bundle.putString("ID",id);

                speakerIntent.putExtras(bundle);


                PendingIntent speakerPendingIntent=PendingIntent.getActivity(this,pendingRequestCode,speakerIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());

                b.setSmallIcon(R.drawable.ic_notification);
                b.setColor(getBaseContext().getResources().getColor(R.color.notification));
                b.setContentTitle(message);
                b.setAutoCancel(true);
                b.setContentIntent(speakerPendingIntent);

                Notification notification = b.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The different tag "123" lets a speaker notification sit beside the one shown
                // under tag "12" instead of replacing it.
                notificationManager.notify("123", 12345, notification);



            }else if(notNo==1){

                Intent homeIntent= new Intent(getApplicationContext(),SplashActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                int pendingRequestCode = (int) (System.currentTimeMillis() & 0xfffffff);

                Bundle bundle = new Bundle();
                bundle.putInt("NOTIFICATION",notNo);
                // Kind 1 sends a fixed chat action and the "organizer" id instead of the data id,
                // so the opened screen gets the organizer chat as its target.
                bundle.putString("action","chat");
                bundle.putString("id","organizer");
                bundle.putString("EVENTID",eventId);

                homeIntent.putExtras(bundle);


                PendingIntent chatPendingIntent=PendingIntent.getActivity(this,pendingRequestCode,homeIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());

                b.setSmallIcon(R.drawable.ic_notification);
                b.setContentTitle(message);
                b.setColor(getBaseContext().getResources().getColor(R.color.notification));
                b.setAutoCancel(true);
                b.setContentIntent(chatPendingIntent);

                Notification notification = b.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify("12", 12345, notification);

                long when = new Date().getTime();

                // The text is also saved as the last message of the fixed organizer room, with an
                // empty sender, under the data event id.
                ChatMessage lastMessage = new ChatMessage("0000",message, when, false,"","");
                ChatRoom chatRoom = new ChatRoom("00000000", "0000", "me", lastMessage,"organizer");
                ORMChat.getInstance(getApplicationContext()).insertChat(chatRoom,eventId);

                // Announces that an unread message was stored, after the local insert has
                // finished.
                Intent i = new Intent("com.jalnono.newmessagenotread");
                sendBroadcast(i);

            }else{

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1234 , intent,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());

                b.setSmallIcon(R.drawable.ic_notification);
                b.setColor(getBaseContext().getResources().getColor(R.color.notification));
                b.setContentText(title);
                b.setContentTitle(message);
                b.setAutoCancel(true);
                b.setContentIntent(pendingIntent);

                Notification notification = b.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(0, notification);

            }
        }else{

            // Reached only for chat messages while the listed package is in front.
            String eventActual= ORMInfo.getInstance(this).getEventActual();

            User user = ORMUser.getInstance(this).getUser();
            // Both flags stay false when no user is stored, so then only a public organizer
            // message can pass the checks below.
            boolean attendee = false;
            boolean publicProfile = false;

            if(user!=null){
                attendee = ORMAttendee.getInstance(this).isUserAttendee(user.getId(), eventId);
                publicProfile = ORMAttendee.getInstance(getApplicationContext()).isPublicProfile(user.getId(), eventId);
            }

            // An organizer message whose sender contains "public" is always passed on; every other
            // message needs the user to be both an attendee and a public profile for this event.
            // Example: id "room7" with an attendee whose profile is not public is dropped without
            // any notification.
            if(id.equals("organizer")){
                if(from.contains("public")){
                    notifyMessage(eventActual, eventId, user, id, from, message, title);
                }else{

                    if(attendee && publicProfile){
                        notifyMessage(eventActual, eventId, user, id, from, message, title);
                    }

                }
            }else{

                if(attendee && publicProfile){
                    notifyMessage(eventActual, eventId, user, id, from, message, title);
                }

            }

        }

    }

    /**
     * senderId receives the message's "from" value and is stored as the sender of the last
     * message.
     */
    private void notifyMessage(final String eventActual, final String eventId, final User user, final String id,
                               final String senderId, final String message, final String title){

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
        // The front activity is read again to decide between marking the message read and
        // notifying.
        ComponentName componentInfo = taskInfo.get(0).topActivity;

        Intent i = new Intent(getApplicationContext(), MainListRoomActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("eventId",eventId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1234 , i,PendingIntent.FLAG_UPDATE_CURRENT);

        // when the chat of the current event is open, the message is marked as read instead of notified
        if(componentInfo.getClassName().contains("MainChatActivity") && (!componentInfo.getClassName().contains("MainChatActivity") || eventId.equals(eventActual))){
            // The outer condition reduces to "class name contains MainChatActivity and eventId
            // equals eventActual", because its second part is only evaluated when the first is
            // true; so this check always holds here.
            if(componentInfo.getClassName().contains("MainChatActivity")){

                if(user !=null){
                    // Without a stored user nothing is written remotely, but the broadcast below
                    // is still sent.
                    setMessageAsRead(eventId, user.getId(), id);
                }

                Intent in = new Intent("com.jalnono.newmessagenotread");
                sendBroadcast(in);

            }
        }else{

            long when = new Date().getTime();

            ChatMessage lastMessage = new ChatMessage("0000",message, when, false,senderId,"");

            // An organizer message goes to the fixed organizer room; any other message updates
            // its own stored room, and nothing is stored when that room is not stored yet.
            ChatRoom chatRoom = id.equals("organizer") ? new ChatRoom("00000000", "0000", "me", lastMessage,"organizer")
                    : ORMChat.getInstance(getApplicationContext()).getChatRoomById(id);

            if(chatRoom!=null){
                // The room's last message is replaced before the insert, whether the room is the
                // new organizer room or a stored one.
                chatRoom.setLastMessage(lastMessage);
                ORMChat.getInstance(getApplicationContext()).insertChat(chatRoom,eventId);
            }

            NotificationCompat.Builder mBuilder = null;
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Channel "00000000" is created only when missing, so its name is the title of the
                // message that first created it and later titles do not rename it.
                NotificationChannel mChannel = mNotifyMgr.getNotificationChannel("00000000");

                if(mChannel==null){
                    mChannel = new NotificationChannel("00000000", title,
                            NotificationManager.IMPORTANCE_DEFAULT);

                    mChannel.enableVibration(true);

                    mNotifyMgr.createNotificationChannel(mChannel);
                }

                mBuilder = new NotificationCompat.Builder(getApplicationContext(),"00000000");

                mBuilder.setContentTitle(title)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

            }else{

                // Below Android O there are no channels; high priority and the default sound,
                // vibration and lights are set on the builder instead.
                mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(title)
                                .setContentText(message)
                                .setAutoCancel(true)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setPriority(Notification.PRIORITY_HIGH);

                mBuilder.setContentIntent(pendingIntent);
            }

            // Id 0 without a tag means each notification from this path replaces the previous one.
            mNotifyMgr.notify(0, mBuilder.build());

            Intent inte = new Intent("com.jalnono.newmessagenotread");
            sendBroadcast(inte);

        }

    }

    /**
     * Reads the room node once and sets its lastMessage "read" flag only if the node exists.
     */
    private void setMessageAsRead(final String eventIdChat, final String userId, final String idRoom){

        FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(eventIdChat).child(userId).child(idRoom).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // The existence check keeps setValue from creating a path for a room that
                        // is absent remotely, since a write to a missing child creates it.
                        if(dataSnapshot.exists()){
                            FirebaseManager.getInstance().getFirebaseReference().child("rooms").child(eventIdChat).
                                    child(userId).child(idRoom).child("lastMessage").child("read").setValue(true);
                        }
                    }
                    // Errors are dropped, so when the read fails the flag stays unchanged.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
