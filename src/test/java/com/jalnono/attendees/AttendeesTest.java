/*
 * Drives the attendee list and profile screens the way a user does, through PeopleSteps and the
 * app driver. Each test signs Ana in on Open Tech Summit and then checks what is shown. The list
 * test searches it and opens a row. The profile test checks Ben's page and taps its detail
 * buttons, reading the intent or dialog each one produces. The last test logs out and starts the
 * profile screen directly, passing an Attendee taken from the local store for event "11".
 */
package com.jalnono.attendees;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.AppDriver;
import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.chat.MainChatActivity;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.main.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttendeesTest extends AppTestBase {

    @Test
    public void listShowsThePublicAttendeesSearchesByWordAndOpensOne() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Ana Lopez") && shown.contains("Ben Okafor"));
        // Ben and Ana must both be listed, while Dev Patel, whose profile is private, must not be.
        assertFalse("private profile listed", shown.contains("Dev Patel"));

        app.click(app.current().findViewById(R.id.s_action_search));
        find(app.current().getWindow().getDecorView(), SearchView.class).setQuery("data", false);
        app.settle();
        ListView list = app.current().findViewById(R.id.attendee_list);
        // The word "data" must narrow the list to exactly one row; the detail checks below show
        // that this row is Ben's.
        assertEquals(1, list.getCount());

        // Clicks the first child view at position 0 with id 0, then waits up to 1000 for the
        // detail screen to open.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.settle(1000);
        assertEquals(AttendeesDetail.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Ben Okafor", "Sales lead", "Datawise")));
    }

    @Test
    public void profileShowsTheRegistrationAnswersAndItsButtonsOpenWhatTheyName() {
        openBen();
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.containsAll(List.of("Ben sells data tools.", "Registration", "Interests", "Analytics")));
        assertFalse("private answers shown", shown.contains("Dietary needs"));
        // Compared as a list, so the row must hold exactly these five button titles in this order.
        assertEquals(List.of("Favourite", "Notes", "Chat", "Share", "LinkedIn"),
                AppDriver.texts(app.current().findViewById(R.id.attendee_detail_buttons), new ArrayList<>()));

        // detailButton does not run the app on, so the intent for the other app is read with
        // nextStarted right after the tap.
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "LinkedIn");
        Intent linkedin = PeopleSteps.nextStarted();
        assertEquals(Intent.ACTION_VIEW, linkedin.getAction());
        assertEquals("https://www.linkedin.com/in/ben", linkedin.getDataString());

        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Chat");
        // Only the started intent is checked; the chat screen itself is never opened here.
        assertEquals(MainChatActivity.class.getName(), PeopleSteps.nextStarted().getComponent().getClassName());

        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Notes");
        // The notes dialog is looked up by its fragment tag once the app has settled after the
        // tap.
        app.settle();
        assertTrue(((AttendeesDetail) app.current()).getSupportFragmentManager().findFragmentByTag("NotesDialog") instanceof NoteFragment);
    }

    @Test
    public void theProfileOpensAfterTheUserLoggedOut() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        // After the loop this holds the last attendee named Ben Okafor in the stored list for
        // event "11".
        Attendee ben = null;
        for (Attendee a : ORMAttendee.getInstance(app.current()).getAttendeesList("11")) {
            if (a.getFullName().equals("Ben Okafor")) ben = a;
        }
        // The profile below is then expected to show the same texts without a logged-in user.
        app.click(app.view("Log out"));
        app.start(new Intent(app.current(), AttendeesDetail.class).putExtra("attendee", ben).putExtra("eventID", "11"));
        app.settle(1000);
        assertEquals(AttendeesDetail.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Ben Okafor", "Sales lead", "Datawise")));
    }

    /**
     * Clicks every row whose attendee is named Ben Okafor, then settles once on the screen that
     * opened.
     */
    private void openBen() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        ListView list = app.current().findViewById(R.id.attendee_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((com.jalnono.eccore.model.Attendee) list.getItemAtPosition(i)).getFullName().equals("Ben Okafor")) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        app.settle(1000);
    }
}
