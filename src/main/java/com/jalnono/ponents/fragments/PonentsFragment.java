/*
 * Shows the speaker list for one event and lets the user search it. The event id comes from the
 * fragment arguments, or from the application's current event when it is missing or empty. On
 * every resume, serviceCall rebuilds the adapter from the local database. If the device is online,
 * it then queues a speakers request whose result arrives in the two-argument onResponse, which
 * refreshes the adapter and the no-data label. onResume also queues cached session, stream, room
 * and day requests. Typing in the search box re-queries the database on each change, and the menu
 * icon replaces this fragment with the menu.
 */
package com.jalnono.ponents.fragments;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.services.DaysService;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.eccore.services.RoomService;
import com.jalnono.eccore.services.SessionsService;
import com.jalnono.eccore.services.StreamService;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.PonentsListAdapter;

import java.util.ArrayList;

public class PonentsFragment extends BaseFragment implements VolleyResponseListener, VolleyResponseListenerLike, IMenuIconActionBar, IUserRegistrationBack {

    private OnFragmentInteractionListener mListener;
    private PonentsListAdapter mAdapter;
    private ListView mListView;
    private TextView mNoResultsView;
    private String mEventId;
    /**
     * Collects every batch loaded by fillFromDatabase and onResponse, while the adapter is
     * refreshed directly with each batch rather than from this list.
     */
    private ArrayList<Ponent> mPonentsList = new ArrayList<Ponent>();
    private DatabaseHandler mDatabaseHandler;

