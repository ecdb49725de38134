package com.jalnono.twitter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Twitter feed of the event, opened from the menu with the item's hashtag, which is the title.
 * Tweets come from the Twitter kit, which this build has only as a stand-in with no timeline, so
 * the screen says there is nothing to show (or that the event has no hashtag).
 */
public class TwitterActivity extends BaseActivity implements IMenuIconActionBar {

    private String mEventId;
    private String mHashtag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_feed);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            mHashtag = extras.getString("object");
        }

        setActionBarStyle(mEventId, this);
        setFirebaseAnalitycs(mEventId, "");
        setTitle(getSupportActionBar(), mHashtag, mEventId);

        TextView message = (TextView) findViewById(R.id.twitter_feed_message);
        if (mHashtag == null || mHashtag.equals("")) {
            message.setText(R.string.error_no_hashtag);
        } else {
            message.setText(R.string.no_data_available);
        }
        Utils.setStatusBarCustomColor(this, mEventId);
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
        finish();
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }
}
