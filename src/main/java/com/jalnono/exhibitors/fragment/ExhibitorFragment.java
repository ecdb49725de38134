/*
 * Shows a searchable, filterable list of exhibitors for one event, loading rows from local storage
 * through ORMExhibitor and asking the server for fresh data when online. The event id, a filter
 * result string and an area map arrive as arguments and go into every ORMExhibitor query, so the
 * list, the search box and the filter icon all follow the same filter. onCreateView sets up the
 * adapter and the first load, and onResume reloads from storage each time the screen returns. The
 * options menu wires the search box to local search and the filter item to a filter screen whose
 * result comes back through onActivityResult under request code 2323. Network replies reach
 * onResponse, where only request type 7 changes the list.
 */
package com.jalnono.exhibitors.fragment;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshFilterExhibitorsBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.services.ExhibitorFilterService;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.ecstaticresources.BrandingResources;
import com.jalnono.exhibitors.ExhibitorDetailActivity;
import com.jalnono.exhibitors.ExhibitorFilterActivity;
import com.jalnono.exhibitors.adapter.ExhibitorListAdapter;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Serves as the reply listener for the exhibitor and filter requests, as the like listener, as the
 * menu-icon handler and as the filter-refresh callback.
 */
public class ExhibitorFragment extends BaseFragment implements VolleyResponseListener, VolleyResponseListenerLike, IMenuIconActionBar, IRefreshFilterExhibitorsBack {

    public static final String TAG = "ExhibitorFragment";

    private OnFragmentInteractionListener mListener;

    private Button mBtnFilterAll;
    private Button mBtnFilterName;
    private Button mBtnFilterRole;
    private Button mBtnFilterCompany;

    private ListView mListView;

    private ExhibitorListAdapter mAdapter;

    private DatabaseHandler mDatabaseHandler;

    private String mEventId;


    private int mLimit = 20;
    private int mOffset = 1;
    /**
     * Rows last loaded: onResume, serviceCall, onResponse and onActivityResult replace or refill
     * it, and refreshNoMessages reads its size to decide on the empty message.
     */
    private ArrayList<Exhibitor> mExhibitorList = new ArrayList<Exhibitor>();
    private TextView mNoResultsView;
    private LinearLayout mPonentFilter;
    /**
     * Comma-separated filter selection from the arguments; it is passed to the ORMExhibitor
     * queries and counted in onCreateOptionsMenu to pick the filter icon.
     */
    private String filterResult;
    private int filterSelected = 0;
    private HashMap<String, ArrayList<String>> mFilterResultExhibitorArea;


    /**
     * Packs the event id, the filter result and the area map under the keys that onCreate reads
     * back; the map travels as a Serializable.
     */
    public static ExhibitorFragment newInstance(String eventId, String result, HashMap<String, ArrayList<String>> hash) {
        ExhibitorFragment fragment = new ExhibitorFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putString("result", result);
        Bundle bundle = new Bundle();
        args.putSerializable("map", hash);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read before the analytics, action-bar style and saveState calls, which
        // all use mEventId; without arguments the id stays null.
        hideActionbar(false);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            filterResult = getArguments().getString("result");
            mFilterResultExhibitorArea = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("map");

        }
        setFirebaseAnalitycs(mEventId, "");
        setActionBarStyle(mEventId, getContext());
        saveState(StaticResources.STATE_EXHIBITORS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ponents, container, false);
        // Needed so onCreateOptionsMenu runs and adds the search and filter items.
        setHasOptionsMenu(true);

        mListView = (ListView) v.findViewById(R.id.ponent_list);
        mNoResultsView = (TextView) v.findViewById(R.id.myfav_ponents_noresults);