    public static final String TAG = "PonentsFragment";
    /**
     * Passed to the database search as the filter. Nothing in this file changes it from 0.
     */
    private int filterSelected = 0;

    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling, since
            // results already follow each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Each keystroke builds a new DatabaseHandler and replaces the adapter contents with
            // the rows matching the current text for this event.
            ArrayList<Ponent> newList = new DatabaseHandler(getContext()).getPonentsListBySearchWord(mEventId, newText, filterSelected);
            mAdapter.refresh(newList);
            return false;
        }
    };


    public PonentsFragment() {
    }

    /**
     * The event id goes into the argument bundle so onCreate can read it back under the same key
     * after the fragment is recreated.
     */
    public static PonentsFragment newInstance(String eventId) {
        PonentsFragment fragment = new PonentsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);

        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }

        // A null or empty argument falls back to the event the application currently holds.
        if(mEventId == null || mEventId.equals(""))
            mEventId = MainApplication.getCurrent().getEventId();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ponents, container, false);
        // Needed so the host calls onCreateOptionsMenu, where the search view is wired up.
        setHasOptionsMenu(true);

        mListView = (ListView) view.findViewById(R.id.ponent_list);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_ponents_noresults);

        // fillFromDatabase reads through this handler, so it must exist before onResume runs
        // serviceCall.
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());

        //Detail view
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // The item is taken from the adapter at the tapped position, so it matches the
                // list as currently filtered by search.
                final Ponent clickedPonent = (Ponent) parent.getAdapter().getItem(position);

                RoutingManager.getInstance().openPonentsDetailActivity(view.getContext(), clickedPonent, false);
            }
        });

        // Records the speakers screen as the current state. onMenuClicked overwrites it with the
        // menu state.
        saveState(StaticResources.STATE_SPEAKERS);



        return view;
    }

    @Override
    public void onResume() {

        // Call service for refreshing data
        serviceCall(mEventId, "speaker", true);
        setActionBarStyle(mEventId, getContext());


        setFirebaseAnalitycs(mEventId, "");

        // Each service returns a cached request or null; only non-null ones are queued, and the
        // null listener means their results are not delivered to this fragment.
        CustomJsonArrayRequestContext request = SessionsService.getCachedRequest(getContext(), null, mEventId);
        if(request != null)
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);

        request = StreamService.getCachedRequest(getContext(), null, mEventId);
        if(request != null)
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);

        request = RoomService.getCachedRequest(getContext(), null, mEventId);
        if(request != null)
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);

        request = DaysService.getCachedRequest(getContext(), null, mEventId);
        if(request != null)
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);


        super.onResume();
    }

    /***********************************************************
     * Methods for
     * - No data available
     **********************************************************/
    private void refreshNoMessages(ArrayList<Ponent> list){

        // An empty list shows the no-data text; any other size hides the label so it takes no
        // space.
        if(list.size() == 0){
            mNoResultsView.setVisibility(View.VISIBLE);
            mNoResultsView.setText(getString(R.string.no_data_available));
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
    }

    /***********************************************************
     * Methods for OptionsMenu
     * - createOptionsMenu
     **********************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The core menu resource holds both actions: search is shown for speakers and filter is
        // hidden.
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        LayoutInflater inflaterAc = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem actionSearch = menu.findItem(R.id.s_action_search);
        MenuItem actionFilter = menu.findItem(R.id.s_action_filter);

        actionSearch.setVisible(true);
        actionFilter.setVisible(false);

        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The title key "speakers" and the value 1 are passed unchanged to the base class's
        // setTitle.
        setTitle("speakers", mEventId, mActionBar, 1);
        setMenuIcon(mActionBar, this);

        // The search view's open and close listeners toggle the action bar's custom view, hiding
        // it while the search box is expanded and restoring it on close.
        sv = (SearchView) actionSearch.getActionView();
        sv.setOnQueryTextListener(mListenerSearchQueryText);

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

        // The base class finishes configuring the search view for this event after the listeners
        // are attached.
        setSearchView(sv, mEventId);
    }

    /***********************************************************
     * Methods for
     * - Updating dataset
     * - Manage data from service
     **********************************************************/
    private void fillFromDatabase(){

        // Ids of speaker resources that have notes, which the adapter receives to mark those rows.
        ArrayList<String> likedList = ORMNotes.getInstance(getContext()).getResourcesWithNotes("speaker");

        // A new adapter is created on every fill, so each resume starts the list again from the
        // database rows.
        mAdapter = new PonentsListAdapter(getContext(), mEventId, false, this, likedList);
        mListView.setAdapter(mAdapter);

        ArrayList<Ponent> localPonentsList = mDatabaseHandler.getPonentsList(mEventId);
        refreshNoMessages(localPonentsList);
        // With a null result nothing is added and the new adapter stays empty.
        if(localPonentsList != null) {

            if (mPonentsList != null) {
                mPonentsList.addAll(localPonentsList);
            } else {
                mPonentsList = new ArrayList<Ponent>();
                mPonentsList.addAll(localPonentsList);
            }
            if (mAdapter != null) {
                mAdapter.refresh(localPonentsList);
            }
        }

    }

    /**
     * The first parameter receives the event id from onResume. The database fill always runs, so
     * offline users still see stored speakers.
     */
    private void serviceCall(String mUserId, String resource, boolean refreshData){

        fillFromDatabase();

        if(Utils.isOnline(getContext())) {
            // This fragment is the listener, so a successful reply lands in onResponse(Object,
            // int) and a failure lands in onError.
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(
                    PonentsService.getShortRequest(getContext(),PonentsFragment.this,"","", resource, mUserId, refreshData)
            );
        }
    }

    /***********************************************************
     * Methods with listener life cycle
     **********************************************************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements the interface, so it can be
        // null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onError(String message) {
        // A failed request only dismisses the progress indicator, and the list keeps the database
        // rows shown before the call.
        dismissProgress();
    }

    @Override
    public void onResponse(Object object, int resultCode, String resource) {

    }

    @Override
    public void onPause() {
        // The search view is closed and favorites are synchronized before the fragment stops being
        // visible.
        closeSearchView(sv);

        FavoriteManager.getInstance(getActivity()).sincro(getActivity());
        super.onPause();
    }

    @Override
    public void onResponse(Object object, int resourceCode) {
        // Any object that is not an ArrayList is ignored after the progress is dismissed. A list
        // is treated as speakers, shown in the adapter and used to update the no-data label.
        dismissProgress();
        // data came from service

        if(object instanceof ArrayList){

            mPonentsList.addAll((ArrayList<Ponent>)object);
            mAdapter.refresh((ArrayList<Ponent>)object);
            mAdapter.notifyDataSetChanged();
            refreshNoMessages((ArrayList<Ponent>)object);
        }
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

        // Opens login from the favorites flow for this event, using the literal tag string as the
        // return marker.
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(), mEventId, "FavsSpeakers.TAG");
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /***********************************************************
     * Interface for communicate with his activity
     **********************************************************/

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int position);
    }

    @Override
    public void onMenuClicked() {

        // The menu state is saved first. If removing the fragment or hiding the bar throws, the
        // exception is printed and the menu is not opened.
        saveState(StaticResources.STATE_MENU);
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        }catch (Exception e){e.printStackTrace();}
    }
}
