/*
 * Exercises the leads screen, which each test reaches from the menu after the same user logs in.
 * The tests cover scanning a QR code, saving a lead with a note and stars, listing and searching
 * the leads the server returns, a save that fails, and the More button after a pause and resume. A
 * scan is simulated by taking the for-result intent the screen starts and answering it with a scan
 * result. Saved leads are read back from the backend's JSON data by attendee id.
 */
package com.jalnono.myleads;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnono.AppTestBase;
import com.jalnono.AppDriver;
import com.jalnono.PeopleSteps;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.backend.Backend;
import com.jalnono.eccore.base.AnyOrientationCaptureActivity;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.model.Lead;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadsTest extends AppTestBase {

    /**
     * Runs before each test, so every test starts on the leads list of the same logged-in user.
     */
    @Before
    public void openLeads() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_leads);
    }

    @Test
    public void aScannedCodeOpensTheAttendeeAndSavesTheLeadWithNoteAndStars() {
        scan("QR-0000-NOBODY");
        // A code that matches no attendee ends in the not-found dialog, which is dismissed before
        // the next scan.
        assertEquals("Attendee not found", AppDriver.dialog());
        ShadowDialog.getLatestDialog().dismiss();

        scan("QR-2004-DEV");
        assertEquals(LeadsDetail.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Dev Patel"));
        ((EditText) app.current().findViewById(R.id.item_detail_lead_note)).setText("Call back on Monday");
        ((SimpleRatingBar) app.current().findViewById(R.id.ratingBarLeads)).setRating(3);
        // On this screen the action with id s_action_filter is the one that saves the lead; the
        // checks below read the backend data right after the click.
        app.click(app.current().findViewById(R.id.s_action_filter));

        JsonObject saved = lead("2004");
        assertNotNull(saved);
        assertEquals("Call back on Monday", saved.get("note").getAsString());
        // The stars were set with the integer 3 and are stored as the text "3.0".
        assertEquals("3.0", saved.get("rate").getAsString());
        // 1001 is the logged-in user's id, the same id MyProfileTest reads back from the users
        // data.
        assertEquals("1001", saved.get("user_id").getAsString());
        assertTrue(app.current().toString(), app.current() instanceof MainActivity);
        app.back();
        // Reopening leads from the menu must list the lead just saved next to the one that was
        // already there.
        PeopleSteps.menuItem(app, R.id.btn_menu_leads);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Ben Okafor", "Dev Patel")));
    }

    @Test
    public void myLeadsComeFromTheServerAreSearchedAndOpenWithTheirNoteAndStars() {
        assertTrue(app.texts().toString(), app.texts().contains("Ben Okafor"));
        // a lead Ben took of Dev at this event, still stored on the device, is not Ana's to find
        ORMleads.getInstance(app.current()).insertLead(new Gson().fromJson(
                "{\"id\": \"952\", \"attendee_id\": \"2004\", \"user_id\": \"1002\"}", Lead.class), "11");

        app.click(app.current().findViewById(R.id.s_action_search));
        // The search field is found by its type in the window's view tree.
        SearchView search = find(app.current().getWindow().getDecorView(), SearchView.class);
        search.setQuery("dev", false);
        app.settle();
        // The query "dev" must match neither row: the other user's lead stored on the device stays
        // hidden, and this user's own lead does not match.
        assertFalse(app.texts().toString(), app.texts().contains("Ben Okafor"));
        assertFalse(app.texts().toString(), app.texts().contains("Dev Patel"));
        search.setQuery("oka", false);
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("Ben Okafor"));

        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        assertEquals(LeadsDetail.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Ben Okafor"));
        // The note and the four stars are the values the server holds for this lead, shown in the
        // detail's fields.
        assertEquals("Interested in a demo", ((EditText) app.current().findViewById(R.id.item_detail_lead_note)).getText().toString());
        assertEquals(4f, ((SimpleRatingBar) app.current().findViewById(R.id.ratingBarLeads)).getRating(), 0f);
    }

    @Test
    public void aLeadTheServerCannotSaveClosesTheProgressAndTellsTheUser() {
        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        // With the backend stopped the save cannot reach it; the finally block starts a new
        // backend so the field holds a running one after this test, pass or fail.
        backend.stop();
        try {
            app.click(app.current().findViewById(R.id.s_action_filter));
            // The progress dialog shown for the save must be closed, a toast must carry the error,
            // and the detail screen stays open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(ShadowToast.getTextOfLatestToast());
            assertEquals(LeadsDetail.class, app.current().getClass());
        } finally {
            backend = Backend.start();
        }
    }

    @Test
    public void moreOpensTheAttendeeOnceAfterTheLeadScreenWasResumedAgain() {
        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        Activity lead = app.current();
        // The lead screen's onPause and onResume are run once more by hand. More must then start
        // the attendee detail exactly once, which the second nextStarted() returning null
        // confirms.
        new Instrumentation().callActivityOnPause(lead);
        new Instrumentation().callActivityOnResume(lead);
        app.settle();
        PeopleSteps.detailButton(app, R.id.lead_detail_buttons, "More");
        assertEquals(AttendeesDetail.class.getName(), PeopleSteps.nextStarted().getComponent().getClassName());
        assertNull(PeopleSteps.nextStarted());
    }

    /** Taps the QR action and answers as the capture screen does when it has read this code. */
    private void scan(String code) {
        // Kept before the click because the result must be delivered to the activity that asked
        // for it.
        Activity main = app.current();
        main.getWindow().getDecorView().findViewById(R.id.s_action_filter).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // The capture screen itself needs a camera: it is not started, its answer is given below.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnyOrientationCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // receiveResult is given the very intent that was started so it can match it to the
        // request it belongs to.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        app.settle();
    }

    /**
     * Returns the first lead in the backend's leads array whose attendee_id equals the given id,
     * or null when none does.
     */
    private JsonObject lead(String attendeeId) {
        for (JsonElement l : backend.data().getAsJsonArray("leads")) {
            if (l.getAsJsonObject().get("attendee_id").getAsString().equals(attendeeId)) return l.getAsJsonObject();
        }
        return null;
    }
}
