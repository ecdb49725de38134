package com.jalnono.chat.adapter;

import android.view.View;

/**
 * Clicks on the images of a chat row: a photo sent in the chat, or a shared map location.
 */
public interface ClickListenerChatFirebase {

    void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick);

    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
