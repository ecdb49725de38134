/*
 * Builds a tab pager of favourite lists for one event. newInstance stores the event id in the
 * arguments, and onCreate reads it back, shows and styles the action bar and logs the screen.
 * onCreateView asks ORMMenu which sections the event menu includes and puts one child fragment per
 * included section into an ordered map keyed by its translated title. That map goes to
 * MyPagerAdapter, and the tab strip takes its indicator colour from the event's primary colour.
 */
package com.jalnono.myfavorites.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.main.R;
import com.jalnono.myfavorites.adapter.MyPagerAdapter;

import java.util.LinkedHashMap;

/**
 * My favourites screen: one tab per kind of favourite whose section is on the event menu
 * (attendees, sponsors), each titled like its menu item.
 */
public class MyFavoritesFragment extends BaseFragment {

    private String mEventId;

    public static MyFavoritesFragment newInstance(String eventId) {
        MyFavoritesFragment fragment = new MyFavoritesFragment();
        Bundle args = new Bundle();
        // The event id travels under the attendees argument key, and onCreate must read back that
        // same key.
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFavoritesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mEventId stays null and is passed on as null to the styling, analytics
        // and menu lookups.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
        hideActionbar(false);
        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_tabs_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.my_pager);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.my_tabs);

        // Keys are the tab titles, in tab order.
        ORMMenu ormMenu = ORMMenu.getInstance(getContext());
        // If neither section is on the menu the map stays empty and the pager has no pages; if
        // both translated titles were equal, the sponsors entry would replace the attendees one
        // under the shared key.
        LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
        if (ormMenu.isTabIncluded(mEventId, "attendees")) {
            fragments.put(ormMenu.getItemTitleWithTraslation(mEventId, "attendees", getContext()), MyFavAttendeesFragment.newInstance(mEventId));
        }
        if (ormMenu.isTabIncluded(mEventId, "sponsors")) {
            fragments.put(ormMenu.getItemTitleWithTraslation(mEventId, "sponsors", getContext()), MyFavSponsorsFragment.newInstance(mEventId));
        }

        // The child fragment manager is used because the pages live inside this fragment.
        pager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), getContext(), fragments, mEventId));
        tabs.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));
        // Runs after setAdapter so the tabs are created from the adapter's page titles.
        tabs.setupWithViewPager(pager);
        return view;
    }

    /**
     * Optional callback for activities hosting this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }
}
