package com.jalnono;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.fragment.RoutingManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of jobs a signed-in attendee does: the app is entered from its launcher, the user signs
 * in through the same calls the login screen makes, and screens are driven by the texts shown.
 */
public abstract class SignedInTestBase extends AppTestBase {

    /** Launches the app and picks the event from the event list; returns the event menu. */
    protected Activity enterEvent(String title) {
        app.launch();
        return tap(title);
    }

    /**
     * Signs in on the current event as LoginFragment does after the login reply (user stored,
     * attendees fetched, chat sign-in; the push topics are left to the menu), then reopens the
     * event menu as the post-login screen does.
     */
    protected Activity logIn(String email, String password) {
        final FragmentActivity activity = (FragmentActivity) app.current();
        final String eventId = ORMInfo.getInstance(activity).getEventActual();
        final AtomicBoolean done = new AtomicBoolean();
        VolleyConnector.getInstance(activity).addToRequestQueue(UserService.getRequest(activity, new Reply() {
            @Override
            public void onResponse(Object response, int requestCode) {
                VolleyConnector.getInstance(activity).addToRequestQueue(AttendeesService.getAttRequest(activity, new Reply() {
                    @Override
                    public void onResponse(Object response, int requestCode) {
                        User user = ORMUser.getInstance(activity).getUser();
                        ORMUser.getInstance(activity).updateEventLogged(eventId, user.getId(), activity);
                        FirebaseManager.getInstance().SignAnonymouslyWithUser(eventId, user, activity, null);
                        done.set(true);
                    }
                }, eventId));
            }
        }, email, password, eventId, "72"));
        app.runUntil(done::get, 20000);
        app.settle();
        RoutingManager.getInstance().openMainActivityAndMenu(app.current(), 2);
        return app.settle();
    }

    /** What the system reports as the top of the app's task (the host reports no task by itself). */
    protected void topTask(Class<? extends Activity> activity) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(context, activity);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    /** The visible view under the current screen showing exactly this text, or null. */
    protected View find(String text) {
        return find(app.current().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the list row or the clickable view that holds it. */
    protected Activity tap(String text) {
        View view = find(text);
        if (view == null) throw new AssertionError("\"" + text + "\" not shown in " + app.texts());
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) return app.click(v);
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return app.settle();
            }
        }
        throw new AssertionError("\"" + text + "\" cannot be tapped");
    }

    /** Taps an item of the current screen's action bar menu. */
    protected Activity tapMenuItem(int id) {
        MenuBuilder menu = new MenuBuilder(app.current());
        app.current().onCreateOptionsMenu(menu);
        if (!menu.findItem(id).isVisible()) throw new AssertionError("menu item not shown");
        menu.performIdentifierAction(id, 0);
        return app.settle();
    }

    /** What the database stand-in holds at the path, read as the app reads it. */
    protected DataSnapshot snapshot(String path) {
        final DataSnapshot[] found = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                found[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        app.runUntil(() -> found[0] != null, 5000);
        return found[0];
    }

    private abstract static class Reply implements VolleyResponseListener {
        @Override
        public void onError(String message) {
            throw new AssertionError(message);
        }
    }
}
