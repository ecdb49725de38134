/*
 * Shows the event's favourite sponsors from the local database, with a category filter dialog that
 * can replace the list. onCreateView loads the database list. Online, it then queues a sponsors
 * like request whose ArrayList reply reloads the list and updates the empty message; offline, it
 * refreshes from the database. The filter menu item opens CategoriesFilterFragment with this
 * fragment as its IRefreshFilterBack, and onRefreshRequest(SponsorCategory) then fills the list
 * for that category. mSponsorsList is the one list instance every load path refreshes the adapter
 * with, while onResume only recomputes the empty message.
 */
package com.jalnono.myfavorites.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;
import com.jalnono.myfavorites.adapter.MyFavsSponsorsListAdapter;
import com.jalnono.sponsors.SponsorsDetailActivity;
import com.jalnono.sponsors.fragments.CategoriesFilterFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A fragment representing a list of Items.
 */
public class MyFavSponsorsFragment extends BaseFragment implements VolleyResponseListener, IRefreshBack, IRefreshFilterBack {


    public static final String TAG = "MyFavSponsorsFragment";

    private String mEventId, mParam2;

    private ListView mListView;

    private MyFavsSponsorsListAdapter mAdapter;

    private MyFavSponsorsFragment mAttendeesFragment;

    private OnFragmentInteractionListener mListener;

    private DatabaseHandler mDatabaseHandler;

    private TextView mNoResultsView;

    private int mLimit = 100;
    private int mOffset = 1;

    private LinkedHashMap<String, Fragment> mFragmentsClone;

    private ArrayList<Sponsor> mSponsorsList = new ArrayList<>();

