/*
 * Opens the first exhibitor of event 11 and checks its detail screen. It covers the visible texts,
 * the intents that the media row and the web, Twitter and mail buttons start, and the login prompt
 * a logged-out favourite gets. For a logged-in attendee it checks the like, the note and the share
 * link that reach the test backend. handedOn takes the next started activity from the application
 * shadow, so each check consumes one started intent in order. The last test checks that no
 * receiver declared inside ExhibitorDetailActivity is still registered after the screen has been
 * left and destroyed.
 */
package com.jalnono.exhibitors;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.jalnono.InEventTestBase;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExhibitorDetailTest extends InEventTestBase {

    @Test
    public void theDetailShowsTheExhibitorWithItsMediaAndHandsItsLinksOn() {
        enterEvent("11");
        openExhibitor(0);
        assertEquals(ExhibitorDetailActivity.class, app.current().getClass());
        // The visible texts include the exhibitor's name, the button labels and the title of the
        // media file.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("CloudCo", "Website", "Email", "Twitter", "CloudCo brochure")));

        ListView media = app.current().findViewById(R.id.exhibitor_files);
        // Tapping the first media row hands on the file's URL.
        media.performItemClick(media.getChildAt(0), 0, 0);
        assertEquals("https://events.example/files/872", handedOn().getDataString());
        tapButton(R.id.exhibitors_detail_buttons, R.id.detail_web);
        assertEquals("https://cloudco.example", handedOn().getDataString());
        tapButton(R.id.exhibitors_detail_buttons, R.id.detail_twitter);
        // The Twitter button hands on the handle itself as the data string.
        assertEquals("@cloudco", handedOn().getDataString());
        tapButton(R.id.exhibitors_detail_buttons, R.id.detail_mail);
        Intent mail = handedOn();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Mail is sent with a SENDTO intent to a mailto address.
        assertEquals("mailto:booth@cloudco.example", mail.getDataString());

        // Favourites need a logged-in user.
        tapButton(R.id.exhibitors_detail_buttons, R.id.detail_fav);
        app.settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_must_be_logged), dialogMessage());
    }

    @Test
    public void anAttendeeMarksTheExhibitorAsFavouriteWritesANoteAndSharesIt() {
        enterEventAs("11", "ben@example.com", "ben-pass");
        openExhibitor(0);

        tapButton(R.id.exhibitors_detail_buttons, R.id.detail_fav);
        app.settle();
        // The exhibitor is stored as a like of kind "speaker" with target 511; on failure the
        // message prints the whole likes array.
        assertTrue(backend.data().get("likes").toString(), has("likes", "\"user_id\":\"1002\",\"kind\":\"speaker\",\"target_id\":\"511\""));

        tapButton(R.id.exhibitors_detail_buttons, R.id.detail_note);
        app.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_message)).setText("Ask for a demo");
        // After the send click, the note text must be in the backend's notes.
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.notes_fragment_send));
        assertTrue(backend.data().get("notes").toString(), has("notes", "Ask for a demo"));

        tapButton(R.id.exhibitors_detail_buttons, R.id.detail_share);
        Intent chooser = handedOn();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share URL also uses the speaker kind with the exhibitor's id.
        assertEquals("https://events.example/share/speaker/511",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingTheDetailLeavesNoBannerReceiverBehind() {
        enterEvent("11");
        openExhibitor(0);
        app.back();
        // Destroying the finished activity runs its teardown before the registered receivers are
        // inspected.
        app.destroyFinished();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // getEnclosingClass catches receivers declared as inner or anonymous classes of the
            // detail activity.
            assertFalse(receiver.getBroadcastReceiver().getClass().getEnclosingClass() == ExhibitorDetailActivity.class);
        }
    }

    private void openExhibitor(int position) {
        openItem(R.id.btn_menu_exhibitors);
        ListView list = app.current().findViewById(R.id.ponent_list);
        // The row view is built by the adapter, and the position is passed as both the position
        // and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.settle();
    }

    private Intent handedOn() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Substring match on each element's JSON text; an empty collection gives false.
     */
    private boolean has(String collection, String part) {
        for (JsonElement e : backend.data().getAsJsonArray(collection)) {
            if (e.toString().contains(part)) return true;
        }
        return false;
    }
}
