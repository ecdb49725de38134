/*
 * Tests that broadcasts redraw the alert badges of the event menu. Each step writes unread state
 * into the local chat or feed store and delivers a broadcast to the receivers the current screen
 * registered. It then reads the badge's visibility. The helper calls receivers directly, so only
 * those whose registered context is the current screen's base context take part.
 */
package com.jalnono.receivers;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalnono.SignedInTestBase;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMStatus;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReceiversTest extends SignedInTestBase {

    /**
     * Returns the visibility of the alert icon inside a menu item; these checks expect View.GONE
     * or View.VISIBLE.
     */
    private int badge(int item) {
        return app.current().findViewById(item).findViewById(R.id.ic_alert).getVisibility();
    }

    /**
     * Delivers the broadcast to the receivers the current screen registered, with the screen as
     * their context, as the system does (the host hands them its base context instead).
     */
    private void broadcast(String action) {
        Activity screen = app.current();
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Matching the base context limits delivery to receivers this screen registered,
            // leaving out those of earlier screens.
            if (registered.context == screen.getBaseContext() && registered.intentFilter.hasAction(action)) {
                registered.broadcastReceiver.onReceive(screen, new Intent(action));
            }
        }
        // Settling runs any work the receivers posted before a badge is read.
        app.settle();
    }

    @Test
    public void networkChatAndFeedBroadcastsRedrawTheMenuBadges() {
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        assertEquals(View.GONE, badge(R.id.btn_menu_chat));
        assertEquals(View.GONE, badge(R.id.btn_menu_feed));

        // The message's fourth argument is false here and true at the later insert for the same
        // room. The badge turns visible after this insert and gone after that one, so this flag
        // drives the chat badge.
        ChatRoom room = new ChatRoom("1001-1002", "1002", "1001", new ChatMessage("1002", "Hi Ana", 1, false, "", ""), "dialog");
        ORMChat.getInstance(app.current()).insertChat(room, "11");
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(View.VISIBLE, badge(R.id.btn_menu_chat));

        ORMStatus.getInstance(app.current()).insertFeedStatus("11", "true");
        // The app's own actions carry these strings. The connectivity action above also redraws
        // the chat badge from what is stored.
        broadcast("com.jalnono.newFeednotread");
        assertEquals(View.VISIBLE, badge(R.id.btn_menu_feed));

        ORMChat.getInstance(app.current()).insertChat(new ChatRoom("1001-1002", "1002", "1001", new ChatMessage("1002", "Hi Ana", 1, true, "", ""), "dialog"), "11");
        broadcast("com.jalnono.newmessagenotread");
        assertEquals(View.GONE, badge(R.id.btn_menu_chat));
    }
}
