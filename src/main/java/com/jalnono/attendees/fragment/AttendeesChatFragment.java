/*
 * Shows the attendees of one event as a chat contact list: the local attendee store fills the list
 * at once, and when the device is online a cached network request is queued whose response makes
 * the list reload from that store. Typing in the action-bar search view replaces the list with a
 * full-text query over the same store. Tapping an attendee derives a chat room id from the two
 * user ids and opens the chat screen. The event id and the attendee id of the signed-in user scope
 * every query, so both must be set before the adapter is built or any query runs.
 */
package com.jalnono.attendees.fragment;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.attendees.adapter.AttendeesChatListAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Fragment that serves as its own network listener, menu-icon handler and registration callback,
 * passing this to the service, the adapter and setMenuIcon.
 */
public class AttendeesChatFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack , IMenuIconActionBar ,IUserRegistrationBack {

    public static final String TAG = "AttendeesChatFragment";

    private String mEventId;
    private String mParam2;
    /**
     * List position restored after loading; values above zero are passed to setSelection, so a
     * value of 40 scrolls the list to row 40.
     */
    private int mPagination;

    private int mLimit = 100;
    private int mOffset = 1;

    private ListView mListView;
    private LinearLayout mAttendeefilter;
    private LinearLayout mAttendeeSearch;

    private Button mBtnFilterCompany;
    private Button mBtnFilterRole;
    private Button mBtnFilterName;
    private Button mBtnFilterAll;

    private AttendeesChatFragment mAttendeesFragment;

    private AttendeesChatListAdapter mAdapter;
    /**
     * Mirror of the rows last loaded; online responses clear it before adding, while loads in
     * serviceCall append to it.
     */
    private ArrayList<Attendee> mAttendeesList = new ArrayList<>();

    private OnFragmentInteractionListener mListener;
    private MenuItem menuSearchItem;
    private SearchView searchView;

    private boolean isFilterShown = false;

    private DatabaseHandler mDatabaseHandler;
    /**
     * Filter code passed to the full-text search query; it starts at 0.
     */
    private int filterSelected = 0;
    /**
     * Attendee id of the signed-in user for this event, passed to each list query; it is resolved
     * in onCreateView.
     */
    private String currentAttendeeId;

