/*
 * Builds the pages of a view pager that has up to two tabs, a profile page and a registration
 * page, each created for the stored event id. The tab titles are loaded from string resources
 * once, in the constructor. The locked flag limits the count to one, so only the profile tab is
 * shown. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the pager
 * rebuild its pages through getItem, which reads whatever mEventId holds at that moment.
 */
package com.jalnono.myprofile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.jalnono.eccore.R;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRefreshMyProfileBack;
import com.jalnono.myprofile.MyProfileFragment;
import com.jalnono.myprofile.MyRegistrationFragment;

import java.io.File;
import java.util.ArrayList;

public class MyProfilePagerAdapter extends FragmentStatePagerAdapter {


    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private String mEventId;
    private IRefreshMyProfileBack mListenerBack;
    private ArrayList<Fragment> fragment = new ArrayList<>();
    private ArrayList<String> title;
    private boolean locked;
    private File mFileImage;


    //////////////////////////////
    // Page Adapter Overriders  //
    //////////////////////////////

    @Override
    public int getItemPosition(Object object) {
        // No page keeps its place, so after a caller's notifyDataSetChanged every page is
        // destroyed and recreated, which is how a new lock state or event id reaches the screen.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        // The transaction is created lazily and kept in the field, so several pages destroyed in
        // one pass share one transaction.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        mCurTransaction.remove(fragment);

        super.destroyItem(container, position, object);
    }


    /**
     * Constructor (all screens).
     */

    public MyProfilePagerAdapter(FragmentManager fragmentManager, Context context, Boolean isLocked) {
        super(fragmentManager);

        locked = isLocked;

        title = new ArrayList<>();
        // The order of the titles must match the switch in getItem: index 0 is the profile tab and
        // index 1 is the registration tab.
        title.add(context.getString(R.string.TAB_MYPROFILE_MYPROFILE));
        title.add(context.getString(R.string.TAB_MYPROFILE_MYREGISTRATION));

        mFragmentManager = fragmentManager;
    }


    public void setPagerLocked(Boolean isLocked) {
        // This only stores the flag; the pager sees the new count after the caller calls
        // notifyDataSetChanged.
        locked = isLocked;
    }


    public void refresh() {
    }

    public void setEventId(String eventId, Context context) {
        mEventId = eventId;

        ORMUser.getInstance(context).getUserId(context);

    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:
                return MyProfileFragment.newInstance(mEventId);
            case 1:
                return MyRegistrationFragment.newInstance(mEventId);
            // Any position other than 0 or 1 falls back to a new profile page.
            default:
                return MyProfileFragment.newInstance(mEventId);

        }
    }


    @Override
    public CharSequence getPageTitle(int position) {

        // A position outside 0 to 1 throws IndexOutOfBoundsException.
        return title.get(position);
    }

    @Override
    public int getCount() {

        // For example, when locked is true the count is 1 even though two titles exist, so the
        // registration tab cannot be reached.
        if (locked) {
            return 1;
        } else {
            return title.size();
        }

    }

}
