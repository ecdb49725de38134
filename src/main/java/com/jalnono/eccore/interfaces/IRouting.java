/*
 * Declares navigation operations as boolean-returning methods: one group takes a FragmentManager,
 * and another takes a Context, Activity or FragmentActivity, depending on what the caller has at
 * hand. Implementations decide what the returned boolean means.
 */
package com.jalnono.eccore.interfaces;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalnono.eccore.model.Ponent;

public interface IRouting {

    boolean exit(Activity activity);

    boolean openEventsFragment(FragmentManager fragmentManager);

    boolean openCategoryEventsFragment(FragmentManager fragmentManager);

    /**
     * The two openMenuFragment overloads differ only by the showHeader flag; the shorter form
     * leaves the header choice to the implementation.
     */
    boolean openMenuFragment(FragmentManager fragmentManager, boolean showHeader);

    boolean openMenuFragment(FragmentManager fragmentManager);

    boolean openScheduleFragment(FragmentManager fragmentManager, String eventId);

    boolean openAttendeesFragment(FragmentManager fragmentManager, String eventId, boolean isFav, int origin);

    boolean openPonentsFragment(FragmentManager fragmentManager, String eventId, boolean isFav);

    boolean openMyScheduleFragment(FragmentManager fragmentManager, String eventId);

    boolean openFavsFragment(FragmentManager fragmentManager, String eventId);

    boolean openMyProfileFragment(FragmentManager fragmentManager, String eventId);

    boolean openLoginFragment(FragmentManager fragmentManager);

    boolean shareIntent(Context context, String textTitle, String textContent);

    boolean openPonentsDetailActivity(Context context, Ponent ponent, boolean isFav);

    boolean openMainActivityAndEvents(Context context);

    /**
     * Three openMainActivityAndMenu overloads take a resource id; the others add an int backstack
     * value or a favourites flag.
     */
    boolean openMainActivityAndMenu(Context context, int idRAwResource);

    boolean openMainActivityAndLogin(Context context, int idRawResource);

    boolean openMainActivityAndCAtegoryEvents(Context context);

    boolean openMainActivityAndAttendees(Context context);

    boolean openMainActivityAndSchedule(Context context);

    /**
     * Overloaded by receiver type: a Context with an id, or a FragmentActivity with an event id.
     */
    boolean openMainMyProfileFragment(Context context, String id);

    boolean openMainMyProfileFragment(FragmentActivity fragmentActivity, String eventId);

    boolean openMainActivityAndMenu(Context context, int idREsource, int backstack);

    boolean openMainActivityAndMenu(Context context, int idResource, boolean isFavFragment);

}
