/*
 * Checks that the topic subscriptions the app records in its database table follow the login
 * state. Entering an event subscribes only its public topic, logging in adds the user, ticket,
 * attendee and delegate topics, and logging out removes all of them. subscribed reads every row of
 * that table into a sorted set, so comparisons ignore order. messagingLog collects the messages
 * logged under the "FirebaseMessaging" tag, which confirm that the subscribe and unsubscribe calls
 * were made.
 */
package com.jalnono.eccore.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.jalnono.SignedInTestBase;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TopicsTest extends SignedInTestBase {

    /**
     * The exact set of topics expected once ana has logged in and reached the event menu.
     */
    private static final List<String> ANA_TOPICS = Arrays.asList("user_1001", "event_11_ticket_41", "event_11_attendee_2001",
            "event_11_delegate_51", "event_11_public");

    /** The topics the app keeps as subscribed. */
    private static TreeSet<String> subscribed() {
        // A new handler is opened on each call, so every read sees the table as it is at that
        // moment.
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        TreeSet<String> topics = new TreeSet<>();
        try (Cursor c = db.query(StaticResources.B_FIREBASE_SUBSCRIBED_TABLE, null, null, null, null, null, null)) {
            while (c.moveToNext()) topics.add(c.getString(c.getColumnIndex(StaticResources.B_FIREBASE_SUBSCRIBED)));
        }
        return topics;
    }

    private static List<String> messagingLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void loginSubscribesTheUserAndAttendeeTopics() {
        enterEvent("Open Tech Summit");
        tap("Log in");
        ((EditText) app.current().findViewById(R.id.input_email)).setText("ana@example.com");
        ((EditText) app.current().findViewById(R.id.input_password)).setText("ana-pass");
        app.current().findViewById(R.id.btn_login).performClick();
        // Login counts as done once LinkedinActivity is the current screen; the wait gives up
        // after 20 s.
        app.runUntil(() -> app.current() instanceof LinkedinActivity, 20000);

        TreeSet<String> topics = subscribed();
        // Containment rather than equality is checked here, because this login path also adds the
        // event topic checked on the next line.
        assertTrue(topics.toString(), topics.containsAll(ANA_TOPICS));
        assertTrue(topics.toString(), topics.contains("event_11"));
        assertTrue(messagingLog().contains("subscribed to /topics/event_11"));
    }

    @Test
    public void menuSubscribesTheAttendeeAndLogoutDropsEveryTopic() {
        enterEvent("Open Tech Summit");
        assertEquals(new TreeSet<>(Arrays.asList("event_11_public")), subscribed());
        logIn("ana@example.com", "ana-pass");
        // Here the set must be exactly the five topics, with no extras.
        assertEquals(new TreeSet<>(ANA_TOPICS), subscribed());

        // While a user is logged in, the menu's login button logs out; afterwards the table must
        // be empty and each of the five topics must have an unsubscribe log line.
        app.click(app.current().findViewById(R.id.btn_menu_login));
        assertEquals(new TreeSet<String>(), subscribed());
        for (String topic : ANA_TOPICS) assertTrue(messagingLog().contains("unsubscribed from /topics/" + topic));
    }
}
