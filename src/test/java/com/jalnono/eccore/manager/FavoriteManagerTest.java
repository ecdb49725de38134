/*
 * Drives the app through simulated taps and checks how favourites reach the test backend. Online,
 * a logged-in user's favourite taps on attendees, speakers, sponsors and exhibitors change the
 * backend's likes right away. Offline, a favourite removed, a favourite added and a note are held
 * in the manager's local post and delete lists, and they reach the server only once the app is
 * back online and the speaker list is left. A logged-out tap shows a login prompt and stores
 * nothing. onServer scans the backend's likes for user 1001, and toggle starts and ends on the
 * event menu, so calls to it can follow one another.
 */
package com.jalnono.eccore.manager;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavoriteManagerTest extends AppTestBase {

    @Test
    public void favouritesMarkedOnlineReachTheServerAtOnce() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        // Ben Okafor starts out liked, so the first Favourite tap removes the like and the second
        // tap puts it back.
        assertTrue(onServer("follow", "1002"));
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Favourite");
        // settle lets the favourite request finish before the backend's state is read.
        app.settle();
        assertFalse(onServer("follow", "1002"));
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Favourite");
        app.settle();
        assertTrue(onServer("follow", "1002"));
        // Two backs leave the detail and then the list, which returns to the menu where toggle
        // expects to start.
        PeopleSteps.back(app);
        PeopleSteps.back(app);

        toggle(R.id.btn_menu_ponents, R.id.ponent_list, "Tomas Berg", R.id.ponents_detail_buttons);
        assertTrue(onServer("speaker", "502"));
        toggle(R.id.btn_menu_sponsors, R.id.sponsor_list, "Datawise", R.id.sponsor_detail_buttons);
        assertTrue(onServer("sponsor", "602"));
        // Exhibitors reuse the speakers' list view id, and their likes are recorded with kind
        // "speaker".
        toggle(R.id.btn_menu_exhibitors, R.id.ponent_list, "Formwerk", R.id.exhibitors_detail_buttons);
        assertTrue(onServer("speaker", "512"));
        // a session is marked on the device and sent when its screen is left
        toggle(R.id.btn_menu_schedule, R.id.sessionList, "Type on small screens", R.id.detail_buttons_sesion);
        assertTrue(onServer("session", "404"));
    }

    @Test
    public void favouritesAndNotesChangedOfflineAreFlaggedAndSentWhenTheSyncRuns() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        // The manager is taken from the current screen after login, and the same reference is read
        // again after the offline changes below.
        FavoriteManager favourites = FavoriteManager.getInstance(app.current());
        // the server's likes came back with the menu
        assertEquals(List.of("1002"), favourites.getFavouriteAttendeesArray());
        assertEquals(List.of("501"), favourites.getFavouritePonentsAsArray());
        assertEquals(List.of("601"), favourites.getFavouriteSponsorsAsArray());

        // While offline, requests cannot reach the backend, so the taps below have to be kept on
        // the device.
        PeopleSteps.offline(true);
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        // This tap removes the existing like on 1002, which empties the local attendee list and
        // queues 1002 for deletion.
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Favourite");
        app.settle();
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Notes");
        app.settle();
        // The notes dialog is looked up by its fragment tag on the attendee detail's own fragment
        // manager.
        View note = ((AttendeesDetail) app.current()).getSupportFragmentManager().findFragmentByTag("NotesDialog").getView();
        ((EditText) note.findViewById(R.id.et_message)).setText("Met at the booth");
        // Send queues the note while offline, and cancel then closes the dialog.
        note.findViewById(R.id.notes_fragment_send).performClick();
        note.findViewById(R.id.notes_fragment_cancel).performClick();
        app.settle();
        PeopleSteps.back(app);
        PeopleSteps.back(app);
        PeopleSteps.menuItem(app, R.id.btn_menu_ponents);
        PeopleSteps.listItem(app, R.id.ponent_list, "Amara Diallo");
        // Amara Diallo is not yet a favourite, so this tap queues a post for speaker 503.
        PeopleSteps.detailButton(app, R.id.ponents_detail_buttons, "Favourite");
        app.settle();
        PeopleSteps.back(app);
        // The local lists already show both changes, while the server still has the old like and
        // has neither the new speaker like nor the note.
        assertEquals(List.of(), favourites.getFavouriteAttendeesArray());
        assertEquals("1002", favourites.getFavouriteAttendeesDeleteAsArrayToSincro().get(0).getEventAttendeeId());
        assertEquals("503", favourites.getFavouritePonentsPostAsArrayToSincro().get(0).getEventSpeakerId());
        assertTrue(onServer("follow", "1002"));
        assertFalse(onServer("speaker", "503"));
        assertFalse(backend.data().getAsJsonArray("notes").toString().contains("Met at the booth"));

        // back on line, leaving the speakers runs the sync
        PeopleSteps.offline(false);
        PeopleSteps.back(app);
        // After the sync, the delete, the post and the note have all reached the backend.
        assertFalse(onServer("follow", "1002"));
        assertTrue(onServer("speaker", "503"));
        assertTrue(backend.data().getAsJsonArray("notes").toString().contains("Met at the booth"));
    }

    @Test
    public void loggedOutTheFavouriteAsksToLogIn() {
        // The event is entered without logging in, so the favourite below must be refused.
        PeopleSteps.enterEvent(app, "Open Tech Summit");
        PeopleSteps.menuItem(app, R.id.btn_menu_ponents);
        PeopleSteps.listItem(app, R.id.ponent_list, "Grace Ho");
        PeopleSteps.detailButton(app, R.id.ponents_detail_buttons, "Favourite");
        app.settle();
        // The latest dialog is the login prompt, and its text is in the platform's standard
        // message view.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("You must be logged in", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The refused tap leaves the local speaker list empty.
        assertEquals(List.of(), FavoriteManager.getInstance(app.current()).getFavouritePonentsAsArray());
    }

    /** From the menu: open the item's list, the row's detail, tap Favourite, and go back to the menu. */
    private void toggle(int menuItem, int list, String row, int buttons) {
        PeopleSteps.menuItem(app, menuItem);
        PeopleSteps.listItem(app, list, row);
        PeopleSteps.detailButton(app, buttons, "Favourite");
        app.settle();
        PeopleSteps.back(app);
        PeopleSteps.back(app);
    }

    /**
     * Returns true as soon as one like matches user 1001, the kind and the target id. It returns
     * false if none match, including when the likes array is empty.
     */
    private boolean onServer(String kind, String target) {
        for (JsonElement like : backend.data().getAsJsonArray("likes")) {
            if (like.getAsJsonObject().get("user_id").getAsString().equals("1001") && like.getAsJsonObject().get("kind").getAsString().equals(kind)
                    && like.getAsJsonObject().get("target_id").getAsString().equals(target)) return true;
        }
        return false;
    }
}
