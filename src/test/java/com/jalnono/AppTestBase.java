package com.jalnono;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.backend.Backend;
import com.jalnono.eccore.connector.VolleyConnector;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Tests that run the app: the backend replacement starts on its seed data, the in-process
 * database stand-in starts empty, and {@link #app} drives the app's activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected Backend backend;
    protected AppDriver app;

    @Before
    public void startBackend() {
        backend = Backend.start();
        backend.reset();
        FirebaseDatabase.getInstance().getReference().removeValue();
        app = new AppDriver();
    }

    /**
     * Each test runs the app as a new process: the request queue of the tests before (kept in a static
     * field) is stopped and the app makes its own, so no request of theirs is still waited for.
     */
    @Before
    public void newRequestQueue() throws ReflectiveOperationException {
        VolleyConnector.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().stop();
        Field instance = VolleyConnector.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
