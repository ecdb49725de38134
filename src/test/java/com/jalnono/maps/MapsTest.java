/*
 * Checks an event's maps screen, opened from its menu. For event 11 the pager holds two floor-plan
 * pages, the page indicator shows and the no-result view is gone. For event 12, entered as a
 * logged-in user, the pager is empty and the screen shows the no-floor-plans text.
 */
package com.jalnono.maps;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnono.InEventTestBase;
import com.jalnono.main.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapsTest extends InEventTestBase {

    @Test
    public void theFloorPlansShowOnePageEachWithTheIndicator() {
        enterEvent("11");
        openItem(R.id.btn_menu_maps);
        ViewPager pager = app.current().findViewById(R.id.item_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, app.current().findViewById(R.id.maps_no_result).getVisibility());
    }

    @Test
    public void anEventWithoutFloorPlansSaysSo() {
        enterEventAs("12", "ana@example.com", "ana-pass");
        openItem(R.id.btn_menu_maps);
        assertEquals(0, ((ViewPager) app.current().findViewById(R.id.item_viewpager)).getAdapter().getCount());
        // The message given to assertTrue is every text on screen, so a failure shows what was
        // there instead.
        assertTrue(app.texts().toString(), app.texts().contains("No floor plans available"));
    }
}
