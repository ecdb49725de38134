package com.jalnono;

import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.backend.Backend;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        // the listeners a former test's screens left would hear of the reset in this test
        try {
            Field listens = FirebaseDatabase.class.getDeclaredField("listens");
            listens.setAccessible(true);
            ((List<?>) listens.get(FirebaseDatabase.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FirebaseDatabase.getInstance().getReference().removeValue();
        app = new AppDriver();
    }

    /** The first view of the type under the view, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
