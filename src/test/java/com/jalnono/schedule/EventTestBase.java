package com.jalnono.schedule;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.jalnono.AppDriver;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the programme jobs as a user takes them: launch, a login through the calls the login
 * screen makes, an event of the list, a menu item, rows, detail buttons, stars, dialogs.
 */
public abstract class EventTestBase extends AppTestBase {

    /**
     * The app keeps one request queue for its process, and each test's app is a new process: a
     * queue left by an earlier test keeps that test's cache keys, and identical requests of this
     * test would wait for them.
     */
    @Before
    public void newRequestQueue() throws Exception {
        Field instance = VolleyConnector.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((VolleyConnector) instance.get(null)).getRequestQueue().stop();
        instance.set(null, null);
    }

    /** Launches the app to the event list and logs the user in for the event as the login screen does. */
    protected void launchAs(String email, String password, String eventId) {
        app.launch();
        Activity a = app.current();
        VolleyResponseListener ignored = new VolleyResponseListener() {
            public void onResponse(Object response, int code) {
            }

            public void onError(String error) {
            }
        };
        VolleyConnector.getInstance(a).getRequestQueue().add(UserService.getRequest(a, ignored, email, password, eventId, "72"));
        app.runUntil(() -> ORMUser.getInstance(a).getUser() != null, 10000);
        VolleyConnector.getInstance(a).getRequestQueue().add(AttendeesService.getAttRequest(a, ignored, eventId));
        app.runUntil(() -> ORMAttendee.getInstance(a).getAttendeeCount(eventId) > 0, 10000);
        ORMUser.getInstance(a).updateEventLogged(eventId, ORMUser.getInstance(a).getUser().getId(), a);
    }

    /** Clicks the row of the event list that shows the title. */
    protected void pickEvent(String title) {
        clickRow((ListView) app.current().findViewById(R.id.events_list), title);
    }

    /** From an event's menu, goes to the event list and shows its past events (where the private event 12 is). */
    protected void pastEvents() {
        menu(R.id.btn_menu_events);
        app.click(actionItem(R.id.s_action_filterbytime));
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_past).performClick();
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.stream_filter_ok));
    }

    /** Clicks an item of the event's menu. */
    protected Activity menu(int itemId) {
        app.click(app.current().findViewById(itemId));
        return app.settle(500);
    }

    /** Clicks the first row of the list that shows the text. */
    protected void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row, new ArrayList<>()).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                app.settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + AppDriver.texts(list, new ArrayList<>()));
    }

    /** The texts of the list's rows. */
    protected static List<String> rows(View list) {
        return AppDriver.texts(list, new ArrayList<>());
    }

    /** The session list of the day tab shown by the agenda or my schedule. */
    protected ListView dayPage() {
        ViewPager pager = app.current().findViewById(R.id.schedule_view_pager);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.sessionList);
    }

    /** The action bar item of the current screen with the id. */
    protected ActionMenuItemView actionItem(int id) {
        for (ActionMenuItemView item : views(app.current().getWindow().getDecorView(), ActionMenuItemView.class, new ArrayList<>())) {
            if (item.getItemData().getItemId() == id) return item;
        }
        throw new AssertionError("no action item " + id);
    }

    /** The views of the type under the view, in order. */
    protected static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The texts of the dialog shown last. */
    protected static List<String> dialogTexts() {
        return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    /** Taps the button of a detail screen's button grid that shows the label, and runs until the app settles. */
    protected void tapButton(RecyclerView grid, String label) {
        tap(button(grid, label));
        app.settle();
    }

    /** Taps the button that hands the user to another app; returns the intent handed on. */
    protected Intent tapButtonOut(RecyclerView grid, String label) {
        tap(button(grid, label));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The labels of a detail screen's buttons. */
    protected static List<String> buttons(RecyclerView grid) {
        return AppDriver.texts(grid, new ArrayList<>());
    }

    private static View button(RecyclerView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i), new ArrayList<>()).contains(label)) return grid.getChildAt(i);
        }
        throw new AssertionError("no button " + label + ": " + buttons(grid));
    }

    private static void tap(View button) {
        View grid = (View) button.getParent();
        touch(grid, button.getLeft() + button.getWidth() / 2f, button.getTop() + button.getHeight() / 2f);
    }

    /** Touches a star of a rating bar (the stars are as tall as the bar, 4 dp apart) and runs until the app settles. */
    protected void rate(View stars, int star) {
        float gap = 4 * stars.getResources().getDisplayMetrics().density;
        touch(stars, (star - 1) * (stars.getHeight() + gap) + stars.getHeight() * 0.9f, stars.getHeight() / 2f);
        app.settle();
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pauses a screen the app covered with another one, as the system does (the driver leaves it resumed), and runs until the app settles. */
    protected void covered(Activity screen) {
        new Instrumentation().callActivityOnPause(screen);
        app.settle();
    }

    /** The page the backend serves at the URL. */
    protected static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The token the backend gave the user at login. */
    protected String userToken(String email) {
        for (JsonElement u : backend.data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equals(email)) return u.getAsJsonObject().get("user_token").getAsString();
        }
        throw new AssertionError("no user " + email);
    }
}
