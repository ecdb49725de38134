/*
 * Drives the notes dialog on a speaker's detail screen through the UI, logged in as one attendee
 * before each test. openSpeaker and openNotes navigate to the dialog, send types into its field
 * and taps send, and serverNote looks the result up in the test backend's notes. The first test
 * checks the blank-note message and an online save. The second writes and edits a note offline,
 * checks that it stays in ORMNotes and not on the server, then goes back twice so the pending note
 * is sent once the app is online.
 */
package com.jalnono.eccore.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnono.AppTestBase;
import com.jalnono.AppDriver;
import com.jalnono.PeopleSteps;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.main.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NoteFragmentTest extends AppTestBase {

    @Before
    public void logIn() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
    }

    @Test
    public void aNoteOnASpeakerIsSavedOnTheServerAndReadBackAndABlankOneShowsTheMessage() {
        openSpeaker("Grace Ho");
        openNotes();
        // Text made only of spaces counts as blank, so the dialog shows the message instead of
        // saving.
        send("  ");
        assertEquals("Please write a note", AppDriver.dialog());
        ShadowDialog.getLatestDialog().dismiss();

        send("Great keynote");
        // After a successful send the dialog is gone, so looking the fragment up by its tag
        // returns null.
        assertNull(notes());
        assertEquals("Great keynote", serverNote("speaker", "501").get("note").getAsString());

        openNotes();
        // Reopening the dialog loads the saved note back into the field.
        assertEquals("Great keynote", field().getText().toString());
    }

    @Test
    public void aNoteWrittenAndEditedOfflineIsKeptAndCreatedOnTheServerOnceOnline() {
        PeopleSteps.offline(true);
        openSpeaker("Amara Diallo");
        openNotes();
        send("Ask about data sets");
        assertNull(notes());
        openNotes();
        assertEquals("Ask about data sets", field().getText().toString());
        // The edit updates the same offline note: the local record for speaker 503 holds the
        // latest text and the server still has nothing.
        send("Ask about open data sets");
        assertNull(notes());
        assertEquals("Ask about open data sets", ORMNotes.getInstance(app.current()).getNoteByResourceId("503", "speaker").getNote());
        assertNull(serverNote("speaker", "503"));

        PeopleSteps.offline(false);
        // Back to the speakers list, then to the menu: leaving the list sends what is pending.
        PeopleSteps.back(app);
        PeopleSteps.back(app);
        // Waits up to 10000 ms until the server has the note and ORMNotes has nothing left to
        // sync.
        app.runUntil(() -> serverNote("speaker", "503") != null && !ORMNotes.getInstance(app.current()).isAnyNoteToSincro(), 10000);
        assertEquals("Ask about open data sets", serverNote("speaker", "503").get("note").getAsString());
        // The total would be higher if the offline write and its edit had been sent as separate
        // notes.
        assertEquals(2, backend.data().getAsJsonArray("notes").size());
    }

    private void openSpeaker(String name) {
        PeopleSteps.menuItem(app, R.id.btn_menu_ponents);
        PeopleSteps.listItem(app, R.id.ponent_list, name);
    }

    private void openNotes() {
        // The button reads "Note" once the speaker has one.
        boolean noted = AppDriver.texts(app.current().findViewById(R.id.ponents_detail_buttons), new ArrayList<>()).contains("Note");
        PeopleSteps.detailButton(app, R.id.ponents_detail_buttons, noted ? "Note" : "Notes");
        app.settle();
    }

    private EditText field() {
        // Fails with a NullPointerException when the dialog is closed, since notes() then returns
        // null.
        return notes().getView().findViewById(R.id.et_message);
    }

    /**
     * Returns the first backend note with this resource type and id, or null so callers can wait
     * for one to appear.
     */
    private JsonObject serverNote(String type, String id) {
        for (JsonElement n : backend.data().getAsJsonArray("notes")) {
            JsonObject note = n.getAsJsonObject();
            if (note.get("resource_type").getAsString().equals(type) && note.get("resource_id").getAsString().equals(id)) return note;
        }
        return null;
    }

    private NoteFragment notes() {
        // The dialog is found by its "NotesDialog" tag in the current activity's support fragment
        // manager.
        return (NoteFragment) ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("NotesDialog");
    }

    private void send(String text) {
        // The field's text is replaced, not appended to, so each send carries exactly the given
        // text.
        field().setText(text);
        app.click(notes().getView().findViewById(R.id.notes_fragment_send));
    }
}
