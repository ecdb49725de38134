/*
 * Drives an event's agenda. The test opens it from the event menu and checks the day tabs and the
 * sessions of the selected day. It then filters by stream through the action bar dialog and
 * switches to another tab. The expected tab titles follow the current UTC date.
 */
package com.jalnono.schedule;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScheduleTest extends EventTestBase {

    /**
     * Formats the UTC date shifted by the offset as a short month and two-digit day in the default
     * locale; offset -1 gives yesterday's label.
     */
    private static String day(int offset) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(offset).format(DateTimeFormatter.ofPattern("MMM dd", Locale.getDefault()));
    }

    /** Picks a row of the stream filter dialog and runs until the app settles. */
    private void filterByStream(String row) {
        app.click(actionItem(R.id.s_action_filter));
        ListView streams = ShadowDialog.getLatestDialog().findViewById(R.id.filter_list);
        // This check runs on every call, so it also shows that filtering leaves the dialog's
        // stream list whole.
        assertEquals(Arrays.asList("All", "Cloud", "Design"), rows(streams));
        clickRow(streams, row);
    }

    @Test
    public void agendaShowsTheDaysWithTodayPickedAndFiltersByStream() {
        app.launch();
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_schedule);

        TabLayout tabs = app.current().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList(day(-1), day(0), day(1)), titles);
        // Index 1 is today, the middle of the three days.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(3, dayPage().getAdapter().getCount());
        assertTrue(rows(dayPage()).containsAll(Arrays.asList("09:00 - 10:00", "Serverless in practice", "2 Speakers",
                "12:00 - 13:00", "Type on small screens", "16:00 - 17:00", "Panel: open data")));

        // The first visit builds its pages and filter when days or sessions land, so rooms and streams
        // that come last show from the next visit.
        app.back();
        menu(R.id.btn_menu_schedule);
        tabs = app.current().findViewById(R.id.tabs);
        assertTrue(rows(dayPage()).containsAll(Arrays.asList("Serverless in practice", "Main hall", "Cloud")));

        filterByStream("Design");
        // Only one of today's three sessions belongs to the Design stream.
        assertEquals(1, dayPage().getAdapter().getCount());
        assertTrue(rows(dayPage()).containsAll(Arrays.asList("12:00 - 13:00", "Type on small screens", "Design")));
        assertTrue(((android.widget.TextView) app.current().findViewById(R.id.program_filter_stream)).getText().toString().equals("Design"));

        filterByStream("All");
        assertEquals(3, dayPage().getAdapter().getCount());
        // All brings back today's three sessions, and the first day's opening keynote stays off
        // today's page.
        assertFalse(rows(dayPage()).contains("Opening keynote"));

        tabs.getTabAt(0).select();
        app.settle();
        // Tab 0 holds the previous day's two sessions.
        assertEquals(2, dayPage().getAdapter().getCount());
        assertTrue(rows(dayPage()).containsAll(Arrays.asList("Opening keynote", "Designing for events")));
    }
}
