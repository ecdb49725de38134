/*
 * Robolectric tests that walk a user through the app to each kind of survey and check what the
 * survey screen loads. For the post-event, session and speaker surveys, surveyPage confirms the
 * current activity is SurveyActivity and takes the URL last loaded into its web view. It then
 * fetches that URL from the backend and requires an h1 with the expected heading before the test
 * compares the whole URL, token and user id included. The other two cases expect a dialog instead
 * of a page, read through dialogTexts.
 */
package com.jalnono.survey;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalnono.main.R;
import com.jalnono.schedule.EventTestBase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyTest extends EventTestBase {

    /** The URL the survey screen loaded, after checking that the backend serves a survey page there. */
    private String surveyPage(String heading) throws Exception {
        assertEquals(SurveyActivity.class, app.current().getClass());
        String url = shadowOf((WebView) app.current().findViewById(R.id.onetwoone_webview)).getLastLoadedUrl();
        // The failure message holds the URL and the fetched page, so a mismatch shows what the
        // backend answered; the page is fetched once for the message and again for the check.
        assertTrue(url + "\n" + fetch(url), fetch(url).contains("<h1>" + heading + "</h1>"));
        return url;
    }

    @Test
    public void postEventSurveyOpensForAnAttendee() throws Exception {
        launchAs("ana@example.com", "ana-pass", "11");
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_postsurvey);
        // Of the three survey URLs only the post-event one carries languaje=EN; all use user_id
        // 1001 and the token userToken gives for the same account.
        assertEquals("https://dgpublishing.jalnono.com/api/v1/events/11/webview_post_event_survey/1001?user_token="
                + userToken("ana@example.com") + "&user_id=1001&languaje=EN", surveyPage("Survey: Open Tech Summit"));
    }

    @Test
    public void postEventSurveyTheServerTurnedOffShowsNoData() {
        launchAs("ana@example.com", "ana-pass", "11");
        pickEvent("Open Tech Summit");
        pastEvents();
        pickEvent("Partners Retreat");
        menu(R.id.btn_menu_postsurvey);
        // Partners Retreat, picked from the past events, gives a dialog titled Events with only an
        // OK button and no survey screen.
        assertEquals(Arrays.asList("Events", "No data available", "OK"), dialogTexts());
    }

    @Test
    public void sessionSurveyOpensFromTheSession() throws Exception {
        launchAs("ana@example.com", "ana-pass", "11");
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_schedule);
        clickRow(dayPage(), "Serverless in practice");
        tapButton((RecyclerView) app.current().findViewById(R.id.detail_buttons_sesion), "Survey");
        assertEquals("https://dgpublishing.jalnono.com/api/v1/events/11/sessions/403/webview_session_survey/1001?user_token="
                + userToken("ana@example.com") + "&user_id=1001", surveyPage("Survey: Serverless in practice"));
    }

    @Test
    public void speakerSurveyOpensWhereTheEventHasSpeakerSurveys() throws Exception {
        launchAs("ana@example.com", "ana-pass", "11");
        pickEvent("Open Tech Summit");
        pastEvents();
        pickEvent("Partners Retreat");
        menu(R.id.btn_menu_ponents);
        clickRow((ListView) app.current().findViewById(R.id.ponent_list), "Lena Fischer");
        tapButton((RecyclerView) app.current().findViewById(R.id.ponents_detail_buttons), "Survey");
        // After Partners Retreat is chosen the URL names event 12, not 11, and speakers/521 for
        // Lena Fischer.
        assertEquals("https://dgpublishing.jalnono.com/api/v1/events/12/speakers/521/webview_speaker_survey/1001?user_token="
                + userToken("ana@example.com") + "&user_id=1001", surveyPage("Survey: Lena Fischer"));
    }

    @Test
    public void sessionSurveyLoggedOutAsksToLogIn() {
        app.launch();
        pickEvent("Open Tech Summit");
        menu(R.id.btn_menu_schedule);
        clickRow(dayPage(), "Serverless in practice");
        tapButton((RecyclerView) app.current().findViewById(R.id.detail_buttons_sesion), "Survey");
        // Without logging in, the same tap as in the session test gives a dialog with Cancel and
        // Login buttons.
        assertEquals(Arrays.asList("Events", "You must be registered to see this section", "Cancel", "Login"), dialogTexts());
    }
}
