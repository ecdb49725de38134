/*
 * Shows one session of an event, taken from the Session passed in the launching intent under
 * "client": title, schedule, room, HTML description, stream colour, speaker list, a star rating
 * and a grid of action buttons for calendar, favourite, note, share and survey. onCreate reads the
 * extras, queues network requests for the session's speakers and share link, and builds the button
 * grid. onResume fills the text views, asks for the user's rating, wires the list and rating
 * listeners, and starts the banner service with a broadcast receiver that onPause unregisters
 * again. Network results come back through the two onResponse overloads and onError, which redraw
 * the favourite icon and rebuild the button list. Back and menu navigation finish the screen and
 * reopen the main activity with a code chosen by whether the screen was opened from favourites.
 */
package com.jalnono.schedule;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.CalendarManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.eccore.services.RateService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.PonentsListAdapter;

import java.util.ArrayList;

/**
 * Acts as its own listener for Volley replies, note refreshes, login prompts and the action-bar
 * menu icon, so every callback below lands on this one instance.
 */
public class SessionDetailActivity extends BaseDetailActivity implements VolleyResponseListener, VolleyResponseListenerLike, IRefreshBack, IUserRegistrationBack, IMenuIconActionBar {

    /**
     * nsc and streamColor are handed together to Utils.setStreamColors in onResume, which styles
     * them from the session's stream.
     */
    private TextView mTitle, mSchedule, mRoom, nsc, mTitlePonentsList;
    private ImageView mBackground;
    private Session mSession;
    private Note mNote;
    private WebView mDescription;
    private LinearLayout lySessionDescription;
    private ListView mListview;
    private PonentsListAdapter mAdapter;
    private SessionDetailActivity mActivity;
    /**
     * Read from the optional "fromfavs" extra. It picks note mode 8 instead of 7, the favourites
     * login route, and menu code 16 instead of 6 on back navigation.
     */
    private boolean isfromFavs = false;
    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;
    /**
     * Registered in onResume for the "com.jalnono.banner" action and unregistered in onPause, so
     * banner updates only reach a visible screen. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            updateUI(intent);

        }
    };


    private SimpleRatingBar ratingBar;
    private RelativeLayout streamColor;
    private EventPrivileges privileges;
    private RecyclerView buttonsLayout;
    private DetailButtonsAdapter itemsAdapter;
    /**
     * These four fields all point at this activity once onCreate runs. Anonymous classes use them
     * instead of this, which inside an anonymous class would mean the inner object.
     */
    private IRefreshBack mListenerBack;
    private IUserRegistrationBack mListenerUserBack;
    private VolleyResponseListenerLike mListenerLike;
    private VolleyResponseListener mListener;

