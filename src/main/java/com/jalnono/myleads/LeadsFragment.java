/*
 * Lists the leads stored for one event and lets the user filter them by search text, open an
 * attendee's detail screen, or scan a QR code to find an attendee. newInstance puts the event id
 * in the arguments bundle, onCreate reads it back, and every store query and request passes it.
 * onCreateView builds the list view, and onResume binds a fresh LeadsListAdapter to it, fills it
 * from ORMleads and queues a server request. That request's reply re-reads the store through
 * onResponse. Scan results come back through onActivityResult, and the menu callback removes this
 * fragment and routes to the menu screen.
 */
package com.jalnono.myleads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.AnyOrientationCaptureActivity;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.LeadsService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myleads.adapter.LeadsListAdapter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Fragment for showing all Lead attendees grouped by event
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LeadsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LeadsFragment extends BaseFragment implements VolleyResponseListener,
        IRefreshBack, IMenuIconActionBar{

    static public final String TAG = "LeadsFragment";

    /**
     * Backing copy of the leads last read from ORMleads; refreshAdapter and onResponse clear and
     * refill it in place instead of replacing it.
     */
    private ArrayList<Lead> mLeadsList = new ArrayList<Lead>();

    private LeadsListAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    private ListView mListView;
    private String mEventId;
    /**
     * Loaded once in onCreate and used only by the search query, so search results depend on it
     * while the unfiltered list does not.
     */
    private User user;
    private MenuItem menuSearchItem;
    private SearchView sv;
    private LeadsFragment leadsFragment;

    /**
     * Basic constructor
     */
    public LeadsFragment() {
    }

    /**
     * Create new instance passing the event id
     * into a simple Bundle.
     * @param param1 string with eventId
     * @return new LeadsFragment instance
     */
    public static LeadsFragment newInstance(String param1) {
        // The event id goes into the arguments bundle rather than a field, so the framework can
        // recreate the fragment with the same id; onCreate reads it back under the same key.
        LeadsFragment fragment = new LeadsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * OnCreate part of fragment life cycle.
     * Manipulates with passed Bundle entries.
     * @param savedInstanceState Bundle with passed args.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        hideActionbar(false);
        super.onCreate(savedInstanceState);
        // Without arguments mEventId stays null, and that null is still passed to every query and
        // request below.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
        setHasOptionsMenu(true);

        setFirebaseAnalitycs(mEventId, "");
        setActionBarStyle(mEventId, getContext());
        user = ORMUser.getInstance(getActivity()).getUser();
        setHasOptionsMenu(true);
        saveState(StaticResources.STATE_MYLEADS);

        // A cached attendee request for this event, if AttendeesService has one, is queued with
        // this fragment passed in as its listener.
        CustomJsonArrayRequestContext cachedRequest = AttendeesService.getCachedRequest(getContext(), this, mEventId);
        if(cachedRequest!=null)
            VolleyConnector.getInstance(getContext()).addToRequestQueue(cachedRequest);

        // mAdapter is still null here because it is created in onResume, so this call only fills
        // mLeadsList.
        refreshAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_myleads, container, false);
        mListView = (ListView) rootView.findViewById(R.id.attendee_list);

        return rootView;
    }

    /**
     * Overrided callback of Fragment lifecycle
     * @param menu options menu
     * @param inflater menu inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        menuSearchItem = menu.findItem(R.id.s_action_search);
        // The filter item is used as the QR scan action: its icon is replaced below and its click
        // starts a scan.
        final MenuItem item = menu.findItem(R.id.s_action_filter);

        // QR scan action icon
        Drawable qrIcon = getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_qr);
        // The QR icon is tinted with the current event's bar colour.
        item.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(qrIcon, mEventId, getContext()));

        // The search view and its item stay hidden while they are wired up and are shown again
        // further down.
        sv = (SearchView) menuSearchItem.getActionView();
        sv.setVisibility(View.GONE);
        menuSearchItem.setVisible(false);
        sv.setOnQueryTextListener(mListenerSearchQueryText);

        final ActionBar mActionBar =
                ((AppCompatActivity)getActivity()).getSupportActionBar();

        setTitle("leads", mEventId, mActionBar,2);
        setSearchView(sv, mEventId);
        setMenuIcon(mActionBar, this);

        // Opening the search turns off the action bar's custom view so the search field has room;
        // closing it turns that view back on.
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // Returning false lets SearchView carry out its own default close behaviour.
                mActionBar.setDisplayShowCustomEnabled(true);
                return false;
            }
        });
        menuSearchItem.setVisible(true);
        item.setVisible(true);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem amenuItem) {
                // The scan is limited to QR codes only.
                Collection<String> formats = new ArrayList<String>();
                formats.add("QR_CODE");
                // forSupportFragment makes the scan result come back to this fragment's
                // onActivityResult rather than only to the activity.
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(LeadsFragment.this);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(false);
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
                integrator.initiateScan(formats);
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the scan starts.
                return false;
            }
        });
    }

    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting is not handled, because filtering already happens on every text change.
            return false;
        }
        @Override
        public boolean onQueryTextChange(String newText) {
            // Each change re-queries the store by word, event and user and replaces the adapter's
            // rows with the result.
            mAdapter.refresh(ORMleads.getInstance(getContext()).getLeadBySearchWord(newText, mEventId, user));
            return false;
        }

    };

    /**
     * Reloads the event's leads into mLeadsList and, once an adapter exists, into the adapter as
     * well; a null result from the store leaves both unchanged.
     */
    private void refreshAdapter() {
        ArrayList<Lead> answer = ORMleads.getInstance(getActivity()).getLeadByUserIdEventId(mEventId);
            if (answer != null) {
                if (mLeadsList != null) {
                    mLeadsList.clear();
                    mLeadsList.addAll(answer);
                } else {
                    mLeadsList = new ArrayList<Lead>();
                    mLeadsList.addAll(answer);
                }
                if (mAdapter != null)
                    mAdapter.refresh(answer);
            }
    }

    /**
     * Server call method.
     * Refreshes adapter anytime server call made.
     * @param eventId event id.
     */
    private void serviceCall(String eventId) {
        // Stored leads are shown first, so the list is filled even offline; the server request is
        // queued only when Utils reports a connection, and its reply arrives in onResponse or
        // onError.
        refreshAdapter();
        if(Utils.isOnline(getContext()))
            VolleyConnector.getInstance(getContext())
                    .addToRequestQueue(
                        LeadsService.getRequest(getContext(), eventId, this));
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is set only when the host implements the interface; otherwise onButtonPressed
        // does nothing.
        if (context instanceof  OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the activity after detaching.
        mListener = null;
    }

    @Override
    public void onError(String error) {
        // On failure only the progress indicator is dismissed, and the list keeps its stored
        // contents.
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int id) {
        dismissProgress();
        // Only the response's type is checked. The leads are then re-read from ORMleads for the
        // event instead of being taken from the response.
        if (response instanceof ArrayList) {
            ArrayList<Lead> answer = ORMleads.getInstance(getActivity()).getLeadByUserIdEventId(mEventId);
            mLeadsList.clear();
            mLeadsList.addAll(answer);
            // The adapter copies mLeadsList into its own list, so later changes to this list do
            // not reach the rows until the next refresh.
            mAdapter.refresh(mLeadsList);
        }
    }

    @Override
    public void onRefreshRequest() {
        // Reloads only the adapter's set of resources with notes and redraws, without touching the
        // lead rows.
        mAdapter.refreshFav();
    }

    @Override
    public void onResume() {
        // Each resume builds a new adapter and binds it to the list. serviceCall then fills it
        // from the store and queues the server request.
        mAdapter = new LeadsListAdapter(this.getActivity(), mEventId);
        mListView.setAdapter(mAdapter);
        serviceCall(mEventId);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // get attendeeId from position
                Lead lead = (Lead) parent.getAdapter().getItem(position);
                // Full attendee data is looked up by the lead's attendee id for this event. A lead
                // whose attendee is not stored opens nothing.
                Attendee a = ORMAttendee.getInstance(view.getContext())
                        .getAttendeeInfoFromAttendeeId(lead.getAttendeeId(), mEventId);
                if(a!=null) {
                    Intent in = new Intent(view.getContext(), LeadsDetail.class);
                    in.putExtra("hide",true);
                    in.putExtra("attendee", a);
                    in.putExtra("eventID", mEventId);
                    // The first visible list position is passed to the detail screen as
                    // "pagination".
                    in.putExtra("pagination", mListView.getFirstVisiblePosition());
                    // NO_HISTORY keeps the detail activity out of the back stack once the user
                    // leaves it.
                    in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    view.getContext().startActivity(in);
                }
            }
        });
        refreshAdapter();
        super.onResume();
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before this fragment is removed, the action bar hidden and the
        // menu opened. Any exception is printed and swallowed, so steps that ran before the
        // failure stay applied.
        saveState(StaticResources.STATE_MENU);
        try{
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that are not the scanner's, so
        // results of other activities fall through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        String strResult;
        String formatname;

        ArrayList<String> barcodeFormats = new ArrayList<String>();
        // Cancelled scans and failed results do nothing.
        if (result != null && resultCode == Activity.RESULT_OK) {
            strResult = result.getContents();
            formatname = result.getFormatName();

                // The scanned text is matched against the attendees of the current event.
                Attendee attendee = ORMAttendee.getInstance(getActivity()).getAttendeeInfoFromQR(strResult,mEventId);

                if(attendee==null) {
                    String notFound = getResources().getString(R.string.attendee_not_found);
                    showAlert(notFound);
                } else {
                    Intent i = new Intent(getActivity(), LeadsDetail.class);
                    // Unlike a tap on a list row, this passes hide as false and sets no NO_HISTORY
                    // flag.
                    i.putExtra("hide",false);
                    i.putExtra("attendee", attendee);
                    i.putExtra("eventID", mEventId);
                    i.putExtra("pagination", mListView.getFirstVisiblePosition());
                    getActivity().startActivity(i);
                }
        }
    }
}
