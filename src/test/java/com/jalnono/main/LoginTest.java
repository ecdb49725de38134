/*
 * Robolectric tests of logging in: the login page is reached from the open event's menu or from
 * the private event's prompt, filled in and submitted. logIn only fills the fields and taps the
 * button, so each test must settle or poll before checking the stored user, the shown dialog or
 * the page state. The last test checks the forgotten password link loads its page in the web view.
 */
package com.jalnono.main;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.jalnono.AppDriver;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.User;
import com.jalnono.linkedin.LinkedinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the event's menu or the private event's prompt, and the forgotten password page. */
public class LoginTest extends AppTestBase {

    private void openLoginFromTheMenuOfTheOpenEvent() {
        app.launch();
        // The event is picked by the text of its row in the event list.
        app.clickRow((ListView) app.current().findViewById(R.id.events_list), "Open Tech Summit");
        app.click(app.view("Log in"));
    }

    private void logIn(String email, String password) {
        ((EditText) app.current().findViewById(R.id.input_email)).setText(email);
        ((EditText) app.current().findViewById(R.id.input_password)).setText(password);
        app.current().findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void anAttendeeLogsInAndGoesOnToLinkedIn() {
        openLoginFromTheMenuOfTheOpenEvent();
        logIn("ana@example.com", "ana-pass");
        // Login is asynchronous, so the test polls for LinkedinActivity for up to 20 s.
        app.runUntil(() -> app.current() instanceof LinkedinActivity, 20000);

        User user = ORMUser.getInstance(app.current()).getUser();
        assertEquals("1001", user.getId());
        // The stored token must match the backend's user_token for id "1001"; if no such user
        // exists, token stays null and the assert compares against null.
        String token = null;
        for (JsonElement u : backend.data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals("1001")) token = u.getAsJsonObject().get("user_token").getAsString();
        }
        assertEquals(token, user.getUser_token());
        // The event id "11" is passed on to LinkedinActivity as an intent extra.
        assertEquals("11", app.current().getIntent().getStringExtra("eventId"));
    }

    @Test
    public void aWrongPasswordShowsTheLoginError() {
        openLoginFromTheMenuOfTheOpenEvent();
        logIn("ana@example.com", "wrong");
        app.settle();
        // A wrong password shows the login error, stores no user and re-enables the button so the
        // user can retry.
        assertEquals(app.current().getString(R.string.error_on_login), AppDriver.dialog());
        assertNull(ORMUser.getInstance(app.current()).getUser());
        assertTrue(app.current().findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void aUserWhoDoesNotAttendThePrivateEventIsNotLetIn() {
        app.launch();
        // The private event is a past one, so all events must be shown before its row can be
        // clicked.
        Steps.showAllEvents(app);
        app.clickRow((ListView) app.current().findViewById(R.id.events_list), "Partners Retreat");
        assertEquals(app.current().getString(R.string.user_registration_required), AppDriver.dialog());
        // The positive button of the registration prompt leads to the login form.
        app.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        logIn("carla@example.com", "carla-pass");
        app.settle();
        // A user who does not attend the private event gets the not-allowed error, no user is
        // stored and the form stays shown.
        assertEquals(app.current().getString(R.string.error_user_not_allow), AppDriver.dialog());
        assertNull(ORMUser.getInstance(app.current()).getUser());
        assertTrue(app.current().findViewById(R.id.input_email).isShown());
    }

    @Test
    public void theForgottenPasswordPageOpensInTheWebView() {
        openLoginFromTheMenuOfTheOpenEvent();
        app.click(app.view(app.current().getString(R.string.textWithHtml)));
        WebView page = (WebView) app.current().findViewById(R.id.onetwoone_webview);
        assertEquals("https://events.example/account/forgot_password_mobile", shadowOf(page).getLastLoadedUrl());
    }
}
