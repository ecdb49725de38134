/*
 * Feeds push messages straight into the app's messaging service, built by Robolectric, and reads
 * back the notifications the notification manager holds. Chat, organizer and session pushes are
 * checked for whether a notification shows, its title and text, and which screen its content
 * intent opens. Rooms and messages are first written to the Firebase database so the app has a
 * stored room and last message to match the push against. A chat push for the room open on screen
 * must mark the message read and show nothing.
 */
package com.jalnono.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.jalnono.SignedInTestBase;
import com.jalnono.chat.MainChatActivity;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends SignedInTestBase {

    /**
     * Seconds since the epoch, taken once when the class loads, used as the time of stored
     * messages; the on-screen test adds 5 so its message is newer.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /** Hands the message to the app's messaging service as the push library does; returns the notifications shown. */
    private List<Notification> deliver(String from, Map<String, String> data, String title, String body) {
        Context context = RuntimeEnvironment.getApplication();
        // The current screen's class is passed to topTask before each delivery, since the tests
        // expect different results with the chat open, the rooms listed or another screen on top.
        topTask(app.current().getClass());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(from, data, new RemoteMessage.Notification(title, body)));
        app.settle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, not only this delivery's; an empty list means
        // none was shown.
        return shadowOf(manager).getAllNotifications();
    }

    private Notification receive(String from, Map<String, String> data, String title, String body) {
        // Takes the first posted notification; if none was shown, get(0) throws and the test
        // fails.
        return deliver(from, data, title, body).get(0);
    }

    /** The data of a chat push for Ana and Ben's room at event 11. */
    private static Map<String, String> chatWithBen() {
        Map<String, String> data = new HashMap<>();
        data.put("action", "chat");
        data.put("event_id", "11");
        // The room id joins the ids of the two users, 1001 and 1002, as in the stored room path.
        data.put("id", "1001-1002");
        return data;
    }

    /** Ana's copy of her room with Ben, whose last message is unread. */
    private static void storeBensRoom() {
        // The path nests event id 11, then the owning user 1001, then the room id.
        FirebaseDatabase.getInstance().getReference("rooms/11/1001/1001-1002")
                .setValue(new ChatRoom("1001-1002", "1002", "1001", new ChatMessage("1002", "Hi Ana", NOW, false, "", ""), "dialog"));
    }

    private void tapNotification(Notification notification) {
        // getSavedIntent gives the intent the notification's PendingIntent was built with;
        // starting it does what a tap would.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        app.start(opened);
        app.settle(1500);
    }

    @Test
    public void chatPushShowsANotificationThatOpensTheEventsRooms() {
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        Map<String, String> data = chatWithBen();
        Notification shown = receive("/topics/user_1001", data, "Ben", "Hi Ana");

        assertEquals("Ben", shadowOf(shown).getContentTitle().toString());
        assertEquals("Hi Ana", shadowOf(shown).getContentText().toString());
        tapNotification(shown);
        assertEquals(MainListRoomActivity.class, app.current().getClass());
        assertEquals("11", app.current().getIntent().getStringExtra("eventId"));
    }

    @Test
    public void chatPushForTheChatOnScreenMarksItReadWithoutANotification() {
        storeBensRoom();
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        tap("Chat");
        tap("Ben Okafor");
        assertEquals(MainChatActivity.class, app.current().getClass());
        // The stored last message is replaced with a newer unread one, the one the push below
        // refers to.
        FirebaseDatabase.getInstance().getReference("rooms/11/1001/1001-1002/lastMessage")
                .setValue(new ChatMessage("1002", "Are you there?", NOW + 5, false, "", ""));

        Map<String, String> data = chatWithBen();

        // With the chat open no notification may be posted, and the stored last message must now
        // be flagged read.
        assertTrue(deliver("/topics/user_1001", data, "Ben", "Are you there?").isEmpty());
        assertEquals(Boolean.TRUE, snapshot("rooms/11/1001/1001-1002/lastMessage/read").getValue());
    }

    @Test
    public void chatPushWhileTheRoomsAreListedUpdatesItsOwnRoom() {
        storeBensRoom();
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        tap("Chat");
        Map<String, String> data = chatWithBen();
        receive("/topics/user_1001", data, "Ben", "Are you there?");

        ORMChat chats = ORMChat.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Are you there?", chats.getChatRoomById("1001-1002").getLastMessage().getMessage());
        // The room with key 00000000 must not have received the message, so only the pushed room
        // is updated.
        assertFalse("Are you there?".equals(chats.getChatRoomById("00000000").getLastMessage().getMessage()));
    }

    @Test
    public void organizerPushOpensTheOrganizerRoom() {
        FirebaseDatabase.getInstance().getReference("messages/11/organizer/m1")
                .setValue(new ChatMessage("0000", "Lunch is served", System.currentTimeMillis() / 1000, false, "", ""));
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        Map<String, String> data = new HashMap<>();
        data.put("event_id", "11");
        // This push has no action key and goes to the event's public topic with only the event id.
        Notification shown = receive("/topics/event_11_public", data, "Open Tech Summit", "Lunch is served");

        assertEquals("Lunch is served", shadowOf(shown).getContentTitle().toString());
        tapNotification(shown);
        assertEquals(MainChatActivity.class, app.current().getClass());
        // The organizer room is opened with ROOMKEY 00000000, and its screen shows the message
        // stored before the push.
        assertEquals("00000000", app.current().getIntent().getStringExtra("ROOMKEY"));
        assertTrue(app.texts().toString(), app.texts().contains("Lunch is served"));
    }

    @Test
    public void sessionPushOpensTheAppPastTheSplash() {
        // No login here; after the tap the test waits up to 10000 ms for MainActivity to become
        // the current screen.
        enterEvent("Open Tech Summit");
        Map<String, String> data = new HashMap<>();
        data.put("action", "session");
        data.put("event_id", "11");
        data.put("id", "401");
        tapNotification(receive("/topics/event_11_public", data, "Open Tech Summit", "The keynote moves to Hall B"));
        app.runUntil(() -> app.current() instanceof MainActivity, 10000);
    }
}
