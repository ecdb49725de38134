/*
 * Robolectric tests of an event's home menu, compared against the menu in the test backend's data.
 * screen reads the fragment in MainActivity's content frame, and openTheMenuOfTheOpenEvent
 * launches and enters the open event. Firebase writes drive the Feed and Chat badges, pause and
 * resume keep the shown screen, and Back goes where the code routes it. expireMenuCache edits the
 * app's SQLite cache so the next redraw fetches the menu again, which the cache, offline and
 * language tests rely on.
 */
package com.jalnono.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.jalnono.AppDriver;
import com.jalnono.AppTestBase;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.exhibitors.fragment.ExhibitorFragment;
import com.jalnono.main.fragment.LoginFragment;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.maps.fragment.MapsFragment;
import com.jalnono.ponents.fragments.PonentsFragment;
import com.jalnono.schedule.fragments.ScheduleFragment;
import com.jalnono.sponsors.fragments.SponsorFragment;
import com.jalnono.tabs.TabsActivity;
import com.jalnono.twitter.TwitterActivity;
import com.jalnono.web.WebFragment;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event's home menu: drawn from the server's menu, its items, badges, Back, its cached copy and its language. */
public class MenuTest extends AppTestBase {

    /**
     * Fails on the cast when the current screen is not a FragmentActivity; returns null when no
     * fragment is in the frame.
     */
    private Fragment screen() {
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void openTheMenuOfTheOpenEvent() {
        app.launch();
        Steps.enter(app, "Open Tech Summit");
        assertTrue(screen() instanceof MenuFragment);
    }

    @Test
    public void theMenuIsTheServersMenuAndEachItemOpensItsScreen() {
        openTheMenuOfTheOpenEvent();
        List<String> titles = new ArrayList<>();
        // Expected titles are the first server menu's items in server order, minus the attendees
        // item, and must equal the shown texts exactly.
        for (JsonElement item : backend.data().getAsJsonArray("menus").get(0).getAsJsonObject().getAsJsonArray("items")) {
            String action = item.getAsJsonObject().get("action").getAsString();
            // the attendees item shows only to attendees
            if (!action.equals("attendees")) titles.add(item.getAsJsonObject().get("title").getAsString());
        }
        assertEquals(titles, app.texts());
        // Each item's left and right edges must lie within the decor view's width.
        int screenWidth = app.current().getWindow().getDecorView().getWidth();
        for (String title : titles) {
            int[] at = new int[2];
            app.view(title).getLocationOnScreen(at);
            assertTrue(title + " lies off the screen", at[0] >= 0 && at[0] + app.view(title).getWidth() <= screenWidth);
        }
        // The text and header colours come from the server's menu data.
        assertEquals(Color.parseColor("#212121"), ((TextView) app.view("Agenda").findViewById(R.id.menu_txt)).getCurrentTextColor());
        assertEquals(Color.parseColor("#eceff1"), ((ColorDrawable) app.current().findViewById(R.id.menuheader).getBackground()).getColor());

        // LinkedHashMap keeps the clicks in a fixed order; each value is a fragment class when the
        // screen opens inside MainActivity and an activity class otherwise.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Agenda", ScheduleFragment.class);
        screens.put("Speakers", PonentsFragment.class);
        screens.put("Exhibitors", ExhibitorFragment.class);
        screens.put("Sponsors", SponsorFragment.class);
        screens.put("Floor plan", MapsFragment.class);
        screens.put("Venue", WebFragment.class);
        screens.put("Practical info", TabsActivity.class);
        screens.put("Chat", MainListRoomActivity.class);
        screens.put("Twitter", TwitterActivity.class);
        for (Map.Entry<String, Class<?>> s : screens.entrySet()) {
            app.click(app.view(s.getKey()));
            Object shown = app.current() instanceof MainActivity ? screen() : app.current();
            assertTrue(s.getKey() + " opened " + shown, s.getValue().isInstance(shown));
            app.back();
            assertTrue(s.getKey() + " back to " + screen(), screen() instanceof MenuFragment);
        }
        // Events leads back to the event list, so the event is entered again before the private
        // item is tried.
        app.click(app.view("Events"));
        assertTrue(screen() instanceof EventsFragment);
        Steps.enter(app, "Open Tech Summit");

        // a private item asks a logged-out user to log in
        app.click(app.view("My schedule"));
        assertEquals(app.current().getString(R.string.user_registration_required), AppDriver.dialog());
    }

    @Test
    public void comingBackToTheAppKeepsTheScreenShown() {
        app.launch();
        // The check is made on the event list first and then on the agenda inside the menu.
        leaveAndComeBack();
        assertTrue(screen() instanceof EventsFragment);
        Steps.enter(app, "Open Tech Summit");
        app.click(app.view("Agenda"));
        leaveAndComeBack();
        assertTrue(screen() instanceof ScheduleFragment);
    }

    /** The screen is paused and resumed, as when it is turned off and on again. */
    private void leaveAndComeBack() {
        Activity screen = app.current();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        app.settle();
    }

    @Test
    public void newFeedPostsAndOrganizerMessagesBadgeTheirItems() {
        openTheMenuOfTheOpenEvent();
        assertFalse(app.view("Feed").findViewById(R.id.ic_alert).isShown());
        assertFalse(app.view("Chat").findViewById(R.id.ic_alert).isShown());

        // The feed post and the unread organizer message are pushed under generated keys; the
        // listeners should badge Feed and Chat respectively.
        FirebaseDatabase.getInstance().getReference("feeds/11").push()
                .setValue(new FeedMessage("Doors open", "1002", "Welcome to the summit", 1700000000L, null, false, new ArrayList<String>()));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("user", "0000");
        message.put("message", "Keynote starts in 10 minutes");
        message.put("timeStamp", 1700000000000L);
        message.put("read", false);
        FirebaseDatabase.getInstance().getReference("messages/11/organizer").push().setValue(message);
        app.settle();

        assertTrue(app.view("Feed").findViewById(R.id.ic_alert).isShown());
        assertTrue(app.view("Chat").findViewById(R.id.ic_alert).isShown());
    }

    @Test
    public void backReturnsWhereTheCodeSays() {
        openTheMenuOfTheOpenEvent();
        // from the menu home (from a screen back to the menu: see the test of the menu's items)
        Activity menu = app.current();
        app.back();
        // Back on the menu home finishes the screen and sends a home intent.
        assertTrue(menu.isFinishing());
        assertTrue(app.outside.get(app.outside.size() - 1).hasCategory(Intent.CATEGORY_HOME));

        // from the login page of the public multi-event app back to the event list, and from there home
        Steps.enter(app, "Open Tech Summit");
        app.click(app.view("Log in"));
        assertTrue(screen() instanceof LoginFragment);
        app.back();
        assertTrue(screen() instanceof EventsFragment);
        Activity list = app.current();
        // The count of outside intents is noted so the home intent of the next Back is found at
        // that index.
        int home = app.outside.size();
        app.back();
        assertTrue(list.isFinishing());
        assertTrue(app.outside.size() > home && app.outside.get(home).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theFetchedMenuShowsWithoutAConnection() {
        openTheMenuOfTheOpenEvent();
        List<String> online = app.texts();
        ConnectivityManager connectivity = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the menu fetched online, the network is dropped; a new launch must show the same
        // titles from the stored copy.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        app.launch();
        assertTrue(screen() instanceof MenuFragment);
        assertEquals(online, app.texts());
    }

    @Test
    public void theMenuIsFetchedAgainOnceItsCacheTimeRunsOut() {
        openTheMenuOfTheOpenEvent();
        // The stored menu of event "11" is replaced by one stale item; while the cache is fresh
        // the redraw after Back shows only that item, and once the stamp is expired the redraw
        // fetches the server's menu again.
        Item stale = new Gson().fromJson("{\"action\": \"floor_map\", \"title\": \"Old floor plan\", \"object\": \"\", \"is_private\": false,"
                + " \"width\": \"1\", \"color\": \"#212121\", \"backgorund_color\": \"#ffffff\", \"icon_image\": \"\"}", Item.class);
        Menu old = ORMMenu.getInstance(app.current()).getMenu("11");
        old.setItemList(new ArrayList<>(Collections.singletonList(stale)));
        ORMMenu.getInstance(app.current()).insertMenu(old, "11", null);

        // screens opened in place of the menu draw it again when they close
        app.click(app.view("Floor plan"));
        app.back();
        assertEquals(Collections.singletonList("Old floor plan"), app.texts());

        expireMenuCache();
        app.click(app.view("Old floor plan"));
        app.back();
        assertTrue(app.texts().contains("Agenda"));
        assertTrue(app.texts().contains("Speakers"));
    }

    @Test
    public void aDeviceInTheEventsLanguageGetsItsTexts() {
        // A Spanish device gets the event's Spanish titles for the first two items.
        assertEquals(Arrays.asList("Programa", "Ponentes"), menuTitlesOnADeviceIn(new Locale("es")).subList(0, 2));
    }

    @Test
    public void aDeviceInAnotherLanguageGetsTheEventsDefaultTexts() {
        // the server has German texts, but the event is not in German
        assertEquals(Arrays.asList("Agenda", "Speakers"), menuTitlesOnADeviceIn(Locale.GERMAN).subList(0, 2));
    }

    /**
     * The default locale is changed for the whole run and restored in finally so other tests keep
     * theirs; expiring the cache and going to the floor plan and back forces a fetch with the
     * event's languages known.
     */
    private List<String> menuTitlesOnADeviceIn(Locale device) {
        Locale before = Locale.getDefault();
        Locale.setDefault(device);
        try {
            openTheMenuOfTheOpenEvent();
            // the menu is asked for again with the event's languages known
            expireMenuCache();
            app.click(app.view("Floor plan"));
            app.back();
            return app.texts();
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Moves the menu's cache stamp back past the app's 30 s cache time. */
    private void expireMenuCache() {
        // Opens the app's "gdpublishing" database directly and stamps the C_MENU row 31000 ms in
        // the past, as a string of milliseconds, just beyond the 30 s cache time.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.current().getDatabasePath("gdpublishing").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE cacheTable SET timestamp = ? WHERE id = 'C_MENU'", new Object[]{String.valueOf(System.currentTimeMillis() - 31000)});
        db.close();
    }
}
