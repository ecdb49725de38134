/*
 * Builds a single-choice dialog for filtering an event's sponsors by category. newInstance stores
 * the event id in the arguments, and onCreateView reads it back, loads that event's categories
 * from the local database and puts an "All" row in front of them. A tap on a row closes the dialog
 * and reports the choice through the listener, so setlistener must be called before any row can be
 * tapped.
 */
package com.jalnono.sponsors.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IRefreshFilterBack;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Dialog listing the sponsor categories of an event, with "All" first. Picking one closes the
 * dialog and reports the category to the listener; "All" reports null.
 */
public class CategoriesFilterFragment extends BaseDialogFragment {

    private String mEventId;
    /**
     * Kept in the same order as list rows 1 to n, so a row's position minus one is its index here.
     */
    private ArrayList<SponsorCategory> mCategories = new ArrayList<>();
    private IRefreshFilterBack mListener;

    public CategoriesFilterFragment() {
        // Required empty public constructor
    }

    public static CategoriesFilterFragment newInstance(String eventId) {
        CategoriesFilterFragment fragment = new CategoriesFilterFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setlistener(IRefreshFilterBack listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_listfilter, container, false);
        if (getArguments() != null) {
            // Without arguments mEventId stays null and is passed on as null to the styling and
            // database calls below.
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
        }

        TextView title = (TextView) v.findViewById(R.id.filter_title);
        title.setText(getString(R.string.filter_category));
        title.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));

        // Fills mCategories before the row labels are built from it, which keeps each label at the
        // same offset as its category.
        mCategories.addAll(new DatabaseHandler(getContext()).getCategoriesOfSponsorsByEventId(mEventId));
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.filter_all));
        for (SponsorCategory category : mCategories) {
            names.add(category.getName());
        }

        ListView list = (ListView) v.findViewById(R.id.filter_list);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is "All"; the categories follow in database order.
                dismiss();
                // Row 3, for example, reports mCategories.get(2), the third category, while row 0
                // reports null so the listener clears the filter; the dialog is dismissed before
                // the listener runs.
                mListener.onRefreshRequest(position == 0 ? null : mCategories.get(position - 1));
            }
        });

        CustomButtom cancelButton = (CustomButtom) v.findViewById(R.id.filter_cancel);
        cancelButton.setColor(mEventId, null);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }
}
