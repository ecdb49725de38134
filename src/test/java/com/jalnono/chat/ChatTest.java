package com.jalnono.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.SignedInTestBase;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.ecfirebase.R;
import com.jalnono.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatTest extends SignedInTestBase {

    /**
     * Seconds, fixed once per class load; messages are stamped at offsets from it so their time
     * order is set, e.g. m1 at NOW-60 comes before m2 at NOW-30.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Writes without waiting for the write to finish; reads later go through snapshot, which runs
     * the app until its listener fires.
     */
    private static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** What the organizer's backend writes: one message for everybody, one for ticket 42 only. */
    private static void seedOrganizerMessages() {
        put("messages/11/organizer/m1", new ChatMessage("0000", "Doors open at 8:30", NOW - 60, false, "", ""));
        put("messages/11/organizer/m2", new ChatMessage("0000", "Speakers meet at the lounge", NOW - 30, false, "ticket", "42"));
    }

    @Test
    public void attendeeSeesTheirRoomsAndTheOrganizerRoomWithUnreadMarks() {
        seedOrganizerMessages();
        // The dialog room with Ben, keyed "1001-1002", sits under Ana's id with Ben's "Hi Ana" as
        // its last message; the group room 891 sits beside it.
        put("rooms/11/1001/1001-1002", new ChatRoom("1001-1002", "1002", "1001", new ChatMessage("1002", "Hi Ana", NOW, false, "", ""), "dialog"));
        put("rooms/11/1001/891", new ChatRoom("891", "1001", "891", new ChatMessage("1002", "Lunch together?", NOW - 10, false, "", ""), "group"));
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        tap("Chat");

        assertEquals(MainListRoomActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Open Tech Summit", "Ben Okafor", "Hi Ana")));
        View benRow = (View) find("Ben Okafor").getParent();
        // Ben's row must show the badge, since his message is still unread.
        assertEquals(View.VISIBLE, benRow.findViewById(R.id.ivbadget).getVisibility());

        // the group chats fetched on the first opening let the group room show from the next one on
        app.back();
        // The room list is opened a second time so the group room fetched during the first opening
        // can show.
        tap("Chat");
        assertTrue(app.texts().toString(), app.texts().contains("Open Tech Summit lobby"));
    }

    @Test
    public void startsAChatWithAnAttendeePickedFromTheRoomList() {
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        tap("Chat");
        // The filter lists attendees to start a chat with; no room with Ben is seeded in this
        // test.
        tapMenuItem(R.id.s_action_filter);
        tap("Ben Okafor");

        assertEquals(MainChatActivity.class, app.current().getClass());
        // The room key must be the same "1001-1002" that a seeded room uses.
        assertEquals("1001-1002", app.current().getIntent().getStringExtra("ROOMKEY"));
        ((EditText) app.current().findViewById(R.id.editTextMessage)).setText("See you at the keynote?");
        app.click(app.current().findViewById(R.id.buttonMessage));

        // The first child is taken as the sent message, since this test seeds no messages for the
        // room.
        DataSnapshot sent = snapshot("messages/11/1001-1002").getChildren().iterator().next();
        assertEquals("See you at the keynote?", sent.child("message").getValue());
        assertEquals("1001", sent.child("user").getValue());
        assertEquals("See you at the keynote?", snapshot("rooms/11/1001/1001-1002/lastMessage/message").getValue());
        // Sending writes the room for both users; Ben's copy names Ana, 1001, as its receiver.
        assertEquals("See you at the keynote?", snapshot("rooms/11/1002/1001-1002/lastMessage/message").getValue());
        assertEquals("1001", snapshot("rooms/11/1002/1001-1002/receiver").getValue());
        assertTrue(app.texts().contains("See you at the keynote?"));
    }

    @Test
    public void chatsOneToOneWithReadMarksAndAPushToTheOtherUser() {
        put("rooms/11/1001/1001-1002", new ChatRoom("1001-1002", "1002", "1001", new ChatMessage("1002", "Hi Ana", NOW, false, "", ""), "dialog"));
        put("messages/11/1001-1002/-a", new ChatMessage("1002", "Hi Ana", NOW, false, "", ""));
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        tap("Chat");
        tap("Ben Okafor");

        assertEquals(MainChatActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("Hi Ana"));
        // Opening the room marks Ben's message read both in the room's last message and in the
        // message itself.
        assertEquals(Boolean.TRUE, snapshot("rooms/11/1001/1001-1002/lastMessage/read").getValue());
        assertEquals(Boolean.TRUE, snapshot("messages/11/1001-1002/-a/read").getValue());

        // Sending with an empty text field must change nothing: the last message stays "Hi Ana"
        // and no room is made for Ben.
        app.click(app.current().findViewById(R.id.buttonMessage));
        assertEquals("Hi Ana", snapshot("rooms/11/1001/1001-1002/lastMessage/message").getValue());
        assertFalse(snapshot("rooms/11/1002/1001-1002").exists());

        ((EditText) app.current().findViewById(R.id.editTextMessage)).setText("Hi Ben!");
        app.click(app.current().findViewById(R.id.buttonMessage));
        // The first push logged must go to Ben's user topic; its body is matched as text,
        // including the spaces around the colon.
        JsonObject push = backend.data().getAsJsonArray("push_log").get(0).getAsJsonObject();
        assertEquals("/topics/user_1002", push.get("to").getAsString());
        assertTrue(push.get("data").getAsString().contains("\"body\" : \"Hi Ben!\""));
        assertEquals("Hi Ben!", snapshot("rooms/11/1002/1001-1002/lastMessage/message").getValue());

        // A message from Ben written straight to the database; after settling, the open chat must
        // list it with the two before it.
        FirebaseDatabase.getInstance().getReference("messages/11/1001-1002").push()
                .setValue(new ChatMessage("1002", "Front row?", NOW + 5, false, "", ""));
        app.settle();
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Hi Ana", "Hi Ben!", "Front row?")));
        for (DataSnapshot message : snapshot("messages/11/1001-1002").getChildren()) {
            // only Ben's messages are read by Ana; her own stay unread until Ben opens the room
            assertEquals(!"1001".equals(message.child("user").getValue()), message.child("read").getValue());
        }

        app.back();
        // Back from the chat must land on MainActivity.
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void theRoomListOpenedWithoutAnEventClosesItself() {
        enterEvent("Open Tech Summit");
        // Built with an intent that carries no extras; the screen must finish itself during
        // creation.
        MainListRoomActivity rooms = Robolectric.buildActivity(MainListRoomActivity.class,
                new Intent(app.current(), MainListRoomActivity.class)).create().get();
        assertTrue(rooms.isFinishing());
    }

    @Test
    public void guestSeesTheOrganizerMessagesMeantForEverybody() {
        seedOrganizerMessages();
        // No logIn here, so the room list is seen as a guest; only the message meant for everybody
        // is checked.
        enterEvent("Open Tech Summit");
        tap("Chat");

        assertEquals(MainListRoomActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Doors open at 8:30"));
    }

    @Test
    public void anAttendeeWithoutRoomsGetsTheOrganizerRoomAtSignIn() {
        // Seeds a message under the room id "00000000", which after sign-in must appear as a room
        // under Ana's id.
        put("messages/11/00000000/m1", new ChatMessage("0000", "Welcome", NOW, false, "", ""));
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        assertTrue(snapshot("rooms/11/1001/00000000").exists());
    }
}
