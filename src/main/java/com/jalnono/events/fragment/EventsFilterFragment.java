/*
 * Dialog where the user picks a time filter for events (all, past or incoming). The choice is
 * handed to an IRefreshFilterEventBack listener as the string ALL, PAST or INCOMING. newInstance
 * stores the current filter code in the arguments, and onCreateView reads it to preselect a radio
 * button and wires the buttons. setlistener must be called for the OK button to report anything.
 * The Volley callbacks only dismiss the progress indicator.
 */
package com.jalnono.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IRefreshFilterEventBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.main.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EventsFilterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EventsFilterFragment extends BaseDialogFragment implements VolleyResponseListener{

    private RelativeLayout layout_2;

    private RadioButton rb_all;
    private RadioButton rb_past;
    private RadioButton rb_incoming;
    /**
     * The filter code is read from the arguments: 0 means all, 1 means past and 2 means incoming.
     * It stays 0 when no arguments are set, because both the field default and getInt's fallback
     * are 0.
     */
    private int mFilteredTimeEvent;

    private IRefreshFilterEventBack mListener;

    public EventsFilterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param filteredTimeEvent filter by time selected
     * @return A new instance of fragment EventsFilterFragment.
     */
    public static EventsFilterFragment newInstance(int filteredTimeEvent) {
        EventsFilterFragment fragment = new EventsFilterFragment();
        Bundle args = new Bundle();
        // The code travels under the StaticResources key, so onCreateView can read it back after
        // the dialog is shown.
        args.putInt(StaticResources.FRAGMENT_EVENT_WITH_FILTER_STATUS, filteredTimeEvent);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The listener is held only in this field, not in the arguments. It therefore has to be set
     * after newInstance and before OK is pressed.
     */
    public void setlistener(IRefreshFilterEventBack listener)
    {
        this.mListener = listener;

    }

    RadioGroup rg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_fragment_eventsfilter, container, false);
        if(getArguments() != null) {
            mFilteredTimeEvent = getArguments().getInt(StaticResources.FRAGMENT_EVENT_WITH_FILTER_STATUS);
        }
        layout_2  = (RelativeLayout) v.findViewById(R.id.activity_main);
        rb_all = (RadioButton) v.findViewById(R.id.rb_all);
        rb_past = (RadioButton) v.findViewById(R.id.rb_past);
        rb_incoming = (RadioButton) v.findViewById(R.id.rb_incoming);
        rg = (RadioGroup)v.findViewById(R.id.rg_group);

        CustomButtom okButton = (CustomButtom) v.findViewById(R.id.stream_filter_ok);
        CustomButtom cancelButton = (CustomButtom) v.findViewById(R.id.stream_filter_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Any other code leaves all three buttons unchecked, and OK then shows the select-option
        // toast until one is picked. For example, newInstance(2) preselects rb_incoming.
        if(mFilteredTimeEvent == 0) {
            rb_all.setChecked(true);
        }else if(mFilteredTimeEvent == 2) {
            rb_incoming.setChecked(true);
        }
        else if(mFilteredTimeEvent == 1) {
           rb_past.setChecked(true);
        }

        rb_incoming.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the group and then setting each button explicitly leaves rb_incoming as
                // the only checked button. getCheckedRadioButtonId then reports it when OK is
                // pressed.
                rg.clearCheck();
                rb_past.setChecked(false);
                rb_incoming.setChecked(true);
                rb_all.setChecked(false);
                rb_incoming.invalidate();


            }
        });
        rb_past.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This follows the same pattern for past: clear the group, then check only
                // rb_past.
                rg.clearCheck();
                rb_past.setChecked(true);
                rb_incoming.setChecked(false);
                rb_all.setChecked(false);
                rb_past.invalidate();

            }
        });
        okButton.setColor("-1",null);
        cancelButton.setColor("-1",null);


        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // -1 is the RadioGroup value for no selection. Otherwise the checked id is matched
                // against the three buttons to choose the string sent to the listener.
                int rb_selected = rg.getCheckedRadioButtonId();
                if (rb_selected == -1) {

                    Toast.makeText(getContext(), getString(R.string.select_option), Toast.LENGTH_SHORT).show();
                }else if ( rb_selected == rb_all.getId()) {
                    // The dialog closes before the callback runs. If setlistener was not called,
                    // for example after the fragment is recreated, OK only closes the dialog.
                    dismiss();
                    if (mListener != null) mListener.onRefreshRequest("ALL");

                }else if ( rb_selected == rb_past.getId()) {
                    dismiss();
                    if (mListener != null) mListener.onRefreshRequest("PAST");

                }else if ( rb_selected == rb_incoming.getId()) {
                    dismiss();
                    if (mListener != null) mListener.onRefreshRequest("INCOMING");

                }
            }
        });


        // This replaces the cancel listener set earlier with one that behaves the same way,
        // closing the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        return v;
    }





    @Override
    public void onResume()
    {
        super.onResume();

    }




    @Override
    public void onError(String response)
    {
        // Nothing in this class queues a request, so both Volley callbacks only close any progress
        // dialog.
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int mResponseCode)
    {
        dismissProgress();
    }
}
