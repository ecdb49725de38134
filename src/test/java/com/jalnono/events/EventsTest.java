/*
 * Exercises event choosing through a driven app. screen() returns the fragment shown in the main
 * content frame, and list() returns the events list. Each test checks which fragment is showing
 * and which texts are visible. The category tests set hasCategories in preferences and recompute
 * the user status before routing. The other tests cover search, the time filter dialog, the public
 * event's banner, and the private event's attendance check. Tests that stop the backend restart it
 * in finally, so later tests always get a running one.
 */
package com.jalnono.events;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;

import com.jalnono.AppDriver;
import com.jalnono.AppTestBase;
import com.jalnono.backend.Backend;
import com.jalnono.banner.FullBannerActivity;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.main.R;
import com.jalnono.main.Steps;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.main.fragment.RoutingManager;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing an event: its category, the list with its search and time filter, and entering it. */
public class EventsTest extends AppTestBase {

    /**
     * The tests use the class of the fragment in content_frame to tell which screen is showing;
     * the cast requires the current activity to be a FragmentActivity.
     */
    private Fragment screen() {
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private ListView list() {
        return (ListView) app.current().findViewById(R.id.events_list);
    }

    /** The seed app has no categories: the app is set up as one that has them (status 14). */
    private Context appWithCategories() {
        app.launch();
        Context context = app.current();
        // commit writes synchronously, so setUserStatus on the next line already sees the new
        // flag.
        context.getSharedPreferences("", 0).edit().putBoolean("hasCategories", true).commit();
        Utils.setUserStatus(context);
        return context;
    }

    @Test
    public void theEventsOfAPickedCategory() {
        Context context = appWithCategories();
        // The launched activity also serves as the Volley listener for routing, so the cast
        // depends on it implementing that interface.
        RoutingManager.getInstance().RouteByStatus(context, (VolleyResponseListener) context);
        app.settle();
        assertTrue(screen() instanceof CategoryEventsFragment);
        // Only the two category names are visible on this screen.
        assertEquals("[Conferences, Private meetings]", app.texts().toString());

        app.clickRow(list(), "Private meetings");
        assertTrue(screen() instanceof EventsFragment);
        assertTrue(app.texts().contains("Partners Retreat"));
        // Picking a category lists only its own events, so the open event is missing here.
        assertFalse(app.texts().contains("Open Tech Summit"));

        // Back returns from the events list to the categories.
        app.back();
        assertTrue(screen() instanceof CategoryEventsFragment);
    }

    @Test
    public void aCategoryListThatCannotBeFetchedStillOpensTheCategories() {
        Context context = appWithCategories();
        // With the backend stopped, the category request fails, yet routing still ends on the
        // categories screen.
        backend.stop();
        try {
            RoutingManager.getInstance().RouteByStatus(context, (VolleyResponseListener) context);
            app.settle();
            assertTrue(screen() instanceof CategoryEventsFragment);
        } finally {
            // The new instance is assigned to the shared field, so later code talks to the
            // restarted backend.
            backend = Backend.start();
        }
    }

    @Test
    public void browseSearchAndFilterTheEventsByTime() {
        app.launch();
        assertTrue(app.texts().contains("Open Tech Summit"));
        // Partners Retreat is hidden in the default list until showAllEvents.
        assertFalse(app.texts().contains("Partners Retreat"));
        // the event runs from yesterday to tomorrow (the server sends unix seconds)
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MMM dd yyyy", Locale.US);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // Dates are formatted from the UTC day in the US "MMM dd yyyy" pattern and joined with " -
        // ".
        assertTrue(app.texts().contains(day.format(today.minusDays(1)) + " - " + day.format(today.plusDays(1))));

        Steps.showAllEvents(app);
        assertTrue(app.texts().contains("Open Tech Summit"));
        assertTrue(app.texts().contains("Partners Retreat"));

        SearchView search = (SearchView) shadowOf(app.current()).getOptionsMenu().findItem(R.id.s_action_search).getActionView();
        // With submit false the list filters as the query is typed; "Part" matches only Partners
        // Retreat.
        search.setQuery("Part", false);
        app.settle();
        assertFalse(app.texts().contains("Open Tech Summit"));
        assertTrue(app.texts().contains("Partners Retreat"));
        // The query is cleared so that the time filter below starts from the full list.
        search.setQuery("", false);
        app.settle();

        app.current().findViewById(R.id.s_action_filterbytime).performClick();
        app.settle();
        // The filter's buttons are reached through the root view of the dialog that holds the
        // radio group.
        View filter = ShadowDialog.getLatestDialog().findViewById(R.id.rg_group).getRootView();
        // The past filter drops Open Tech Summit, which runs today, and keeps Partners Retreat.
        app.click(filter.findViewById(R.id.rb_past));
        app.click(filter.findViewById(R.id.stream_filter_ok));
        assertFalse(app.texts().contains("Open Tech Summit"));
        assertTrue(app.texts().contains("Partners Retreat"));

        // the dialog with no choice made (as it opens for a filter code other than all/past/incoming)
        // keeps itself open and asks for one
        app.current().findViewById(R.id.s_action_filterbytime).performClick();
        app.settle();
        RadioGroup choices = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_group);
        choices.clearCheck();
        app.click(choices.getRootView().findViewById(R.id.stream_filter_ok));
        // The toast text is the select_option string, and the dialog stays open.
        assertEquals(app.current().getString(R.string.select_option), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePublicEventOpensItsMenuAndItsBannerOnceTheBannerIsKnown() {
        app.launch();
        Steps.enter(app, "Open Tech Summit");
        assertTrue(screen() instanceof MenuFragment);
        assertTrue(app.texts().contains("Agenda"));

        // the event's banners came with the first entry: the next one shows the full banner first
        app.click(app.view("Events"));
        // Row 0 is tapped through a view built by the adapter; the full banner screen must appear
        // within 10 s.
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
        app.runUntil(() -> app.current() instanceof FullBannerActivity, 10000);
        // The banner id is passed to the banner screen as the "banner" extra.
        assertEquals("861", app.current().getIntent().getStringExtra("banner"));
        // Once the banner screen is done, the app goes on to the event's menu.
        app.settle();
        assertTrue(screen() instanceof MenuFragment);
        assertTrue(app.texts().contains("Agenda"));
    }

    @Test
    public void thePrivateEventOpensForItsAttendee() {
        Steps.logInOnTheOpenEventAndBackToTheList(app, "ana@example.com", "ana-pass");
        Steps.showAllEvents(app);
        Steps.enter(app, "Partners Retreat");
        assertTrue(screen() instanceof MenuFragment);
        // The attendee sees this exact menu, in this order.
        assertEquals("[Agenda, Speakers, Attendees, My profile, My badge, Your opinion, Events, Log out, Venue map, Partner info, Partner portal]", app.texts().toString());
    }

    @Test
    public void thePrivateEventTurnsAwayALoggedInUserWhoDoesNotAttendIt() {
        Steps.logInOnTheOpenEventAndBackToTheList(app, "ben@example.com", "ben-pass");
        Steps.showAllEvents(app);
        Steps.enter(app, "Partners Retreat");
        // A logged-in non-attendee gets the attendance-required message and stays on the events
        // list.
        assertEquals(app.current().getString(R.string.user_attendance_required), AppDriver.dialog());
        assertTrue(screen() instanceof EventsFragment);
    }

    @Test
    public void aLostConnectionWhileCheckingTheAttendeeKeepsTheEventList() {
        Steps.logInOnTheOpenEventAndBackToTheList(app, "ben@example.com", "ben-pass");
        Steps.showAllEvents(app);
        // The backend is stopped only after login, so only the attendance check loses its
        // connection; no dialog remains open and the list stays.
        backend.stop();
        try {
            Steps.enter(app, "Partners Retreat");
            assertTrue(screen() instanceof EventsFragment);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend = Backend.start();
        }
    }
}