    /**
     * Builds the fragment with its event id and start position in the arguments Bundle, so Android
     * can restore them when it recreates the fragment.
     */
    public static AttendeesChatFragment newInstance(String eventId, int pagination) {
        AttendeesChatFragment fragment = new AttendeesChatFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putInt(StaticResources.FRAGMENT_ATTENDEES_PARAM_PAGINATION, pagination);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the event id stays null and the position stays 0, so no scroll is
        // restored.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mPagination = getArguments().getInt(StaticResources.FRAGMENT_ATTENDEES_PARAM_PAGINATION);
        }
        setFirebaseAnalitycs(mEventId, "");
        setActionBarStyle(mEventId, getContext());
        hideActionbar(false);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ecattendees, container, false);

        // Finds the list, filter panel, search panel and the four filter buttons in the inflated
        // layout.
        mListView = (ListView) view.findViewById(R.id.attendee_list);
        mAttendeefilter = (LinearLayout) view.findViewById(R.id.attendee_filter);
        mAttendeeSearch = (LinearLayout) view.findViewById(R.id.attendee_search);

        mBtnFilterCompany = (Button) view.findViewById(R.id.attendee_filter_company);
        mBtnFilterRole = (Button) view.findViewById(R.id.attendee_filter_role);
        mBtnFilterName = (Button) view.findViewById(R.id.attendee_filter_name);
        mBtnFilterAll = (Button) view.findViewById(R.id.attendee_filter_all);

        User user = ORMUser.getInstance(getContext()).getUser();
        // Must run before the adapter and serviceCall below, because both pass currentAttendeeId
        // to the attendee queries.
        currentAttendeeId = ORMAttendee.getInstance(getContext()).getAttendeeId(user.getId(),mEventId);

        mAttendeesFragment = this;
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());

        mAdapter = new AttendeesChatListAdapter(getActivity(),
                ORMAttendee.getInstance(getContext()).getAttendeesChatList(mEventId,currentAttendeeId), mEventId,this);

        mListView.setAdapter(mAdapter);

        // Runs only after the adapter is set, so the refresh inside serviceCall reaches the list
        // on screen.
        serviceCall(mEventId);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Attendee attendee = (Attendee) parent.getAdapter().getItem(position);
                User currentUser = getDatabaseHandler(view.getContext()).getUser();
                // The last argument is the literal "uid".
                ChatUser chatUser = new ChatUser(currentUser.getFirst_name(), currentUser.getPhoto_url(),currentUser.getId(),"uid");
                // FirebaseManager derives the room id from the current user's id and the tapped
                // attendee's user id.
                String roomId = FirebaseManager.getInstance().getRoomId(currentUser.getId(), attendee.getUser_id());
                ChatRoom chatRoom = new ChatRoom(roomId,chatUser.getUserId(),attendee.getUser_id(),new ChatMessage(chatUser.getUserId(),"",0L,false,"",""),"dialog");
                ChatRoom chatRoom2 = new ChatRoom( roomId,attendee.getUser_id(),chatUser.getUserId(),new ChatMessage(chatUser.getUserId(),"",0L,false,"",""),"dialog");
                // Only the room id, the attendee's user id, the event id and the constant 11 reach
                // the chat screen; the ChatRoom objects are built here only to carry the room id.
                RoutingManager.getInstance().openChatActivity(view.getContext(),chatRoom.getId(),attendee.getUser_id(),mEventId,11);
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        menuSearchItem = menu.findItem(R.id.s_action_search);
        MenuItem filterItem = menu.findItem(R.id.s_action_filter);
        searchView = (SearchView) menuSearchItem.getActionView();
        searchView.setOnQueryTextListener(mListenerSearchQueryText);
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("attendees", mEventId, mActionBar, 1);
        // The menu button lives in the custom action-bar view that setTitle configures, so this
        // lookup comes after setTitle.
        ImageView menuButton = (ImageView) mActionBar.getCustomView().findViewById(com.jalnono.eccore.R.id.action_bar_btn);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuFragment menu = MenuFragment.newInstance(false);
                mActionBar.hide();
                // Swaps the whole content frame for the menu and hides the action bar, which the
                // menu screen does not use.
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, menu, "menuFragment.TAG")
                        .commit();
            }
        });
        setSearchView(searchView, mEventId);
        setMenuIcon(mActionBar, this);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the search view is expanded the custom title view is hidden so the search
                // field has the bar's width.
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled(true);
                // Returning false keeps SearchView's default close handling, so the field still
                // clears and collapses after the title view comes back.
                return false;
            }
        });

        menuSearchItem.setVisible(true);
        // The filter action is hidden, so its toggle below runs only if the item is made visible
        // elsewhere.
        filterItem.setVisible(false);
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Toggles the filter panel and the expanded search view together; isFilterShown
                // records which state is on screen.
                if (isFilterShown){
                    isFilterShown = false;
                    searchView.onActionViewCollapsed();
                    mAttendeefilter.animate().alpha(0.0f);
                    mAttendeefilter.setVisibility(View.GONE);

                }else{
                    isFilterShown = true;
                    mAttendeefilter.setVisibility(View.VISIBLE);
                    searchView.onActionViewExpanded();
                    mAttendeefilter.animate().alpha(1.0f);
                }

                // Returning false lets the menu framework go on handling the click.
                return false;
            }
        });
    }

    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to SearchView's default handling; the list already
            // updates on each change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String text) {
            new DatabaseHandler(getContext());
            // Runs a full-text query for every change of text, scoped to the event, the current
            // filter code and the signed-in attendee, then replaces the adapter's rows with the
            // result.
            ArrayList<Attendee> attendees = ORMAttendee.getInstance(getContext()).getAttendeesChatListFTSBySearchWord(text, mEventId, filterSelected,currentAttendeeId);
            mAdapter.refresh(attendees, true);
            return false;
        }
    };

    /**
     * Shows stored attendees first; online it queues a request whose answer comes back in
     * onResponse, offline it reads the store again and restores the scroll position, because no
     * response will arrive to do that.
     */
    private void serviceCall(String mEventId) {

        ArrayList<Attendee> attendees = ORMAttendee.getInstance(getContext()).getAttendeesChatList(mEventId,currentAttendeeId);

        // A null result from the store leaves the list unchanged.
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

        if (Utils.isOnline(getContext())) {
            // getCachedRequest may return null, in which case nothing is queued and the list keeps
            // the stored rows.
            CustomJsonArrayRequestContext request = AttendeesService.getCachedRequest(getContext(), this, mEventId);
            if (request != null) {
                VolleyConnector.getInstance(getContext()).addToRequestQueue(request);
            }
        } else {
            attendees = ORMAttendee.getInstance(getContext()).getAttendeesChatList(mEventId,currentAttendeeId);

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
            // Offline this is the only place the saved position is applied; online it waits for
            // onResponse.
            if (mPagination > 0) {
                mListView.setSelection(mPagination);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to a destroyed activity.
        mListener = null;
    }
    @Override
    public void onError(String error) {
        // Errors only close the progress dialog; the rows already loaded from the store stay on
        // screen.
        dismissProgress();
    }

    @Override
    public void onResponse(Object res, int requestId) {
        dismissProgress();
        // Any ArrayList response makes the list reload from the local store; the response's own
        // contents are not read here.
        if (res instanceof ArrayList) {
            ArrayList<Attendee> attendees;
            attendees = ORMAttendee.getInstance(getContext()).getAttendeesChatList(mEventId,currentAttendeeId);
            // A null store result becomes an empty list, so the screen is cleared rather than left
            // showing stale rows.
            if (attendees == null) {
                attendees = new ArrayList<>();
            }
            mAttendeesList.clear();
            mAttendeesList.addAll(attendees);
            mAdapter.refresh(attendees, false);
            if (mPagination > 0) {
                mListView.setSelection(mPagination);
            }
        }
    }

    @Override
    public void onResume() {
        // Records the attendees screen as the current state each time it returns to the
        // foreground.
        saveState(StaticResources.STATE_ATTENDEES);
        super.onResume();
    }

    @Override
    public void onMenuClicked() {
        try {
            saveState(StaticResources.STATE_MENU);
            // Removes this fragment, hides the bar and opens the menu; any exception along the way
            // is printed and swallowed, so a partly done switch is possible.
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens the login screen for this event with the tag "FavsAttendees.TAG".
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(),mEventId,"FavsAttendees.TAG");
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    @Override
    public void onRefreshRequest() {

    }

    /**
     * Callback a host activity may implement; onAttach keeps a reference to it while the fragment
     * is attached.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }
}
