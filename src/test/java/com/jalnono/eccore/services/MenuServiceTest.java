/*
 * Fetches event 11's menu with MenuService's cached request and checks the stored result and the
 * cache gate. The listener only records the codes the service reports. The test waits for the tabs
 * code, reads the menu back through ORMMenu and compares every item's action in order, then checks
 * colours, privacy flags, a tab and a second title. Finally it shows that getCachedRequest returns
 * null while the menu's cache entry is fresh and a new request once deleteCache has dropped that
 * entry.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.jalnono.AppTestBase;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class MenuServiceTest extends AppTestBase {

    @Test
    public void theEventMenuIsFetchedStoredInOrderWithItsTabsAndCachedForThirtySeconds() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        VolleyResponseListener listener = new VolleyResponseListener() {
            public void onResponse(Object response, int from) { codes.add(from); }
            public void onError(String message) { throw new AssertionError(message); }
        };

        // The request goes onto the app's shared Volley queue, and the listener only collects
        // codes.
        VolleyConnector.getInstance(context).addToRequestQueue(MenuService.getCachedRequest(context, listener, "menu.json", "11"));
        // 9: the menu is stored; 16: the tabs it names are stored after it.
        app.runUntil(() -> codes.contains(16), 60000);
        // The first reported code must be the menu's, so the tabs are never reported ahead of it.
        assertEquals(9, (int) codes.get(0));

        Menu menu = ORMMenu.getInstance(context).getMenu("11");
        List<String> actions = new ArrayList<>();
        for (Item item : menu.getItemList()) actions.add(item.getAction());
        // This full list also fixes positions: attendees at index 4, the tabs item at 6 and login
        // at 20, which the checks below rely on.
        assertEquals("[agenda, speakers, exhibitors, sponsors, attendees, floor_map, tabs, my_schedule, my_favourites, my_profile, qr, "
                + "leads, 121, chats, feeds, web, embed_web, post_survey, twitter_feeds, events, login]", actions.toString());
        assertEquals("#1565c0", menu.getConfig().getTintColor());
        assertEquals("#eceff1", menu.getConfig().getBackgorundColor());
        Item attendees = menu.getItemList().get(4);
        // The attendees item is private, while the agenda at index 0 is not.
        assertEquals(true, attendees.isPrivate());
        assertEquals(false, menu.getItemList().get(0).isPrivate());
        assertEquals("#ffffff", attendees.getBackgorundColor());
        assertEquals("Practical info", menu.getItemList().get(6).getTitle());
        assertNotNull("the tabs item carries its tab", menu.getItemList().get(6).getTab());
        assertEquals("851", menu.getItemList().get(6).getTab().getId());
        assertEquals("Log out", menu.getItemList().get(20).getSecondTitle());

        // The fetch stamped the cache: no new request within 30 s, then one once the entry is dropped.
        assertNull(MenuService.getCachedRequest(context, listener, "menu.json", "11"));
        // The cache entry is keyed by the "C_MENU" name and the event id.
        ORMCache.getInstance(context).deleteCache("C_MENU", "11");
        assertNotNull(MenuService.getCachedRequest(context, listener, "menu.json", "11"));
    }
}
