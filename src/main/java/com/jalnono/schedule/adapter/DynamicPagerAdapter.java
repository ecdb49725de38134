package com.jalnono.schedule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter of the agenda: one page per event day, added at runtime, with the day as title.
 */
public class DynamicPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTitles;
    /**
     * List order is page order, and getCount follows its size.
     */
    private ArrayList<Fragment> registeredFragments = new ArrayList<Fragment>();

    public DynamicPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setTitle(String[] title) {
        this.tabTitles = title;
    }

    @Override
    public Fragment getItem(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles must be set with at least getCount() entries, indexed like the fragments.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return registeredFragments.size();
    }

    public void add(Fragment fragment) {
        registeredFragments.add(fragment);
        // Together with POSITION_NONE, this rebuilds every page.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
