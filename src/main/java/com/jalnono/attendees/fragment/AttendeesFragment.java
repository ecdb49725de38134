/*
 * Shows the attendee list of one event in a ListView, filled first from the local attendee store
 * and then reloaded when a network request for that event comes back. onCreateView builds the
 * adapter from stored rows and calls serviceCall, which queues the request with this fragment as
 * its listener when online. onResponse does not read the response body: it reads the list back
 * from the store by mEventId and replaces what is shown. The options menu wires a search view,
 * whose text changes run a full-text store query with filterSelected, a filter-panel toggle and an
 * action-bar button that swaps in the menu fragment. The list position passed in as pagination is
 * reapplied once data has loaded.
 */
package com.jalnono.attendees.fragment;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.adapter.AttendeesListAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class AttendeesFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack, IMenuIconActionBar, IUserRegistrationBack {

    public static final String TAG = "AttendeesFragment";

    private String mEventId;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private DatabaseHandler mDatabaseHandler;
    private AttendeesListAdapter mAdapter;
    private ArrayList<Attendee> mAttendeesList;
    private AttendeesFragment mAttendeesFragment;
    private int mLimit = 100;
    private int mOffset = 1;
    /**
     * List index to scroll back to with setSelection; it is applied only when greater than zero.
     */
    private int mPagination;
    private ListView mListView;
    private LinearLayout mAttendeefilter;
    private LinearLayout mAttendeeSearch;
    private Button mBtnFilterCompany,mBtnFilterRole,mBtnFilterName, mBtnFilterAll;
    /**
     * Toggled by the filter menu item to track whether the filter panel is visible.
     */
    private boolean isFilterShown = false;
    /**
     * Passed as the filter mode to every full-text search query.
     */
    private int filterSelected = 0;

    private SearchView sv;
    private MenuItem menuSearchItem;

    public AttendeesFragment() {
        mAttendeesList = new ArrayList<>();
    }

    /**
     * pagination is a list position. For example, 12 makes the list scroll to row 12 after data
     * loads, while 0 leaves it at the top.
     */
    public static AttendeesFragment newInstance(String param1, int pagination) {
        AttendeesFragment fragment = new AttendeesFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, param1);
        args.putInt(StaticResources.FRAGMENT_ATTENDEES_PARAM_PAGINATION, pagination);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mEventId stays null and mPagination stays 0, so store reads and the
        // request use a null event id.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mPagination = getArguments().getInt(StaticResources.FRAGMENT_ATTENDEES_PARAM_PAGINATION);
        }
        setFirebaseAnalitycs(mEventId,"");
        setActionBarStyle(mEventId, getContext());
        hideActionbar(false);
        // Without this call, onCreateOptionsMenu is never invoked and the search and filter items
        // are not created.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecattendees, container, false);
        mListView = (ListView) view.findViewById(R.id.attendee_list);
        mAttendeefilter = (LinearLayout) view.findViewById(R.id.attendee_filter);
        mAttendeeSearch = (LinearLayout) view.findViewById(R.id.attendee_search);
        mBtnFilterCompany = (Button) view.findViewById(R.id.attendee_filter_company);
        mBtnFilterRole = (Button) view.findViewById(R.id.attendee_filter_role);
        mBtnFilterName = (Button) view.findViewById(R.id.attendee_filter_name);
        mBtnFilterAll = (Button) view.findViewById(R.id.attendee_filter_all);
        // The adapter must exist before serviceCall runs, so that serviceCall's refresh reaches it
        // instead of being skipped by its null checks.
        mAttendeesFragment = this;
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mAdapter = new AttendeesListAdapter(getActivity(), ORMAttendee.getInstance(getContext()).getAttendeesList(mEventId), mEventId, this);
        mListView.setAdapter(mAdapter);
        serviceCall(mEventId);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so after a search the position maps to the
                // filtered row that is on screen.
                Attendee item = (Attendee) parent.getAdapter().getItem(position);
                Intent mIntent = new Intent(view.getContext(), AttendeesDetail.class);
                // putExtra with an Attendee compiles only because Attendee is Serializable or
                // Parcelable.
                mIntent.putExtra("attendee", item);
                mIntent.putExtra("eventID",mEventId);
                // get position to pass on within the intent
                mIntent.putExtra("pagination", mListView.getFirstVisiblePosition());
                view.getContext().startActivity(mIntent);
            }

        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        menuSearchItem  = menu.findItem(R.id.s_action_search);
        final MenuItem item = menu.findItem(R.id.s_action_filter);


        sv =  (SearchView) menuSearchItem.getActionView();
        sv.setOnQueryTextListener(mListenerSearchQueryText);

        // This assumes the host is an AppCompatActivity whose support action bar has a custom view
        // containing action_bar_btn. Otherwise the cast or the lookup below fails.
        final ActionBar mActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        setTitle("attendees", mEventId, mActionBar, 1);
        ImageView mActionBarBtn = (ImageView)mActionBar.getCustomView().findViewById(com.jalnono.eccore.R.id.action_bar_btn);

        mActionBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action-bar button hides the bar and replaces content_frame with a new
                // MenuFragment.
                MenuFragment fragment = MenuFragment.newInstance(false);
                mActionBar.hide();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment, "menuFragment.TAG")
                        .commit();
            }
        });
        setSearchView(sv, mEventId);
        setMenuIcon(mActionBar, this);

        // While the search field is expanded, the custom action-bar view is hidden so the two do
        // not overlap. It is shown again on close.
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
                // Returning false lets SearchView perform its default collapse after the custom
                // view is restored.
                return false;
            }
        });

        menuSearchItem.setVisible(true);
        // The filter item is hidden, yet its click listener below still defines the toggle
        // behaviour.
        item.setVisible(false);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Closing the panel also collapses the search view, and opening it expands the
                // search view, so panel and search open and close together.
                if(isFilterShown) {
                    isFilterShown = false;
                    sv.onActionViewCollapsed();
                    mAttendeefilter.animate().alpha(0.0f);
                    mAttendeefilter.setVisibility(View.GONE);
                } else {
                    isFilterShown = true;
                    mAttendeefilter.setVisibility(View.VISIBLE);
                    sv.onActionViewExpanded();
                    mAttendeefilter.animate().alpha(1.0f);
                }

                // Returning false lets normal menu-item handling continue after the toggle.
                return false;

            }
        });
    }

    /**
     * Stored rows are appended to mAttendeesList and pushed to the adapter first, so something
     * shows at once. Online, a request is queued and the real reload happens in onResponse.
     * Offline, the store is read again and the saved position is restored. The request uses
     * eventDateID, while the store reads use mEventId; onCreateView passes mEventId for both.
     */
    private void serviceCall(String eventDateID) {

        //Load stored attendees from the local database
        ArrayList <Attendee> attendees = ORMAttendee.getInstance(getContext()).getAttendeesList(mEventId);
        if (attendees != null) {
            if (mAttendeesList != null) {
                mAttendeesList.addAll(attendees);
            } else {
                mAttendeesList = new ArrayList<>();
                mAttendeesList.addAll(attendees);
            }
            if (mAdapter != null) {
                mAdapter.refresh(attendees, true);
            }
        }

        //Request attendees from the API when online
        if(Utils.isOnline(getContext())) {
            CustomJsonArrayRequestContext req = AttendeesService.getCachedRequest(getContext(), this, eventDateID);
            // getCachedRequest may return null. In that case nothing is queued, onResponse is
            // never called, and the list keeps its stored rows.
            if(req != null)
            VolleyConnector.getInstance(getContext()).addToRequestQueue(req);
        } else {
            ArrayList <Attendee> attendeess = ORMAttendee.getInstance(getContext()).getAttendeesList(mEventId);
            if (attendeess != null) {
                if (mAttendeesList != null) {
                    mAttendeesList.addAll(attendeess);
                } else {
                    mAttendeesList = new ArrayList<>();
                    mAttendeesList.addAll(attendeess);
                }
                if (mAdapter != null) {
                    mAdapter.refresh(attendeess, true);
                }
            }
            // Offline there is no response to wait for, so the saved position is restored here.
            // Online, it is restored in onResponse.
            if(mPagination > 0){
                mListView.setSelection(mPagination);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise it stays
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int fragID);
    }

    /**
     * On a failed request only the progress indicator is dismissed, and the list keeps the stored
     * rows already shown.
     */
    @Override
    public void onError(String error) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestId) {
        dismissProgress();
        // Only an ArrayList response triggers a reload, and its contents are not used. The list is
        // read from the store by mEventId instead.
        if (response instanceof ArrayList) {
            ArrayList<Attendee> AttendeeeList = ORMAttendee.getInstance(getContext()).getAttendeesList(mEventId);
            if (AttendeeeList == null) {
                // A null store result becomes an empty list, so the adapter is emptied rather than
                // given null.
                AttendeeeList = new ArrayList<>();
            }
            // Clearing first makes the reload replace the rows appended by serviceCall instead of
            // adding to them.
            mAttendeesList.clear();
            mAttendeesList.addAll(AttendeeeList);
            mAdapter.refresh(AttendeeeList, false);
            if(mPagination > 0){
                mListView.setSelection(mPagination);
            }


        }
    }
     SearchView.OnQueryTextListener mListenerSearchQueryText =
            new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to SearchView, since filtering
                    // already happens as each character is typed.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every text change queries the store, including the empty string left when
                    // the field is cleared, using the current filterSelected mode.
                    ArrayList <Attendee> attendees =  ORMAttendee.getInstance(getContext()).getAttendeesListFTSBySearchWord(newText, mEventId, filterSelected);
                    mAdapter.refresh(attendees, true);
                    return false;
                }
    };


    @Override
    public void onRefreshRequest() {
        // Re-applies favourite state to the rows already shown, without reloading the list.
        mAdapter.refreshFav();
    }

    @Override
    public void onResume() {
        // Records the attendees screen as the current state on every resume, including the return
        // from AttendeesDetail.
        saveState(StaticResources.STATE_ATTENDEES);
        if(mAdapter != null) {
            mAdapter.refreshFav();
        }
        super.onResume();
    }

    @Override
    public void onMenuClicked() {
        // Saves the menu state, removes this fragment, hides the action bar and opens the menu
        // through RoutingManager. Any exception is printed and swallowed, so a failed step leaves
        // the remaining steps undone.
        try {
            saveState(StaticResources.STATE_MENU);
            getFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();

            ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            mActionBar.hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

        // A registration request from the list opens the login screen tied to this event.
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(), mEventId, "FavsAttendees.TAG");


    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    @Override
    public void onPause() {
        // Closes the search view on pause so it is not left expanded when the screen returns.
        closeSearchView(sv);
        super.onPause();
    }
}
