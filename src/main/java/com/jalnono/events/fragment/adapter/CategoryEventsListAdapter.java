/*
 * Feeds a list widget with event categories. refresh replaces the adapter's private list and
 * notifies observers, and getCount, getItem and getView then read that list by position. The list
 * starts empty, so the widget shows no rows until refresh is called.
 */
package com.jalnono.events.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnono.eccore.model.EventCategory;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Rows of the event categories list: the category name.
 */
public class CategoryEventsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Owned by the adapter; because refresh copies into it, later edits to the caller's list show
     * only after the next refresh.
     */
    private ArrayList<EventCategory> mCategoryList = new ArrayList<>();

    public CategoryEventsListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given categories into the adapter's own list; null empties it.
     */
    public void refresh(ArrayList<EventCategory> data) {
        mCategoryList.clear();
        if (data != null) {
            mCategoryList.addAll(data);
        }
        // Without this, a ListView whose item count changed throws IllegalStateException on its
        // next layout.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public EventCategory getItem(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated; the name view is
        // looked up again on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category_view, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.category_name);
        name.setText(getItem(position).getName());
        return convertView;
    }
}
