/*
 * Shows events in a list. refresh copies the events into the adapter's list and notifies
 * observers, and getView binds the title, date range and image of the event at each position. Row
 * views are reused through a holder stored in the view tag, and images load through Glide with the
 * context given at construction.
 */
package com.jalnono.events.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.Event;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Rows of the events list: the event image, its title and its dates.
 */
public class EventsListAdapter extends BaseAdapter {

    /**
     * Kept for Glide.with, which ties image loading to the lifecycle of this context.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Event> mEventsList = new ArrayList<>();

    public EventsListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given events into the adapter's own list; null empties it.
     */
    public void refresh(ArrayList<Event> data) {
        mEventsList.clear();
        if (data != null) {
            mEventsList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEventsList.size();
    }

    @Override
    public Event getItem(int position) {
        return mEventsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventHolder holder;
        // Reuses a recycled row only when its tag is an EventHolder; any other view is replaced by
        // a freshly inflated row.
        if ((convertView != null) && (convertView.getTag() instanceof EventHolder)) {
            holder = (EventHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_event_view, parent, false);
            holder = new EventHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.event_image);
            holder.title = (TextView) convertView.findViewById(R.id.event_title);
            holder.dates = (TextView) convertView.findViewById(R.id.event_dates);
            convertView.setTag(holder);
        }

        Event event = getItem(position);
        holder.title.setText(event.getTitle());

        // Start and end are Unix seconds; an event without an end shows its start only.
        String start = Utils.getFormattedDate(event.getStart_time());
        String end = Utils.getFormattedDate(event.getEnd_time());
        // If end formats to "" or to the same text as start, the row shows start alone; otherwise
        // it shows "start - end".
        holder.dates.setText(end.equals("") || end.equals(start) ? start : start + " - " + end);

        // Loading into a reused ImageView cancels Glide's pending request for that view, so a
        // previous row's image does not land in this row.
        Glide.with(mContext).load(event.getImage()).into(holder.image);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it stores the three views found once
     * per inflated row.
     */
    static class EventHolder {
        ImageView image;
        TextView title;
        TextView dates;
    }
}
