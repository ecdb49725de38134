package com.jalnono.main;

import android.os.Bundle;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myprofile.MyProfileFragment;
import com.jalnono.myprofile.MyProfileTabFragment;

/**
 * Hosts the my profile tabs in their own activity. Opened with "eventId" and "fragmenttype" 13;
 * Back returns to the event menu.
 */
public class MainProfileActivity extends BaseActivity implements MyProfileFragment.OnFragmentInteractionListener,
        MyProfileTabFragment.OnFragmentInteractionListener {

    private String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_profile);

        eventId = getIntent().getStringExtra(StaticResources.ACTIVITY_EVENTID);
        setActionBarStyle(eventId, this);
        Utils.setStatusBarCustomColor(this, eventId);

        if (getIntent().getIntExtra(StaticResources.ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE, 0) == StaticResources.ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_PROFILE) {
            RoutingManager.getInstance().openMyProfileFragment(getSupportFragmentManager(), eventId);
        }
    }

    @Override
    public void onBackPressed() {
        // The locally chosen picture is dropped, as when leaving the profile from the menu button.
        saveMyProfileImage("");
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    @Override
    public void onFragmentInteraction(int option) {

    }
}
