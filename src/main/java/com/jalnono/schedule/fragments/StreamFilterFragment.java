/*
 * Single-choice dialog that picks a stream for filtering an event's content. onCreateView reads
 * the event id and the current stream id from the arguments and loads the event's streams from
 * DatabaseHandler into mStreams. It then builds a name list one entry longer, with "All" at index
 * 0, so list row n stands for stream n − 1. A row click closes the dialog and passes the choice to
 * the listener given to setlistener, so that listener must be set before a row can be picked.
 */
package com.jalnono.schedule.fragments;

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
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Dialog listing the streams of an event, with "All" first. Picking one closes the dialog and
 * reports the stream to the listener; "All" reports null.
 */
public class StreamFilterFragment extends BaseDialogFragment {

    private String mEventId;
    private String mStreamSelectedId;
    /**
     * Kept so that a clicked row index can be turned back into its Stream object.
     */
    private ArrayList<Stream> mStreams = new ArrayList<>();
    private IRefreshFilterBack mListener;

    public StreamFilterFragment() {
        // Required empty public constructor
    }

    /**
     * @param eventId          event whose streams are listed
     * @param streamSelectedId id of the stream filtered now, "" for none; its row starts checked
     */
    public static StreamFilterFragment newInstance(String eventId, String streamSelectedId) {
        StreamFilterFragment fragment = new StreamFilterFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID, streamSelectedId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the dialog is shown, because the row click passes the choice to this
     * listener.
     */
    public void setlistener(IRefreshFilterBack listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_listfilter, container, false);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_EVENTID);
            mStreamSelectedId = getArguments().getString(StaticResources.FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID);
        }

        TextView title = (TextView) v.findViewById(R.id.filter_title);
        title.setText(getString(R.string.filter_stream));
        // The title takes the event's primary colour, as the cancel button below takes the event
        // colour.
        title.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));

        mStreams.addAll(new DatabaseHandler(getContext()).getStreamsbyEventId(mEventId));
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.filter_all));
        // Row 0, "All", stays checked when no stream id matches, as with "" or null.
        int checked = 0;
        for (int i = 0; i < mStreams.size(); i++) {
            names.add(mStreams.get(i).getName());
            // Example: with streams A, B and C and B selected, B is at i = 1, so row 2 is checked.
            // If two streams share the id, the later one wins.
            if (mStreams.get(i).getId().equals(mStreamSelectedId)) {
                checked = i + 1;
            }
        }

        ListView list = (ListView) v.findViewById(R.id.filter_list);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, names));
        // Marks the current filter in the single-choice rows before the user picks.
        list.setItemChecked(checked, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is "All"; the streams follow in database order.
                dismiss();
                // Example: with streams A and B, row 2 reports B and row 0 reports null.
                mListener.onRefreshRequest(position == 0 ? null : mStreams.get(position - 1));
            }
        });

        CustomButtom cancelButton = (CustomButtom) v.findViewById(R.id.filter_cancel);
        cancelButton.setColor(mEventId, null);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener, so the current filter
                // stays as it was.
                dismiss();
            }
        });

        return v;
    }
}
