package com.jalnono.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.jalnono.newFeednotread", for feed posts not read yet, and redraws the event menu
 * so its feed badge shows. Registered by MainActivity while it is resumed.
 */
public class FeedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ChatBroadcastReceiver.refreshMenu(context);
    }
}
