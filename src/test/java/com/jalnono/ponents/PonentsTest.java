/*
 * Tests an event's speakers screen: the list and its search, the speaker detail with bio, buttons,
 * files and sessions, and the favourite, note, share and rating actions. The small lookups return
 * the speaker list, the detail's button row and the rating bar of whatever screen is current, so
 * they are called again after each screen change. Actions that leave the app are checked through
 * the intents they start. Likes and rates are checked as text in the backend's JSON data.
 */
package com.jalnono.ponents;

import android.content.Intent;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;
import com.jalnono.schedule.EventTestBase;
import com.jalnono.schedule.SessionDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PonentsTest extends EventTestBase {

    private ListView speakers() {
        return app.current().findViewById(R.id.ponent_list);
    }

    private RecyclerView detailButtons() {
        return app.current().findViewById(R.id.ponents_detail_buttons);
    }

    private SimpleRatingBar stars() {
        return app.current().findViewById(R.id.ratingBarPonents);
    }

    /**
     * Expects the event list to be on screen already; every caller launches the app or logs in
     * first.
     */
    private void openSpeakers() {
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_ponents);
    }

    @Test
    public void speakersOfTheEventSearchedByWordOpenTheirDetail() {
        app.launch();
        openSpeakers();
        assertEquals(3, speakers().getAdapter().getCount());
        assertTrue(rows(speakers()).containsAll(Arrays.asList("Grace Ho", "Tomas Berg", "Amara Diallo")));
        // The bar shows only what the screen turns on: its search, no filter of any kind.
        List<Integer> shown = new ArrayList<>();
        // Collects the menu id of every action item view in the window, so any extra visible
        // action, such as a filter, would fail the assert.
        for (ActionMenuItemView item : views(app.current().getWindow().getDecorView(), ActionMenuItemView.class, new ArrayList<>())) {
            shown.add(item.getItemData().getItemId());
        }
        assertEquals(Arrays.asList(R.id.s_action_search), shown);

        MenuItem search = actionItem(R.id.s_action_search).getItemData();
        // Expanded first, as a tap on the search item would do, before the query is typed into its
        // SearchView.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("ber", false);
        app.settle();
        // The query "ber" keeps one speaker, whose row texts are name, title and company in that
        // order.
        assertEquals(Arrays.asList("Tomas Berg", "Design director", "Formwerk"), rows(speakers()));

        clickRow(speakers(), "Tomas Berg");
        assertEquals(PonentsDetailActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tomas Berg", "Design director", "Formwerk",
                "Designing for events", "Type on small screens", "Panel: open data")));
        // No link: no Website button; the event has no speaker surveys: no Survey button, the stars instead.
        assertEquals(Arrays.asList("Favourite", "Notes", "Share", "Email"), buttons(detailButtons()));
        // 0 is View.VISIBLE.
        assertEquals(0, stars().getVisibility());
    }

    @Test
    public void speakerDetailShowsBioFilesLinksAndOpensASession() {
        app.launch();
        openSpeakers();
        clickRow(speakers(), "Grace Ho");
        WebView bio = app.current().findViewById(R.id.ponent_detail_description);
        // The bio is HTML loaded as data into a web view and compared as the exact string.
        assertEquals("<p>Grace runs platform teams.</p>", shadowOf(bio).getLastLoadData().data);
        assertEquals(Arrays.asList("Favourite", "Notes", "Share", "Website", "Email"), buttons(detailButtons()));
        assertTrue(app.texts().contains("Keynote slides"));

        Intent mail = tapButtonOut(detailButtons(), "Email");
        // Email must start a SENDTO intent with the mailto address, and Website a VIEW of the
        // speaker's link.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:grace@cloudco.example", mail.getDataString());
        Intent site = tapButtonOut(detailButtons(), "Website");
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://cloudco.example", site.getDataString());

        ListView files = app.current().findViewById(R.id.speaker_files);
        // Clicks the first file row with position 0 and id 0; the started intent must view a URL
        // under the event's files path.
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent file = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertTrue(file.getDataString(), file.getDataString().startsWith("https://events.example/files/871"));

        clickRow(app.current().findViewById(R.id.ponent_detail_session_list), "Opening keynote");
        assertEquals(SessionDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("Opening keynote"));
    }

    @Test
    public void favouriteNoteAndShareOfASpeaker() {
        launchAs("ana@example.com", "ana-pass", "11");
        openSpeakers();
        clickRow(speakers(), "Tomas Berg");
        tapButton(detailButtons(), "Favourite");
        // The like is matched as a substring of the likes JSON with no spaces, so the stored field
        // order and spacing matter.
        assertTrue(backend.data().get("likes").toString(), backend.data().get("likes").toString().contains("{\"user_id\":\"1001\",\"kind\":\"speaker\",\"target_id\":\"502\""));

        tapButton(detailButtons(), "Notes");
        // Notes must show a dialog; its texts go in the failure message.
        assertTrue(dialogTexts().toString(), ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Intent share = tapButtonOut(detailButtons(), "Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share is a chooser wrapping the send intent, whose text must hold the speaker's share
        // link with id 502.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT).toString(),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://events.example/share/speaker/502"));
    }

    @Test
    public void rateOfASpeakerIsSentStoredAndShownAgain() {
        launchAs("ana@example.com", "ana-pass", "11");
        openSpeakers();
        clickRow(speakers(), "Grace Ho");
        // The stars open at 4.5 before any rating is made in this test.
        assertEquals(4.5f, stars().getRating(), 0);

        rate(stars(), 3);
        // The new rate is sent as the text "3.0"; reopening the detail must show 3 stars again.
        assertTrue(backend.data().get("rates").toString().contains("\"kind\":\"speaker\",\"target_id\":\"501\",\"rate\":\"3.0\""));

        app.back();
        clickRow(speakers(), "Grace Ho");
        assertEquals(3f, stars().getRating(), 0);
    }

    @Test
    public void rateLoggedOutAsksToLogInAndSendsNothing() {
        app.launch();
        openSpeakers();
        clickRow(speakers(), "Grace Ho");
        // The rates JSON is kept as text so the test can show that nothing in it changed.
        String rates = backend.data().get("rates").toString();

        rate(stars(), 2);
        assertEquals(Arrays.asList("Events", "You must be registered to see this section", "Cancel", "Login"), dialogTexts());
        // Logged out, rating brings the registration dialog, and the rates text stays identical.
        assertEquals(rates, backend.data().get("rates").toString());

        // The dialog's positive button is the Login choice; it leads to MainActivity showing the
        // login form, with the speaker no longer on screen.
        app.click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Forgot your password?"));
        assertFalse(app.texts().contains("Grace Ho"));
    }
}
