/*
 * Checks that ORMToken keeps the first access token obtained through TokenService even after a
 * second token request succeeds. The two requests run strictly one after the other by waiting on
 * the count of response codes. The backend's list of issued tokens is the reference for the
 * expected value.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.google.gson.JsonArray;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.TokenService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ORMTokenTest extends AppTestBase {

    @Test
    public void theFirstTokenIssuedIsKeptAndLaterOnesDoNotReplaceIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any request the store is empty: isToken is false and getToken is null.
        assertFalse(ORMToken.getInstance(context).isToken());
        assertNull(ORMToken.getInstance(context).getToken());
        List<Integer> codes = new ArrayList<>();
        VolleyResponseListener listener = new VolleyResponseListener() {
            public void onResponse(Object response, int from) { codes.add(from); }
            public void onError(String message) { throw new AssertionError(message); }
        };

        VolleyConnector.getInstance(context).addToRequestQueue(TokenService.getPostRequest(context, listener));
        // Waiting for the first response before queueing the second fixes the order in which the
        // two tokens are issued.
        app.runUntil(() -> codes.size() == 1, 60000);
        VolleyConnector.getInstance(context).addToRequestQueue(TokenService.getPostRequest(context, listener));
        app.runUntil(() -> codes.size() == 2, 60000);

        JsonArray issued = backend.data().getAsJsonArray("tokens");
        // size minus 2 picks the first of the two tokens issued here, even if the backend list
        // already held earlier entries.
        String first = issued.get(issued.size() - 2).getAsJsonObject().get("access_token").getAsString();
        assertEquals(first, ORMToken.getInstance(context).getToken());
    }
}
