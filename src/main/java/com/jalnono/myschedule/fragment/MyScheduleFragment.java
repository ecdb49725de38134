/*
 * Shows one event's favourite sessions as one tab per event day. The days are read from the local
 * database, each day gets a MySchedulePageFragment page titled with its date, and the tab for
 * today's date is selected when there is one. On each resume the tabs are rebuilt from the
 * database and, when online, session, stream, room and day requests are queued with this fragment
 * as their listener; a later non-empty day or session reply rebuilds the tabs again. The stream
 * filter id is shared through the base class: pages report a new filter back through
 * onRefreshRequest(Stream) to update the filter header, scrolling the pager reapplies the filter
 * to the page in view, and detaching clears it.
 */
package com.jalnono.myschedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.DaysService;
import com.jalnono.eccore.services.RoomService;
import com.jalnono.eccore.services.SessionsService;
import com.jalnono.eccore.services.StreamService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.adapter.MyDynamicPagerAdapter;
import com.jalnono.schedule.fragments.ScheduleFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyScheduleFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterBack, IRefreshBack, IMenuIconActionBar{


    private ViewPager mPager;
    private TabLayout tabsStrip;
    private ScheduleFragment.OnFragmentInteractionListener mListener;


    private ArrayList<Days> mDays;
    private MyDynamicPagerAdapter pagerAdapter;
    private String [] mTitles;

    /**
     * Formats tab titles as short month and day, for example "Mar 05"; its time zone is set to UTC
     * before each use in initScreenWithDatabase.
     */
    private SimpleDateFormat dataformat = new SimpleDateFormat("MMM dd");
    private Button mBtnFilterStream;
    private String mEventId;

    /**
     * Index of the tab whose day matches today's UTC date; it stays -1 until some day has matched.
     */
    private int actualPos = -1;
    private LinearLayout llStreamSelected;
    private CustomButtom btnStreamFilter;



    public MyScheduleFragment() {
    }

    /**
     * The event id travels in the arguments bundle so that onCreate can read it back when the
     * system recreates the fragment.
     */
    public static MyScheduleFragment newInstance(String eventId) {
        MyScheduleFragment fragment = new MyScheduleFragment();
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mEventId stays null, and that null is still passed to the style,
        // analytics and state calls below.
        if (getArguments() != null) {
           mEventId = getArguments().getString("eventId");
        }
        setActionBarStyle(mEventId, getContext());
        hideActionbar(false);
        setFirebaseAnalitycs(mEventId, "");
        saveState(StaticResources.STATE_MYSCHEDULE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        mPager = (ViewPager) view.findViewById(R.id.schedule_view_pager);
        tabsStrip = (TabLayout) view.findViewById(R.id.tabs);
        llStreamSelected = (LinearLayout) view.findViewById(R.id.stream_filter);
        // This and mBtnFilterStream look up the same view id, so both fields refer to one button:
        // this one shows the selected stream's name, and the other gets the click listener set in
        // onResume.
        btnStreamFilter = (CustomButtom) view.findViewById(R.id.program_filter_stream);

        tabsStrip.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));
        mBtnFilterStream = (Button)view.findViewById(R.id.program_filter_stream);

        return view;
    }

    /**
     * Rebuilds the pager from scratch on every call: a fresh adapter with one new page per stored
     * day replaces the previous one, so earlier page fragments are not reused.
     */
    private void initScreenWithDatabase() {
        pagerAdapter = new MyDynamicPagerAdapter(getChildFragmentManager());



        mDays = getDatabaseHandler(getActivity()).getDaysbyEventId(mEventId);

        mTitles = new String[mDays.size()];

        for (int i = 0; i < mDays.size(); i++) {
            Long actualDate = new Date().getTime();
            // getDay() holds seconds since the epoch as text, and it is multiplied by 1000 below
            // because Date takes milliseconds; for example "1700000000" becomes 1700000000000 ms.
            Long date = Long.parseLong(mDays.get(i).getDay());


            SimpleDateFormat formatter = new SimpleDateFormat ("dd-MM-yyyy");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date finalDate = new Date(date*1000);

            // Both instants are reduced to a UTC dd-MM-yyyy string, so any time on the same UTC
            // calendar day matches, and that index becomes the tab opened later.
            if (formatter.format(actualDate).equals(formatter.format(finalDate))) actualPos = i;



            dataformat.setTimeZone(TimeZone.getTimeZone("UTC"));


            String mDate = "";
            mDate = dataformat.format(finalDate.getTime());

            mTitles[i] = mDate;

            MySchedulePageFragment mySchedulePageFragment = MySchedulePageFragment.newInstance(mDays.get(i).getId(),mEventId);
            // Registering this fragment lets the page call onRefreshRequest(Stream) here after a
            // stream is picked, so the filter header gets updated.
            mySchedulePageFragment.setListenerFilterTitleRefresh(this);

            pagerAdapter.add(mySchedulePageFragment);


        }

        pagerAdapter.setTitle(mTitles);
        mPager.setAdapter(pagerAdapter);
        mPager.setOffscreenPageLimit(0);

        tabsStrip.setupWithViewPager(mPager);

        tabsStrip.post(new Runnable() {
            @Override
            public void run() {
                // Compare the total width of the TabStrip with the total available width.
                // This runs inside post() because the width is only known once the
                // layout has been finalized and drawn

                int stripWidth = tabsStrip.getWidth();

                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;

                // A strip narrower than the display gets fixed, evenly filled tabs; otherwise the
                // tabs scroll. For example, a 600 px strip on a 1080 px wide display is fixed, and
                // a 1400 px strip scrolls.
                if (stripWidth < width) {
                    tabsStrip.setTabMode(TabLayout.MODE_FIXED);
                    tabsStrip.setTabGravity(TabLayout.GRAVITY_FILL);
                }
                else{
                    tabsStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        });
        // This runs after the adapter is set, because setCurrentItem needs the pages to exist;
        // while actualPos is -1 the pager stays on its current tab.
        if (actualPos!=-1) mPager.setCurrentItem(actualPos);

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScheduleFragment.OnFragmentInteractionListener) {
            mListener = (ScheduleFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the stored stream filter makes the next opening of the schedule start
        // unfiltered.
        saveStreamFilterId("");
        mListener = null;
    }

    /**
     * A failed request only hides the progress indicator; the tabs keep what the database gave
     * them.
     */
    @Override
    public void onError(String error) {
        dismissProgress();

    }

    @Override
    public void onResume() {




        mBtnFilterStream.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        // Reapplies the current stream filter to the pages while scrolling. Setting it replaces the
        // one set on a former resume; the tab strip's own listener stays.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //this method updates the data when you change any page in the tab
                MySchedulePageFragment fr = (MySchedulePageFragment) ((MyDynamicPagerAdapter)mPager.getAdapter()).getItem(position);
                // The refresh needs a context, so it is skipped while the fragment has no
                // activity.
                if (getActivity() != null)
                    fr.refreshAdapter(getActivity(), getStreamFilterId());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




        // The tabs are built from the local database first so that content shows without waiting
        // for the network; replies rebuild them later through onResponse.
        initScreenWithDatabase();
        //Enqueue request only if there's internet
        if (Utils.isOnline(getContext()))
        {


            // A null result means no request is queued for that service; every queued request
            // reports back to onResponse or onError on this fragment.
            CustomJsonArrayRequestContext mJsonReq = SessionsService.getCachedRequest(getContext(), this, mEventId);
            //If new request is added enqueue it
            if (mJsonReq != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(mJsonReq);
            }


            CustomJsonArrayRequestContext mJsonReq2 = StreamService.getCachedRequest(getContext(), this, mEventId);
            //If new request is added enqueue it
            if (mJsonReq2 != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(mJsonReq2);
            }


            CustomJsonArrayRequestContext mJsonReq3 = RoomService.getCachedRequest(getContext(), this, mEventId);
            //If new request is added enqueue it
            if (mJsonReq3 != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(mJsonReq3);
            }


            CustomJsonArrayRequestContext mJsonReq4 = DaysService.getCachedRequest(getContext(), this, mEventId);
            //If new request is added enqueue it
            if (mJsonReq4 != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(mJsonReq4);
            }
        }
        else{
            initScreenWithDatabase();
        }

        // This runs after the rebuild so the filter header matches the stored stream id, and the
        // adapter is told its data changed before super.onResume.
        refreshTitleStreamFilterUX();
        pagerAdapter.notifyDataSetChanged();


        super.onResume();
    }

    @Override
    public void onResponse(Object response, int code) {
        // A non-empty list of days or of sessions triggers a rebuild, whichever of the two arrives
        // last. Stream and room replies, and empty lists, leave the tabs as they are.
        if(response instanceof ArrayList)
        {
            //Take result collection
            ArrayList<?> responseList = (ArrayList<?>)response;
            if (responseList.size() > 0) {

                if (responseList.get(0) instanceof Days || responseList.get(0) instanceof Session) {
                    initScreenWithDatabase();
                }
            }
        }
    }

    @Override
    public void onRefreshRequest(Stream stream) {
        refreshTitleStreamFilterUX();
    }

    /**
     * The filter bar is shown whenever a stream id is stored, even if the database has no stream
     * for it; in that case the button keeps its previous text and colours. An empty id hides the
     * bar.
     */
    public void refreshTitleStreamFilterUX(){
        if(!getStreamFilterId().equals("")) {


            Stream mStream = getDatabaseHandler(getContext()).getStreamsbyStreamId(getStreamFilterId());
            llStreamSelected.setVisibility(View.VISIBLE);
            if (mStream!=null && mStream.getName()!=null){
                btnStreamFilter.setText(mStream.getName());
                btnStreamFilter.setColor(mEventId, null);
                btnStreamFilter.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));
            }
        }
        else{
            llStreamSelected.setVisibility(View.GONE);
        }

    }


    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(int mode);
    }



    @Override
    public void onMenuClicked() {

        // The menu state is saved before this fragment is removed and the action bar hidden; any
        // exception along the way is only printed.
        saveState(StaticResources.STATE_MENU);
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction =fm.beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
            AppCompatActivity act = (AppCompatActivity) getActivity();
            act.getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefreshRequest() {

    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {

    }
}
