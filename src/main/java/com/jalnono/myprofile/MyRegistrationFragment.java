package com.jalnono.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * The user's own answers to the event's registration questionnaire, one question and answer per
 * row. Stored answers show at once; when online they are fetched again and redrawn.
 */
public class MyRegistrationFragment extends BaseFragment implements VolleyResponseListener {

    private String mEventId;
    private String mAttendeeId;
    private LinearLayout mListLayout;
    private TextView mNoResultsView;

    public static MyRegistrationFragment newInstance(String eventId) {
        MyRegistrationFragment fragment = new MyRegistrationFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyRegistrationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            setFirebaseAnalitycs(mEventId, "");
        }
        // Answers are stored under the user's attendee id for this event; "" when there is none.
        String userId = ORMUser.getInstance(getContext()).getUserId(getContext());
        mAttendeeId = ORMAttendee.getInstance(getContext()).getAttendeeId(userId, mEventId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_registration, container, false);
        mListLayout = (LinearLayout) view.findViewById(R.id.myregistration_list);
        mNoResultsView = (TextView) view.findViewById(R.id.myregistration_noresults);

        refreshRegistration();

        if (Utils.isOnline(getContext())) {
            // The service gives no request when the user has no attendee id for this event.
            CustomStringRequestContext request = UserService.getMyRegistrationRequest(getContext(), this, mEventId, false);
            if (request != null) {
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(request);
            }
        }
        return view;
    }

    /**
     * Redraws the rows from the stored answers, or the no-data message when there are none.
     */
    private void refreshRegistration() {
        mListLayout.removeAllViews();
        ArrayList<Registration> registrations = ORMRegistration.getInstance(getContext()).getRegistrationList(mAttendeeId);
        mNoResultsView.setVisibility(registrations.size() == 0 ? View.VISIBLE : View.GONE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Registration item : registrations) {
            View row = inflater.inflate(R.layout.item_detail_myregistration, mListLayout, false);
            TextView txtQuestion = (TextView) row.findViewById(R.id.item_detail_myregistration_text1);
            TextView txtAnswer = (TextView) row.findViewById(R.id.item_detail_myregistration_text2);
            txtQuestion.setText(item.getQuestion());
            txtAnswer.setText(item.getResponse());
            mListLayout.addView(row);
        }
    }

    @Override
    public void onResponse(Object response, int code) {
        // Code 23 means the answers were stored; the view may be gone by then.
        if (code == 23 && getView() != null) {
            refreshRegistration();
        }
    }

    @Override
    public void onError(String message) {
    }
}
