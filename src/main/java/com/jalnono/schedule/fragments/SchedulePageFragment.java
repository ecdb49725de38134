/*
 * Shows the sessions of one event day in a list, narrowed by an optional stream filter and by
 * search text. newInstance packs the day and event id into arguments that onCreate reads back.
 * onCreateView builds the list, and onResume rebuilds the adapter for the saved stream filter id
 * and scrolls to the adapter's position. The options menu wires up the stream filter dialog, the
 * search view and the action bar button. A stream chosen in the dialog comes back through
 * onRefreshRequest, which saves its id, tells the title listener and reloads the list, while
 * search text changes query the database and push results into the same adapter.
 */
package com.jalnono.schedule.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalnono.schedule.SessionDetailActivity;
import com.jalnono.schedule.adapter.SchedulePageListAdapter;

import java.util.ArrayList;

public class SchedulePageFragment extends BaseFragment implements IRefreshFilterBack, IMenuIconActionBar , IUserRegistrationBack {

    /**
     * Event id read from the "eventID" argument, passed on to styling, the filter dialog and the
     * login route.
     */
    String mEventId;
    /**
     * Event day read from the "a" argument; every session query is limited to it.
     */
    String mEventDay;
    ListView mListView;
    SchedulePageListAdapter mAdapter;
    private MenuItem menuSearchItem;
    IRefreshFilterBack mListenerTitle;
    IRefreshFilterBack listenerBack;//MainActivity Implementation
    /**
     * Self reference used inside anonymous listeners, where this would mean the listener object.
     */
    SchedulePageFragment fragment;
    private OnFragmentInteractionListener mListener;
    public SchedulePageFragment() {
    }


    /**
     * param1 is stored under "a" and read back as the event day, and param2 under "eventID" as the
     * event id.
     */
    public static SchedulePageFragment newInstance(String param1, String param2) {
        SchedulePageFragment fragment = new SchedulePageFragment();
        Bundle args = new Bundle();
        args.putString("a", param1);
        args.putString("eventID", param2);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both mEventDay and mEventId stay null.
        if (getArguments() != null) {
            mEventDay = getArguments().getString("a");
            mEventId = getArguments().getString("eventID");
        }
        fragment = this;

        setActionBarStyle(mEventId, getContext());
    }

