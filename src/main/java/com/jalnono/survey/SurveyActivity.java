/*
 * Shows a web page in a WebView, taking the URL, event id and origin code from the launching
 * intent's extras. The page loads only when ORMUser has a stored user, because the request headers
 * are built from that user by Utils.getHeaders. The event id styles the action bar and status bar
 * and is passed to the analytics call. The action-bar menu icon closes this screen and asks
 * RoutingManager to reopen the main activity on menu 2.
 */
package com.jalnono.survey;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.User;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.HashMap;
import java.util.Map;

public class SurveyActivity extends BaseActivity {
    private String mWeb;
    private String mEventId;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one_two_one);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, mEventId and mWeb stay null and from stays 0; the null event id is
            // still passed to the styling and analytics calls below.
            mEventId = extras.getString("eventId");
            mWeb = extras.getString("web");
            from = extras.getInt("from");
        }

        setActionBarStyle(mEventId, this);
        setFirebaseAnalitycs(mEventId, "");

        WebView webContent = (WebView) findViewById(R.id.onetwoone_webview);

        webContent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser app, and the empty onReceivedError leaves a failed page blank without any
        // message.
        webContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

        });

        User user = ORMUser.getInstance(this).getUser();
        Map<String, String> extraHeaders = new HashMap<String, String>();

        // Without a stored user no headers can be built, so nothing is loaded and the WebView
        // stays empty.
        if (user != null) {
            extraHeaders = Utils.getHeaders(user, this);
            webContent.loadUrl(mWeb, extraHeaders);
        }
        Utils.setStatusBarCustomColor(this, mEventId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        setMenuIcon(getSupportActionBar(), new IMenuIconActionBar() {
            @Override
            public void onMenuClicked() {
                // The activity finishes before the main activity is opened on menu 2, so this
                // survey screen is not left on the back stack.
                SurveyActivity.this.finish();
                RoutingManager.getInstance().openMainActivityAndMenu(SurveyActivity.this.getBaseContext(), 2, true);
            }
        }, mEventId);

        return true;
    }

    // #region activity
    @Override
    protected void onPause() {
        super.onPause();
    }

    // endregion

    // #region Click_Events
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    // endregion
}
