/*
 * Robolectric tests of app launch through SplashActivity. A normal launch reaches the event list
 * of MainActivity, stores the access token from the test backend and writes the app's preferences.
 * With the backend stopped the splash finishes and sends the user home; an unknown host error or
 * no active network shows the no-connection alert instead. The backend is restarted in finally so
 * the backend field holds a running server even when an assert fails.
 */
package com.jalnono.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.android.volley.NoConnectionError;
import com.jalnono.AppDriver;
import com.jalnono.AppTestBase;
import com.jalnono.backend.Backend;
import com.jalnono.eccore.database.ORMToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchReachesTheEventListOfTheMultiEventApp() {
        app.launch();
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Open Tech Summit"));
        // the list starts on the incoming events: the past one waits behind the filter
        assertFalse(app.texts().contains("Partners Retreat"));

        // The stored token must equal the first access token the backend handed out.
        assertEquals(backend.data().getAsJsonArray("tokens").get(0).getAsJsonObject().get("access_token").getAsString(),
                ORMToken.getInstance(app.current()).getToken());
        // Preferences stored under the empty name; each default is the opposite of the expected
        // value (or -1), so a missing key fails the test.
        SharedPreferences prefs = app.current().getSharedPreferences("", 0);
        assertTrue(prefs.getBoolean("ismultievent", false));
        assertFalse(prefs.getBoolean("ISPRIVATE", true));
        assertEquals(3, prefs.getInt("globalstatus", -1));
    }

    @Test
    public void aServerErrorOnTheWayLeavesTheAppAndAnUnknownHostShowsTheNoConnectionAlert() {
        backend.stop();
        try {
            app.launch();
            assertTrue(app.current() instanceof SplashActivity);
            assertTrue(app.current().isFinishing());
            // The last intent that left the app is the home screen's.
            assertTrue(app.outside.get(app.outside.size() - 1).hasCategory(Intent.CATEGORY_HOME));
        } finally {
            backend = Backend.start();
        }

        SplashActivity splash = (SplashActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The error arrives as the text of a NoConnectionError around an UnknownHostException; the
        // splash shows the alert and, unlike the server-down case, stays open.
        splash.onError(new NoConnectionError(new UnknownHostException("api.portal.example")).toString());
        assertEquals(splash.getString(R.string.error_no_connection), AppDriver.dialog());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aFirstLaunchWithoutAConnectionShowsTheNoConnectionAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.launch();
        assertTrue(app.current() instanceof SplashActivity);
        assertEquals(app.current().getString(R.string.error_no_connection), AppDriver.dialog());
    }
}