    /**
     * Holds the "grantedCalendar" preference read on a calendar tap, so the READ_CALENDAR request
     * is made only while that flag is false.
     */
    private boolean asked = false;
    private DetailItem itmsurvey;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited base activity is set up before the layout is inflated and before any view
        // is looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);
        mListenerLike = this;
        mListener = this;
        mListenerBack = this;
        mListenerUserBack = this;
        System.currentTimeMillis();
        // The Session under "client" is required. Every later step, including privileges, styling
        // and requests, dereferences mSession.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSession = (Session) extras.getSerializable("client");
            mEventId = mSession.getEventId();
            // Speakers are requested only when the event id and session id are both non-empty and
            // the device is online. The reply arrives in onResponse(Object, int) as an ArrayList.
            // When offline, onResume loads the speakers from the local database instead.
            if (mSession.getEventId() != null && !mSession.getEventId().equals("") && mSession.getId() != null && !mSession.getId().equals("") && Utils.isOnline(this)) {
                VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(PonentsService.getPonentsOfSession(getApplicationContext(), this, mSession.getEventId(), mSession.getId()));
            }
            // The extra is optional. When it is absent, isfromFavs keeps its default of false.
            if (extras.get("fromfavs") != null) {
                isfromFavs = (Boolean) extras.get("fromfavs");
            }
        }


        privileges = getEventPrivileges(mSession.getEventId());
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);
        mTitle = (TextView) findViewById(R.id.session_detail_title_text);
        mDescription = (WebView) findViewById(R.id.session_detail_description);
        mSchedule = (TextView) findViewById(R.id.session_detail_schedule);
        mRoom = (TextView) findViewById(R.id.session_detail_room);
        buttonsLayout = (RecyclerView) findViewById(R.id.detail_buttons_sesion);
        mTitlePonentsList = (TextView) findViewById(R.id.session_detail_ponents_label);
        ratingBar = (SimpleRatingBar) findViewById(R.id.ratingBarSession);
        lySessionDescription = (LinearLayout) findViewById(R.id.session_detail_description_laypout);
        nsc = (TextView) findViewById(R.id.session_detail_stream_text);
        streamColor = (RelativeLayout) findViewById(R.id.session_detail_stream_view);
        mListview = (ListView) findViewById(R.id.session_detail_ponent_list);
        // hasFavs gates refreshFavs. Without the favourites privilege, the favourite icon is never
        // redrawn.
        hasFavs = getEventPrivileges(mEventId).getFavs();
        mTitlePonentsList.setVisibility(View.GONE);
        mActivity = this;
        setActionBarStyle(mSession.getEventId(), this);
        Utils.setStatusBarCustomColor(this, mSession.getEventId());
        // There are three outcomes. With the rate privilege and surveys configured, the star bar
        // is hidden and disabled. With the rate privilege and no surveys, it is shown and enabled.
        // Without the privilege, the bar is hidden and hasSurveys is forced to false whatever the
        // config says.
        hasSurveys = ORMConfig.getInstance(this).getSurveySessionOrSpeaker(mSession.getEventId(), true);
        hasPrivilegesForRate = privileges.getRate();
        if (hasPrivilegesForRate) {
            if (hasSurveys) {
                ratingBar.setVisibility(View.GONE);
                ratingBar.setEnabled(false);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setEnabled(true);
            }
        } else {
            hasSurveys = false;
            ratingBar.setVisibility(View.GONE);
            ratingBar.setEnabled(false);

        }

        // Initial favourite state comes from FavoriteManager. Later taps and sync replies change
        // the icon through refreshFavs and the button tap handler.
        isFavourite = (getFavoriteManager().isFavouriteSession(mSession.getId())) ? true : false;
        // hasShare starts from any share row already stored locally. A share reply with code 14 in
        // onResponse sets it to true later.
        hasShare = ORMShare.getInstance(this).hasShare("session", mSession.getId());
        items = getActivityButtonsArray("detailSession");
        // More than 3 buttons wrap into 3 columns. Otherwise all buttons sit in one row, e.g. 3
        // buttons give 3 columns and 6 buttons give 3 columns over 2 rows.
        if (items.size() > 3) {
            numColums = 3;
        } else {
            numColums = items.size();
        }

        itemsAdapter = new DetailButtonsAdapter(getApplicationContext(), items, mSession.getEventId());
        buttonsLayout.setAdapter(itemsAdapter);
        // A grid manager is attached only when there are buttons. With zero items numColums would
        // be 0, and GridLayoutManager rejects a span count below 1, so the list is hidden instead.
        if (items.size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), numColums);
            buttonsLayout.setLayoutManager(gridLayoutManager);
            buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }


        // One touch listener serves the whole grid. It looks up the tapped DetailItem and branches
        // on its detail id.
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                buttonsLayout, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                DetailItem item = ((DetailButtonsAdapter) buttonsLayout.getAdapter()).getItem(position);
                long id = item.getIdDetail();
                // An item whose detail id is -1 only shows an error toast.
                if (id == -1) {
                    Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
                } else if (id == R.id.detail_calendar) {
                    // Missing WRITE_CALENDAR triggers a request with code 1 and nothing else on
                    // this tap. The user has to tap again after granting it before anything is
                    // added.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.WRITE_CALENDAR}, 1);
                    } else {
                        // With WRITE_CALENDAR granted but READ_CALENDAR missing, the session is
                        // added only when the stored "grantedCalendar" flag is already true.
                        // ensurePermissions asks asynchronously, so its answer cannot change the
                        // outcome of this tap.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
                            asked = sharedPreferences.getBoolean("grantedCalendar", false);
                            if (!asked) {
                                ensurePermissions(android.Manifest.permission.READ_CALENDAR);
                            }
                            if (sharedPreferences.getBoolean("grantedCalendar", false)) {
                                CalendarManager.addToCalendar(mActivity, mSession, mSession.getEventId(), mListenerUserBack, view.getContext());
                            }
                        } else {
                            CalendarManager.addToCalendar(mActivity, mSession, mSession.getEventId(), mListenerUserBack, view.getContext());
                        }
                    }
                } else if (id == R.id.detail_fav) {
                   // Favouriting is gated by isUserAllowed. The icon is switched before
                   // FavoriteManager is updated, and notifyDataSetChanged makes the grid redraw
                   // the changed item.
                   if(isUserAllowed(view.getContext() ,mListenerUserBack)){
                    if (getFavoriteManager().isFavouriteSession(mSession.getId())) {
                        getFavItem().setButtonResource(R.drawable.ic_detail_favs);
                        FavoriteManager.getInstance(view.getContext()).removeSessionFromFavorites(mSession.getId(), "2");
                    } else {
                        getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
                        FavoriteManager.getInstance(view.getContext()).addSessionToFavorites(mSession.getId(), "1");
                    }
                    itemsAdapter.notifyDataSetChanged();
                }} else if (id == R.id.detail_note) {
                    // The user status decides the action. A value of 2 opens the notes dialog with
                    // this activity as its refresh listener, so a saved note calls
                    // onRefreshRequest. A value of 0 prompts for login, 1 shows the not-attendee
                    // alert, and any other value does nothing.
                    int status = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(mSession.getEventId(), view.getContext());
                    if (status == 2) {
                        NoteFragment noteFragment = NoteFragment.newInstance(mSession.getType(), mSession.getId(), mSession.getEventId(), (isfromFavs) ? 8 : 7, hasnotes);
                        noteFragment.setListener(mListenerBack);
                        noteFragment.show(getSupportFragmentManager(), "NotesDialog");
                    } else if (status == 0) {
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserBack, view.getContext());
                    } else if (status == 1) {
                        BaseService.showAlertNotAttendee(view.getContext());
                    }
                    itemsAdapter.notifyDataSetChanged();

                } else if (id == R.id.detail_share) {
                    // Sharing happens only when a share row exists for this session and its URL is
                    // non-empty. Otherwise the tap is silently ignored.
                    Share shareItem = ORMShare.getInstance(view.getContext()).getShare(mSession.getId(), "session");
                    if (shareItem != null) {
                        if (!shareItem.getUrl().equals("")) {
                            RoutingManager.getInstance().shareIntent(view.getContext(), shareItem.getUrl(), "" );
                        }
                    }

                } else if (id == R.id.detail_survey) {
                    // Surveys need a logged-in user. The fetched survey string is passed straight
                    // to the survey activity, and request errors are ignored.
                    if (getDatabaseHandler(view.getContext()).getUser() != null) {
                        SurveysService.getEventSessionSurveysRequest(getApplicationContext(), new VolleyResponseListener() {
                            @Override
                            public void onResponse(Object object, int response_code) {
                                String surveys_array = (String) object;
                                RoutingManager.getInstance().openSurveyActivity(getApplicationContext(), mSession.getEventId(), surveys_array, 0);
                            }

                            @Override
                            public void onError(String error_message) {
                            }
                        }, mSession.getEventId(), mSession.getId(), getDatabaseHandler(view.getContext()).getUser().getId());
                    } else {
                        // Without a user, the login prompt reports back through
                        // onUserRegistrationRequest.
                        showUserAlertForLogin(mListenerUserBack, mActivity);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }) {
        });

        ///share request
        VolleyConnector.getInstance(mActivity).getRequestQueue().add(
                ShareService.getShareSessionRequest(
                        mActivity,
                        mListener,
                        mSession.getEventId(),
                        mSession.getId()
                )
        );


    }

    /**
     * Requests the two calendar permissions in separate calls, with request codes 1 and 2.
     */
    private void requestCalendarPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 2);
    }

    /**
     * The broadcast carries a banner id. That id is looked up in the local banner table, and only
     * a found banner's image is loaded, so an unknown id leaves the current banner untouched.
     */
    private void updateUI(Intent intent) {
        intent.getStringExtra("eventId");
        String idBanner = intent.getStringExtra("banner");
        ORMBanner banner = ORMBanner.getInstance(this);
        Banner bannerObjet = banner.getBannerById(idBanner);
        if (bannerObjet != null)
            Utils.uploadColoredbanner(getApplicationContext(), bannerImage, bannerObjet.getImagePath());

    }


    /**
     * Does nothing without the favourites privilege. Otherwise it sets the pressed or plain
     * favourite icon from FavoriteManager's current state. Callers still have to notify the
     * adapter for the change to show.
     */
    private void refreshFavs() {
        if (this.hasFavs) {
            if (getFavoriteManager().isFavouriteSession(mSession.getId())) {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            } else {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
            }
        }
    }


    /**
     * If any of the given permissions is missing, all of them are requested together with code 0.
     * Requests are made only on Android M and above, because runtime requests do not exist on
     * older versions.
     */
    private void ensurePermissions(String... permissions) {
        boolean permissionMissing = false;

        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionMissing = true;
            }
        }

        if (permissionMissing && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permissions, 0);
        }
    }

    @Override
    protected void onResume() {

        // Analytics are logged on every resume, not only the first time the screen is shown.
        setFirebaseAnalitycs(mSession.getEventId(), mSession.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).AGENDA_GENERAL_DETAIL,mSession.getEventId(),mSession.getId());
        String mIsoLanguage = Utils.getISOLanguage(this);
        // For an attendee (status 2) who is online, the user's stored rating is fetched. The reply
        // comes back as a String in onResponse(Object, int) and is set on the bar.
        if (Utils.isOnline(this) && status == 2) {
            VolleyConnector.getInstance(this).getRequestQueue().add(RateService.getSessionRateRequest(getApplicationContext(), this, ORMUser.getInstance(this).getUser().getId(), mSession.getId()));
        }

        // Attendees get normal star colours. Everyone else gets the not-logged-in styling, both
        // based on the event's primary colour.
        if (status == 2) {
            ratingBar.setStarsColor(
                    Styles.getInstance().getPrimaryColor(
                            mSession.getEventId()
                    )
            );
        } else {
            ratingBar.setColorForAttendeeNotLoggedIn(
                    Styles.getInstance().getPrimaryColor(
                            mSession.getEventId()
                    )
            );
        }

        // The schedule line is hidden only when both the formatted date and the opening/closing
        // text are empty. Otherwise the two are joined with " , ", even if one of them is empty.
        if (mSession.getFormattedOpeningCLose(mIsoLanguage).equals("") && (mSession.getFormattedDate().equals(""))) {
            mSchedule.setVisibility(View.GONE);
        } else {
            mSchedule.setText(mSession.getFormattedDate() + " , " + mSession.getFormattedOpeningCLose(mIsoLanguage));
        }


        if (mSession.getDescription() != null && !mSession.getDescription().equals("")) {
            lySessionDescription.setVisibility(View.VISIBLE);
            // The description is rendered as UTF-8 HTML in the WebView. A null or empty
            // description hides the whole block.
            mDescription.loadData(mSession.getDescription(), "text/html; charset=utf-8", "utf-8");
        } else {
            lySessionDescription.setVisibility(View.GONE);
        }
        // getRoom() must not be null. A non-empty room id is resolved to a room name for this
        // event, and that name is rendered as HTML.
        if (!mSession.getRoom().equals("")) {
            String html = ORMRooms.getInstance(getBaseContext()).getRoomName(mSession.getRoom(), mSession.getEventId());
            mRoom.setText(Html.fromHtml(html));
            mRoom.setVisibility(View.VISIBLE);
        } else {
            mRoom.setVisibility(View.GONE);
        }
        Utils.exportDatabase(getApplicationContext());
        // Tapping a speaker opens that speaker's detail screen, using the Ponent stored at that
        // adapter position.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ponent client = (Ponent) parent.getAdapter().getItem(position);
                RoutingManager.getInstance().openPonentsDetailActivity(view.getContext(), client, false);
            }
        });

        mListview.setFocusable(false);

        // This offline path is the only place speakers come from the local database. When online,
        // they arrive through the request queued in onCreate.
        if (!Utils.isOnline(this))
            refreshPonentList(getDatabaseHandler(this).getPonentsSessionList(mSession.getId()));

        // Resolves to the String overload below, so the title goes into the header TextView rather
        // than the window title.
        setTitle(mSession.getTitle());
        Utils.setStreamColors(mSession.getStream(), nsc, streamColor);

        // Tapping the bar explains why rating is unavailable: a login prompt when there is no
        // user, or an attendance notice when the status is not 2.
        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDatabaseHandler(getApplicationContext()).getUser() == null) {
                    showUserAlertForLogin(mListenerUserBack, mActivity);
                } else if (status != 2) {
                    showUserAlert(getString(com.jalnono.eccore.R.string.user_attendance_required), mActivity);
                }
            }
        });

        // Every rating change from an attendee sends an update request with the rating as text;
        // for example, 3.5f is sent as "3.5". Changes for other statuses are dropped.
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if (status == 2) {

                    VolleyConnector.getInstance(mActivity).getRequestQueue().add(RateService.getPutUpdateSessionRateRequest(
                            getApplicationContext(),
                            String.valueOf(rating),
                            mSession.getId(),
                            getDatabaseHandler(getApplicationContext()).getUser().getId()));
                }
            }
        });

        if (Utils.isOnline(this) && status == 2) {
            VolleyConnector.getInstance(this).getRequestQueue().add(RateService.getSessionRateRequest(getApplicationContext(), this, getDatabaseHandler(this).getUser().getId(), mSession.getId()));
        }

        // The banner service starts here and stops in onPause. Its broadcasts reach updateUI
        // through the receiver registered next.
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, null);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));

        // super.onResume runs last, after all the view setup above.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Favourites are synchronised on every pause, before the receiver and banner service are
        // torn down in reverse order of onResume.
        FavoriteManager.getInstance(this).sincro(this);
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    /**
     * A String overload of the header setter. It writes to the title TextView inflated in
     * onCreate, so it must not be called before setContentView.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * A non-empty list gets a fresh adapter, and the ListView height is fixed at 120dp per
     * speaker; for example, 3 speakers give 360dp converted to pixels. A null or empty list only
     * hides the label and keeps any previous adapter.
     */
    public void refreshPonentList(ArrayList<Ponent> clients) {
        if (clients != null && clients.size() > 0) {
            mAdapter = new PonentsListAdapter(this, mSession.getEventId(), false, this, new ArrayList<>());
            mAdapter.refresh(clients);
            float heigth = (Utils.convertDpToPx(getBaseContext(), 120) * (float) clients.size());
            ViewGroup.LayoutParams layoutParams = mListview.getLayoutParams();
            layoutParams.height = (int) heigth;
            mListview.setLayoutParams(layoutParams);
            mListview.setAdapter(mAdapter);
            mTitlePonentsList.setVisibility(View.VISIBLE);
        } else {
            mTitlePonentsList.setVisibility(View.GONE);
        }
    }

    /**
     * Any failed request still redraws the favourite icon and rebuilds the buttons, so the grid
     * reflects local state.
     */
    @Override
    public void onError(String error_message) {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mSession.getId(), "session", buttonsLayout));
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * Handles favourite sync replies for the given session id. Code 1 removes it, code 0 adds it
     * with "0", and code 3 refreshes. In every case the icon and button list are then rebuilt.
     */
    @Override
    public void onResponse(Object object, int response_code, String id) {
        if (response_code == 1) {
            getFavoriteManager().removeSessionFromFavorites(id);

        } else if (response_code == 0) {
            getFavoriteManager().addSessionToFavorites(id, "0");
        } else if (response_code == 3) {
            refreshFavs();
            getUpdatedItemsArray(mSession.getId(), "session", buttonsLayout);
            itemsAdapter.notifyDataSetChanged();
        }
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mSession.getId(), "session", buttonsLayout));
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Object object, int response_code) {

        // Code 24 carries a survey id to open. Code 33 means no share is available. Code 14 marks
        // sharing as available and rebuilds the buttons so the share item can appear.
        if (response_code == 24) {
            String idSurvey = (String) object;
            RoutingManager.getInstance().openSurveyActivity(getApplicationContext(), mSession.getEventId(), idSurvey, 0);
        } else if (response_code == 33) {
            showUserAlert(getString(R.string.error_no_share), this);
        } else if (response_code == 14) {
            hasShare = true;
            itemsAdapter.refreshlist(getUpdatedItemsArray(mSession.getId(), "session", buttonsLayout));
            itemsAdapter.notifyDataSetChanged();

        } else {
            // Other replies are told apart by payload type. A String is parsed as the user's
            // rating, so "4" gives 4.0f, and an unparseable value is only logged. An ArrayList is
            // taken as the session's speakers.
            if (object instanceof String) {
                try {
                    String stringRate = (String) object;
                    float floatRate = Float.parseFloat(stringRate);
                    ratingBar.setRating(floatRate);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (object instanceof ArrayList<?>) {
                ArrayList<Ponent> ponentsLIst = (ArrayList<Ponent>) object;
                refreshPonentList(ponentsLIst);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared main menu but hides its search and filter items.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem itemSearch = menu.findItem(R.id.s_action_search);
        MenuItem itemFilter = menu.findItem(R.id.s_action_filter);
        itemSearch.setVisible(false);
        itemFilter.setVisible(false);


        ActionBar actionBar = getSupportActionBar();
        // The action bar shows the event's title rather than the session's, looked up through the
        // session's event id.
        Event e = ORMevents.getInstance(this).getEventById(mSession.getEventId());
        setTitle(actionBar, e.getTitle(), e.getId());
        setMenuIcon(actionBar, this, e.getId());
        //change the menu to icons
        return true;
    }

    /**
     * Called by the notes dialog after a note change. It redraws the favourite icon and rebuilds
     * the button list from current state.
     */
    @Override
    public void onRefreshRequest() {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mSession.getId(), "session", buttonsLayout));
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Always takes the favourites login route, unlike onUserRegistrationRequest, which checks
     * isfromFavs first.
     */
    public void onUserRegistrationRequeest(Context context) {
        RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, 25);
    }

    /**
     * Sends the user to log in through the main activity with code 25, using the favourites route
     * when the screen was opened from favourites.
     */
    @Override
    public void onUserRegistrationRequest(Context context) {
        if (isfromFavs) {
            RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, 25);
        } else {
            RoutingManager.getInstance().openMainActivityAndLogin(this, 25);
        }
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }


    /**
     * Saves the menu state first, so the main activity opened by onBackPressed can use it.
     */
    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        onBackPressed();
    }

    /**
     * Finishes this screen and explicitly reopens the main activity at menu code 16 when opened
     * from favourites, or 6 otherwise, before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();

        if (isfromFavs) {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 16);
        } else {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 6);
        }

        super.onBackPressed();
    }


}
