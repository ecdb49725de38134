package com.jalnono.eccore.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnono.AppTestBase;
import com.jalnono.EventSteps;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NoteFragmentTest extends AppTestBase {

    @Before
    public void logIn() {
        EventSteps.logInAndSkip(app, "ana@example.com", "ana-pass");
    }

    @Test
    public void aNoteOnASpeakerIsSavedOnTheServerAndReadBackAndABlankOneShowsTheMessage() {
        openSpeaker("Grace Ho");
        openNotes();
        send("  ");
        assertEquals("Please write a note", EventSteps.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        send("Great keynote");
        assertNull(notes());
        assertEquals("Great keynote", serverNote("speaker", "501").get("note").getAsString());

        openNotes();
        assertEquals("Great keynote", field().getText().toString());
    }

    @Test
    public void aNoteWrittenAndEditedOfflineIsKeptAndCreatedOnTheServerOnceOnline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        openSpeaker("Amara Diallo");
        openNotes();
        send("Ask about data sets");
        app.click(notes().getView().findViewById(R.id.notes_fragment_cancel));
        openNotes();
        assertEquals("Ask about data sets", field().getText().toString());
        send("Ask about open data sets");
        assertNull(notes());
        assertEquals("Ask about open data sets", ORMNotes.getInstance(app.current()).getNoteByResourceId("503", "speaker").getNote());
        assertNull(serverNote("speaker", "503"));

        shadowOf(network).setActiveNetworkInfo(online);
        // Back to the speakers list, then to the menu: leaving the list sends what is pending.
        app.back();
        app.back();
        app.runUntil(() -> serverNote("speaker", "503") != null && !ORMNotes.getInstance(app.current()).isAnyNoteToSincro(), 10000);
        assertEquals("Ask about open data sets", serverNote("speaker", "503").get("note").getAsString());
        assertEquals(2, backend.data().getAsJsonArray("notes").size());
    }

    private void openSpeaker(String name) {
        EventSteps.openMenuItem(app, "Speakers");
        ListView list = app.current().findViewById(R.id.ponent_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (EventSteps.find(list.getChildAt(i), name) != null) list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        }
        app.settle();
    }

    private void openNotes() {
        RecyclerView buttons = app.current().findViewById(R.id.ponents_detail_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (EventSteps.find(buttons.getChildAt(i), "Notes") != null || EventSteps.find(buttons.getChildAt(i), "Note") != null) {
                EventSteps.tap(app, buttons, i);
                return;
            }
        }
        throw new AssertionError("no Notes button");
    }

    private EditText field() {
        return notes().getView().findViewById(R.id.et_message);
    }

    private JsonObject serverNote(String type, String id) {
        for (JsonElement n : backend.data().getAsJsonArray("notes")) {
            JsonObject note = n.getAsJsonObject();
            if (note.get("resource_type").getAsString().equals(type) && note.get("resource_id").getAsString().equals(id)) return note;
        }
        return null;
    }

    private NoteFragment notes() {
        return (NoteFragment) ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("NotesDialog");
    }

    private void send(String text) {
        field().setText(text);
        app.click(notes().getView().findViewById(R.id.notes_fragment_send));
    }
}
