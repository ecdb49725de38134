package com.jalnono.eccore.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * Navigation request from the chat and feed screens; requestType selects the screen to open. The
 * listener is handed to those screens as an Intent extra, hence Serializable.
 */
public interface IFirebaseBack extends Serializable {

    void onChatRequestBack(int requestType, Context context, String eventId);

}
