/*
 * Holds one app-wide AppToken, created with fixed client values on the first getInstance call;
 * getToken returns that same object to every caller.
 */
package com.jalnono.eccore.manager;

import com.jalnono.eccore.model.AppToken;

public class AppTokenManager {

    private static AppToken mtoken;

    private static final AppTokenManager ourInstance = new AppTokenManager();

    public static AppTokenManager getInstance() {
        if (mtoken == null)
        {
            mtoken = new AppToken("com.jalnono.exampleclient", "YOUR_APP_ID", "-1_", "android", "event");
        }
        return ourInstance;
    }

    public AppToken getToken(){
        return mtoken;
    }

    private AppTokenManager() {}

}
