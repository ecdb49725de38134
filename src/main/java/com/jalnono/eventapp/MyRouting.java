/*
 * Implementation of IRouting that installs itself as the router on the RoutingManager singleton
 * when it is constructed. It answers every routing request with false, without using the fragment
 * manager, context, activity or data it is given. It keeps no state beyond the singleton
 * reference.
 */
package com.jalnono.eventapp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jalnono.eccore.interfaces.IRouting;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Registers itself with the shared RoutingManager; every route returns false (not handled).
 */
public class MyRouting implements IRouting {

    /**
     * Registration goes through the routing field. Field initializers run before the constructor
     * body, so the field already holds RoutingManager.getInstance() when setRounting is called.
     */
    public MyRouting(RoutingManager manager){
        routing.setRounting(this);
    }

    RoutingManager routing = RoutingManager.getInstance();

    /**
     * This and each override below return false at once. A caller that checks the result therefore
     * sees the route as not performed.
     */
    @Override
    public boolean openEventsFragment(FragmentManager fragmentManager) {
        return false;
    }

    @Override
    public boolean openMenuFragment(FragmentManager fragmentManager) {
        return false;
    }

    @Override
    public boolean openMenuFragment(FragmentManager fragmentManager, boolean launchActivity) {
        return false;
    }

    @Override
    public boolean openScheduleFragment(FragmentManager fragmentManager, String menuId) {
        return false;
    }

    @Override
    public boolean openLoginFragment(FragmentManager fragmentManager) {
        return false;
    }

    @Override
    public boolean openFavsFragment(FragmentManager fragmentManager, String menuId) {
        return false;
    }

    @Override
    public boolean openCategoryEventsFragment(FragmentManager fragmentManager) {
        return false;
    }

    /**
     * The openMainActivity variants likewise start no activity and return false whatever context
     * or container id is passed.
     */
    @Override
    public boolean openMainActivityAndLogin(Context context, int mainContainer) {
        return false;
    }

    @Override
    public boolean openMainActivityAndEvents(Context context) {
        return false;
    }

    @Override
    public boolean openMainActivityAndMenu(Context context, int menu_Id) {
        return false;
    }

    @Override
    public boolean openMainActivityAndSchedule(Context context) {
        return false;
    }

    @Override
    public boolean openMainMyProfileFragment(Context context, String data) {
        return false;
    }

    @Override
    public boolean openMainMyProfileFragment(FragmentActivity activity, String data) {
        return false;
    }

    @Override
    public boolean openMainActivityAndCAtegoryEvents(Context context) {
        return false;
    }

    @Override
    public boolean openPonentsFragment(FragmentManager fragmentManager, String menuId, boolean activity) {
        return false;
    }

    @Override
    public boolean openMainActivityAndAttendees(Context context) {
        return false;
    }

    @Override
    public boolean openAttendeesFragment(FragmentManager fragmentManager, String menuId, boolean favurite, int fragmentId) {
        return false;
    }

    @Override
    public boolean openMyScheduleFragment(FragmentManager fragmentManager, String string) {
        return false;
    }

    @Override
    public boolean openMyProfileFragment(FragmentManager fragmentManager, String string) {
        return false;
    }

    /**
     * Sharing is not done here: the method returns false without building an intent from the two
     * strings.
     */
    @Override
    public boolean shareIntent(Context context, String string, String string1) {
        return false;
    }

    /**
     * exit returns false without finishing the given activity.
     */
    @Override
    public boolean exit(Activity activity) {
        return false;
    }

    @Override
    public boolean openPonentsDetailActivity(Context context, Ponent object, boolean bol) {
        return false;
    }

    @Override
    public boolean openMainActivityAndMenu(Context context, int cont, int image) {
        return false;
    }

    /**
     * This is the last of the three openMainActivityAndMenu overloads. Like the single-int and
     * image variants, it ignores its arguments and returns false.
     */
    @Override
    public boolean openMainActivityAndMenu(Context context, int cont, boolean launchFragmentMenu) {
        return false;
    }
}
