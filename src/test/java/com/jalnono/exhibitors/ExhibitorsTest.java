/*
 * Robolectric tests of the exhibitors screen of event "11": each test enters the event, opens the
 * exhibitors menu item and reads the listed names straight from the list adapter. The first test
 * searches the list and the second goes through the area filter screen and back. names must run
 * while MainActivity shows the list, and runMenuItem reaches action bar items whether they are
 * shown or not.
 */
package com.jalnono.exhibitors;

import android.support.v7.widget.ActionMenuView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalnono.InEventTestBase;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExhibitorsTest extends InEventTestBase {

    @Test
    public void theListShowsTheEventsExhibitorsAndSearchKeepsThoseStartingWithTheWord() {
        enterEvent("11");
        openItem(R.id.btn_menu_exhibitors);
        // Names are read in adapter order, so the expected order is part of the check.
        assertEquals("[CloudCo, Formwerk]", names().toString());

        // "form" keeps Formwerk and drops CloudCo; "nothing" matches no name and leaves the
        // adapter empty rather than failing.
        search("form");
        assertEquals("[Formwerk]", names().toString());
        search("nothing");
        assertEquals("[]", names().toString());
    }

    @Test
    public void theAreaFilterKeepsTheExhibitorsOfThePickedCategories() {
        enterEvent("11");
        openItem(R.id.btn_menu_exhibitors);
        // The filter item shows only where the build turns exhibitor areas on; its action is run as it is.
        runMenuItem(R.id.s_action_filter);
        assertEquals(ExhibitorFilterActivity.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("Sector", "Cloud", "Design")));

        ExpandableListView categories = app.current().findViewById(R.id.expandableListView);
        // Row 0 is the group "Sector", rows 1 and 2 its categories.
        categories.performItemClick(categories.getChildAt(2), 2, categories.getItemIdAtPosition(2));
        // Running this item closes the filter and returns to MainActivity, whose list now holds
        // only the exhibitor of the picked category.
        runMenuItem(R.id.s_action_filterbytime);
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("[Formwerk]", names().toString());
    }

    /**
     * Reading the adapter, not the child views, counts rows that are not laid out; each item is
     * cast to Exhibitor, so any other item type fails the test.
     */
    private List<String> names() {
        ListView list = app.current().findViewById(R.id.ponent_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Exhibitor) list.getAdapter().getItem(i)).getName());
        return names;
    }

    /** Runs the action of an item of the screen's action bar menu, shown or not. */
    private void runMenuItem(int id) {
        // performIdentifierAction runs the item by its id even when it is hidden or in overflow;
        // settle then lets the started screen or the reload finish before the asserts.
        ActionMenuView menu = findVisible(app.current().getWindow().getDecorView(), ActionMenuView.class);
        menu.getMenu().performIdentifierAction(id, 0);
        app.settle();
    }
}
