/*
 * Tests an event's sponsor list and sponsor detail. Rows are read from the list adapter, with
 * section headers marked by a leading hash, and are narrowed by search text and by category
 * through the filter dialog. The detail test opens one sponsor and taps its website, share and
 * favourite buttons. It checks the intents handed on and the like the backend stored.
 */
package com.jalnono.sponsors;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.jalnono.InEventTestBase;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SponsorsTest extends InEventTestBase {

    @Test
    public void sponsorsAreGroupedUnderTheirCategoriesAndFoundBySearchOrCategory() {
        // A second Gold sponsor is added to the backend before entering the event, so it appears
        // after CloudCo.
        backend.add("sponsors", "{\"id\": \"604\", \"event_id\": \"11\", \"title\": \"Netlink\", \"priority\": \"4\", \"category_id\": \"651\"}");
        enterEvent("11");
        openItem(R.id.btn_menu_sponsors);
        // The last header has an empty title, so City Council sits in a section with no category
        // name.
        assertEquals("[# Gold, CloudCo, Netlink, # Silver, Datawise, # , City Council]", rows().toString());

        search("data");
        assertEquals("[# Silver, Datawise]", rows().toString());
        // An empty query restores the full list before the category filter is tried.
        search("");

        app.click(app.current().findViewById(R.id.s_action_filter));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.filter_list);
        assertEquals(3, categories.getAdapter().getCount());
        // Clicking row 1, with position and id 1, leaves only the Gold section.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        app.settle();
        assertEquals("[# Gold, CloudCo, Netlink]", rows().toString());
    }

    @Test
    public void aSponsorsDetailShowsItAndHandsOnItsWebsiteAndShareLink() {
        enterEventAs("11", "ben@example.com", "ben-pass");
        openItem(R.id.btn_menu_sponsors);
        ListView list = app.current().findViewById(R.id.sponsor_list);
        // The row view for position 1 is built from the adapter directly; row 0 is the Gold header
        // and row 1 is CloudCo.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        app.settle();
        assertEquals(SponsorsDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("CloudCo", "Website", "Share")));

        tapButton(R.id.sponsor_detail_buttons, R.id.detail_web);
        assertEquals("https://cloudco.example", handedOn().getDataString());
        tapButton(R.id.sponsor_detail_buttons, R.id.detail_share);
        assertEquals("https://events.example/share/sponsor/601",
                ((Intent) handedOn().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        tapButton(R.id.sponsor_detail_buttons, R.id.detail_fav);
        app.settle();
        boolean liked = false;
        for (JsonElement like : backend.data().getAsJsonArray("likes")) {
            // The like must name user 1002, kind sponsor and target 601; any one matching entry is
            // enough.
            liked |= like.toString().contains("\"user_id\":\"1002\",\"kind\":\"sponsor\",\"target_id\":\"601\"");
        }
        assertTrue(backend.data().get("likes").toString(), liked);
    }

    private List<String> rows() {
        ListView list = app.current().findViewById(R.id.sponsor_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Section headers are Sponsor items whose isSection is true, and their title is the
            // category name.
            Sponsor row = (Sponsor) list.getAdapter().getItem(i);
            rows.add((row.isSection() ? "# " : "") + row.getTitle());
        }
        return rows;
    }

    private Intent handedOn() {
        // Takes the next activity the app started, so successive calls return intents in start
        // order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
