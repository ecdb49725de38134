/*
 * Robolectric tests of the app's embedded web pages and its external-link item. Opened items are
 * checked through the URL last loaded into the onetwoone_webview. Link taps are simulated by
 * calling the page's WebViewClient directly, then reading the shadow's last loaded URL or the
 * intent Robolectric recorded. The questions item needs a registered user and the web item does
 * not, and both load event 11's share page.
 */
package com.jalnono.web;

import android.content.Intent;
import android.webkit.WebView;

import com.jalnono.InEventTestBase;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends InEventTestBase {

    @Test
    public void theEmbeddedPageOpensInTheAppAndHandsMailLinksOn() {
        enterEvent("11");
        // The questions page is a private item: a guest is asked to register.
        openItem(R.id.btn_menu_qa);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_registration_required), dialogMessage());

        openItem(R.id.btn_menu_web);
        WebView page = app.current().findViewById(R.id.onetwoone_webview);
        assertEquals("https://events.example/share/event/11", shadowOf(page).getLastLoadedUrl());

        // A tapped link comes to the page's client: web links stay in the page, mail goes to a mail app.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://events.example/share/session/403");
        // A web link is loaded in the same view, so the last loaded URL moves to the session page.
        assertEquals("https://events.example/share/session/403", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@events.example");
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@events.example", mail.getDataString());
    }

    @Test
    public void aMailLinkWithNoMailAppLeavesThePageShown() {
        enterEvent("11");
        openItem(R.id.btn_menu_web);
        WebView page = app.current().findViewById(R.id.onetwoone_webview);
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent, and nothing here handles mailto; the tap must get
        // through without that exception escaping and without loading the link into the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@events.example");
        assertEquals("https://events.example/share/event/11", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theQuestionsPageOpensInTheAppForAnAttendee() {
        enterEventAs("11", "ben@example.com", "ben-pass");
        openItem(R.id.btn_menu_qa);
        WebView page = app.current().findViewById(R.id.onetwoone_webview);
        assertEquals("https://events.example/share/event/11", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anExternalLinkGoesToTheBrowser() {
        enterEventAs("12", "ana@example.com", "ana-pass");
        // Unlike the web item, this one leaves the app: the click yields an ACTION_VIEW intent for
        // event 12's share page.
        Intent view = app.clickOut(app.current().findViewById(R.id.btn_menu_extweb));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://events.example/share/event/12", view.getDataString());
    }
}
