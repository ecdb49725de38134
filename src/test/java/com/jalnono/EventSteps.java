package com.jalnono;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.linkedin.LinkedinActivity;
import com.jalnono.main.R;

import org.robolectric.shadows.ShadowDialog;

/** A user's steps shared by the tests of the personal tools: event 11, logging in, the menu, taps. */
public final class EventSteps {

    private EventSteps() {
    }

    /** Launches the app, picks "Open Tech Summit" and logs in with the login screen; ends on the LinkedIn step. */
    public static Activity logInAtEvent11(AppDriver app, String email, String password) {
        app.launch();
        ListView events = app.current().findViewById(R.id.events_list);
        for (int i = 0; i < events.getChildCount(); i++) {
            if (find(events.getChildAt(i), "Open Tech Summit") != null) {
                events.performItemClick(events.getChildAt(i), i, events.getItemIdAtPosition(i));
            }
        }
        app.settle();
        openMenuItem(app, "Log in");
        ((EditText) app.current().findViewById(R.id.input_email)).setText(email);
        ((EditText) app.current().findViewById(R.id.input_password)).setText(password);
        app.current().findViewById(R.id.btn_login).performClick();
        // The login screen asks for the attendee list again on each answer while it is alive.
        app.runUntil(() -> app.current() instanceof LinkedinActivity, 30000);
        app.destroyFinished();
        return app.settle();
    }

    /** As above, then skips the LinkedIn step and ends on the event's menu. */
    public static Activity logInAndSkip(AppDriver app, String email, String password) {
        logInAtEvent11(app, email, password);
        app.click(app.current().findViewById(R.id.linkedin_skip));
        return app.settle(1000);
    }

    /** Taps the menu item with this title. */
    public static Activity openMenuItem(AppDriver app, String title) {
        app.click((View) find(app.current().getWindow().getDecorView(), title).getParent());
        return app.settle(1000);
    }

    /** Taps the action bar item with this id (its icon in the bar). */
    public static Activity clickAction(AppDriver app, int id) {
        return app.click(app.current().getWindow().getDecorView().findViewById(id));
    }

    /** Taps the item at this position of a list the app listens to by touch. */
    public static Activity tap(AppDriver app, RecyclerView list, int position) {
        View item = list.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return app.settle();
    }

    /** The first visible TextView under the view showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The message of the last dialog shown, if it is still showing. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
