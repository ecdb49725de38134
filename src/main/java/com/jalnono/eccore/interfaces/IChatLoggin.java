package com.jalnono.eccore.interfaces;

import android.support.v4.app.FragmentActivity;

/**
 * Outcome of the chat (Firebase) sign-in.
 */
public interface IChatLoggin {

    void onChatLoggedOK(FragmentActivity activity);

    void onChatLoggedKO();

    void onTokenGot(String token);

}
