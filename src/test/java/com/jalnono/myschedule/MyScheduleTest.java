/*
 * Tests My schedule for a logged-in attendee and for a logged-out visitor of the same event. For
 * the attendee it checks the selected day tab, the meeting and session listed for that day, and
 * the stream filter dialog, where one stream narrows the list and All restores it. It also checks
 * that a meeting row opens the meeting detail with its place and the other person. Logged out, the
 * menu item brings the registration dialog and the event menu stays on screen.
 */
package com.jalnono.myschedule;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.jalnono.main.R;
import com.jalnono.schedule.EventTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyScheduleTest extends EventTestBase {

    @Test
    public void favouriteSessionsAndConfirmedMeetingsByDayAndStream() {
        launchAs("ana@example.com", "ana-pass", "11");
        pickEvent("Open Tech Summit");
        // The menu fetches the meetings and files them under the days it has stored: the first
        // visit stores the days, the menu shown again files the meeting under today.
        menu(R.id.btn_menu_myschedule);
        app.back();
        menu(R.id.btn_menu_myschedule);

        // The second tab is the one selected on opening; its page holds two rows, a meeting and a
        // session, each under its time range.
        assertEquals(1, ((TabLayout) app.current().findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(2, dayPage().getAdapter().getCount());
        assertTrue(rows(dayPage()).containsAll(Arrays.asList("15:00 - 15:30", "Data partnership", "09:00 - 10:00", "Serverless in practice")));

        app.click(actionItem(R.id.s_action_filter));
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), "Cloud");
        // With the Cloud stream picked only the session remains.
        assertEquals(1, dayPage().getAdapter().getCount());
        assertTrue(rows(dayPage()).contains("Serverless in practice"));

        app.click(actionItem(R.id.s_action_filter));
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), "All");
        clickRow(dayPage(), "Data partnership");
        assertEquals(MeetingDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("Data partnership", "Meeting point 1", "Ben Okafor", "Sales lead", "Datawise")));
    }

    @Test
    public void loggedOutMyScheduleAsksToLogIn() {
        app.launch();
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_myschedule);
        // The dialog's texts in order: its title, the message, then the two buttons.
        assertEquals(Arrays.asList("Events", "You must be registered to see this section", "Cancel", "Login"), dialogTexts());
        assertTrue(app.texts().contains("My schedule"));
    }
}
