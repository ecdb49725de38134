// Stand-in for the Twitter kit's TweetUi: the shared instance, made once on any thread.
package com.twitter.sdk.android.tweetui;

public class TweetUi {

    private static TweetUi instance;

    public static synchronized TweetUi getInstance() {
        if (instance == null) {
            instance = new TweetUi();
        }
        return instance;
    }
}
