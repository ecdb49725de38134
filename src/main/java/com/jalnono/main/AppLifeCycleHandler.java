package com.jalnono.main;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Tells the application when it comes to the foreground and when it goes to the background. The
 * first activity started after the app was hidden (or at launch) brings it to the foreground;
 * onTrimMemory(TRIM_MEMORY_UI_HIDDEN), sent once every screen of the app is hidden, sends it to the
 * background. A rotation restarts the activity without hiding the UI, so it reports nothing.
 */
public class AppLifeCycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public interface AppLifeCycleCallback {
        void onAppBackground();

        void onAppForeground();
    }

    private final AppLifeCycleCallback mCallback;
    private boolean mAppInForeground = false;

    public AppLifeCycleHandler(AppLifeCycleCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!mAppInForeground) {
            mAppInForeground = true;
            mCallback.onAppForeground();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            mAppInForeground = false;
            mCallback.onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
