package com.jalnono.eccore.manager;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class ExploreFavTest extends AppTestBase {

    void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        else Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void explore() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_schedule);
        System.out.println("X1 " + app.current() + app.texts());
        PeopleSteps.listItem(app, R.id.sessionList, "Designing for events");
        System.out.println("X2 " + app.current() + app.texts());
        PeopleSteps.detailButton(app, R.id.detail_buttons_sesion, "Favourite");
        app.settle();
        System.out.println("X2b " + FavoriteManager.getInstance(app.current()).getFavouriteSessionAsArray());
        app.back();
        System.out.println("X3 " + backend.data().get("likes"));
        System.out.println("X4 " + app.current() + app.texts());
        app.back();
        System.out.println("X5 " + app.current() + app.texts());
        offline(true);
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        System.out.println("X6 " + app.current() + app.texts());
        PeopleSteps.listItem(app, R.id.attendee_list, "Ben Okafor");
        System.out.println("X7 " + app.current() + app.texts());
        PeopleSteps.detailButton(app, R.id.attendee_detail_buttons, "Favourite");
        app.settle();
        System.out.println("X8 " + FavoriteManager.getInstance(app.current()).getFavouriteAttendeesArray() + FavoriteManager.getInstance(app.current()).getFavouriteAttendeesDeleteAsArrayToSincro().size());
        app.back();
        app.back();
        System.out.println("X9 " + app.current() + app.texts());
        PeopleSteps.menuItem(app, R.id.btn_menu_ponents);
        PeopleSteps.listItem(app, R.id.ponent_list, "Amara Diallo");
        System.out.println("X10 " + app.current() + app.texts());
        PeopleSteps.detailButton(app, R.id.ponents_detail_buttons, "Favourite");
        app.settle();
        System.out.println("X11 " + FavoriteManager.getInstance(app.current()).getFavouritePonentsAsArray() + FavoriteManager.getInstance(app.current()).getFavouritePonentsPostAsArrayToSincro().size());
        offline(false);
        app.back();
        System.out.println("X12 " + app.current() + app.texts());
        app.back();
        System.out.println("X13 " + app.current() + app.texts());
        System.out.println("X14 " + backend.data().get("likes"));
    }
}
