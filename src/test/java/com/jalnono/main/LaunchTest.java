package com.jalnono.main;

import com.jalnono.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchReachesTheEventListOfTheMultiEventApp() {
        app.launch();
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Open Tech Summit"));
    }
}
