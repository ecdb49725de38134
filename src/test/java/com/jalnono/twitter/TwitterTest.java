/*
 * Checks that event 11's Twitter item opens TwitterActivity showing #opentech, and that the HTML
 * loaded into the feed web view holds tweets with that tag in either letter case but none with
 * #partners.
 */
package com.jalnono.twitter;

import android.webkit.WebView;

import com.jalnono.InEventTestBase;
import com.jalnono.main.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TwitterTest extends InEventTestBase {

    @Test
    public void theTwitterItemShowsTheTweetsOfTheEventsHashtag() {
        enterEvent("11");
        openItem(R.id.btn_menu_twitter);
        assertEquals(TwitterActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("#opentech"));
        String tweets = shadowOf((WebView) app.current().findViewById(R.id.twitter_feed_tweets)).getLastLoadDataWithBaseURL().data;
        assertTrue(tweets, tweets.contains("Great opening keynote at #opentech this morning") && tweets.contains("Meet us at stand A1 #OpenTech"));
        assertFalse(tweets, tweets.contains("#partners"));
    }
}
