package com.jalnono.eccore.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnono.AppTestBase;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventPrivileges;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ClientServiceTest extends AppTestBase {

    @Test
    public void theAppConfigurationIsReadStoredPerEventAndSetsTheAppFlags() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        List<Object> answers = new ArrayList<>();
        VolleyConnector.getInstance(context).addToRequestQueue(ClientService.getNewRequest(pref, context, new VolleyResponseListener() {
            public void onResponse(Object response, int from) { answers.add(from); answers.add(response); }
            public void onError(String message) { throw new AssertionError(message); }
        }));
        app.runUntil(() -> !answers.isEmpty(), 60000);

        assertEquals(4, answers.get(0));
        Client client = (Client) answers.get(1);
        // Two events and the app-wide entry make a multi-event app.
        assertEquals(3, client.getEventsConfig().size());
        assertEquals("#1565c0", client.getStyle().getMainColor());
        assertTrue(pref.getBoolean("ismultievent", false));
        assertFalse(pref.getBoolean("ISPRIVATE", true));
        assertFalse(pref.getBoolean("hasCategories", true));

        ORMConfig configs = ORMConfig.getInstance(context);
        assertEquals("[11, 12]", configs.getEventList().toString());
        EventConfig open = configs.getConfigFromEvent("11");
        EventConfig closed = configs.getConfigFromEvent("12");
        assertEquals("false", open.getIsprivate());
        assertEquals("true", closed.getIsprivate());
        assertEquals("https://events.example/api/v1//apps/72/menu/12", closed.getMenuurl());
        assertEquals("https://events.example", closed.getWl());
        assertEquals("#2e7d32", closed.getStyle().getMainColor());
        assertEquals("#1b5e20", closed.getStyle().getBarColor());

        EventPrivileges privileges = ORMPrivileges.getInstance(context).getPrivilegesList("12");
        assertTrue(privileges.getFavs() && privileges.getNote());
        assertFalse(privileges.getRate() || privileges.gethasLinkendin());
    }
}
