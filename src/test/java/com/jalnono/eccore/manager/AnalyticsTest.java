package com.jalnono.eccore.manager;

import com.jalnono.SignedInTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AnalyticsTest extends SignedInTestBase {

    @Test
    public void installOpenAndMenuTapsAreCounted() {
        enterEvent("Open Tech Summit");
        assertEquals(1L, snapshot("analytics/shared/installs/count").getValue());
        assertEquals(1L, snapshot("analytics/shared/installs/android/count").getValue());
        assertEquals(1L, snapshot("analytics/shared/opens/count").getValue());
        assertEquals(1L, snapshot("analytics/11/screens/menu/count").getValue());
        tap("Chat");
        assertEquals(1L, snapshot("analytics/11/menus/chats/count").getValue());
        assertEquals(1L, snapshot("analytics/11/menus/count").getValue());
    }
}
