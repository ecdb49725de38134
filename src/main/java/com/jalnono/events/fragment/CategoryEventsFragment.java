/*
 * Shows the list of event categories and opens the events of a category when its row is tapped.
 * When the device is online the categories come from a Volley request; when it is offline they
 * come from the ORMevents store. onCreate makes the fragment its own VolleyResponseListener and
 * enables the options menu. onCreateView builds the list and adapter and then starts the load, and
 * onResponse refreshes the adapter once a list arrives. The options menu hides its search and
 * filter items, and the filter item's handler performs a full logout.
 */
package com.jalnono.events.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.events.fragment.adapter.CategoryEventsListAdapter;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class CategoryEventsFragment extends BaseFragment implements VolleyResponseListener {

    public static final String TAG = "CategoryEventsFragment";

    private ListView mListView;
    private DatabaseHandler mDatabaseHandler;

    private CategoryEventsListAdapter mAdapter;
    private OnFragmentInteractionListener mListener;

    private ArrayList<EventCategory> mEventsCategoryList = new ArrayList<>();
    private MenuItem menuFilterItem;

    private VolleyResponseListener listener;

    public CategoryEventsFragment()
    {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CategoryEventsFragment.
     */
    public static CategoryEventsFragment newInstance()
    {
        CategoryEventsFragment fragment = new CategoryEventsFragment();
        return  fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        // serviceCall passes this field to the request, so it must be set before onCreateView
        // starts loading.
        this.listener=this;
        getArguments();

        // Without this call, onCreateOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view =  inflater.inflate(R.layout.fragment_events, container, false);
        mListView = view.findViewById(R.id.events_list);
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        // The adapter is attached before serviceCall runs, because both the offline branch and
        // onResponse refresh it.
        mAdapter = new CategoryEventsListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        Utils.exportDatabase(getActivity());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CategoryEventsListAdapter adapter = (CategoryEventsListAdapter) parent.getAdapter();
                EventCategory eventCategory = adapter.getItem(position);
                // The tapped row's EventCategory id selects which events the routing manager
                // opens.
                RoutingManager.getInstance().openEventsFragment(getFragmentManager(), eventCategory.getId(),getActivity());
            }
        });
        try
        {
            ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(this.TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        catch (NullPointerException e)
        {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        // The event ids stored in ORMConfig decide which events the request asks for.
        ArrayList<String> eventImportedId = ORMConfig.getInstance(getContext()).getEventList();
        serviceCall(eventImportedId);
        setActionBarStyle("-1");
        return  view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.main, menu);

        LayoutInflater inflater2 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final MenuItem item = menu.findItem(R.id.s_action_search);
        menuFilterItem = menu.findItem(R.id.s_action_filter);
        // Both the search and filter items come from the shared main menu and are hidden here.
        // Their listeners below still get attached.
        item.setVisible(false);
        hideMenuIcon(((AppCompatActivity) getActivity()).getSupportActionBar());

        menuFilterItem.setVisible(false);
        menuFilterItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_filter_list_black_24dp),"-1",getActivity()));
        menuFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // With no stored user the click does nothing. Otherwise the topic name is built
                // from the user read before dologout runs. Firebase is then signed out and signed
                // in anonymously, and the current event is cleared. The activity then routes to
                // login, launches the home screen and finishes.
                if (ORMUser.getInstance(getContext()).getUser() != null) {
                    FirebaseMessagingManager.getInstance().unSubscribreToTopic("user_" + getDatabaseHandler(getContext()).getUser().getId(),getActivity());
                    getDatabaseHandler(getContext()).dologout(getActivity(),MainApplication.getCurrent().isMultievent());
                    FirebaseManager.getInstance().signOut();
                    FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
                    ORMInfo.getInstance(getContext()).inserEventActual("");

                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);


                    Utils.exportDatabase(getContext());
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CategoryEventsFragment.this.startActivity(startMain);
                    getActivity().finish();

                    }

                // Returning false leaves the click unconsumed, so the activity's normal
                // options-menu handling still runs afterwards.
                return false;
            }
        });

        final SearchView searchView = (SearchView) item.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                System.out.println("search query submit");


                // Both query handlers return false, which leaves the SearchView's default handling
                // in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                return false;
            }
        });


    }

    /**
     * peticion de eventos
     * @param ids
     */
    private void serviceCall(ArrayList<String> ids){
        // Online, a progress dialog is shown and a request built from the ids formatted by
        // Utils.getFormattedString is queued. The dialog is closed in onError or in onResponse's
        // list branch. Offline, cached categories are shown if any exist; otherwise a
        // no-connection alert appears.
        if(Utils.isOnline(getContext())){
            showProgress(getString(R.string.please_wait),getString(R.string.retrieving_info));
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(
                    EventsService.getEventListByIdRequest(getActivity(), listener,Utils.getFormattedString(ids)));
        }else{
            ArrayList<EventCategory> eventCategoryList = ORMevents.getInstance(getContext()).getEventCategoryList();
            if(eventCategoryList.size() > 0){
                // Clearing before addAll replaces the contents, so repeated offline loads do not
                // duplicate rows. The null checks recreate the list or adapter if either is
                // missing.
                if(mEventsCategoryList != null){
                    mEventsCategoryList.clear();
                }else{
                    mEventsCategoryList = new ArrayList<>();
                }
                mEventsCategoryList.addAll(eventCategoryList);
                if(mAdapter != null) {
                    mAdapter.refresh(mEventsCategoryList);
                }else{
                    mAdapter = new CategoryEventsListAdapter(getContext());
                    mAdapter.refresh(mEventsCategoryList);
                }
            }
            else{
                Utils.showAlert(getString(R.string.error_no_connection), getActivity());
            }
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onAttach(Context context)
    {

        super.onAttach(context);

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    public void bindViews() {

    }

    public interface OnFragmentInteractionListener
    {
        public void onFragmentInteraction(int i);
    }

    @Override
    public void onError(String response)
    {
        // A failed request only closes the progress dialog; the list keeps whatever it was
        // showing.
        dismissProgress();

    }

    @Override
    public void onResponse(Object response, int mResponseCode)
    {
        // A list response reloads the categories from ORMevents instead of reading the response
        // itself, so the rows shown are whatever the store holds after the request. A Menu
        // response instead routes to the menu fragment with launchActivity set to true.
        if(response instanceof ArrayList)
        {
          dismissProgress();
            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventCategoryList());


        }else{
            if(response instanceof com.jalnono.eccore.model.Menu){
                //goto fragment menu
                RoutingManager.getInstance().openMenuFragment(getFragmentManager(),true);

            }
        }
    }
}
