package com.jalnono;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.R;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

/** Tests that go into an event from the launcher and open its menu items, as a user does. */
public abstract class InEventTestBase extends AppTestBase {

    /** Launches the app and picks the event in the event list. */
    protected void enterEvent(String eventId) {
        app.launch();
        pickEvent(eventId);
    }

    /**
     * Launches the app, logs in and picks the event. Another event than 11 is picked from the event
     * list reopened from 11's menu (the list reads the user when it is made), showing past events.
     */
    protected void enterEventAs(String eventId, String email, String password) {
        app.launch();
        logInQuickly(email, password);
        pickEvent("11");
        if (!eventId.equals("11")) {
            openItem(R.id.btn_menu_events);
            app.click(app.current().findViewById(R.id.s_action_filterbytime));
            app.click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_past));
            app.click(ShadowDialog.getLatestDialog().findViewById(R.id.stream_filter_ok));
            pickEvent(eventId);
        }
    }

    private void pickEvent(String eventId) {
        ListView events = app.current().findViewById(R.id.events_list);
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            if (((Event) events.getAdapter().getItem(i)).getId().equals(eventId)) {
                events.performItemClick(events.getAdapter().getView(i, null, events), i, i);
                app.settle();
                return;
            }
        }
        throw new AssertionError("event " + eventId + " is not listed");
    }

    /** Clicks the event menu's item with this id. */
    protected void openItem(int itemId) {
        View item = app.current().findViewById(itemId);
        assertNotNull("the menu has no such item", item);
        app.click(item);
    }

    /** Logs in with the login call the app's login screen makes (UserService), without its screens. */
    protected void logInQuickly(String email, String password) {
        VolleyConnector.getInstance(app.current()).addToRequestQueue(UserService.getRequest(app.current(), new VolleyResponseListener() {
            public void onResponse(Object response, int requestType) {
            }

            public void onError(String message) {
                throw new AssertionError(message);
            }
        }, email, password, "", "72"));
        app.settle();
    }

    /** Opens the action bar's search and types the word into it. */
    protected void search(String word) {
        app.click(app.current().findViewById(R.id.s_action_search));
        SearchView searchView = findVisible(app.current().getWindow().getDecorView(), SearchView.class);
        searchView.setQuery(word, false);
        app.settle();
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The first visible view of the type under the view, or null. */
    protected static <T extends View> T findVisible(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findVisible(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the button of a detail screen's button row that has this id, as a finger does. */
    protected void tapButton(int rowId, int buttonId) {
        RecyclerView buttons = app.current().findViewById(rowId);
        DetailButtonsAdapter adapter = (DetailButtonsAdapter) buttons.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getIdDetail() == buttonId) {
                tap(buttons, i);
                return;
            }
        }
        throw new AssertionError("no such button");
    }

    /** Taps the item at this position of a list of buttons, as a finger does. */
    private void tap(RecyclerView buttons, int position) {
        View child = buttons.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        buttons.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