        /**
         * SET ADAPTER AND DATABASE HANDLER
         */
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());

        mAdapter = new ExhibitorListAdapter(getContext(), mEventId, false);
        mListView.setAdapter(mAdapter);

        // With no area map, the first load goes through serviceCall with the query speaker and
        // forced sync; when a map was passed, the rows come from onResume instead.
        if (mFilterResultExhibitorArea == null || (mFilterResultExhibitorArea != null && mFilterResultExhibitorArea.equals(""))) {
            serviceCall(mEventId, "speaker", true);
        }
        // SET LISTENERS
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen with the tapped exhibitor under the key exhibiotr, which
                // the detail screen must read with that same spelling, together with the event id
                // and the area map.
                Exhibitor sponent = (Exhibitor) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(view.getContext(), ExhibitorDetailActivity.class);
                intent.putExtra("exhibiotr", sponent);
                intent.putExtra("eventId", mEventId);
                intent.putExtra("fromfavs", false);
                intent.putExtra("resultHM", mFilterResultExhibitorArea);
                view.getContext().startActivity(intent);
            }
        });

        // The cached-exhibitor request reports to a listener whose callbacks are empty, so its
        // reply never touches this list; it is queued only when LikeService returns a request.
        VolleyResponseListener listener = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestType) {
            }

            @Override
            public void onError(String message) {

            }
        };
        CustomJsonArrayRequestContext cachedExhibitorRequest = LikeService.getCachedExhibitorsRequest(getContext(), listener, mEventId);
        if (cachedExhibitorRequest != null) {
            VolleyConnector.getInstance(getActivity()).addToRequestQueue(cachedExhibitorRequest);
        }


        return v;
    }

    /**
     * Hides the empty message when the list holds at least one row, and shows it with the no-data
     * text when the list is null or empty.
     */
    private void refreshNoMessages() {
        if (mExhibitorList != null && (mExhibitorList == null || mExhibitorList.size() != 0)) {
            mNoResultsView.setVisibility(View.GONE);
        } else {
            mNoResultsView.setVisibility(View.VISIBLE);
            mNoResultsView.setText(getString(R.string.no_data_available));

        }
    }

    @Override
    public void onResume() {
        mAdapter.refreshFav();
        mAdapter.notifyDataSetChanged();
        mExhibitorList = ORMExhibitor.getInstance(getContext()).getExhibitorsList(mEventId, mFilterResultExhibitorArea, filterResult);
        mAdapter.refresh(mExhibitorList);
        refreshNoMessages();
        super.onResume();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);
        LayoutInflater inflaterActionBar = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem menuSearch = menu.findItem(R.id.s_action_search);
        MenuItem menuEdit = menu.findItem(R.id.s_action_filter);
        menuSearch.setVisible(true);
        // The filter item appears only when the branding has an exhibitor area.
        if (BrandingResources.HAS_EXHIBITOR_AREA) {
            menuEdit.setVisible(true);
        } else {
            menuEdit.setVisible(false);
        }
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setMenuIcon(actionBar, this);
        setTitle("exhibitors", mEventId, actionBar, 1);
        sv = (SearchView) menuSearch.getActionView();
        // The search view is collapsed before it is set up, so a rebuilt menu starts with search
        // closed.
        if (!sv.isIconified()) {
            sv.setIconified(true);
        }
        setSearchView(sv, mEventId);
        sv.setOnQueryTextListener(mListenerSearchQueryText);
        // Hides the custom action-bar view while searching and restores it on close; returning
        // false from onClose keeps SearchView's own close handling.
        sv.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.setDisplayShowCustomEnabled(false);
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                actionBar.setDisplayShowCustomEnabled(true);
                return false;
            }
        });
        // Opens the filter screen with the current selection and area map after saving state 8;
        // the activity starts it with request code 2323, which onActivityResult checks.
        menuEdit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Intent intent = new Intent(getActivity(), ExhibitorFilterActivity.class);
                intent.putExtra("eventId", mEventId);
                intent.putExtra("result", filterResult);
                Bundle i = new Bundle();
                i.putSerializable("map", mFilterResultExhibitorArea);
                intent.putExtra("bundle", i);
                saveState(8);


                getActivity().startActivityForResult(intent, 2323);
                return false;
            }
        });
        // Counts filter entries by removing spaces and splitting on commas, so "a, b" gives 2
        // entries and the selected-filter icon; a null or empty result keeps 0 and the plain icon.
        int resultCount = 0;
        if (filterResult != null && !filterResult.equals("")) {
            String tempS[] = filterResult.replace(" ", "").split(",");
            if (tempS != null && tempS.length > 0) {
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(tempS));
                resultCount = list.size();
            }
        }
        if (resultCount > 0)
            menuEdit.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_filter_selected), mEventId, getContext()));
        else
            menuEdit.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_filter), mEventId, getContext()));

    }

    /**
     * Shows stored rows first; when online it then queues the short exhibitor request and the
     * filter request, whose replies come to onResponse, and when offline it reads the store again
     * and refreshes with that list.
     */
    private void serviceCall(String eventId, String query, boolean forceSync) {

        ArrayList<Exhibitor> list = ORMExhibitor.getInstance(getContext()).getExhibitorsList(eventId, mFilterResultExhibitorArea, filterResult);
        if (list != null) {
            // The existing list is refilled in place, and a new one is created only if the field
            // is null.
            if (mExhibitorList != null) {
                mExhibitorList.clear();
                mExhibitorList.addAll(list);
            } else {
                mExhibitorList = new ArrayList<Exhibitor>();
                mExhibitorList.addAll(list);
            }
            if (mAdapter != null) {
                mAdapter.refresh(mExhibitorList);
            }
        }
        if (Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(ExhibitorService.getShortRequest(getContext(), this
                    , "", "", query, eventId, forceSync));
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(ExhibitorFilterService.getRequest(getContext(), this, mEventId));
        } else {
            ArrayList<Exhibitor> ret = ORMExhibitor.getInstance(getContext()).getExhibitorsList(eventId, mFilterResultExhibitorArea, filterResult);
            if (ret != null) {
                if (mExhibitorList != null) {
                    mExhibitorList.clear();
                    mExhibitorList.addAll(ret);
                } else {
                    mExhibitorList = new ArrayList<Exhibitor>();
                    mExhibitorList.addAll(ret);
                }
                if (mAdapter != null)
                    mAdapter.refresh(ret);
            }
        }

    }

    @Override
    public void onRefreshRequest(ArrayList<String> list) {
        if (list != null) {
            int size = list.size();
        }
    }

    /**
     * Filters the stored rows on every change of the query text; with an exhibitor area the search
     * also applies the filter result, otherwise it uses only the area map. Submitting adds
     * nothing, because results already follow each keystroke.
     */
    SearchView.OnQueryTextListener mListenerSearchQueryText = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {

            ArrayList<Exhibitor> ret = new ArrayList<Exhibitor>();
            ret = BrandingResources.HAS_EXHIBITOR_AREA ? ORMExhibitor.getInstance(getContext()).getExhibitorsListBySearchWordWithExhibitorArea(query, mEventId, mFilterResultExhibitorArea, filterResult) : ORMExhibitor.getInstance(getContext()).getExhibitorsListBySearchWord(query, mEventId, mFilterResultExhibitorArea);

            mAdapter.refresh(ret);
            return false;
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int option);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the interaction listener so the detached fragment holds no reference to it.
        mListener = null;
    }

    @Override
    public void onError(String message) {
        // Any failed request ends the progress indicator.
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestType, String id_like) {
        refreshNoMessages();
    }

    @Override
    public void onResponse(Object response, int requestType) {
        // Only request type 7 changes the list: the response is cast to an exhibitor list,
        // appended to mExhibitorList and handed to the adapter, and the empty message is
        // re-checked. Every other type only dismisses the progress indicator.
        dismissProgress();
        switch (requestType) {
            case 7:
                ORMExhibitor.getInstance(getContext()).getExhibitorsList(mEventId, mFilterResultExhibitorArea, filterResult);
                if (mExhibitorList != null) {
                    ArrayList<Exhibitor> ret = (ArrayList<Exhibitor>) response;
                    mExhibitorList.addAll(ret);
                }
                if (mAdapter != null) {
                    mAdapter.refresh((ArrayList<Exhibitor>) response);
                }
                refreshNoMessages();
                break;

        }
    }

    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        try {
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Closes the search view on pause so it is not left expanded when the screen comes back.
        closeSearchView(sv);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result for request 2323: it reloads rows by an empty search word with
        // the current area map and re-checks the empty message. The result data must be non-null
        // in that case, since its extras are read.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2323) {
                mExhibitorList = ORMExhibitor.getInstance(getActivity()).getExhibitorsListBySearchWord("", mEventId, mFilterResultExhibitorArea);
                refreshNoMessages();
                String result = (String) data.getExtras().get("result");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
