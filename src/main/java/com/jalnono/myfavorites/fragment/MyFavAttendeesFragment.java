/*
 * Shows the event's favourite attendees from the local database in a list, with a search box and
 * four filter buttons that narrow the search to all fields, name, company or role. onCreateView
 * fills the list from the database first. When online it then queues a like request, and a
 * successful ArrayList reply in onResponse rereads the database. Typed text and the stored
 * filterSelected code both feed one shared query listener, so each filter button click reruns the
 * current text under the new filter. onResume builds a fresh adapter from the database whenever
 * the fragment returns, and checkIfnoresults toggles the empty message for most of the lists
 * shown.
 */
package com.jalnono.myfavorites.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;
import com.jalnono.myfavorites.adapter.MyFavsAttendeesListAdapter;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 */
public class MyFavAttendeesFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack, IMenuIconActionBar {


    public static final String TAG = "MyFavAttendeesFragment";

    private String mEventId, mParam2;

    private ListView mListView;

    private MyFavsAttendeesListAdapter mAdapter;

    private MyFavAttendeesFragment mAttendeesFragment;

    private OnFragmentInteractionListener mListener;

    private DatabaseHandler mDatabaseHandler;

    private TextView mNoResultsView;

    private RelativeLayout mMainLayout;

    private int mLimit = 100;
    private int mOffset = 1;

    private LinearLayout mAttendeefilter;
    private Button mBtnFilterCompany, mBtnFilterRole, mBtnFilterName, mBtnFilterAll;

    /**
     * Cleared and refilled in place by initFromDatabase, so the adapter is always refreshed with
     * this same list instance.
     */
    private ArrayList<Attendee> mAttendeesList = new ArrayList<>();

    /**
     * Read by the filter menu item's click listener to decide whether the next click hides or
     * shows the filter row, and whether it collapses or expands the search view.
     */
    private boolean isFilterShown = false;

    // 0 - All
    // 1 - Name
    // 2 - Company
    // 3 - Role
    private int filterSelected = 0;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventId
     * @return A new instance of fragment MyFavAttendeesFragment.
     */
    public static MyFavAttendeesFragment newInstance(String eventId) {
        // The event id goes into the arguments bundle rather than a field, because the framework
        // restores arguments when it re-creates the fragment through the empty constructor.
        MyFavAttendeesFragment fragment = new MyFavAttendeesFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFavAttendeesFragment() {
        // Required empty public constructor
    }

    /**
     * Assigned in onCreateOptionsMenu, where its action view becomes the search view used by the
     * query listener.
     */
    private MenuItem menuSearchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionbar(false);

        // Without arguments mEventId stays null, and every later lookup keyed by it receives null.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }

        // Runs after mEventId is read because the action bar style is chosen per event.
        setActionBarStyle(mEventId,getContext());

        saveState(StaticResources.STATE_MYFAVS_ATTENDEES);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myfav_attendees, container, false);

        hideActionbar(false);

        setHasOptionsMenu(true);

