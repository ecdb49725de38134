/*
 * Shows the detail screen of one meeting session that is passed in the launch intent: its title,
 * schedule, room, and the meeting member loaded from the local schedule database. onCreate reads
 * the Session and event id from the extras, queues a request for the session's speakers when
 * possible, logs analytics and finds the views. onResume fills those views, starts the banner
 * service and registers a receiver that swaps the banner image; onPause undoes both. The activity
 * acts as its own listener for every callback interface it implements. Favorite responses update
 * the favorite manager, a mode-24 response opens a survey, and the back key routes to a
 * main-activity menu chosen by where the screen was opened from.
 */
package com.jalnono.myschedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.MeetingMember;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.github.florent37.parallax.ParallaxView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MeetingDetailActivity extends BaseActivity implements VolleyResponseListener, VolleyResponseListenerLike, IRefreshBack, IUserRegistrationBack, IMenuIconActionBar {

    private VolleyResponseListenerLike mListenerLike;
    private String mEventId;
    private VolleyResponseListener mListener;
    private IRefreshBack mListenerBack;
    private IUserRegistrationBack mListenerUserBack;
    ParallaxView imview;
    float scale;
    private TextView mTitle;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    private TextView mSchedule;
    private TextView mRoom;
    private TextView mDescription;
    private Session mSession;
    private CustomImageView mAttendeeImage;
    private TextView mAttendeeName;
    private TextView mAttendeeCompany;
    private TextView mAttendeeRole;
    private MeetingDetailActivity mActivity;
    private ArrayList<String> mNotes;
    private Intent intent;
    private boolean isfromFavs = false;
    private ImageView mBackground;
    private ImageView bannerImage;


    /**
     * The receiver is registered in onResume and unregistered in onPause, so banner broadcasts are
     * handled only while this screen is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);


        // Each listener field points at the activity itself, which implements all of these
        // interfaces.
        mListenerLike = this;
        mListener = this;
        mListenerBack = this;
        mListenerUserBack = this;


        Bundle b = getIntent().getExtras();

        if (b != null) {
            // The session arrives as a Serializable under the key "client", and the event id under
            // "eventId"; later code reads mSession.
            mSession = (Session) b.getSerializable("client");
            mEventId = b.getString("eventId");

            // The speaker request is queued only when both the session's event id and its id are
            // non-empty and the device is online; otherwise the screen is shown without sending
            // it.
            if (mSession.getEventId() != null && !mSession.getEventId().equals("") && mSession.getId() != null && !mSession.getId().equals("")) {
                if (Utils.isOnline(this)) {
                    VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(
                            PonentsService.getPonentsOfSession(getApplicationContext(), this, mSession.getEventId(), mSession.getId())
                    );

                }
            }


            // "fromfavs" is read only when present, so isfromFavs keeps its false default
            // otherwise; onBackPressed uses it to choose the route.
            if (b.get("fromfavs") != null)
                isfromFavs = (Boolean) b.get("fromfavs");
        }

        setFirebaseAnalitycs(mSession.getEventId(), mSession.getId());
        // One event is logged for this session and a second, general agenda-detail event is logged
        // for the same event and session ids.
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).AGENDA_GENERAL_DETAIL, mSession.getEventId(), mSession.getId()
        );

        bannerImage = (ImageView) findViewById(R.id.content_banner);

        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);

        mTitle = (TextView) findViewById(R.id.session_detail_title_text);

        mDescription = (TextView) findViewById(R.id.session_detail_description);

        mSchedule = (TextView) findViewById(R.id.session_detail_schedule);
        mRoom = (TextView) findViewById(R.id.session_detail_room);

        mAttendeeImage = (CustomImageView) findViewById(R.id.attendee_image);

        mAttendeeName = (TextView) findViewById(R.id.attendee_name);
        mAttendeeCompany = (TextView) findViewById(R.id.attendee_company);
        mAttendeeRole = (TextView) findViewById(R.id.attendee_role);


        mActivity = this;
        // The action bar is styled using the session's event id, not the separate "eventId" extra.
        setActionBarStyle(mSession.getEventId(), this);
    }


    private void updateUI(Intent intent) {
        intent.getStringExtra("eventId");
        // The broadcast carries a banner id, which is looked up in the local banner table; the
        // image is loaded only when a matching banner exists.
        String bannerId = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(bannerId);
        if (banner != null)
            Picasso.with(getApplicationContext()).load(banner.getImagePath()).into(bannerImage);
    }

    @Override
    protected void onResume() {

        String language = Utils.getISOLanguage(this);

        // The schedule is hidden only when both the date text and the opening/closing text are
        // empty; otherwise they are joined with one space, so date D and times T show as "D T".
        if (mSession.getFormattedOpeningCLose(language).equals("") && mSession.getFormattedDate().equals("")) {
            mSchedule.setVisibility(View.GONE);
        } else {
            mSchedule.setText(mSession.getFormattedDate() + " " + mSession.getFormattedOpeningCLose(language));
        }

        TextView sessionDetailStreamText = (TextView) findViewById(R.id.session_detail_stream_text);
        findViewById(R.id.session_detail_stream_view);

        setTitle(mSession.getTitle());

        sessionDetailStreamText.setVisibility(View.GONE);

        // A room made only of digits, such as "12", is shown as "#12"; any other text, such as
        // "Hall A", is shown as it is.
        if (mSession.getRoom().matches("[0-9]+")) {

            mRoom.setText("#" + mSession.getRoom());

        } else {
            mRoom.setText(mSession.getRoom());
        }


        // The meeting member is looked up by the session id and supplies the photo, name, role and
        // company.
        MeetingMember result = ORMSchedule.getInstance(getBaseContext()).getMemberMeetingById(mSession.getId());


        // The photo is drawn as a circle, with the default user image tinted in the event colour
        // as a placeholder while it loads.
        Glide.with(getApplicationContext()).load(result.getPhoto() + "").placeholder(Styles.getInstance().getDrawableColorEvent(getApplicationContext().getResources().getDrawable(R.drawable.img_user_default), mEventId)).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mAttendeeImage);

        mAttendeeName.setText(result.getFullName());
        mAttendeeRole.setText(result.getRole());
        mAttendeeCompany.setText(result.getCompany());

        // The banner service is started on each resume and stopped in onPause, so it runs only
        // while the screen is visible.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, null);

        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));

        super.onResume();
    }


    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }


    /**
     * This overload writes into the layout's own title TextView rather than the window title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }


    @Override
    public void onResponse(Object response, int mode, String id) {

        // Mode 1 removes the session id from favorites and mode 0 adds it with "0"; any other mode
        // is ignored.
        if (mode == 1) {
            getFavoriteManager().removeSessionFromFavorites(id);

        } else if (mode == 0) {
            getFavoriteManager().addSessionToFavorites(id, "0");

        }
    }

    @Override
    public void onResponse(Object response, int mode) {

        // Only mode 24 is handled: the response is taken as a string and handed to the survey
        // screen for the session's event.
        if (mode == 24) {

            RoutingManager.getInstance().openSurveyActivity(getApplicationContext(), mSession.getEventId(), (String) response, 0);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        /******    ACTIONBAR ICON MENUS    ******/

        MenuItem searchItem = menu.findItem(R.id.s_action_search);
        // The search and filter actions are hidden on this screen, leaving only the menu icon set
        // below.
        searchItem.setVisible(false);

        MenuItem filterItem = menu.findItem(R.id.s_action_filter);
        filterItem.setVisible(false);

        setMenuIcon(getSupportActionBar(), this, mEventId);
        return true;
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens the main activity on its login flow, with request value 1.
        RoutingManager.getInstance().openMainActivityAndLogin(MeetingDetailActivity.this, 1);
    }

    @Override
    public void onRefreshRequest() {

    }

    @Override
    public void onError(String string) {

    }

    @Override
    public void onMenuClicked() {
        // Opens the main activity's menu with value 2.
        RoutingManager.getInstance().openMainActivityAndMenu(MeetingDetailActivity.this, 2);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
    }

    @Override
    public void onBackPressed() {
        // Opened from favorites, the route uses menu value 16; otherwise it uses value 6.
        // super.onBackPressed then finishes this activity.
        if (isfromFavs)
            RoutingManager.getInstance().openMainActivityAndMenu(MeetingDetailActivity.this, 16);
        else {
            RoutingManager.getInstance().openMainActivityAndMenu(MeetingDetailActivity.this, 6);
        }

        super.onBackPressed();
    }
}
