/*
 * Drives the My favorites screen, opened from the menu after logging in. Its pager has two tabs,
 * attendees and sponsors, and tapping a row on either page opens that attendee's or sponsor's
 * detail screen. The second test writes a sponsor like for the second user straight into the
 * backend data before opening the screen. The sponsor row can then only come from what the backend
 * returns, and the empty-list message must be hidden.
 */
package com.jalnono.myfavorites;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.jalnono.AppDriver;
import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.main.R;
import com.jalnono.myfavorites.adapter.MyPagerAdapter;
import com.jalnono.sponsors.SponsorsDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyFavoritesTest extends AppTestBase {

    @Test
    public void theFavouriteAttendeesAndSponsorsPagesOpenTheirDetails() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_myfavorites);
        ViewPager pager = app.current().findViewById(R.id.my_pager);
        // The tab strip's texts, in order, must be exactly the two page titles.
        assertEquals(List.of("Attendees", "Sponsors"), AppDriver.texts(app.current().findViewById(R.id.my_tabs), new ArrayList<>()));

        PeopleSteps.listItem(app, page(pager, 0), "Ben Okafor");
        assertEquals(AttendeesDetail.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Ben Okafor", "Datawise")));
        PeopleSteps.back(app);

        // Looked up again after going back, so the steps below act on the screen that is now
        // current and not on the view read before leaving it.
        pager = app.current().findViewById(R.id.my_pager);
        pager.setCurrentItem(1);
        // Settling after the page change gives the second page time to lay out its rows before
        // they are read.
        app.settle();
        PeopleSteps.listItem(app, page(pager, 1), "CloudCo");
        assertEquals(SponsorsDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("CloudCo"));
    }

    @Test
    public void aSponsorMarkedOnAnotherDeviceReplacesTheNoFavouritesMessage() {
        PeopleSteps.loggedIn(app, "ben@example.com", "ben-pass");
        backend.add("likes", "{\"user_id\": \"1002\", \"kind\": \"sponsor\", \"target_id\": \"601\"}");
        PeopleSteps.menuItem(app, R.id.btn_menu_myfavorites);
        ViewPager pager = app.current().findViewById(R.id.my_pager);
        pager.setCurrentItem(1);
        app.settle();
        assertEquals(List.of("CloudCo"), AppDriver.texts(page(pager, 1), new ArrayList<>()));
        assertEquals(View.GONE, ((MyPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.myfav_sponsor_noresults).getVisibility());
    }

    /**
     * Both pages are searched for the same id, attendee_list, so only the position decides which
     * page's list is returned.
     */
    private static ListView page(ViewPager pager, int position) {
        return ((MyPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.attendee_list);
    }
}
