package com.jalnono.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalnono.main.R;
import com.jalnono.main.fragment.MenuFragment;

/**
 * Receives "com.jalnono.newmessagenotread", sent when a chat message arrives unread, and redraws
 * the event menu so its chat badge shows. Registered by MainActivity while it is resumed.
 */
public class ChatBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshMenu(context);
    }

    /**
     * Redraws the menu when it is the resumed screen of the activity the broadcast reached; any
     * other screen has no badges and is left as it is.
     */
    static void refreshMenu(Context context) {
        if (context instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment instanceof MenuFragment && fragment.isResumed()) {
                ((MenuFragment) fragment).refreshMenu(context);
            }
        }
    }
}
