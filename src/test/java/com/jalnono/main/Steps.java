package com.jalnono.main;

import android.content.Context;
import android.widget.ListView;

import com.jalnono.AppDriver;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.UserService;

import org.robolectric.shadows.ShadowDialog;

/** Steps several tests take on the way to the job they test. */
public final class Steps {

    private Steps() {
    }

    /** Logs the user in with the login screen's own request, without the screen (LoginTest goes through it). */
    public static void logIn(AppDriver app, String email, String password) {
        Context context = app.current();
        VolleyConnector.getInstance(context).addToRequestQueue(UserService.getRequest(context, new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onResponse(Object response, int code) {
            }
        }, email, password, "", "72"));
        app.settle();
    }

    /** On the event list: enters the event. */
    public static void enter(AppDriver app, String event) {
        app.clickRow((ListView) app.current().findViewById(R.id.events_list), event);
        app.settle(1000);
    }

    /** Enters the open event, logs in on its menu, and goes back to the event list through the menu's "Events". */
    public static void logInOnTheOpenEventAndBackToTheList(AppDriver app, String email, String password) {
        app.launch();
        enter(app, "Open Tech Summit");
        logIn(app, email, password);
        app.click(app.view("Events"));
    }

    /** On the event list: the time filter's "All" choice. */
    public static void showAllEvents(AppDriver app) {
        app.current().findViewById(R.id.s_action_filterbytime).performClick();
        app.settle();
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_all));
        app.click(ShadowDialog.getLatestDialog().findViewById(R.id.stream_filter_ok));
    }
}
