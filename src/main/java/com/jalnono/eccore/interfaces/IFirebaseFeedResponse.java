package com.jalnono.eccore.interfaces;

/**
 * A like on the feed item at the given position has changed.
 */
public interface IFirebaseFeedResponse {

    void onFeedResponse(int position);

}
