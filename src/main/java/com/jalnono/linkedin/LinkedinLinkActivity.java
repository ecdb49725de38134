package com.jalnono.linkedin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.User;
import com.jalnono.main.R;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the LinkedIn sign-in step: LinkedIn is not contacted. Connect hands LinkedinActivity
 * the stored user's name and photo as the linked profile ("MyData", in the LinkedIn V2 profile
 * form LInkedinV2Data reads), with the event and status it was opened with; Cancel goes back.
 */
public class LinkedinLinkActivity extends BaseActivity {

    private String mEventId, mLogStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkedin_link);
        getSupportActionBar().hide();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            mEventId = b.getString("eventId");
            mLogStatus = b.getString("status");
        }

        findViewById(R.id.linkedin_link_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkedinActivity is above nothing but this screen, so CLEAR_TOP recreates it
                // with the profile data, which it then saves and routes on.
                Intent intent = new Intent(LinkedinLinkActivity.this, LinkedinActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("eventId", mEventId);
                intent.putExtra("status", mLogStatus);
                intent.putExtra("MyData", getProfileData(ORMUser.getInstance(v.getContext()).getUser()));
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.linkedin_link_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The user's first and last name under the device locale, and the photo as the first
     * identifier of the first profile picture element.
     */
    private String getProfileData(User user) {
        String locale = Locale.getDefault().toString();
        Map<String, Object> data = new HashMap<>();
        data.put("firstName", Collections.singletonMap("localized", Collections.singletonMap(locale, user.getFirst_name())));
        data.put("lastName", Collections.singletonMap("localized", Collections.singletonMap(locale, user.getLast_name())));
        data.put("profilePicture", Collections.singletonMap("displayImage~", Collections.singletonMap("elements",
                Collections.singletonList(Collections.singletonMap("identifiers",
                        Collections.singletonList(Collections.singletonMap("identifier", user.getPhoto_url())))))));
        return new Gson().toJson(data);
    }
}
