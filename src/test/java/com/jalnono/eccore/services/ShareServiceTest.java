package com.jalnono.eccore.services;

import android.content.Intent;

import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.main.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareServiceTest extends AppTestBase {

    @Test
    public void theShareUrlFromTheServerGoesIntoTheSendChooser() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Share");
        assertEquals("https://events.example/share/attendee/2002", sent());
    }

    /** The text of the send intent the chooser was started with. */
    private static String sent() {
        Intent chooser = PeopleSteps.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
