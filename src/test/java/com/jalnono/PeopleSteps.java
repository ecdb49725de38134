package com.jalnono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps a user takes in the people jobs: reach an event's menu, logged in or not, open menu items,
 * list rows and detail buttons, go back, go off line.
 */
public final class PeopleSteps {

    private PeopleSteps() {
    }

    /** Launches the app and picks the event with this title in the event list; ends on its menu. */
    public static Activity enterEvent(AppDriver app, String title) {
        app.launch();
        ListView list = app.current().findViewById(R.id.events_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((com.jalnono.eccore.model.Event) list.getItemAtPosition(i)).getTitle())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return app.settle(3000);
            }
        }
        throw new AssertionError("no event " + title);
    }

    /** From the event's menu: Log in, type the credentials, skip the LinkedIn step; ends on the menu. */
    public static Activity logIn(AppDriver app, String email, String password) {
        menuItem(app, R.id.btn_menu_login);
        ((EditText) app.current().findViewById(R.id.input_email)).setText(email);
        ((EditText) app.current().findViewById(R.id.input_password)).setText(password);
        app.current().findViewById(R.id.btn_login).performClick();
        app.runUntil(() -> app.current() instanceof LinkedinActivity, 20000);
        app.destroyFinished();
        app.settle();
        app.click(app.current().findViewById(R.id.linkedin_skip));
        return app.settle(1000);
    }

    /** Launch, event 11, log in as the user. */
    public static Activity loggedIn(AppDriver app, String email, String password) {
        enterEvent(app, "Open Tech Summit");
        return logIn(app, email, password);
    }

    /** Clicks the menu item with this view id (R.id.btn_menu_*) and waits for the screen it opens. */
    public static Activity menuItem(AppDriver app, int id) {
        View item = app.current().findViewById(id);
        if (item == null) throw new AssertionError("no menu item shown: " + app.texts());
        app.click(item);
        return app.settle(1000);
    }

    /**
     * Taps the button with this title in a detail screen's row of buttons (the RecyclerView with this id).
     * Does not run the app on: an intent for another app (share, browser) is read with nextStarted first.
     */
    public static void detailButton(AppDriver app, int rowId, String title) {
        RecyclerView row = app.current().findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i);
            if (AppDriver.texts(button, new ArrayList<>()).contains(title)) {
                float x = button.getLeft() + button.getWidth() / 2f, y = button.getTop() + button.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no button " + title + " in " + AppDriver.texts(row, new ArrayList<>()));
    }

    /** The next intent the app started (and that the driver has not started yet). */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the row that shows this text in the lists (ListViews) with this id; waits for what it opens. */
    public static Activity listItem(AppDriver app, int listId, String text) {
        List<View> lists = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), listId, lists);
        for (View list : lists) {
            if (rowOf((ListView) list, text) >= 0) return listItem(app, (ListView) list, text);
        }
        throw new AssertionError("no row " + text + " in " + app.texts());
    }

    /** Clicks the row of this list that shows this text; waits for what it opens. */
    public static Activity listItem(AppDriver app, ListView list, String text) {
        int i = rowOf(list, text);
        if (i < 0) throw new AssertionError("no row " + text + " in " + AppDriver.texts(list, new ArrayList<>()));
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        return app.settle(1000);
    }

    /** Presses Back; the screen left behind is paused and destroyed as the system does. */
    public static Activity back(AppDriver app) {
        app.back();
        app.destroyFinished();
        return app.settle();
    }

    /** Takes the device off the network, or puts it back on Wi-Fi. */
    public static void offline(boolean off) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(off ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (AppDriver.texts(list.getAdapter().getView(i, null, list), new ArrayList<>()).contains(text)) return i;
        }
        return -1;
    }
}