        mListView = (ListView) view.findViewById(R.id.attendee_list);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_attendee_noresults);
        mMainLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        // The background colour is looked up per event, so it needs mEventId from onCreate.
        mMainLayout.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventId));

        mAttendeesFragment = this;

        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mAdapter = new MyFavsAttendeesListAdapter(getActivity(), mEventId, this);

        // The adapter is attached before initFromDatabase so its refresh fills a list that is
        // already bound. mNoResultsView must also be found first, because initFromDatabase passes
        // through checkIfnoresults, which writes to it.
        mListView.setAdapter(mAdapter);
        initFromDatabase();

        // Offline, the list keeps only what the database held. Online, this fragment is the
        // listener, so the reply arrives in onResponse and failures in onError.
        if (Utils.isOnline(getContext())) {

            VolleyConnector.getInstance(getContext()).getRequestQueue().add(
            LikeService.getAttendeeLikeRequest(getContext(), this, mEventId));

        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter by its clicked position, so the detail screen
                // gets exactly the attendee shown in that row.
                Attendee selected = (Attendee) parent.getAdapter().getItem(position);

                Intent i = new Intent(view.getContext(), AttendeesDetail.class);
                i.putExtra("attendee", selected);
                i.putExtra("eventID", mEventId);
                i.putExtra("AttendeesFrom", 1);
                // FLAG_ACTIVITY_NO_HISTORY keeps the detail activity out of the back stack once
                // the user leaves it.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                view.getContext().startActivity(i);
            }
        });


        /** Filter **/
        mBtnFilterCompany = (Button) view.findViewById(R.id.attendee_filter_company);
        mBtnFilterRole = (Button) view.findViewById(R.id.attendee_filter_role);
        mBtnFilterName = (Button) view.findViewById(R.id.attendee_filter_name);
        mBtnFilterAll = (Button) view.findViewById(R.id.attendee_filter_all);
        mAttendeefilter = (LinearLayout) view.findViewById(R.id.attendee_filter);

        // Matches the initial highlight to the default filterSelected value of 0, meaning all.
        selectFilterButton(0);

        mBtnFilterRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Sets the filter first so the rerun query below reads the new filterSelected. The
            // text comes from the search view assigned in onCreateOptionsMenu, and the same
            // pattern repeats for the other three buttons.
            selectFilterButton(3);
            mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());
            }
        });

        mBtnFilterCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            selectFilterButton(2);
            mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());

            }
        });

        mBtnFilterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            selectFilterButton(1);
            mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());
            }
        });

        mBtnFilterAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            selectFilterButton(0);
            mListenerSearchQueryText.onQueryTextChange(sv.getQuery().toString());
            }
        });

        return view;
    }



    /**
     * Highlights one of the four buttons and stores the code: 0 all, 1 name, 2 company, 3 role.
     * For example, 2 selects Company and unselects the rest. A value outside 0 to 3 changes no
     * button but is still stored in filterSelected.
     */
    public void selectFilterButton(int buttonSelected) {

        // All selected
        if (buttonSelected == 0) {

            resfreshButtonUX(mBtnFilterName, false);
            resfreshButtonUX(mBtnFilterAll, true);
            resfreshButtonUX(mBtnFilterRole, false);
            resfreshButtonUX(mBtnFilterCompany, false);

        }

        // Company selected
        else if (buttonSelected == 2) {

            resfreshButtonUX(mBtnFilterName, false);
            resfreshButtonUX(mBtnFilterAll, false);
            resfreshButtonUX(mBtnFilterRole, false);
            resfreshButtonUX(mBtnFilterCompany, true);

        }

        // Role selected
        else if (buttonSelected == 3) {

            resfreshButtonUX(mBtnFilterName, false);
            resfreshButtonUX(mBtnFilterAll, false);
            resfreshButtonUX(mBtnFilterRole, true);
            resfreshButtonUX(mBtnFilterCompany, false);

        }

        // Name selected
        else if (buttonSelected == 1) {

            resfreshButtonUX(mBtnFilterName, true);
            resfreshButtonUX(mBtnFilterAll, false);
            resfreshButtonUX(mBtnFilterRole, false);
            resfreshButtonUX(mBtnFilterCompany, false);

        }

        // Stored after the highlight, so the next onQueryTextChange call filters with this code.
        this.filterSelected = buttonSelected;

    }

    /**
     * Switches the button between a selected and an unselected drawable and text colour pair. It
     * needs the fragment to be attached, since it reads resources through getActivity().
     */
    public void resfreshButtonUX(Button btn, boolean selected) {

        // Selected
        if (selected) {

            btn.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_sel));
            btn.setTextColor(getActivity().getResources().getColor(R.color.colorTextInversePrimary));

        }
        else { // Unselected

            btn.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));
            btn.setTextColor(getActivity().getResources().getColor(R.color.third_color));

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        menuSearchItem = menu.findItem(R.id.s_action_search);
        final MenuItem item = menu.findItem(R.id.s_action_filter);


        // The cast requires the hosting activity to be an AppCompatActivity.
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        setTitle("my_favourites", mEventId, mActionBar, 0);


        // Passes this fragment as the IMenuIconActionBar, so a tap on the menu icon reaches
        // onMenuClicked.
        setMenuIcon(mActionBar, this);


        sv = (SearchView) menuSearchItem.getActionView();
        // Uses the shared listener field, so typing and the filter buttons go through the same
        // query path.
        sv.setOnQueryTextListener(mListenerSearchQueryText);

        // Turns the custom action bar view off while the search view is open. The close listener
        // below turns it back on.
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
                // Returning false lets the SearchView still run its default close handling.
                return false;
            }
        });


        setSearchView(sv, mEventId);

        // Both the search and the filter items start hidden.
        menuSearchItem.setVisible(false);

        item.setVisible(false);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                if (isFilterShown) {

                    isFilterShown = false;

                    sv.onActionViewCollapsed();

                    mAttendeefilter.animate().alpha(0);
                    mAttendeefilter.setVisibility(View.GONE);

                    // Collapse UI

                } else {

                    isFilterShown = true;
                    // The row is made visible before the fade-in, so the animation runs on a view
                    // that is shown.
                    mAttendeefilter.setVisibility(View.VISIBLE);

                    sv.onActionViewExpanded();
                    mAttendeefilter.animate().alpha(1);
                }
                // Returning false does not consume the click, so normal menu handling continues.
                return false;
            }
        });

    }

    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {

            DatabaseHandler mDatabaseHandler = new DatabaseHandler(getContext());
            // Queries favourites by event, typed text and the current filter code, so the same
            // text gives different rows under Name or Company.
            ArrayList<Attendee> resultsList = ORMAttendee.getInstance(getContext()).getMyFavsAttendeesListBySearchWord(mEventId, query, filterSelected);
            // Goes through checkIfnoresults, so a search with no matches shows the empty message.
            mAdapter.refresh(checkIfnoresults(resultsList));

            return false;
        }
    };





    /**
     * When online, queues the like request and shows a progress dialog that onResponse or onError
     * dismisses. Offline it does nothing.
     */
    private void serviceCall(int offset, int limit, String eventId, boolean loadFromCallback) {

        if (Utils.isOnline(getContext())) {

            VolleyConnector.getInstance(getContext()).getRequestQueue().add(
            LikeService.getAttendeeLikeRequest(getContext(), this, mEventId));

            showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));


        }
    }


    /**
     * Does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment holds no reference to the host after detaching.
        mListener = null;
    }

    @Override
    public void onError(String errorMessage) {
        // On error only the dialog is dismissed, and the list keeps its database contents.
        dismissProgress();
    }

    /**
     * Does nothing to mAttendeesList if it is null, but still hands it to checkIfnoresults and the
     * adapter.
     */
    public void initFromDatabase() {

        if (mAttendeesList != null) {
            mAttendeesList.clear();

            mAttendeesList.addAll(ORMAttendee.getInstance(getContext()).getMyFavsAttendeesList(mEventId));
        }

        mAdapter.refresh(checkIfnoresults(mAttendeesList));

    }

    @Override
    public void onResponse(Object object, int status) {
        // Dismissed for any reply, whatever its type.
        dismissProgress();

        // Object process - Process Response
        if (object instanceof ArrayList) {

            // The reply object itself is not read; an ArrayList reply only triggers a reload from
            // the database.
            initFromDatabase();
        }


    }

    @Override
    public void onRefreshRequest() {

        // The adapter can be null if this callback arrives before onCreateView has run.
        if (mAdapter == null) {

            mAdapter = new MyFavsAttendeesListAdapter(getActivity(), mEventId, this);
        }

        mAdapter.refreshFav();
        // The return value is discarded, so this call only updates the empty message; the adapter
        // is reloaded by refreshFav above.
        checkIfnoresults(ORMAttendee.getInstance(getContext()).getMyFavsAttendeesList(mEventId));

    }

    @Override
    public void onResume() {


        // A new adapter is built on every resume, replacing the one from onCreateView, so
        // favourites changed on the detail screen show on return.
        mAdapter = new MyFavsAttendeesListAdapter(getContext(), mEventId, this);
        mAdapter.refresh(checkIfnoresults(ORMAttendee.getInstance(getContext()).getMyFavsAttendeesList(mEventId)));
        mListView.setAdapter(mAdapter);

        super.onResume();
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * With an existing adapter it only notifies it, without rereading the database. A newly
     * created adapter is not attached to mListView here.
     */
    public void refresh(Context context, String eventId) {

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        } else if (mAdapter == null) {

            mAdapter = new MyFavsAttendeesListAdapter(context, eventId, this);
        }
    }

    /**
     * Check if is there results. If not, print no results message
     */
    private ArrayList<Attendee> checkIfnoresults(ArrayList<Attendee> attendeeList) {

        // The translated section title fills both placeholders of the format string.
        String mEntityTitle = ORMMenu.getInstance(getContext()).getItemTitleWithTraslation(mEventId, "attendees", getContext());
        String noresults = String.format(getResources().getString(R.string.favs_xx_noresults), mEntityTitle, mEntityTitle);

        // Only a non-null empty list shows the message; null and non-empty lists both hide it. For
        // example, size 0 shows it and size 3 hides it.
        if (attendeeList != null && attendeeList.size() == 0) {

            mNoResultsView.setVisibility(View.VISIBLE);
            mNoResultsView.setText(noresults);

        } else {
            mNoResultsView.setVisibility(View.GONE);
        }

        // Returns the same list, so callers can wrap it inside an adapter refresh call.
        return attendeeList;
    }

    @Override
    public void onMenuClicked() {
        // The action bar menu icon acts as a back press.
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
