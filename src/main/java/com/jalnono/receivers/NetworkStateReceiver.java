package com.jalnono.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnono.eccore.Utils;

/**
 * Receives connectivity changes. When the device comes back online the event menu is redrawn,
 * which also fetches the menu and meetings again. The sticky broadcast delivered on registration
 * is skipped, as the screen has just been drawn.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast() && Utils.isOnline(context)) {
            ChatBroadcastReceiver.refreshMenu(context);
        }
    }
}
