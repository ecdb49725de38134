package com.jalnono.chat;

import android.view.View;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.SignedInTestBase;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.ecfirebase.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatTest extends SignedInTestBase {

    private static final long NOW = System.currentTimeMillis() / 1000;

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
        put("rooms/11/1001/1001-1002", new ChatRoom("1001-1002", "1002", "1001", new ChatMessage("1002", "Hi Ana", NOW, false, "", ""), "dialog"));
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        tap("Chat");

        assertEquals(MainListRoomActivity.class, app.current().getClass());
        System.out.println("TEXTS " + app.texts());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Open Tech Summit", "Ben Okafor", "Hi Ana")));
        View benRow = (View) find("Ben Okafor").getParent();
        assertEquals(View.VISIBLE, benRow.findViewById(R.id.ivbadget).getVisibility());
    }

    @Test
    public void guestSeesTheOrganizerMessagesMeantForEverybody() {
        seedOrganizerMessages();
        enterEvent("Open Tech Summit");
        tap("Chat");

        assertEquals(MainListRoomActivity.class, app.current().getClass());
        System.out.println("TEXTS " + app.texts());
        assertTrue(app.texts().toString(), app.texts().contains("Doors open at 8:30"));
    }
}
