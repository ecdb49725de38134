/*
 * Checks share links in two ways. Through the UI, the attendee detail's Share button starts a
 * chooser that wraps a send intent whose text is the server's URL. Through ShareService directly,
 * an attendee and a session with the same id get separate URLs, stored in ORMShare under their
 * kind. The test waits for each response count before queuing the next request, so the two
 * requests run one after the other.
 */
package com.jalnono.eccore.services;

import android.content.Context;
import android.content.Intent;

import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ShareServiceTest extends AppTestBase {

    @Test
    public void theShareUrlFromTheServerGoesIntoTheSendChooser() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Share");
        // The shared text is the attendee's share URL from the server, unchanged.
        assertEquals("https://events.example/share/attendee/2002", sent());
    }

    @Test
    public void aSessionLinkIsKeptApartFromTheLinkOfTheAttendeeWithTheSameId() {
        // The added session has id 2002, the same as the attendee, so a lookup must use the kind
        // as well as the id to tell the two apart.
        backend.add("sessions", "{\"id\": \"2002\", \"event_id\": \"11\", \"title\": \"Partner talk\"}");
        Context context = RuntimeEnvironment.getApplication();
        List<Object> links = new ArrayList<>();
        VolleyResponseListener listener = new VolleyResponseListener() {
            public void onResponse(Object response, int from) { links.add(response); }
            public void onError(String message) { throw new AssertionError(message); }
        };
        VolleyConnector.getInstance(context).addToRequestQueue(ShareService.getShareAttendeeRequest(context, listener, "11", "2002"));
        app.runUntil(() -> links.size() == 1, 60000);
        VolleyConnector.getInstance(context).addToRequestQueue(ShareService.getShareSessionRequest(context, listener, "11", "2002"));
        app.runUntil(() -> links.size() == 2, 60000);

        // Each link is looked up by id and kind; the two URLs differ only in their kind segment.
        assertEquals("https://events.example/share/attendee/2002", ORMShare.getInstance(context).getShare("2002", "attendee").getUrl());
        assertEquals("https://events.example/share/session/2002", ORMShare.getInstance(context).getShare("2002", "session").getUrl());
    }

    /** The text of the send intent the chooser was started with. */
    private static String sent() {
        // The next started activity must be the chooser, and the send intent is nested inside it
        // as EXTRA_INTENT.
        Intent chooser = PeopleSteps.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
