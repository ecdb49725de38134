/*
 * Checks that SessionsService stores event 11's sessions by day, with their stream and room data,
 * and that its cached request is gated per event. The shared listener appends each reported code
 * to codes. fetch clears that list, queues a request and waits for the expected code, and it fails
 * at once on a null request. Streams are fetched first, so the stored sessions read back with
 * their stream names and colours. A null listener is passed wherever a request is only checked for
 * null and never queued.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SessionsServiceTest extends AppTestBase {

    /**
     * Shared by every fetch; fetch clears it first, so a wait sees only the codes of the request
     * it queued.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final VolleyResponseListener listener = new VolleyResponseListener() {
        public void onResponse(Object response, int from) { codes.add(from); }
        public void onError(String message) { throw new AssertionError(message); }
    };

    @Test
    public void sessionsAreStoredPerDayWithTheirStreamAndRefetchedOnlyWhenTheCacheIsDue() {
        Context context = RuntimeEnvironment.getApplication();
        fetch(StreamService.getCachedRequest(context, listener, "11"), 15);
        // The request is built here but queued only later, which shows that building it does not
        // stamp the cache.
        Request<?> sessions = SessionsService.getCachedRequest(context, listener, "11");
        // Until the sessions are stored the cache stays due; then it is stamped per event: the other
        // event's sessions are still due, this one's not.
        assertNotNull(SessionsService.getCachedRequest(context, null, "11"));
        fetch(sessions, 13);
        assertNull(SessionsService.getCachedRequest(context, null, "11"));
        assertNotNull(SessionsService.getCachedRequest(context, null, "12"));

        // The sessions of day 101 are read straight from the database; the keynote is the first
        // row returned.
        List<Session> day = new DatabaseHandler(context).getSessionsbyEventDay("101");
        assertEquals(2, day.size());
        Session keynote = day.get(0);
        assertEquals("Opening keynote", keynote.getTitle());
        assertEquals("09:30", keynote.getOpening());
        assertEquals("10:30", keynote.getClosing());
        // Room and speaker count are stored as strings.
        assertEquals("201", keynote.getRoom());
        assertEquals("1", keynote.getNumspeakers());
        assertEquals("Cloud", keynote.getStream().getName());
        assertEquals("#1e88e5", keynote.getStream().getColor());
        assertEquals("Design", day.get(1).getStream().getName());

        // Entering the event drops the sessions' cache entry; the refetch replaces the stored rows.
        ORMCache.getInstance(context).deleteCache("C_SESSIONS", "11");
        fetch(SessionsService.getCachedRequest(context, listener, "11"), 13);
        // Still two sessions after the refetch, so the stored rows are replaced rather than added
        // a second time.
        assertEquals(2, new DatabaseHandler(context).getSessionsbyEventDay("101").size());
    }

    private void fetch(Request<?> request, int code) {
        // A null request means the cache gate refused to fetch, which fails the test here rather
        // than during the wait.
        assertNotNull(request);
        codes.clear();
        VolleyConnector.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        // Waits up to 60 s for the given code.
        app.runUntil(() -> codes.contains(code), 60000);
    }
}
