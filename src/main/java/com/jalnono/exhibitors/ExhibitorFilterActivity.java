/*
 * Lets the user pick exhibitor filter categories for one event from an expandable list grouped by
 * filter group, then hands the choice back to the main exhibitors screen. onCreate reads the event
 * id and the previously chosen group-to-category map from the intent, loads groups and categories
 * from ORMExhibitor and binds them to CustomExpandableListAdapter. Two structures hold the
 * selection and are kept in step: the flat id list `result`, which the adapter draws checkmarks
 * from, and `expandableResultCategoryListHM`, the same ids keyed by group id. Child taps toggle
 * one id in both, the filter menu item selects or clears everything, and both the confirm item and
 * the back key pass the formatted list plus the map to RoutingManager.
 */
package com.jalnono.exhibitors;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.VolleyError;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseAttendeeListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Dupla;
import com.jalnono.eccore.services.ExhibitorFilterService;
import com.jalnono.exhibitors.adapter.CustomExpandableListAdapter;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ExhibitorFilterActivity extends BaseActivity implements IMenuIconActionBar, VolleyResponseListener {

    ArrayList<Dupla> duplaGroups;
    ExpandableListView expandableListView;
    CustomExpandableListAdapter expandableListAdapter;
    /**
     * Selected category ids per group id; starts from the map passed in the intent, or empty, and
     * must always hold the same ids as result.
     */
    HashMap<String, ArrayList<String>> expandableResultCategoryListHM;
    HashMap<String, ArrayList<Dupla>> expandableCategoryListHM;
    String filteresult;
    String mEventId;
    /**
     * Flat list of selected category ids; its size against allItemsSelected decides whether the
     * select-all icon is shown.
     */
    ArrayList<String> result = new ArrayList<>();
    private boolean selectAll = false;
    /**
     * Total number of filter categories for the event, set once in onCreate; equality with
     * result's size means everything is selected.
     */
    private int allItemsSelected = 0 ;
    /**
     * Group ids in display order; a group position from the list view indexes this to get the key
     * into expandableCategoryListHM.
     */
    ArrayList<String> groupIdLists;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_group);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = (String) extras.get("eventId");
            Bundle e = new Bundle();
            e =  extras.getBundle("bundle");
            // The previous selection arrives nested in the "bundle" extra under the key "map".
            HashMap<String, ArrayList<String>> hm = (HashMap<String, ArrayList<String>>) e.getSerializable("map");
            expandableResultCategoryListHM = hm;
        }
        // Flattens the per-group map into result, e.g. {g1:[a,b], g2:[c]} gives [a,b,c]; order
        // follows HashMap iteration and is not defined.
        if(expandableResultCategoryListHM!= null){
            result.clear();
            for(String group: expandableResultCategoryListHM.keySet()){
                result.addAll(expandableResultCategoryListHM.get(group));
            }
        }
        hideActionbar(false);

        setActionBarStyle(mEventId,this);
        Utils.setStatusBarCustomColor(this, mEventId);
        allItemsSelected = ORMExhibitor.getInstance(this).getFilterCategoryList(mEventId).size();
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        duplaGroups = ORMExhibitor.getInstance(this).getExhibitorsFilterGroupList(mEventId);
        HashMap<String, String> expandableGroupListHM = ORMExhibitor.getInstance(this).getExhibitorsFilterGroupListHM(mEventId);
        // Guarantees a non-null map so the child click and select-all handlers can write into it
        // without checking.
        if(expandableResultCategoryListHM== null)
            expandableResultCategoryListHM = new HashMap<>();
        expandableCategoryListHM = ORMExhibitor.getInstance(this).getExhibitorsFilterCategoryListMS(mEventId);
        groupIdLists = ORMExhibitor.getInstance(this).getExhibitorsFilterGroupIdList(mEventId);
        // The adapter receives the ordered group ids, the group id to title map and the group id
        // to categories map, and resolves rows through them.
        expandableListAdapter = new CustomExpandableListAdapter(mEventId, this, groupIdLists, expandableGroupListHM, expandableCategoryListHM);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Rebuilding the options menu reruns onCreateOptionsMenu, which recomputes the
                // filter icon from the current counts.
                invalidateOptionsMenu();
            }
        });


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                if(expandableCategoryListHM!=null){
                    // Uses the same groupIdLists order as the adapter, so the tapped position maps
                    // to the category the adapter drew.
                    String key = groupIdLists.get(groupPosition);
                    Dupla d =   expandableCategoryListHM.get(key).get(childPosition);
                    if(d != null){
                        // Toggles the tapped category in the flat list: present ids are removed,
                        // absent ones added.
                        if(result.contains(d.getId())){
                            result.remove(d.getId());
                        }else{
                            result.add(d.getId());
                        }
                    }

                    ArrayList<String> mCategoryId = new ArrayList<>();
                    mCategoryId.add(d.getId());

                    // Mirrors the toggle in the per-group map; a group with no entry yet gets a
                    // one-element list, e.g. tapping c in g3 yields g3:[c].
                    if(expandableResultCategoryListHM.containsKey(key)){
                        if(expandableResultCategoryListHM.get(key).contains(d.getId())){
                            expandableResultCategoryListHM.get(key).remove(d.getId());

                        }else{
                            expandableResultCategoryListHM.get(key).add(d.getId());
                        }

                    }else{
                        expandableResultCategoryListHM.put(key, mCategoryId);

                    }

                    // The menu is rebuilt for the select-all icon and the adapter is handed the
                    // new list so checkmarks redraw.
                    invalidateOptionsMenu();
                    expandableListAdapter.refresh(result);

                }

                // Returning false leaves the click unconsumed, so default list handling still
                // runs.
                return false;
            }
        });

        // The filter request is queued only when Utils.isOnline reports a connection; the screen
        // is already populated from the local database above.
        if (Utils.isOnline(this)) {
            VolleyConnector vc = VolleyConnector.getInstance(this);
            vc.getRequestQueue().add(ExhibitorFilterService.getRequest(this, new VolleyResponseAttendeeListener() {

                @Override
                public void onError(String errMsg) {
                }

                @Override
                public void onError(VolleyError errVolley) {
                }

                @Override
                public void onResponse(Object response, int requestId) {
                }

            }, mEventId));

        }

        // Every group starts expanded, so all categories are visible at once.
        int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        // Initial select-all state comes from comparing counts only, e.g. 5 selected of 5
        // categories sets it true.
        if (result != null && result.size() == allItemsSelected) {
            selectAll = true;
        } else {
            selectAll = false;
        }

    }


    @Override
    protected void onResume() {
        // Redraws checkmarks from result whenever the screen returns to the foreground.
        expandableListAdapter.refresh(result);
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        final MenuItem fakeSearch = menu.findItem(R.id.s_action_search);
        final MenuItem fakeFilterByTime = menu.findItem(R.id.s_action_filterbytime);
        final MenuItem fakeFilter = menu.findItem(R.id.s_action_filter);
        // Only the filter (select-all) and confirm items are shown; search is hidden.
        fakeFilter.setVisible(true);
        fakeSearch.setVisible(false);
        fakeFilterByTime.setVisible(true);
        if (selectAll) {
            fakeFilter.setIcon(Styles.getInstance()
                    .getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_all), mEventId,getApplicationContext()));
        } else {
            fakeFilter.setIcon(Styles.getInstance()
                    .getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_none), mEventId,getApplicationContext()));
        }

        fakeFilterByTime.setIcon(Styles.getInstance()
                .getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_check_black_24dp), mEventId,this));
        fakeFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Recomputes the state from the counts at click time instead of trusting the
                // field, which may be stale after child taps.
                selectAll = result.size() == allItemsSelected;
                if (Boolean.TRUE.equals(selectAll)) {
                    // When everything was selected the tap clears both structures.
                    result.clear();
                    expandableResultCategoryListHM.clear();
                    fakeFilter.setIcon(Styles.getInstance()
                            .getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_none), mEventId,getApplicationContext()));
                } else {
                    // Otherwise every category id is selected, and the per-group map is rebuilt
                    // from all groups' categories so both structures agree again.
                    result.clear();
                    result.addAll(ORMExhibitor.getInstance(getApplicationContext()).getFilterCategoryList(mEventId));
                    //create again the other hashmap
                    for(String s: expandableCategoryListHM.keySet()){
                        ArrayList<Dupla> dl = expandableCategoryListHM.get(s);
                        ArrayList<String> sl = new ArrayList<>();
                        for(Dupla d: dl)
                            sl.add(d.getId());
                        expandableResultCategoryListHM.put(s, sl);
                    }
                    fakeFilter.setIcon(Styles.getInstance()
                            .getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_all), mEventId,getApplicationContext()));
                }
                result.toString().replace("[", "").replace("]", "");
                // Flips the flag to match the new state, e.g. 5 of 5 selected becomes cleared and
                // selectAll false.
                selectAll = !selectAll;
                if (expandableListAdapter != null)
                    expandableListAdapter.refresh(result);

                return true;
            }

        });

        fakeFilterByTime.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Confirm hands the formatted flat list and the per-group map to the exhibitors
                // screen.
                RoutingManager.getInstance()
                        .openMainActivityAndExhibitors(getApplicationContext(), Utils.formatFilterResult(result.toString()), expandableResultCategoryListHM);

                return true;
            }

        });

        // The icon chosen from selectAll above is replaced by one derived directly from the counts
        // each time the menu is built.
        if (result !=null && result.size() == allItemsSelected) {
            fakeFilter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_all), mEventId,getApplicationContext()));
        } else {
            fakeFilter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_check_none), mEventId,getApplicationContext()));

        }

        // The action bar menu icon is set using the id of the event looked up by mEventId.
        setMenuIcon(getSupportActionBar(),this,ORMevents.getInstance(this).getEventById(mEventId).getId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back also returns the current selection to the exhibitors screen before the default back
        // handling runs.
        RoutingManager.getInstance()
                .openMainActivityAndExhibitors(this, Utils.formatFilterResult(result.toString()), expandableResultCategoryListHM);
        super.onBackPressed();
    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before this screen finishes and the main screen opens on its
        // menu.
        saveState(StaticResources.STATE_MENU);
        finish();
        RoutingManager.getInstance().openMainActivityAndMenu(this, 14);

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onResponse(Object response, int requestId) {

    }
}
