// Stand-in for the Twitter kit's Twitter: initialize only records that the kit was set up.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class Twitter {

    public static void initialize(Context context) {
        Log.d("Twitter", "Twitter kit set up for " + context.getPackageName());
    }
}
