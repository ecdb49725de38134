/*
 * Robolectric tests of logging out, once from the event's menu and once from the event list's
 * toolbar, each after logging in through Steps and returning to the list.
 * assertLoggedOutOnTheEventList checks the shared end state: no stored user, EventsFragment in the
 * content frame, the open event listed and the toolbar item hidden.
 */
package com.jalnono.main;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalnono.AppTestBase;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.events.fragment.EventsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out, from the event's menu and from the event list; the public multi-event app goes back to its event list. */
public class LogoutTest extends AppTestBase {

    private void assertLoggedOutOnTheEventList() {
        assertNull(ORMUser.getInstance(app.current()).getUser());
        assertTrue(((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EventsFragment);
        assertTrue(app.texts().contains("Open Tech Summit"));
        // On the event list s_action_filter is the logout button (see fromTheEventList), so once
        // logged out it is hidden.
        assertFalse(shadowOf(app.current()).getOptionsMenu().findItem(R.id.s_action_filter).isVisible());
    }

    @Test
    public void fromTheMenu() {
        Steps.logInOnTheOpenEventAndBackToTheList(app, "ana@example.com", "ana-pass");
        Steps.enter(app, "Open Tech Summit");
        app.click(app.view("Log out"));
        assertLoggedOutOnTheEventList();
        // Logging out from the menu also stores an empty eventId, not a missing one.
        assertEquals("", app.current().getSharedPreferences("", 0).getString("eventId", null));
    }

    @Test
    public void fromTheEventList() {
        Steps.logInOnTheOpenEventAndBackToTheList(app, "ana@example.com", "ana-pass");
        View logout = app.current().findViewById(R.id.s_action_filter);
        assertTrue(logout.isShown());
        app.click(logout);
        assertLoggedOutOnTheEventList();
    }
}
