package com.jalnono.eccore.interfaces;

import android.content.Context;

/**
 * Called when Firebase reports new content (feeds), so the screen can refresh.
 */
public interface IRefreshFirebaseBack {

    void onRefreshRequest(Context context);

}
