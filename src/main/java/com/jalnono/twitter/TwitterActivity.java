/*
 * Shows an event's hashtag feed. onCreate reads the event id and hashtag from the intent extras
 * and styles the action bar, title and status bar. When a hashtag is present, it queues a
 * TwitterService request on the shared Volley queue with this activity as the listener. onResponse
 * loads the returned markup into the web view, and onError puts a no-data message in the text
 * view. The menu icon finishes this screen and routes to the main activity's menu.
 */
package com.jalnono.twitter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.TwitterService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Twitter feed of the event, opened from the menu with the item's hashtag, which is the title.
 * TwitterService fetches the embed markup of the hashtag's page (code 34), shown in the web view.
 */
public class TwitterActivity extends BaseActivity implements IMenuIconActionBar, VolleyResponseListener {

    private String mEventId;
    private String mHashtag;
    private WebView mTweets;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_feed);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            // The hashtag arrives under the "object" key; without extras both fields stay null.
            mHashtag = extras.getString("object");
        }

        setActionBarStyle(mEventId, this);
        setFirebaseAnalitycs(mEventId, "");
        setTitle(getSupportActionBar(), mHashtag, mEventId);

        mTweets = (WebView) findViewById(R.id.twitter_feed_tweets);
        // Enabled so that scripts in the fetched markup can run.
        mTweets.getSettings().setJavaScriptEnabled(true);
        mMessage = (TextView) findViewById(R.id.twitter_feed_message);
        // Null and empty are both treated as no hashtag, and no request is sent.
        if (mHashtag == null || mHashtag.equals("")) {
            mMessage.setText(R.string.error_no_hashtag);
        } else {
            VolleyConnector.getInstance(this).addToRequestQueue(TwitterService.getTwitterRequest(this, this, mEventId, mHashtag));
        }
        Utils.setStatusBarCustomColor(this, mEventId);
    }

    @Override
    public void onResponse(Object response, int requestType) {
        // The response is cast to a String and loaded against the twitter.com base, so relative
        // references in the markup resolve against that site. requestType is not checked, since
        // this screen issues only one request.
        mTweets.loadDataWithBaseURL("https://twitter.com", (String) response, "text/html", "utf-8", null);
    }

    @Override
    public void onError(String message) {
        mMessage.setText(R.string.no_data_available);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item1 = menu.findItem(R.id.s_action_search);
        MenuItem item2 = menu.findItem(R.id.s_action_filter);
        item1.setVisible(false);
        item2.setVisible(false);

        setMenuIcon(getSupportActionBar(), this, mEventId);
        return true;
    }

    @Override
    public void onMenuClicked() {
        // The screen finishes first so that it is not left on the back stack under the menu.
        finish();
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }
}
