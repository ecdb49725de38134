/*
 * Keeps an in-memory list of fragments that the pager shows in list order, with tab titles taken
 * from a separately set array. add and remove change the list and then call notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, the pager then rebuilds every page from the list.
 * A Stream can be stored and read back by callers.
 */
package com.jalnono.myschedule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnono.eccore.model.Stream;

import java.util.ArrayList;

/**
 * Pager adapter backed by a list of fragments that can be added and removed at runtime.
 */
public class MyDynamicPagerAdapter extends FragmentStatePagerAdapter {

    private Stream mStream;
    private String[] tabTitles;
    private ArrayList<Fragment> registeredFragments = new ArrayList<Fragment>();

    public MyDynamicPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setStream(Stream mStream) {
        this.mStream = mStream;
    }

    public Stream getStream() {
        return mStream;
    }

    public void setTitle(String[] title) {
        this.tabTitles = title;
    }


    @Override
    public Fragment getItem(int position) {

        if (registeredFragments == null)
            System.out.println("registeredFragments null");
        // The stored fragment instance is returned rather than a new one; the position must be
        // below getCount.
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // tabTitles must be set with at least getCount entries before titles are requested.
        return tabTitles[position];
    }

    @Override
    public int getCount() {

        return registeredFragments.size();
    }

    /**
     * Added fragments to Adapter
     */
    public void add(Fragment fragment) {
        if (registeredFragments != null)
            registeredFragments.add(fragment);

        // Notifying after each change lets the pager pick up the new count and, through
        // POSITION_NONE, rebuild every page.
        notifyDataSetChanged();
    }


    /**
     * Delete fragment by position in Adapter
     */
    public void remove(int current) {
        // This removes by index, so later fragments shift down: removing index 1 of three moves
        // the third fragment to index 1. Titles in tabTitles are not shifted with them.
        if (registeredFragments != null)
            registeredFragments.remove(current);

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
