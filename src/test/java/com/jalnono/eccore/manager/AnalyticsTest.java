package com.jalnono.eccore.manager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.SignedInTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AnalyticsTest extends SignedInTestBase {

    private Object value(String path) {
        final Object[] found = new Object[1];
        final boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                found[0] = dataSnapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        app.runUntil(() -> done[0], 5000);
        return found[0];
    }

    @Test
    public void installOpenAndMenuTapsAreCounted() {
        enterEvent("Open Tech Summit");
        assertEquals(1L, value("analytics/shared/installs/count"));
        assertEquals(1L, value("analytics/shared/installs/android/count"));
        assertEquals(1L, value("analytics/shared/opens/count"));
        assertEquals(1L, value("analytics/11/screens/menu/count"));
        tap("Chat");
        assertEquals(1L, value("analytics/11/menus/chats/count"));
        assertEquals(1L, value("analytics/11/menus/count"));
    }
}
