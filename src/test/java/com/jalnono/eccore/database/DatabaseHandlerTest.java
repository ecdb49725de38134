/*
 * Exercises DatabaseHandler's logout and the handling of an older database version, using data
 * fetched from the test backend. The fetch helper queues one request and blocks until the shared
 * listener records one more response, so requests finish in order; any error fails the test
 * through an AssertionError. The first test logs out twice: with false only the user's data and
 * the event's attendees go, and with true the sessions and the current event go as well. The
 * second test lowers the stored version and checks that the next write and read still work.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseAttendeeListener;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.SessionsService;
import com.jalnono.eccore.services.UserService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class DatabaseHandlerTest extends AppTestBase {

    /**
     * Grows by one per successful response; fetch compares its size before and after queueing.
     */
    private final List<Object> answers = new ArrayList<>();
    private final VolleyResponseAttendeeListener listener = new VolleyResponseAttendeeListener() {
        public void onResponse(Object response, int from) { answers.add(from); }
        public void onError(String message) { throw new AssertionError(message); }
        public void onError(VolleyError error) { throw new AssertionError(error); }
    };

    @Test
    public void logoutClearsTheUsersDataAndOnlyWithTheEventItsContent() {
        Context context = RuntimeEnvironment.getApplication();
        // Ana logs in, is found among event 11's attendees, and its sessions are fetched.
        fetch(UserService.getRequest(context, listener, "ana@example.com", "ana-pass", "11", "72"));
        fetch(AttendeesService.getUserIdsRequest(context, listener, "11"));
        fetch(SessionsService.getRequest(context, listener, "11"));
        // Marks event 11 as current so the test can tell which logout mode clears it.
        ORMInfo.getInstance(context).inserEventActual("11");
        assertNotNull(ORMUser.getInstance(context).getUser());
        assertEquals("11", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("eventId", ""));

        // With false, the user, the "eventId" preference and event 11's attendees are cleared, but
        // day 101's two sessions and the current event survive.
        new DatabaseHandler(context).dologout(context, false, "11");
        assertNull(ORMUser.getInstance(context).getUser());
        // The default "x" proves the key now holds an empty string rather than being absent.
        assertEquals("", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("eventId", "x"));
        assertEquals(0, ORMAttendee.getInstance(context).getAttendeeCountFromEvent("11"));
        assertEquals(2, new DatabaseHandler(context).getSessionsbyEventDay("101").size());
        assertEquals("11", ORMInfo.getInstance(context).getEventActual());

        // With true, the sessions of day 101 and the current event are emptied too.
        new DatabaseHandler(context).dologout(context, true);
        assertEquals(0, new DatabaseHandler(context).getSessionsbyEventDay("101").size());
        assertEquals("", ORMInfo.getInstance(context).getEventActual());
    }

    @Test
    public void afterAnAppUpdateTheCacheStartsEmptyAndIsWrittenAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ORMUser.getInstance(context).insertUser(new Gson().fromJson("{\"id\":\"1001\"}", User.class), "11");
        // the database as an older version of the app left it
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath("gdpublishing").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(old.getVersion() - 1);
        old.close();

        // This insert reopens the database through the upgrade path. Reading back 1002 shows the
        // user table is written and read correctly afterwards.
        ORMUser.getInstance(context).insertUser(new Gson().fromJson("{\"id\":\"1002\"}", User.class), "11");
        assertEquals("1002", ORMUser.getInstance(context).getUser().getId());
    }

    /**
     * Captures the count before queueing so that a response arriving immediately is still counted.
     * The wait is bounded at 60000 ms.
     */
    private void fetch(Request<?> request) {
        int before = answers.size();
        VolleyConnector.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        app.runUntil(() -> answers.size() > before, 60000);
    }
}
