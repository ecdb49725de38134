package com.jalnono;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalnono.eccore.connector.VolleyConnector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does: starts the activities the app asks for, lets the main looper run
 * (with the simulated clock moving on) while the app's requests are answered by the backend
 * replacement, and tells when the app has settled.
 */
public class AppDriver {

    /** The requests queued and not finished yet; those a former test left behind are dropped. */
    private static final Set<Request<?>> inFlight = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Set<RequestQueue> watched = Collections.newSetFromMap(new WeakHashMap<>());
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The intents the app sent to other apps (home screen, browser, chooser), in order. */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * Each test starts the app's process anew, so the app's one request queue starts anew too: the
     * former one is stopped (Volley keeps requests waiting on a former test's pending ones).
     */
    public AppDriver() {
        // an installed app is signed: the package manager reports a signature for it, as the app reads
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.signatures = new Signature[]{new Signature("0a0b0c")};
        inFlight.clear();
        try {
            Field instance = VolleyConnector.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            VolleyConnector former = (VolleyConnector) instance.get(null);
            if (former != null) former.getRequestQueue().stop();
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity and runs until the app settles. */
    public Activity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        start(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        return settle();
    }

    /** Starts the activity the intent names, as the system does for the app. */
    public Activity start(Intent intent) {
        watchRequests();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return current();
    }

    /**
     * Runs until no request is pending and no activity was started for quietMillis, and for at least
     * 2 s of simulated time (the app's timers, such as the splash's 1 s, fire however slow the machine is);
     * returns the current activity.
     */
    public Activity settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        int quietSteps = 0;
        long deadline = System.currentTimeMillis() + 60000;
        while ((System.currentTimeMillis() - quietSince < quietMillis || quietSteps < 20) && System.currentTimeMillis() < deadline) {
            if (step() || !inFlight.isEmpty()) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            } else {
                quietSteps++;
            }
        }
        return current();
    }

    public Activity settle() {
        return settle(300);
    }

    /** Runs until the condition holds; fails after the timeout. */
    public void runUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            step();
        }
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing()) return a;
        }
        return started.isEmpty() ? null : started.get(started.size() - 1).get();
    }

    /** Clicks the view and runs until the app settles. */
    public Activity click(View view) {
        view.performClick();
        return settle();
    }

    /** Presses Back on the current activity and runs until the app settles. */
    public Activity back() {
        current().onBackPressed();
        return settle();
    }

    /** The view showing the text on the current screen (the clickable one: itself or an ancestor); fails if none. */
    public View view(String text) {
        View v = find(current().getWindow().getDecorView(), text);
        while (v != null && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + current() + ": " + texts());
        return v;
    }

    /** Clicks the row of the list that shows the text, and runs until the app settles. */
    public Activity clickRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return settle();
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** The message of the dialog on screen, or null when none shows. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        View m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? null : ((TextView) m).getText().toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Destroys the started activities that finished, as the system does once they have left the screen. */
    public void destroyFinished() {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** The texts of the visible TextViews under the current activity's window, in order. */
    public List<String> texts() {
        return texts(current().getWindow().getDecorView(), new ArrayList<>());
    }

    public static List<String> texts(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Clicks the view and runs until the app hands an intent to another app (one that names no
     * component: a browser, mail or share target); returns that intent.
     */
    public Intent clickOut(View view) {
        view.performClick();
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) return next;
                start(next);
            }
        }
        throw new AssertionError("no intent was handed to another app");
    }

    /** One round: the main looper runs 100 ms of simulated time, then the activities the app started are started. */
    private boolean step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boolean any = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            start(next);
            any = true;
        }
        return any;
    }

    private static void watchRequests() {
        RequestQueue queue = VolleyConnector.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        synchronized (watched) {
            if (!watched.add(queue)) return;
        }
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.remove(request);
        });
    }
}
