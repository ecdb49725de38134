/*
 * Checks how Translation.setLanguage picks the app locale for the event logged into. Event 11 and
 * its languages are loaded through the request queue, and event 21 is built locally. Each check
 * sets the JVM default locale and reads back the first locale of the resource configuration. The
 * expected order is the device language if the event offers it, then English, then the event's
 * default language, and a language saved in shared preferences overrides all three. The @After
 * hook restores the device locale so later tests are unaffected.
 */
package com.jalnono.eccore;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Languages;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.eccore.services.LanguagesService;
import com.jalnono.main.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class TranslationTest extends AppTestBase {

    /**
     * Captured when the test instance is built, before any test calls Locale.setDefault, so
     * restoreDeviceLanguage can put the original back.
     */
    private final Locale device = Locale.getDefault();
    private Context context;

    @After
    public void restoreDeviceLanguage() {
        Locale.setDefault(device);
    }

    @Test
    public void theDeviceLanguageIsUsedIfTheEventHasItElseEnglishElseTheEventsDefaultAndTheSavedChoiceWins() {
        context = RuntimeEnvironment.getApplication();
        // Event 11 (languages EN, ES) from the backend; the event logged into is the one whose languages count.
        List<Integer> codes = new ArrayList<>();
        VolleyConnector.getInstance(context).addToRequestQueue(EventsService.getEventListByIdRequest(context, new VolleyResponseListener() {
            public void onResponse(Object response, int from) { codes.add(from); }
            public void onError(String message) { throw new AssertionError(message); }
        }, "11"));
        VolleyConnector.getInstance(context).addToRequestQueue(LanguagesService.getLanguageRequest(context, null, "11"));
        // Waits up to 60000 ms for both requests. The language request has no listener, so its
        // completion shows only as the two languages stored for event 11.
        app.runUntil(() -> !codes.isEmpty() && ORMLanguages.getInstance(context).getLanguagesFromEvent("11").size() == 2, 60000);
        ORMUser.getInstance(context).updateEventLogged("11", "1001", context);
        // Spanish is among event 11's languages, so the device language is kept. French is not, so
        // English is chosen.
        assertEquals("es", languageOn("es"));
        assertEquals("en", languageOn("fr"));

        // An event whose default is Chinese ("CN" is applied as "zh").
        ORMevents.getInstance(context).insertEvent(new Gson().fromJson("{\"id\":\"21\",\"default_languaje\":\"CN\"}", Event.class));
        ORMUser.getInstance(context).updateEventLogged("21", "1001", context);
        // Event 21 now offers ES and EN, so a French device falls back to English before the
        // event's default.
        languages("[{\"id\":\"ES\"},{\"id\":\"EN\"}]");
        assertEquals("en", languageOn("fr"));
        // The requests' language follows the same rule for the event entered.
        ((MainApplication) context).saveEvent("21");
        // After saveEvent enters event 21, Utils.getLanguage returns a query fragment built by the
        // same rule, using the id as it is stored.
        assertEquals("languaje=EN", Utils.getLanguage(context));
        // The assertion after this relies on the insert leaving no EN for event 21, so a French
        // device falls through to the event's default.
        languages("[{\"id\":\"ES\"},{\"id\":\"DE\"}]");
        assertEquals("zh", languageOn("fr"));

        // commit writes synchronously, so setLanguage sees the saved choice at once. The choice
        // wins even though event 21 does not list Spanish.
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("language", "es").commit();
        assertEquals("es", languageOn("de"));
    }

    /**
     * Parses a JSON array of language ids and stores it for event 21, the only event this helper
     * writes to.
     */
    private void languages(String json) {
        ArrayList<Languages> list = new Gson().fromJson(json, new TypeToken<ArrayList<Languages>>() {}.getType());
        ORMLanguages.getInstance(context).insertLanguages(list, "21");
    }

    /**
     * Sets one device language, reapplies the translation and returns the language the resources
     * ended up with, so each assertion isolates one device setting.
     */
    private String languageOn(String deviceLanguage) {
        Locale.setDefault(new Locale(deviceLanguage));
        Translation.setLanguage(context);
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