    /**
     * Must be set before onRefreshRequest(Stream) runs, because that method calls it without a
     * null check.
     */
    public void setListenerFilterTitleRefresh(IRefreshFilterBack listener)
    {
        mListenerTitle = listener;
    }
    /**
     * Replaces mAdapter with a new adapter on every call, but attaches and fills it only when the
     * list view already exists. An id of "" means no stream filter.
     */
    public void refreshAdapter(Context context,String id)
    {

            mAdapter = new SchedulePageListAdapter(context, mEventDay, mEventId, this, id);
            if(mAdapter !=null && mListView !=null)
            {
                mListView.setAdapter(mAdapter);
                DatabaseHandler db = getDatabaseHandler(context);
                ArrayList<Session> values = new ArrayList<Session>();
                // An empty search word loads every session of the day for the given stream.
                values = db.getSessionsbyEventDayBySearchWordByStream("", mEventDay, id);
                mAdapter.refresh(values);
                mAdapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main, menu);
        menuSearchItem = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem enter_item = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        menuSearchItem.setVisible(false);
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        enter_item.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_filter_list_black_24dp),mEventId,getContext()));
        // The filter icon appears only when at least one schedule category exists. A count of 3
        // gives a visible icon and filter_state 1, and 0 gives a hidden icon and filter_state 0,
        // which goes on to setTitle.
        int filter_state = 0;
        if(ORMSchedule.getInstance(getContext()).getCountScheduleCategories()>0)
        {
            enter_item.setVisible(true);
            filter_state = 1;
        }
        else
        {
            enter_item.setVisible(false);
            filter_state = 0;
        }

        setTitle("agenda" ,mEventId , mActionBar, filter_state);


        // Captured here because this inside the click listener below would refer to the listener,
        // not the fragment.
        listenerBack = this;
        enter_item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // The currently saved stream id is passed so the dialog can open with it.
                String streamid = getStreamFilterId();
                StreamFilterFragment dialogFilters = StreamFilterFragment.newInstance(mEventId, streamid);
                dialogFilters.setlistener(listenerBack);

                dialogFilters.show(getActivity().getSupportFragmentManager(), "StreamFilterFragment");
                // Returning false leaves the click unconsumed for the normal menu handling.
                return false;
            }
        });

        //SearchView implementation
        sv = (SearchView)menuSearchItem.getActionView();
        menuSearchItem.setIcon(Styles.getInstance().getDrawableColorSecondary(getResources().getDrawable(com.jalnono.main.R.drawable.ic_search_black_24dp),mEventId));
        sv.setOnQueryTextListener(mSearchListener);

        setSearchView(sv, mEventId);

        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the search hides the custom action bar view so the search field has
                // room, and closing it restores the view.
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });

        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled(true);
                // Returning false keeps SearchView's default close behaviour of clearing and
                // collapsing.
                return false;
            }
        });
        // Collapsed each time the menu is built, so a rebuilt menu starts with search closed.
        menuSearchItem.collapseActionView();

        // The action bar's custom view must contain action_bar_btn.
        ImageView btn_event = (ImageView) mActionBar.getCustomView().findViewById(R.id.action_bar_btn);
        btn_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the action bar, removes this fragment and opens the menu fragment. If any
                // step throws, it falls back to opening the main activity with the menu.
                try {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                    getFragmentManager().beginTransaction().remove(fragment).commit();
                    RoutingManager.getInstance().openMenuFragment(getActivity().getSupportFragmentManager());

                } catch (Exception e) {
                    RoutingManager.getInstance().openMainActivityAndMenu(getActivity(),2);
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_page_layout, container, false);

    // Without this, onCreateOptionsMenu is never called for this fragment.
    setHasOptionsMenu(true);

        mListView = (ListView)view.findViewById(com.jalnono.main.R.id.sessionList);
        // The adapter is assigned once the list view has been laid out, using whatever mAdapter
        // holds when the runnable runs.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setAdapter(mAdapter);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Session mySession = (Session) parent.getAdapter().getItem(position);
                Intent mIntent = new Intent(view.getContext(), SessionDetailActivity.class);
                // The new-task flag lets the start work even when the view's context is not an
                // activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chosen session goes in the "client" extra, with "fromfavs" false to mark
                // that it came from the schedule rather than favourites.
                mIntent.putExtra("fromfavs", false);
                mIntent.putExtra("client", mySession);
                view.getContext().startActivity(mIntent);
            }
        });


        return view;
    }
    @Override
    public void onResume() {
    // Each resume rebuilds the adapter for the saved stream filter, so the list reflects a filter
    // changed elsewhere.
    refreshAdapter(getActivity(),getStreamFilterId());
    // The scroll target comes from the adapter, so it has to be read after refreshAdapter has
    // replaced mAdapter.
    int positionScroll = mAdapter.getPosition(getContext());
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Session mySession = (Session) parent.getAdapter().getItem(position);

                Intent mIntent = new Intent(view.getContext(), SessionDetailActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("fromfavs", false);
                mIntent.putExtra("client", mySession);
                view.getContext().startActivity(mIntent);
        }
    });
    mListView.setSelection(positionScroll);
    super.onResume();
}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements the interface, and otherwise left null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }

    }


    @Override
    public void onPause() {

        // Closes the search view before pausing, so no open search is left behind when the user
        // returns.
        closeSearchView(sv);
        super.onPause();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefreshRequest(Stream stream) {
        // A null stream means the filter was cleared, so "" is saved, and "" is also the id used
        // for the reload below.
        if(stream ==null)
            saveStreamFilterId("");
        else
        saveStreamFilterId(stream.getId());
        // The title listener receives the same stream, including null.
        mListenerTitle.onRefreshRequest(stream);
        if(stream != null)
        refreshAdapter(getActivity(),stream.getId());
        if(stream == null)
      refreshAdapter(getActivity(),"");
    }

    @Override
    public void onRefreshRequest(SponsorCategory sponsorCategory) {
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Sends the user to login for this event, tagged with the literal string
        // "FavsSession.TAG".
        RoutingManager.getInstance().openLoginFragmentFromFavs(getActivity().getSupportFragmentManager(), mEventId ,"FavsSession.TAG");

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before this fragment is removed and the menu fragment is opened.
        int state =  StaticResources.STATE_MENU;
        saveState(state);
        getFragmentManager().beginTransaction().remove(this).commit();
        RoutingManager.getInstance().openMenuFragment(getFragmentManager());
    }

    /**
     * Called when the user enters a query.
     */
    SearchView.OnQueryTextListener mSearchListener = new SearchView.OnQueryTextListener() {

        // Results already follow every text change, so a submit is left to SearchView's default
        // handling.
        @Override public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override public boolean onQueryTextChange(String newText) {
                DatabaseHandler db = new DatabaseHandler(getContext());
            ArrayList<Session> values = new ArrayList<Session>();
            String streamSearch = "";
            // A missing saved filter id is treated as "", meaning no stream filter.
            if(getStreamFilterId()!=null)
                streamSearch = getStreamFilterId();

            Utils.exportDatabase(getContext());

            // Both branches run the same queries, so only the stream filter decides which query is
            // used. Text "key" with stream "s1" calls the by-stream query, while "" with no stream
            // loads the whole day through the search-word query.
            if(newText.equals(""))
            {
                if(streamSearch!=null && !streamSearch.equals("")) {
                    values = db.getSessionsbyEventDayBySearchWordByStream(newText, mEventDay, streamSearch);
                }else
                {
                    values = db.getSessionsbyEventDayBySearchWord(newText, mEventDay);
                }
            } else {
                if(streamSearch!=null && !streamSearch.equals("")) {
                    values = db.getSessionsbyEventDayBySearchWordByStream(newText, mEventDay, streamSearch);
                }else {
                    values = db.getSessionsbyEventDayBySearchWord(newText, mEventDay);
                }
            }
            // The adapter may not exist yet if text arrives before the first refresh, in which
            // case the results are dropped.
            if(mAdapter!=null) {
                mAdapter.refresh(values);
            }
            return false;
        }

    };

}
