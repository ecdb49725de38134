/*
 * Checks the counters the app writes under analytics paths when a user enters an event, taps menu
 * entries and opens a sponsor, reading each through snapshot. The first test shows that install,
 * open and menu-screen counters reach 1 on entering event 11, and that one tap adds both a
 * per-menu count and a menu total. The second test also calls FirebaseAnalyticsManager directly,
 * settling the app after each call so the writes land before they are read.
 */
package com.jalnono.eccore.manager;

import com.jalnono.SignedInTestBase;
import com.jalnono.sponsors.SponsorsDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AnalyticsTest extends SignedInTestBase {

    @Test
    public void installOpenAndMenuTapsAreCounted() {
        enterEvent("Open Tech Summit");
        assertEquals(1L, snapshot("analytics/shared/installs/count").getValue());
        assertEquals(1L, snapshot("analytics/shared/installs/android/count").getValue());
        assertEquals(1L, snapshot("analytics/shared/opens/count").getValue());
        assertEquals(1L, snapshot("analytics/11/screens/menu/count").getValue());
        tap("Chat");
        assertEquals(1L, snapshot("analytics/11/menus/chats/count").getValue());
        assertEquals(1L, snapshot("analytics/11/menus/count").getValue());
    }

    @Test
    public void profileTapsSponsorDetailsSharesAndInstallsLandOnTheirOwnCounters() {
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        // Logging in taps no menu entry, so the menu total is still absent rather than 0.
        assertNull(snapshot("analytics/11/menus/count").getValue());
        tap("My profile");
        assertEquals(1L, snapshot("analytics/11/menus/my_profile/count").getValue());
        assertEquals(1L, snapshot("analytics/11/menus/count").getValue());

        app.back();
        tap("Sponsors");
        tap("CloudCo");
        assertEquals(SponsorsDetailActivity.class, app.current().getClass());
        // The sponsor detail view is counted under sponsors_detail with the sponsor id 601, and
        // nothing is written at the sponsors path for that id.
        assertEquals(1L, snapshot("analytics/11/screens/sponsors_detail/601/count").getValue());
        assertNull(snapshot("analytics/11/screens/sponsors/601").getValue());

        FirebaseAnalyticsManager analytics = FirebaseAnalyticsManager.getInstance(app.current());
        analytics.updateFirebaseShares("11", "speakers", "501");
        analytics.updateFirebaseMenus("11");
        app.settle();
        // One share call adds to both the shares total and the counter for that type and id.
        assertEquals(1L, snapshot("analytics/11/shares/count").getValue());
        assertEquals(1L, snapshot("analytics/11/shares/speakers/501/count").getValue());

        // An empty first argument with SHARED_INSTALLS raises the shared install total from the 1
        // recorded on entering the event to 2.
        analytics.logEvent("", "11", analytics.SHARED_INSTALLS);
        app.settle();
        assertEquals(2L, snapshot("analytics/shared/installs/count").getValue());
        // Logging in wrote no login entry under the event's menus.
        assertNull(snapshot("analytics/11/menus/login").getValue());
    }
}
