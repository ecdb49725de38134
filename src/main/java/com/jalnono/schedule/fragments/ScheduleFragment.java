/*
 * Builds the schedule screen: one tab per event day, each holding a SchedulePageFragment made from
 * that day's id, plus a bar naming the stream filter in force. Each onResume rebuilds the pages
 * from the local database. When online, it also queues the sessions, streams, rooms and days
 * requests with this fragment as listener. A reply that is a non-empty list of days or sessions
 * rebuilds the pages again. Scrolling the pager makes the page at the scrolled position refresh
 * its list with the saved stream filter. After each rebuild the tab whose day is today is
 * selected.
 */
package com.jalnono.schedule.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import com.jalnono.eccore.database.DatabaseHandler;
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
import com.jalnono.schedule.adapter.DynamicPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Schedule screen showing one tab per event day. Use the
 * {@link ScheduleFragment#newInstance} factory method to create an instance
 * of this fragment.
 */
public class ScheduleFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterBack, IRefreshBack, IMenuIconActionBar {


	private String mEventId;
	private OnFragmentInteractionListener mListener;
	private ViewPager mPager;
	private DynamicPagerAdapter pagerAdapter;
	private String[] mTitles;
	private TabLayout tabsStrip;
	/**
	 * Days read by the latest rebuild; mTitles holds the tab title for the day at the same index.
	 */
	private ArrayList<Days> mDays;
	/**
	 * Tab title format of month abbreviation and two-digit day, switched to UTC before each use.
	 */
	private SimpleDateFormat dataformat = new SimpleDateFormat("MMM dd");
	private LinearLayout llStreamSelected;
	/**
	 * Index of today's tab, set by initScreenWithDatabase when a day's UTC date equals today's; it
	 * keeps -1 until some day matches.
	 */
	private int actualPos= -1;
	private CustomButtom btnStreamFilter;



	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @param eventId
	 * @return A new instance of fragment ScheduleFragment.
	 */
	public static ScheduleFragment newInstance(String eventId) {

		ScheduleFragment fragment = new ScheduleFragment();
		Bundle args = new Bundle();
		args.putString("eventId", eventId);
		fragment.setArguments(args);
		return fragment;
	}

	public ScheduleFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mEventId stays null and is passed as null to the calls below.
		if (getArguments() != null)
			mEventId = getArguments().getString("eventId");

		setActionBarStyle(mEventId, getContext());
		hideActionbar(false);
		setFirebaseAnalitycs(mEventId, "");
		saveState(StaticResources.STATE_AGENDA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.fragment_schedule, container,
				false);
		mPager = (ViewPager) view.findViewById(R.id.schedule_view_pager);
		tabsStrip = (TabLayout) view.findViewById(R.id.tabs);

		llStreamSelected = (LinearLayout) view.findViewById(R.id.stream_filter);

		btnStreamFilter = (CustomButtom) view.findViewById(R.id.program_filter_stream);

		tabsStrip.setSelectedTabIndicatorColor(Styles.getInstance().getPrimaryColor(mEventId));


		mBtnFilterStream = (Button) view.findViewById(R.id.program_filter_stream);


		return view;



	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// An empty id is what refreshTitleStreamFilterUX treats as no filter.
		saveStreamFilterId("");
		mListener = null;
	}


	@Override
	public void onError(String error) {
		dismissProgress();
	}

	private Button mBtnFilterStream;

	private ViewPager.OnPageChangeListener mPageChangeListener;

	@Override
	public void onResume() {

		mBtnFilterStream.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The previous listener is removed first, so resuming several times leaves only one
		// listener on the pager.
		if (mPageChangeListener != null) {
			mPager.removeOnPageChangeListener(mPageChangeListener);
		}
		mPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Runs on every scroll step, not only on a page change, so a swipe reloads the
				// page at position many times. The adapter is read from the pager because each
				// rebuild replaces it.
				SchedulePageFragment actualFragment= (SchedulePageFragment) ((DynamicPagerAdapter) mPager.getAdapter()).getItem(position);
				if(getActivity() != null) {
					actualFragment.refreshAdapter(getActivity(), getStreamFilterId());
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		mPager.addOnPageChangeListener(mPageChangeListener);

		// Pages are built from stored data first, so the screen has content before any request
		// returns.
		initScreenWithDatabase();

		if(Utils.isOnline(getContext())){
			// A null request is skipped, so only the requests each service returns are queued.
			CustomJsonArrayRequestContext request = SessionsService.getCachedRequest(getContext(), this, mEventId);
			if (request != null) {
				VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);
			}

			request = StreamService.getCachedRequest(getContext(), this, mEventId);
			if (request != null) {
				VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);
			}
			request= RoomService.getCachedRequest(getContext(),this,mEventId);
			if(request!=null){
				VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);
			}
			request= DaysService.getCachedRequest(getContext(),this,mEventId);
			if(request!=null){
				VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);
			}

		}else{
			initScreenWithDatabase();
		}
		refreshTitleStreamFilterUX();
		// pagerAdapter here is the one made by the latest initScreenWithDatabase call.
		pagerAdapter.notifyDataSetChanged();
		super.onResume();

	}


	@Override
	public void onResponse(Object object, int action) {
		// A non-empty list of days or of sessions rebuilds the pages, whichever of the two arrives
		// last. Other lists and empty lists change nothing.
		if (object instanceof ArrayList) {
			ArrayList tempList = (ArrayList) object;
			if (tempList.size() > 0) {
				if (tempList.get(0) instanceof Days || tempList.get(0) instanceof Session) {
					initScreenWithDatabase();
				}
			}
		}

	}

	@Override
	public void onRefreshRequest(SponsorCategory category) {

	}

	@Override
	public void onRefreshRequest(Stream stream) {
		refreshTitleStreamFilterUX();
	}


	/**
	 * Replaces the pager adapter with a new one holding a page per stored day, sets the tab titles
	 * and selects today's tab. Each getDay value is Unix seconds; it and the current time are both
	 * formatted dd-MM-yyyy in UTC, so a day matches when both fall on the same UTC calendar date.
	 */
	private void initScreenWithDatabase() {
		pagerAdapter =
				new DynamicPagerAdapter(
						getChildFragmentManager());
		DatabaseHandler database = getDatabaseHandler(getActivity());
		mDays = database.getDaysbyEventId(mEventId);
		mTitles = new String[mDays.size()];
		for (int i = 0; i < mDays.size(); i++) {
			Long unixTimestampNnow = new Date().getTime();
			Long unixTimestampTooday = Long.parseLong(mDays.get(i).getDay());
			SimpleDateFormat format =new SimpleDateFormat("dd-MM-yyyy");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			String recordDate = format.format(unixTimestampNnow);
			Date date = new Date(unixTimestampTooday* 1000L);
			String recordDatelapel = format.format(date);

			boolean ismature = recordDate.equals(recordDatelapel);
			if(ismature){
				actualPos=i;
			}
			// Titles use UTC as well, so the date on a tab is the same date used in the today
			// check.
			dataformat.setTimeZone(TimeZone.getTimeZone("UTC"));
			String laTitle = dataformat.format(date.getTime());
			mTitles[i] = laTitle;
			SchedulePageFragment fragment1 = SchedulePageFragment.newInstance(
					mDays.get(i).getId(), mEventId);
			// Each page gets this fragment as its filter title listener.
			fragment1.setListenerFilterTitleRefresh(this);
			pagerAdapter.add(fragment1);

		}
		pagerAdapter.setTitle(mTitles);
		mPager.setAdapter(pagerAdapter);
		// ViewPager raises an offscreen limit below 1 to 1, so one page on each side is still kept
		// alive.
		mPager.setOffscreenPageLimit(0);

		tabsStrip.setupWithViewPager(mPager);
		// Posted so the width is read after layout: tabs narrower than the screen are fixed and
		// stretched to fill it, wider ones scroll.
		tabsStrip.post(new Runnable() {
			@Override
			public void run() {
				int width = tabsStrip.getWidth();

				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				if (width < dm.widthPixels) {
					tabsStrip.setTabMode(TabLayout.MODE_FIXED);
					tabsStrip.setTabGravity(TabLayout.GRAVITY_FILL);
				} else {
					tabsStrip.setTabMode(TabLayout.MODE_SCROLLABLE);
				}
			}

		});
		// Selects today's tab; with no match the pager stays on its first page.
		if(actualPos!=-1) {
			mPager.setCurrentItem(actualPos);
		}



	}

	/**
	 * Indicate refresh of stream selected FIlter UX
	 */

	public void refreshTitleStreamFilterUX() {
		// An empty id hides the bar. Otherwise the stream is looked up and its name shown in the
		// event's colors; if it is missing or unnamed, the bar shows with the button's existing
		// text.
		if(!getStreamFilterId().equals("")){

			DatabaseHandler database = getDatabaseHandler(getContext());
			Stream stream= database.getStreamsbyStreamId(getStreamFilterId());
			llStreamSelected.setVisibility(View.VISIBLE);
			if(stream!=null && stream.getName()!=null){
				btnStreamFilter.setText(stream.getName());
				btnStreamFilter.setColor(mEventId, null);
				btnStreamFilter.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));
			}
		}else{
			llStreamSelected.setVisibility(View.GONE);
		}
	}

	/**
	 * Optional interface for activities containing this fragment.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(int linkto);
	}

	@Override
	public void onRefreshRequest() {

	}

	@Override
	public void onMenuClicked(){
		// The menu state is saved before the transaction, so it is stored even if the steps below
		// throw.
		saveState(StaticResources.STATE_MENU);
		try {
			// The fragment removes itself and hides the action bar before the menu opens; any
			// exception, such as from a missing activity or action bar, is only printed.
			getFragmentManager().beginTransaction().remove(this).commit();
			((AppCompatActivity) getActivity()).getSupportActionBar().hide();
			RoutingManager.getInstance().openMenuFragment(getFragmentManager());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
