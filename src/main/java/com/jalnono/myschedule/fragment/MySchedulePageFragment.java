/*
 * Lists one event day's favourite sessions, optionally limited to one stream, as a single page of
 * the schedule pager. refreshAdapter builds a new MySchedulePageListAdapter and fills it from the
 * database; it runs on resume, when the parent pager scrolls, and when a stream is chosen in the
 * filter dialog. The chosen stream id is stored through the base class, and the parent set by
 * setListenerFilterTitleRefresh is notified so it can update its header. The options menu offers
 * the filter only when schedule categories exist, and tapping a row opens the meeting or session
 * detail screen.
 */
package com.jalnono.myschedule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myschedule.MeetingDetailActivity;
import com.jalnono.myschedule.adapter.MySchedulePageListAdapter;
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.schedule.fragments.SchedulePageFragment;
import com.jalnono.schedule.fragments.StreamFilterFragment;

import java.util.ArrayList;

public class MySchedulePageFragment extends BaseFragment implements IRefreshFilterBack, IMenuIconActionBar, IUserRegistrationBack {



    private SchedulePageFragment.OnFragmentInteractionListener mListener;






    MySchedulePageListAdapter mAdapter;
    /**
     * mEventDay is the day id read from the "a" argument; it scopes every session query on this
     * page.
     */
    String mEventDay, mEventId;
    ListView mListView;

    /**
     * The parent schedule fragment; onRefreshRequest(Stream) calls it without a null check, so
     * setListenerFilterTitleRefresh must have run before a stream is chosen.
     */
    IRefreshFilterBack mListenerTitle;
    /**
     * Holds this page so the menu click callback can hand it to the filter dialog as listener.
     */
    IRefreshFilterBack listenerBack;
    /**
     * Self reference used by the action bar button callback to remove this page.
     */
    MySchedulePageFragment fragment;

    /**
     * Requeries the database on every keystroke. When a stream filter id is non-empty, the search
     * is limited to that stream; otherwise only the word and the day are used. Returning false
     * leaves SearchView's default handling in place.
     */
    SearchView.OnQueryTextListener mSearchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {


            DatabaseHandler mHandler = new DatabaseHandler(getContext());

            ArrayList<Session> mResults = new ArrayList<>();

            Utils.exportDatabase(getContext());

            //You first have to validate stream Id is not null
            String streamId = "";
            // The stored filter id may be null, in which case it falls back to the empty string,
            // which selects the unfiltered query.
            if (getStreamFilterId()!=null)
                streamId = getStreamFilterId();

            //Take the results and refresh the adapter with them.
            if (!newText.equals("")){
                if (streamId!=null && !streamId.equals(""))
                    mResults = mHandler.getFavsSessionsbyEventDayBySearchWordByStream(newText, mEventDay, streamId);
                else
                    mResults = mHandler.getFavsSessionsbyEventDayBySearchWord(newText, mEventDay);
            }
            else{
                if (streamId!=null && !streamId.equals(""))
                    mResults = mHandler.getFavsSessionsbyEventDayBySearchWordByStream(newText, mEventDay, streamId);
                else
                    mResults = mHandler.getFavsSessionsbyEventDayBySearchWord(newText, mEventDay);
            }

            // mAdapter must already exist here, which holds once onResume has called
            // refreshAdapter.
            mAdapter.refresh(mResults);

            return false;


        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    public MySchedulePageFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is stored under "a" and read back as the day id, and param2 as the event id; the
     * parent passes the day's id and the event id in that order.
     */
    public static MySchedulePageFragment newInstance(String param1, String param2) {
        MySchedulePageFragment fragment = new MySchedulePageFragment();
        Bundle args = new Bundle();
        args.putString("a", param1);
        args.putString("eventID", param2);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventDay = getArguments().getString("a");
            mEventId = getArguments().getString("eventID");
        }

        fragment= this;
        setActionBarStyle(mEventId, getContext());

    }

    public void setListenerFilterTitleRefresh(IRefreshFilterBack listener){
        mListenerTitle = listener;
    }


