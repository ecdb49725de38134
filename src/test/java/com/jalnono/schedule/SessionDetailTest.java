/*
 * Covers the session detail screen. It checks the screen's data and button grid, sharing, notes,
 * and favourites sent to the backend when the screen is paused. It also covers adding a session to
 * the device calendar through DeviceCalendar, and star ratings of past sessions. Each test logs in
 * with launchAs and opens its session with openSession. Calendar tests register the provider
 * before launch and grant permissions one at a time.
 */
package com.jalnono.schedule;

import android.Manifest;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.main.R;
import com.jalnono.ponents.PonentsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionDetailTest extends EventTestBase {

    private RecyclerView detailButtons() {
        return app.current().findViewById(R.id.detail_buttons_sesion);
    }

    /**
     * Taps the button through tapButtonOut and drops the intent it returns. The result is the
     * permission list of the screen's latest request.
     */
    private List<String> permissionsAskedBy(String button) {
        tapButtonOut(detailButtons(), button);
        return Arrays.asList(shadowOf(app.current()).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Opens the session from the agenda's second visit: the first one rebuilds its pages when days
     * or sessions land, so a stream list that comes last would leave the session without its stream.
     */
    private void openSession(String event, String title) {
        pickEvent(event);
        menu(R.id.btn_menu_schedule);
        app.back();
        menu(R.id.btn_menu_schedule);
        clickRow(dayPage(), title);
    }

    @Test
    public void sessionDetailShowsItsDataAndOpensItsSpeaker() {
        launchAs("ana@example.com", "ana-pass", "11");
        openSession("Open Tech Summit", "Type on small screens");
        assertEquals(SessionDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Type on small screens", "Room B", "Design", "Tomas Berg")));
        String when = ((android.widget.TextView) app.current().findViewById(R.id.session_detail_schedule)).getText().toString();
        // Only the time span after the comma is fixed; the text before it is not checked.
        assertTrue(when, when.endsWith(" , 12:00 - 13:00"));
        WebView description = app.current().findViewById(R.id.session_detail_description);
        // The description is loaded into the WebView as HTML data, so the shadow's last loaded
        // data is compared rather than visible text.
        assertEquals("<p>Typography for mobile.</p>", shadowOf(description).getLastLoadData().data);
        assertEquals(Arrays.asList("Favourite", "Notes", "Share", "Add to calendar", "Survey"), buttons(detailButtons()));

        tapButton(detailButtons(), "Favourite");
        Intent share = tapButtonOut(detailButtons(), "Share");
        // Share hands on a chooser whose EXTRA_INTENT carries the text with the session link.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://events.example/share/session/404"));
        tapButton(detailButtons(), "Notes");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        android.app.Activity session = app.current();
        clickRow(app.current().findViewById(R.id.session_detail_ponent_list), "Tomas Berg");
        assertEquals(PonentsDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("Design director"));
        // The favourite is sent when the session's screen is left.
        assertFalse(backend.data().get("likes").toString().contains("\"kind\":\"session\",\"target_id\":\"404\""));
        // Pausing the saved session screen, not the speaker screen now shown, is what makes the
        // like for session 404 appear in the backend store.
        covered(session);
        assertTrue(backend.data().get("likes").toString().contains("\"kind\":\"session\",\"target_id\":\"404\""));
    }

    @Test
    public void sessionLandsInTheDeviceCalendarOnce() {
        // Registering before launch routes the app's calendar calls to this provider under the
        // calendar authority.
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        launchAs("ana@example.com", "ana-pass", "11");
        openSession("Open Tech Summit", "Serverless in practice");

        // Each tap asks the system for one missing permission and adds nothing.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CALENDAR), permissionsAskedBy("Add to calendar"));
        // Granting WRITE_CALENDAR only moves the next request on to READ_CALENDAR, and the
        // provider still holds no event.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR), permissionsAskedBy("Add to calendar"));
        assertEquals(0, calendar.events.size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);

        tapButton(detailButtons(), "Add to calendar");
        assertEquals("Session added to your calendar", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calendar.events.size());
        assertEquals("Serverless in practice", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals("UTC", calendar.events.get(0).getAsString(CalendarContract.Events.EVENT_TIMEZONE));
        long start = calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART);
        // The expected start is 09:00 UTC today, the session's 09:00 - 10:00 slot. The end must
        // then be 60 minutes, 3,600,000 ms, later.
        long today9 = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atTime(9, 0).toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
        assertEquals(today9, start);
        assertEquals(60 * 60000, calendar.events.get(0).getAsLong(CalendarContract.Events.DTEND) - start);

        // The second tap is refused with a message and the provider keeps one row; DeviceCalendar
        // answers instance queries by title within the time range.
        tapButton(detailButtons(), "Add to calendar");
        assertEquals("This session is already in your calendar", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calendar.events.size());
    }

    @Test
    public void deviceWithoutACalendarGetsTheCodesMessage() {
        // With account false the provider returns no calendar row, and the app shows its
        // no-calendar message.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY).account = false;
        launchAs("ana@example.com", "ana-pass", "11");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        openSession("Open Tech Summit", "Serverless in practice");
        tapButton(detailButtons(), "Add to calendar");
        assertEquals("No calendar found on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOfASessionIsSentStoredAndShownAgain() {
        launchAs("ana@example.com", "ana-pass", "11");
        pickEvent("Open Tech Summit");
        // A past event, whose sessions have no surveys: its sessions are rated with stars.
        pastEvents();
        openSession("Partners Retreat", "Partner strategy");
        SimpleRatingBar stars = app.current().findViewById(R.id.ratingBarSession);
        assertEquals(0f, stars.getRating(), 0);

        // Touching the fourth star gives rate 4.0, stored by the backend for target 411.
        rate(stars, 4);
        assertTrue(backend.data().get("rates").toString().contains("\"kind\":\"session\",\"target_id\":\"411\",\"id\":\"972\",\"rate\":\"4.0\""));

        // Going back and reopening the session must show the stored 4 again.
        app.back();
        clickRow(dayPage(), "Partner strategy");
        assertEquals(4f, ((SimpleRatingBar) app.current().findViewById(R.id.ratingBarSession)).getRating(), 0);
    }
}