    /**
     * Self-reference set in onCreateView and handed to the category dialog, so the chosen category
     * reaches onRefreshRequest.
     */
    private IRefreshFilterBack mListenerBack;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventId
     * @return A new instance of fragment MyFavSponsorsFragment.
     */
    public static MyFavSponsorsFragment newInstance(String eventId) {
        MyFavSponsorsFragment fragment = new MyFavSponsorsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFavSponsorsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionbar(false);

        saveState(StaticResources.STATE_MYFAVS_SPONSORS);


        if (getArguments() != null) {
            // Without arguments mEventId stays null for every later database lookup.
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);

        }


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myfav_sponsors, container, false);


        setHasOptionsMenu(true);

        mListView = (ListView) view.findViewById(R.id.attendee_list);
        mNoResultsView = (TextView) view.findViewById(R.id.myfav_sponsor_noresults);

        mAttendeesFragment = this;

        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mAdapter = new MyFavsSponsorsListAdapter(getActivity(), mEventId);

        mListView.setAdapter(mAdapter);
        // Loads stored favourites before the online check, so the list is filled while the request
        // is pending.
        initFromDatabase();

        if (Utils.isOnline(getContext())) {
            serviceCall(mOffset, mLimit, mEventId, true);
        } else {
            // Offline, refresh reloads mSponsorsList through getDatabaseHandler and refreshes the
            // adapter.
            refresh(getContext(), mEventId);
        }


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sponsor selected = (Sponsor) parent.getAdapter().getItem(position);

                Intent i = new Intent(view.getContext(), SponsorsDetailActivity.class);
                // Only the sponsor id is passed, together with a fromfavs flag set to true.
                i.putExtra("sponsor", selected.getId());
                i.putExtra("fromfavs", true);

                view.getContext().startActivity(i);
            }
        });

        mListenerBack = this;

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final MenuItem item = menu.findItem(R.id.s_action_search);
        MenuItem itemFilter = menu.findItem(R.id.s_action_filter);

        // Both the search and the filter items start hidden.
        item.setVisible(false);
        itemFilter.setVisible(false);

        ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        setTitle("my_favourites",mEventId, mActionBar, 0);

        itemFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                CategoriesFilterFragment cff = CategoriesFilterFragment.newInstance(mEventId);
                // The listener is set before show, so a selection in the dialog calls back into
                // this fragment.
                cff.setlistener(mListenerBack);

                cff.show(getActivity().getSupportFragmentManager(), "CategpriesFilterFragment");
                return false;
            }
        });


        sv = (SearchView) item.getActionView();

        setSearchView(sv, mEventId);

        // Both callbacks return false so the SearchView keeps its default handling.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


    }


    /**
     * Online, it queues the like request with this fragment as the listener. Offline, it falls
     * back to refresh. No progress dialog is shown here.
     */
    private void serviceCall(int offset, int limit, String eventId, boolean loadFromCallback) {

        if (Utils.isOnline(getContext())) {

            VolleyConnector.getInstance(getContext()).getRequestQueue().add(
            LikeService.getSponsorsLikeRequest(getContext(), this, mEventId));


        } else {
            refresh(getContext(), mEventId);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onError(String errorMessage) {
        dismissProgress();
    }

    /**
     * Reads through the mDatabaseHandler field, so it must run after onCreateView has created it.
     * Unlike the attendees screen, it does not touch the empty message.
     */
    public void initFromDatabase() {

        if (mSponsorsList != null) {
            mSponsorsList.clear();

            mSponsorsList.addAll(mDatabaseHandler.getMyFavsSponsorsList(mEventId));
        }

        mAdapter.refresh(mSponsorsList);

    }

    @Override
    public void onResponse(Object object, int status) {
        dismissProgress();

        // Object process - Process Response
        if (object instanceof ArrayList) {

            initFromDatabase();
            // The empty message follows the reloaded list. The view's context is still valid if
            // the fragment was detached before the reply.
            String mEntityTitle = ORMMenu.getInstance(mNoResultsView.getContext()).getItemTitle(mEventId, "sponsors");
            mNoResultsView.setText(mNoResultsView.getContext().getString(R.string.favs_xx_noresults, mEntityTitle, mEntityTitle));
            mNoResultsView.setVisibility(mSponsorsList.isEmpty() ? View.VISIBLE : View.GONE);
        }


    }

    @Override
    public void onResume() {

        // The database is read here only to decide the empty message; the adapter is left as it
        // was.
        ArrayList<Sponsor> myFavSponsorsList;

        myFavSponsorsList = getDatabaseHandler(getContext()).getMyFavsSponsorsList(mEventId);


        // A null list hides the message, the same as a non-empty one.
        if (myFavSponsorsList != null && myFavSponsorsList.size() == 0) {

            mNoResultsView.setVisibility(View.VISIBLE);

            String mEntityTitle = ORMMenu.getInstance(getContext()).getItemTitle(mEventId, "sponsors");

            String noresults = getString(R.string.favs_xx_noresults, mEntityTitle, mEntityTitle, mEntityTitle );
            mNoResultsView.setText(noresults);

        } else {

            mNoResultsView.setVisibility(View.GONE);

        }

        super.onResume();
    }


    /**
     * Reloads favourites through the handler for the given context into mSponsorsList. It creates
     * an adapter if none exists but does not attach it to mListView.
     */
    public void refresh(Context context, String eventId) {

        ArrayList<Sponsor> myFavsSponsorsList;


        myFavsSponsorsList = getDatabaseHandler(context).getMyFavsSponsorsList(eventId);

        if (mSponsorsList != null) {
            mSponsorsList.clear();

            mSponsorsList.addAll(myFavsSponsorsList);
        }

        if (mAdapter == null) { // If new Adapter, generate it new
            mAdapter = new MyFavsSponsorsListAdapter(context, eventId);
        }

        mAdapter.refresh(mSponsorsList);


    }

    @Override
    public void onRefreshRequest(SponsorCategory sponsorCategory) {

        // Clearing first makes a category switch replace the list rather than append to it.
        mSponsorsList.clear();
        // A chosen category loads favourites with that category id. A null category means all and
        // loads getSponsorOrderByCategory for the event.
        if (sponsorCategory != null) {
            mSponsorsList.addAll(getDatabaseHandler(getContext()).getMyFavsSponsorsListByCat(mEventId, sponsorCategory.getId()));
        } else { // All
            mSponsorsList.addAll(getDatabaseHandler(getContext()).getSponsorOrderByCategory(mEventId));
        }

        // The empty message is not updated for the filtered list.
        mAdapter.refresh(mSponsorsList);


    }

    /**
     * The stream callback does nothing on this screen.
     */
    @Override
    public void onRefreshRequest(Stream stream) {

    }

    /**
     * The no-argument refresh callback does nothing on this screen.
     */
    @Override
    public void onRefreshRequest() {

    }

    /**
     * The type of mListener, which onDetach resets to null.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
