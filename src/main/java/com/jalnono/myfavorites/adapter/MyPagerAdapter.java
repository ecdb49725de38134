/*
 * Serves one fragment per favourites category to a ViewPager, keyed by tab title in a
 * LinkedHashMap. The constructor records the map's keys in insertion order as page titles and
 * takes a shallow clone of the map. getItem looks fragments up in that clone, while getCount reads
 * the live map. Returning POSITION_NONE from getItemPosition makes each notifyDataSetChanged drop
 * and recreate every page through FragmentStatePagerAdapter.
 */
package com.jalnono.myfavorites.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.jalnono.eccore.database.ORMMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> title;
    private LinkedHashMap<String, Fragment> mFragments;
    private Context mContext;
    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private ArrayList<Fragment> fragment = new ArrayList<>();
    private LinkedHashMap<String, Fragment> mFragmentsClone;
    private ArrayList<String> mListFragments;
    private String attendeesLabel = "", speakerLabel = "", sponsorLabel = "", exhibitorLabel = "";
    private String mEventId;
    public MyPagerAdapter(FragmentManager fm, Context mContext, LinkedHashMap<String, Fragment> fragmentMyFav, String eventId) {
        super(fm);
        this.mContext = mContext;
        title = new ArrayList<String>();
        this.mFragmentManager = fm;
        mFragments = fragmentMyFav;
        // LinkedHashMap.clone is shallow: it snapshots the title-to-fragment mapping now but
        // shares the Fragment objects, so later edits to the live map do not reach getItem.
        mFragmentsClone = (LinkedHashMap<String, Fragment>) mFragments.clone();
        mListFragments = new ArrayList<String>();
        mEventId = eventId;
        // Each label is the menu item's translated title for this event, looked up by its menu
        // key.
        attendeesLabel = ORMMenu.getInstance(this.mContext).getItemTitleWithTraslation(eventId,"attendees",mContext);
        speakerLabel = ORMMenu.getInstance(this.mContext).getItemTitleWithTraslation(eventId,"speakers",mContext);
        sponsorLabel = ORMMenu.getInstance(this.mContext).getItemTitleWithTraslation(eventId,"sponsors",mContext);
        exhibitorLabel = ORMMenu.getInstance(this.mContext).getItemTitleWithTraslation(eventId,"exhibitors",mContext);
        // Titles follow the map's insertion order, so the first key inserted becomes page 0's
        // title and selects page 0's fragment.
        for(String key : mFragments.keySet()){
            title.add(key);
        }
    }

    public void refresh(){
    }

    public LinkedHashMap<String, Fragment> getmFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Each position from 0 to 3 fetches the clone entry under the title at the same index,
        // keeping page order in step with title order.
        switch (position) {
            case 0:
                fragment = mFragmentsClone.get(title.get(0));
                break;

            case 1 :
                fragment = mFragmentsClone.get(title.get(1));
                break;

            case 2 :
                fragment = mFragmentsClone.get(title.get(2));
                break;

            case 3 :
                fragment = mFragmentsClone.get(title.get(3));
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }

    @Override
    public int getItemPosition(Object object){
        // Treating every page as changed forces the pager to rebuild all pages on each data
        // change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Fragment f = (Fragment) object;


        // A transaction is opened only when none is pending, then the parent class performs the
        // actual removal.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        super.destroyItem(container, position, f);


    }

    @Override
    public int getCount() {
        // The count reads the live map, while titles and the clone stay fixed from construction.
        return mFragments.size();
    }

}
