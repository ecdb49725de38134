// Stand-in for FirebaseAnalytics: sends nothing, only logs that it was set up.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.d("FirebaseAnalytics", "analytics set up for " + context.getPackageName());
        }
        return instance;
    }
}
