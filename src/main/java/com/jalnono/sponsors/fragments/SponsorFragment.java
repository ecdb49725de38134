/*
 * Shows an event's sponsors in a list, with search, a category filter and a favourite toggle on
 * each row. Cached sponsors are read from the local ORMsponsors store and shown straight away.
 * When the device is online, category and sponsor requests are queued, and each reply triggers a
 * fresh read from the store into the adapter. Search text and the category filter dialog both
 * replace the adapter's contents with filtered store queries. Tapping a row that is not a header
 * opens that sponsor's detail screen, and the no-results label depends on the event's full sponsor
 * list.
 */
package com.jalnono.sponsors.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.SponsorService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.jalnono.sponsors.adapter.SponsorsListAdapter;

import java.util.ArrayList;

/**
 * Use the {@link SponsorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SponsorFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterBack, IMenuIconActionBar, IUserRegistrationBack {
    public static final String TAG = "SponsorFragment";
    private String mEventId; //EventID
    private String mParam2;
    private ListView mListView;
    private Context mContext;
    private SponsorsListAdapter mAdapter;
    private int mLimit = 100;
    private int mOffset = 1;
    private TextView mNoResultsView;
    private IRefreshFilterBack mListenerBack;
    private OnFragmentInteractionListener mListener;
    private DatabaseHandler mDatabaseHandler;
    /**
     * Working copy of the sponsors last loaded. The adapter copies from it, so clearing this list
     * alone does not change the rows on screen.
     */
    private ArrayList<Sponsor> mSponsorlist = new ArrayList<>();
    private IUserRegistrationBack mListenerUserback;


    /**
     * The event id is stored under the attendees event-id key, and onCreate reads it back with the
     * same key.
     */
    public static SponsorFragment newInstance(String param1) {
        SponsorFragment fragment = new SponsorFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public SponsorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, mEventId stays null, and null is then passed to every store query
            // and style lookup.
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }
        mContext = getContext();
        hideActionbar(false);
        setActionBarStyle(mEventId, getContext());
        setFirebaseAnalitycs(mEventId,"");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);
        // The filter dialog created in the menu reports back through this reference.
        mListenerBack=this;

        setHasOptionsMenu(true);

        mListView = (ListView) view.findViewById(R.id.sponsor_list);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_sponsors_noresults);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Sponsor item = (Sponsor) parent.getAdapter().getItem(position);
                // Header rows do nothing when tapped. A sponsor row starts the detail activity
                // with the sponsor id under the "sponsor" extra.
                if (!item.isSection()) {
                    final Intent myIntent = new Intent(v.getContext(), SponsorsDetailActivity.class);
                    myIntent.putExtra("sponsor", item.getId());
                    // NO_HISTORY keeps the detail activity out of the back stack once the user
                    // leaves it.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    v.getContext().startActivity(myIntent);
                }
            }
        });

        // The screen width in pixels is passed to the adapter.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mAdapter = new SponsorsListAdapter(getActivity(), mEventId, displayMetrics.widthPixels, this);
        mSponsorlist.clear();
        // Local data fills the list before any network reply arrives, so the screen is populated
        // even when offline.
        mSponsorlist.addAll(ORMsponsors.getInstance(getActivity()).getSponsors(mEventId));
        mAdapter.refresh(mSponsorlist);
        // Both requests report to onResponse, which reloads from the store without looking at the
        // id, so each reply triggers a full reload.
        if (Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).getRequestQueue()
                    .add(SponsorService.getSponsorCategoriesRequest(getContext(), this, mEventId));
            VolleyConnector.getInstance(getContext()).getRequestQueue()
                    .add(SponsorService.getRequest(getContext(), this, mEventId));
        }

        // The adapter was filled above, so attaching it here draws the cached rows at once.
        mListView.setAdapter(mAdapter);
        saveState(StaticResources.STATE_SPONSOR);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem actionFilter = menu.findItem(R.id.s_action_search);
        MenuItem sessionfilter = menu.findItem(R.id.s_action_filter);
        actionFilter.setVisible(true);
        sessionfilter.setVisible(true);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("sponsors",mEventId,actionBar,2);

        setMenuIcon(actionBar, this);

        // The search view comes from the search menu item. It is collapsed if it is open and given
        // a transparent background before styling is applied.
        sv = (SearchView) actionFilter.getActionView();

        if (!sv.isIconified()) {
            sv.setIconified(true);
        }
        sv.setBackgroundColor(Color.TRANSPARENT);

        setSearchView(sv, mEventId);

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.refresh(ORMsponsors.getInstance(mContext).getSponsorListBySearchWord(newText,mEventId));
                return false;
            }
        });

        sessionfilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                // The filter dialog receives mListenerBack, which is this fragment, so the chosen
                // category comes back through onRefreshRequest.
                CategoriesFilterFragment adf = CategoriesFilterFragment.newInstance(mEventId);
                adf.setlistener(mListenerBack);
                adf.show(getActivity().getSupportFragmentManager(), "CategpriesFilterFragment");
                return false;
            }
        });
        sessionfilter.setIcon(Styles.getInstance()
                .getDrawableBarTintColorEvent(getResources().
                        getDrawable(com.jalnono.eccore.R.drawable.ic_filter_list_black_24dp), mEventId, getActivity()));
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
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
        mListener = null;
    }

    @Override
    public void onResume() {
        // Favourites are re-read on every resume so the hearts match FavoriteManager's current
        // contents, and then the no-results label is rechecked.
        mAdapter.refreshFavs();
        refreshNoMessages();
        super.onResume();
    }

    @Override
    public void onResponse(Object response, int id) {
        // The response body and id are not read. Rows are reloaded from the store, the label is
        // updated and the database is exported.
        if (mSponsorlist != null) {
            mSponsorlist.clear();
        } else {
            mSponsorlist = new ArrayList<>();
        }
        mSponsorlist.addAll(ORMsponsors.getInstance(getActivity()).getSponsors(mEventId));
        mAdapter.refresh(mSponsorlist);
        refreshNoMessages();
        Utils.exportDatabase(getContext());
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onRefreshRequest(Stream stream) {
        // Clears only the fragment's copy, so the adapter keeps showing its current rows.
        mSponsorlist.clear();
    }

    @Override
    public void onRefreshRequest(SponsorCategory category) {
        mSponsorlist.clear();
        // A null category restores the event's full list; otherwise only the sponsors in that
        // category are loaded. The label check still looks at all sponsors, not at the filtered
        // result.
        if (category != null) {
            mSponsorlist.addAll(ORMsponsors.getInstance(mContext).getSponsorsByCategory(mEventId,category.getId()));
        }else {
            mSponsorlist.addAll(ORMsponsors.getInstance(mContext).getSponsors(mEventId));
        }
        refreshNoMessages();
        mAdapter.refresh(mSponsorlist);
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens login from the favourites flow for this event.
        RoutingManager.getInstance().openLoginFragmentFromFavs(getFragmentManager(), mEventId, "FavsSponsor.TAG");
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        getFragmentManager().beginTransaction().remove(this).commit();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        RoutingManager.getInstance().openMenuFragment(getFragmentManager());
    }

    public void refreshNoMessages() {
        // Decides using the event's complete sponsor set in the store. A filter or search with no
        // matches therefore leaves the label hidden whenever the event has any sponsors.
        if (ORMsponsors.getInstance(getActivity()).getSponsors(mEventId).size() == 0) {
            mNoResultsView.setVisibility(View.VISIBLE);
            mNoResultsView.setText(getString(R.string.no_data_available));
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // The search view is closed before the fragment pauses.
        closeSearchView(sv);
        super.onPause();
    }

    /**
     * Optional callback for activities hosting this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
