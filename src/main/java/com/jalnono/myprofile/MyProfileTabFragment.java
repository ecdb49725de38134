/*
 * Shows the user's profile for one event as a tab pager. The event id comes in through the
 * arguments, and onCreate shows and styles the action bar and saves STATE_MYPROFILE as the screen
 * state. onCreateView hands the id to MyProfilePagerAdapter, which supplies the pages, then ties
 * the tab strip to the pager and colours its indicator with the event's primary colour.
 */
package com.jalnono.myprofile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.main.R;
import com.jalnono.myprofile.adapter.MyProfilePagerAdapter;

/**
 * My profile screen: tabs with the editable profile and the user's registration answers.
 */
public class MyProfileTabFragment extends BaseFragment {

    private String mEventId;

    public static MyProfileTabFragment newInstance(String eventId) {
        MyProfileTabFragment fragment = new MyProfileTabFragment();
        Bundle args = new Bundle();
        // The attendees argument key carries the event id, as in the other event fragments, and
        // onCreate reads back that same key.
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyProfileTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mEventId stays null and goes on as null to the styling and the
            // pager adapter.
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
        hideActionbar(false);
        setActionBarStyle(mEventId, getContext());
        saveState(StaticResources.STATE_MYPROFILE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_tabs_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.my_pager);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.my_tabs);

        MyProfilePagerAdapter adapter = new MyProfilePagerAdapter(getChildFragmentManager(), getContext(), false);
        // The event id is given to the adapter before setAdapter, so the pager first asks for its
        // pages with the id already set.
        adapter.setEventId(mEventId, getContext());
        pager.setAdapter(adapter);

        tabs.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));
        // Runs after setAdapter so the tabs are created from the adapter's page titles.
        tabs.setupWithViewPager(pager);
        return view;
    }

    /**
     * Optional callback for activities hosting this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int option);
    }
}
