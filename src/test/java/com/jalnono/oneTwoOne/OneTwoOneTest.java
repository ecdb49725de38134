/*
 * Tests the one-to-one booking screen opened from an event's menu. For an attendee, the web view
 * loads the autologin URL carrying the user's id and token, with a bearer authorization header
 * taken from the stored token. Fetching that URL returns the user's booked meeting and another
 * attendee to book. A user who does not attend the event gets a dialog instead.
 */
package com.jalnono.oneTwoOne;

import android.webkit.WebView;

import com.jalnono.eccore.database.ORMToken;
import com.jalnono.main.R;
import com.jalnono.schedule.EventTestBase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OneTwoOneTest extends EventTestBase {

    @Test
    public void bookingPageOpensWithTheUsersToken() throws Exception {
        launchAs("ana@example.com", "ana-pass", "11");
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_onetwoone);

        WebView page = app.current().findViewById(R.id.onetwoone_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The whole URL is compared as one exact string, double slash included.
        assertEquals("https://events.example/api/v1//onetoone/autologin/11/?user_id=1001&user_token=" + userToken("ana@example.com"), url);
        assertEquals("Bearer " + ORMToken.getInstance(app.current()).getToken(), shadowOf(page).getLastAdditionalHttpHeaders().get("authorization"));
        String html = fetch(url);
        // The page fetched from the same URL must list the booked meeting and offer the other
        // attendee as an option.
        assertTrue(html, html.contains("<li>Data partnership with Ben Okafor, "));
        assertTrue(html, html.contains("<option value='1002'>Ben Okafor</option>"));
    }

    @Test
    public void userWhoDoesNotAttendTheEventGetsTheAttendanceMessage() {
        launchAs("carla@example.com", "carla-pass", "11");
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_onetwoone);
        assertEquals(Arrays.asList("Events", "You must be an attendee of this event to see this section", "OK"), dialogTexts());
    }
}
