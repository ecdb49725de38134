/*
 * Robolectric tests of an event's extra tab screen. The tab's HTML is passed in as data rather
 * than a URL, so the tests read it from the web view shadow's last loadDataWithBaseURL. Link taps
 * are simulated by calling the page's WebViewClient directly and reading the intents Robolectric
 * records. Other cases check that a volume key keeps the same activity and that event 12 shows the
 * no-connection message.
 */
package com.jalnono.tabs;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.jalnono.InEventTestBase;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends InEventTestBase {

    @Test
    public void theInfoTabShowsItsPageAndHandsMailAndPhoneLinksOn() {
        enterEvent("11");
        openItem(R.id.btn_menu_tabs);
        assertEquals(TabsActivity.class, app.current().getClass());
        WebView page = app.current().findViewById(R.id.tab_webview);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data, loaded.data.contains("<h2>Getting there</h2>") && loaded.data.contains("tab-851.png"));

        // A tapped link comes to the page's client.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@events.example");
        // getNextStartedActivity removes the intent it returns, so the call after the tel: tap
        // gets the dial intent, not this one.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@events.example", mail.getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+34900000011");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+34900000011", call.getDataString());
    }

    @Test
    public void aVolumeKeyLeavesTheTabShown() {
        enterEvent("11");
        openItem(R.id.btn_menu_tabs);
        TabsActivity tab = (TabsActivity) app.current();
        tab.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        app.settle();
        // The very same instance is required, so either a finish or a restart into a new
        // TabsActivity would fail.
        assertEquals(tab, app.current());
    }

    @Test
    public void aTabThatIsNotThereShowsTheMessage() {
        enterEventAs("12", "ana@example.com", "ana-pass");
        openItem(R.id.btn_menu_tabs);
        assertEquals(TabsActivity.class, app.current().getClass());
        // The expected text is read from the string resource, so the check holds whatever that
        // resource says.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_connection), dialogMessage());
    }
}
