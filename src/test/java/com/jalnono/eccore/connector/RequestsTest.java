/*
 * Builds one of each custom Volley request class against a fixed attendees URL and checks three
 * things: the URL after setParams, the HTTP method each reports and the headers each attaches. The
 * app is launched first so that a current context and an issued access token exist. The first
 * token entry in the test backend's data is the reference for the authorization and signature
 * headers. Utils.getHeaders is then checked on its own with a user carrying a token, showing what
 * a logged-in call adds.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.User;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The query string, the method and the headers each request class sends. */
public class RequestsTest extends AppTestBase {

    private static final String URL = "https://api.portal.example/api/v1/events/11/attendees";

    @Test
    public void theRequestClassesBuildTheirUrlParamsAndHeaders() throws Exception {
        app.launch();
        Context context = app.current();
        Map<String, String> params = Collections.singletonMap("user_id", "1001");

        // The array request appends the language query even before any params are set, and it
        // reports GET although POST was passed in.
        CustomJsonArrayRequestContext array = new CustomJsonArrayRequestContext(context, Request.Method.POST, URL, null, null, r -> { }, e -> { });
        assertEquals(URL + "?languaje=en", array.getUrl());
        array.setParams(params);
        // Params follow the language query, joined with '&'.
        assertEquals(URL + "?languaje=en&user_id=1001", array.getUrl());
        assertEquals(Request.Method.GET, array.getMethod());

        CustomJsonRequestContext object = new CustomJsonRequestContext(context, Request.Method.PUT, URL, null, null, r -> { }, e -> { });
        // The object request adds nothing to the URL until setParams. It then leaves a trailing
        // '&', and it keeps the PUT it was given.
        assertEquals(URL, object.getUrl());
        object.setParams(params);
        assertEquals(URL + "?languaje=en&user_id=1001&", object.getUrl());
        assertEquals(Request.Method.PUT, object.getMethod());

        // Unlike the array request, the string request keeps POST, and after setParams its URL has
        // no trailing '&'.
        CustomStringRequestContext<String> string = new CustomStringRequestContext<>(context, Request.Method.POST, URL, r -> { }, e -> { });
        string.setParams(params);
        assertEquals(URL + "?languaje=en&user_id=1001", string.getUrl());
        assertEquals(Request.Method.POST, string.getMethod());

        // the token the server gave, and the code whose SHA-256 the app sent when it asked for it
        JsonObject token = backend.data().getAsJsonArray("tokens").get(0).getAsJsonObject();
        // All three request classes must send the same app-level headers, and none sends
        // User-Token because no user was passed.
        for (Map<String, String> headers : new Map[]{array.getHeaders(), object.getHeaders(), string.getHeaders()}) {
            assertEquals("Bearer " + token.get("access_token").getAsString(), headers.get("authorization"));
            byte[] sha = MessageDigest.getInstance("SHA-256").digest(headers.get("signature").getBytes());
            // The check goes through Utils.bytesToHexString, so its hex format must match the
            // format the backend recorded.
            assertEquals(token.get("signature").getAsString(), Utils.bytesToHexString(sha));
            assertEquals("{\"package_name\":\"com.jalnono.exampleclient\",\"app_id\":\"YOUR_APP_ID\",\"version\":\"-1_\","
                    + "\"platform\":\"android\",\"app_type\":\"event\"}", headers.get("X-App-Details"));
            assertFalse(headers.containsKey("User-Token"));
        }
        // With a user that has a token, getHeaders adds User-Token and a form-encoded Content-Type
        // while keeping the same bearer value the requests use.
        User user = new Gson().fromJson("{\"id\": \"1001\", \"userToken\": \"t-1001\"}", User.class);
        Map<String, String> userHeaders = Utils.getHeaders(user, context);
        assertEquals("t-1001", userHeaders.get("User-Token"));
        assertEquals("application/x-www-form-urlencoded", userHeaders.get("Content-Type"));
        assertEquals(array.getHeaders().get("authorization"), userHeaders.get("authorization"));
    }
}
