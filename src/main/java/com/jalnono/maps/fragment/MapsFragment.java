/*
 * Shows an event's floor maps as pages in a parallax view pager with a fading page indicator. When
 * the view is built, it fetches the map list over the network through Volley when online, with
 * this fragment as the response listener. Offline, it reads the cached list from the local
 * database instead. Both paths end in refreshAdapter, which creates the pager adapter on first
 * data and reuses it afterwards. The options menu hides search and filter, and the menu icon
 * replaces this fragment with the menu fragment.
 */
package com.jalnono.maps.fragment;

import android.content.Context;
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
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMmaps;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Maps;
import com.jalnono.eccore.services.MapsService;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.maps.adapter.CustomPagerAdapter;
import com.github.ybq.parallaxviewpager.ParallaxViewPager;
import com.ugurtekbas.fadingindicatorlibrary.FadingIndicator;

import java.util.ArrayList;

/**
 * A simple fragment subclass showing the event maps.
 * Use the {@link MapsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapsFragment extends BaseFragment implements VolleyResponseListener, IMenuIconActionBar {
    // the fragment initialization parameter
    private static final String ARG_PARAM1 = "param1";


    ParallaxViewPager pager;
    private String mEventId;
    /**
     * Stays null until the first refreshAdapter call, so the pager starts with no adapter.
     */
    private CustomPagerAdapter mCustomPagerAdapter;
    private FadingIndicator indicator;
    private TextView mTxtNoResults;
    private OnFragmentInteractionListener mListener;
    private String mParam2;

    public MapsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores eventId under ARG_PARAM1, which onCreate reads back.
     */
    public static MapsFragment newInstance(String eventId) {
        MapsFragment fragment = new MapsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
        hideActionbar(false);
        if (getArguments() != null) {
            mEventId = getArguments().getString(ARG_PARAM1);

        }
        // mEventId is still null here if the fragment was created without arguments.
        setFirebaseAnalitycs(mEventId,"");
        setActionBarStyle(mEventId, getContext());


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared main menu, then hides its search and filter items, which this screen
        // doesn't use.
        inflater.inflate(R.menu.main, menu);

        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem item = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem itemfilter = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        item.setVisible(false);
        itemfilter.setVisible(false);

        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        setTitle("floor_map", mEventId, actionbar, 0);

        setMenuIcon(actionbar, this);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.jalnono.main.R.layout.fragment_maps, container, false);
        pager = (ParallaxViewPager) v.findViewById(com.jalnono.main.R.id.item_viewpager);
        indicator = (FadingIndicator) v.findViewById(com.jalnono.main.R.id.indicator);
        mTxtNoResults = (TextView) v.findViewById(com.jalnono.main.R.id.maps_no_result);
        // On first creation the adapter is still null here. The real adapter is attached in
        // refreshAdapter once data arrives.
        pager.setAdapter(mCustomPagerAdapter);
        if (Utils.isOnline(getContext())) {
            // The result arrives in onResponse, or in onError on failure, because this fragment is
            // passed as the listener.
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(MapsService.getRequest(getContext(), this, mEventId));
        } else {
            // Offline path: the cached maps for the event are shown immediately, with no network
            // request.
            ArrayList<Maps> lstMaps = ORMmaps.getInstance(getContext()).getMapList(mEventId);
            refreshAdapter(lstMaps);

        }
        return v;
    }

    /**
     * Forwards the uri to the host activity only when it implements OnFragmentInteractionListener;
     * otherwise nothing happens.
     */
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
    public void onError(String message) {
        // A failed request only dismisses the progress indicator. The pager keeps its current
        // content, and no no-results message is shown.
        dismissProgress();
    }

    @Override
    public void onResponse(Object object, int requestId) {

        // Unchecked cast: the maps request must deliver an ArrayList<Maps> as its response object.
        ArrayList<Maps> lstMaps = (ArrayList<Maps>) object;
        refreshAdapter(lstMaps);


    }

    /**
     * Builds or refreshes the adapter, then reattaches it to the pager. The indicator is hidden
     * for exactly one page and shown otherwise. For example, 3 maps show the indicator, 1 map
     * hides it, and 0 maps show it along with the no-results text.
     */
    private void refreshAdapter(ArrayList<Maps> mapsList) {
        if (mCustomPagerAdapter == null) {
            mCustomPagerAdapter = new CustomPagerAdapter(getContext(), mapsList, mEventId);
        } else {
            mCustomPagerAdapter.refresh(mapsList);

        }

        // Setting the adapter again is needed the first time, when the pager still has the null
        // adapter from onCreateView.
        pager.setAdapter(mCustomPagerAdapter);
        if (mCustomPagerAdapter.getCount() == 1) {
            indicator.setViewPager(pager);
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setViewPager(pager);
            indicator.setVisibility(View.VISIBLE);
        }
        if (mCustomPagerAdapter.getCount() == 0) {
            mTxtNoResults.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuClicked() {
        // State is saved before the fragment is removed. Any exception in the following steps is
        // printed and swallowed, which skips the remaining steps.
        saveState(StaticResources.STATE_MENU);
        try {
            getFragmentManager().beginTransaction().remove(this).commit();

            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        }catch(Exception e){

            e.printStackTrace();
        }

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