    /**
     * A new adapter replaces the old one on every call, but it is attached and filled only once
     * the list view exists; before that, the runnable posted in onCreateView attaches it. An empty
     * streamId still goes through the by-stream query, with "" as the stream.
     */
    public void refreshAdapter(Context mContext, String streamId){
        mAdapter = new MySchedulePageListAdapter(mContext, mEventDay, mEventId, this, streamId);
        if (mAdapter!=null && mListView!=null) {
            mListView.setAdapter(mAdapter);
            mAdapter.refresh(getDatabaseHandler(mContext).getFavsSessionsbyEventDayBySearchWordByStream("", mEventDay, streamId));
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The search item is hidden yet still wired to mSearchListener. The filter item shows only
     * when at least one schedule category is stored, and setTitle receives 1 or 0 to match.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
        MenuItem menuitem = menu.findItem(com.jalnono.main.R.id.s_action_search);

        MenuItem menuFilter = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        //hide search
        menuitem.setVisible(false);

        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();


        menuFilter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(this.getResources().getDrawable(R.drawable.ic_filter_list_black_24dp), mEventId, getContext()));
        boolean isFiltersAvalaible = false;
        if (ORMSchedule.getInstance(getContext()).getCountScheduleCategories()>0){
            menuFilter.setVisible(true);
            isFiltersAvalaible = true;
        }
        else{
            menuFilter.setVisible(false);
        }
        setTitle("my_schedule", mEventId, mActionBar, isFiltersAvalaible?1:0);


        listenerBack = this;

        // The dialog gets the currently stored stream id, with this page registered as its
        // IRefreshFilterBack listener, whose onRefreshRequest(Stream) saves the choice and reloads
        // the list.
        menuFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String currentStreamTAG = getStreamFilterId();
                StreamFilterFragment mTest = StreamFilterFragment.newInstance(mEventId, currentStreamTAG);
                mTest.setlistener((IRefreshFilterBack)listenerBack);
                mTest.show(getActivity().getSupportFragmentManager(), "StreamFilterFragment");
                return false;
            }
        });


        // sv is kept as a field so that onPause can close the search view.
        sv = (SearchView) menuitem.getActionView();
        menuitem.setIcon(Styles.getInstance().getDrawableColorSecondary(this.getResources().getDrawable(com.jalnono.main.R.drawable.ic_search_black_24dp), mEventId));


        sv.setOnQueryTextListener(mSearchListener);
        setSearchView(sv, mEventId);



        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });

        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled(true);
                return false;
            }
        });


        // The custom action bar button hides the bar, removes this page and opens the menu; if any
        // step throws, the menu is opened through openMainActivityAndMenu instead.
        ImageView btn = (ImageView) mActionBar.getCustomView().findViewById(R.id.action_bar_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    AppCompatActivity act = (AppCompatActivity) getActivity();
                    act.getSupportActionBar().hide();
                    getFragmentManager().beginTransaction().remove(fragment).commit();
                    RoutingManager.getInstance().openMenuFragment(getActivity().getSupportFragmentManager());
                } catch (Exception e) {
                    RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(com.jalnono.main.R.layout.fragment_page_layout, container, false);
        // Declaring an options menu makes onCreateOptionsMenu run for this page.
        setHasOptionsMenu(true);
        mListView = (ListView)v.findViewById(com.jalnono.main.R.id.sessionList);


        // Deferred until the list view is laid out; mAdapter may still be null at this point if
        // refreshAdapter has not run yet.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setAdapter(mAdapter);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
                                             @Override
                                             public void onItemClick(AdapterView<?> aView, View v, int position, long id) {
                                                 // isMeeting() decides whether the tapped row opens
                                                 // the meeting screen or the session screen.
                                                 Session mSession = (Session) aView.getAdapter().getItem(position);
                                                 if (mSession.isMeeting())
                                                     showMeeting(v, mSession);
                                                 else
                                                     showSession(v, mSession);
                                             }



                                         }
        );


        return v;
    }

    @Override
    public void onResume() {
        // Rebuilds the list with the stored filter before the adapter is asked which row to scroll
        // to.
        refreshAdapter(getActivity(), getStreamFilterId());

        int position = mAdapter.getPosition(getContext());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                         {
                                             @Override
                                             public void onItemClick(AdapterView<?> aView, View v, int position, long id) {
                                                 Session mSession = (Session) aView.getAdapter().getItem(position);
                                                 if (mSession.isMeeting())
                                                     showMeeting(v, mSession);
                                                 else
                                                     showSession(v, mSession);
                                             }



                                         }
        );


        // Scrolls to the row that the adapter's getPosition chose for this context.
        mListView.setSelection(position);


        super.onResume();
    }




    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the activity is started from the view's context. The
     * "fromfavs" flag, the event id and the session under "client" go along as extras.
     */
    private void showMeeting(View v, Session session) {
        Intent intent = new Intent(v.getContext(), MeetingDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("fromfavs", true);
        intent.putExtra("eventId", mEventId);
        intent.putExtra("client", session);

        v.getContext().startActivity(intent);
    }



    /**
     * Unlike showMeeting, this passes no event id and starts the activity from getActivity().
     */
    private void showSession(View v, Session session) {
        Intent intent = new Intent(v.getContext(), SessionDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("fromfavs", true);
        intent.putExtra("client", session);
        getActivity().startActivity(intent);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SchedulePageFragment.OnFragmentInteractionListener) {
            mListener = (SchedulePageFragment.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onPause() {
        //We close the search view
        closeSearchView(sv);

        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }





    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(int mode);
    }

    /**
     * A null stream means no filter: the stored id becomes "" and the list is reloaded unfiltered.
     * The parent header is updated before the reload, and other pages pick up the new id when the
     * pager scrolls to them or they resume.
     */
    @Override
    public void onRefreshRequest(Stream stream) {
        if (stream==null) saveStreamFilterId("");
        else saveStreamFilterId(stream.getId());
        mListenerTitle.onRefreshRequest(stream);

        if (stream!=null){
            refreshAdapter(getActivity(), stream.getId());
        }
        if (stream==null){
            refreshAdapter(getActivity(), "");
        }

    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {

    }


    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens login within the favourites flow, passing "FavsSession.TAG" as literal text.
        RoutingManager.getInstance().openLoginFragmentFromFavs(getActivity().getSupportFragmentManager(), mEventId, "FavsSession.TAG");

    }

    @Override
    public void onMenuClicked() {

        // Same removal as the action bar button, but this path neither hides the action bar nor
        // catches exceptions.
        saveState(StaticResources.STATE_MENU);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction =fm.beginTransaction();
        fragmentTransaction.remove(this).commit();
        RoutingManager.getInstance().openMenuFragment(getFragmentManager());

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
    }
}
