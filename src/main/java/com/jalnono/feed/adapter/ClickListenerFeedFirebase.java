package com.jalnono.feed.adapter;

import android.view.View;

/**
 * Clicks on the images of a feed row or comment: a posted photo, or a shared map location.
 */
public interface ClickListenerFeedFirebase {

    void clickImageChat(View view, int position, String urlPhoto, String userName, String urlPhotoUser);

    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
