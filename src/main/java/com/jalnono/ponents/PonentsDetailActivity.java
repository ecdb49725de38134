/*
 * Shows one speaker's detail screen and keeps it in step with network replies and local tables.
 * onCreate reads the speaker from the launch intent and sets up the views and the action-button
 * grid. It queues the files, rating and sessions requests and wires the click handlers. Replies
 * come back through the two onResponse overloads and onError, keyed by request code. Each reply
 * repaints the favourite icon, the button list and the session list from the database. onResume
 * and onPause pair the banner service with its broadcast receiver, and onStop finishes the
 * activity, so returning to it always builds a fresh instance.
 */
package com.jalnono.ponents;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMNotes;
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
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.services.FilesService;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.eccore.services.RateService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.SessionListAdapter;
import com.jalnono.ponents.adapter.SpeakerFilesAdapter;
import com.jalnono.schedule.SessionDetailActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PonentsDetailActivity extends BaseDetailActivity implements IUserRegistrationBack, VolleyResponseListenerLike, VolleyResponseListener, IRefreshBack, IMenuIconActionBar {

    private Ponent mPonent;
    /**
     * These four listener fields all hold this activity. The click handlers are anonymous classes,
     * so they read the fields to pass the activity's own callback roles to FavoriteManager,
     * NoteFragment, the alert helpers and ShareService.
     */
    private VolleyResponseListenerLike mListener;
    private IUserRegistrationBack mListenerUserRegistration;
    private IRefreshBack mListenerBack;
    private VolleyResponseListener mListenerVolley;

    private TextView ponentName, ponentRole, ponentCompany, ponentBiographyLabel;
    private ImageView imgBackground;
    private WebView ponentBio;
    private ListView listFiles, sessionsList;
    private GridLayoutManager mLayoutManager;
    private CircleImageView ponentImage;
    private RecyclerView buttonsLayout;
    private DetailButtonsAdapter itemsAdapter;
    private PonentsDetailActivity mActivity;
    private RelativeLayout media, sessions;
    private ScrollView mScroll;
    private SimpleRatingBar ratingBar;
    private SessionListAdapter mAdapter;
    private RelativeLayout bannerLayout, descripcion;
    private ImageView bannerImage;
    private Intent intent;
    /**
     * Read once in onCreate and never refreshed while the activity lives. Only the value 2 unlocks
     * sending ratings, the active star colour and the notes dialog.
     */
    private int userStatus;
    /**
     * Set from the "fromfavs" extra. It picks the NoteFragment mode (6 instead of 5) and which
     * menu entry onBackPressed reopens (11 instead of 7).
     */
    private boolean  isfromFavs = false ;



    /**
     * The launch intent must carry a serializable Ponent under "attendee", because mPonent is
     * dereferenced without a check from the files request onward. mEventId is taken from that
     * speaker, so every later event-scoped lookup, style and analytics call depends on it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ponents_detail2);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPonent = (Ponent) extras.getSerializable("attendee");
            mEventId = mPonent.getEvent_id();
            // The extra is read only when present, so a missing "fromfavs" leaves isfromFavs
            // false.
            if(extras.get("fromfavs")!=null){
                isfromFavs = (boolean) extras.get("fromfavs");
            }

        }

        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        // The files request is queued before the views are bound. Its reply arrives later through
        // onResponse, where the media block is filled.
        VolleyConnector.getInstance(PonentsDetailActivity.this).addToRequestQueue(FilesService.getRequest(PonentsDetailActivity.this, this, mEventId, mPonent.getId(), 1));

        setFirebaseAnalitycs(mEventId, mPonent.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).SPEAKERS_GENERAL_DETAIL, mEventId, mPonent.getId());

        // UserManager reports the user's status for this event. The rating bar handlers and
        // onResume compare it against 2.
        userStatus = UserManager.getInstance(getApplicationContext()).userStatus(mEventId);
        this.mListener = this;
        mActivity = this;
        this.mListenerBack = this;
        this.mListenerUserRegistration = this;
        this.mListenerVolley = this;

        listFiles = (ListView) findViewById(R.id.speaker_files);
        // Notes for the "speaker" resource type are loaded into the inherited mNotes before the
        // button array is built further down.
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("speaker");

        setTitle(mPonent.getFullName());
        imgBackground = (ImageView) findViewById(R.id.detail_ponents_bg);
        ponentImage = (CircleImageView) findViewById(R.id.ponent_detail_profileimage);
        mScroll = (ScrollView) findViewById(R.id.scroll_ponents_detail);

        ponentName = (TextView) findViewById(R.id.ponent_detail_name);
        ponentRole = (TextView) findViewById(R.id.ponent_detail_role);
        ponentCompany = (TextView) findViewById(R.id.ponent_detail_company);

        ratingBar = (SimpleRatingBar) findViewById(R.id.ratingBarPonents);

        buttonsLayout = (RecyclerView) findViewById(R.id.ponents_detail_buttons);
        ponentBio = (WebView) findViewById(R.id.ponent_detail_description);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerImage = (ImageView) findViewById(R.id.content_banner);

        descripcion = (RelativeLayout) findViewById(R.id.session_detail_description_layout);
        media = (RelativeLayout) findViewById(R.id.speacker_media);
        sessions = (RelativeLayout) findViewById(R.id.speaker_detail_session_layout);
        sessionsList = (ListView) findViewById(R.id.ponent_detail_session_list);
        ponentBiographyLabel = (TextView) findViewById(R.id.ponent_detail_description_label);

        // These inherited flags decide which action buttons getActivityButtonsArray returns. So
        // they must all be set before that call.
        hasFavs = getEventPrivileges(mEventId).getFavs();
        hasSurveys = ORMConfig.getInstance(this).getSurveySessionOrSpeaker(mEventId, false);
        hasPrivilegesForRate = getEventPrivileges(mEventId).getRate();
        hasChats = false;
        isFavourite = getFavoriteManager().isFavouritePonents(mPonent.getId());
        if (mPonent.getEmail() != null && !mPonent.getEmail().equals("")) {
            hasEmail = true;
        } else {
            hasEmail = false;
        }

        // A missing or empty link turns the website button off. A non-empty link is still checked
        // with URLUtil before anything is launched.
        if (mPonent.getLink() != null && !mPonent.getLink().equals(""))
            hasWebsite = true;
        else hasWebsite = false;


        // The rating bar shows only with the rate privilege and no speaker survey. For example,
        // rate on with surveys on hides and disables the bar, so the survey button takes its
        // place. Without the rate privilege, hasSurveys is also forced false, so the survey flag
        // stays true only when rating is allowed.
        if(hasPrivilegesForRate){
            if(hasSurveys){
                ratingBar.setVisibility(View.GONE);
                ratingBar.setEnabled(false);

            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setEnabled(true);
            }
        }else{
            hasSurveys = false;
            ratingBar.setVisibility(View.GONE);
            ratingBar.setEnabled(false);
        }

        // Whether a share record for this speaker is already stored. A later share reply (code 14)
        // sets it true.
        hasShare = ORMShare.getInstance(this).hasShare("speaker", mPonent.getId());

        // When the array is empty, the grid is hidden and never gets a layout manager. Later
        // refreshlist calls still go through the adapter.
        items = getActivityButtonsArray("detailPonentes");
        itemsAdapter = new DetailButtonsAdapter(mActivity, items, mEventId);
        buttonsLayout.setAdapter(itemsAdapter);
        if (items.size() > 0) {
            mLayoutManager = new GridLayoutManager(mActivity, numColums);
            buttonsLayout.setLayoutManager(mLayoutManager);
            buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        } else
            buttonsLayout.setVisibility(View.GONE);

        // The biography is HTML rendered in a WebView. An empty or missing description hides the
        // whole description block instead of showing an empty view.
        if (mPonent.getDescription() != null && !mPonent.getDescription().equals("")){
            descripcion.setVisibility(View.VISIBLE);
            ponentBio.loadData(mPonent.getDescription(), "text/html; charset=utf-8", "utf-8");
        } else {
            descripcion.setVisibility(View.GONE);
        }

        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Each grid cell carries a view id as its action key. The branches below compare
                // the tapped button's id against the known detail ids, and an unknown id does
                // nothing.
                long id = ((DetailButtonsAdapter) buttonsLayout.getAdapter()).getItem(position).getIdDetail();
                if (id == R.id.detail_fav) {
                    // manageFavourites reports back through mListener (the three-argument
                    // onResponse or onError). The icon is also refreshed right away from the
                    // current favourite state.
                    FavoriteManager.getInstance(mActivity).manageFavourites(mEventId, 1, mPonent.getId(), mListener, mListenerUserRegistration, getFavItem());
                    refreshFavs();
                    itemsAdapter.notifyDataSetChanged();
                }else if (id == R.id.detail_note){
                    // Status 2 opens the notes dialog, 0 asks the user to log in and 1 warns that
                    // the user is not an attendee. Any other value only repaints the grid.
                    int status = ORMUser.getInstance(mActivity).statusOfUserForThisEvent(mPonent.getEvent_id(), view.getContext());

                    if (status==2){
                        // The dialog calls back through mListenerBack, which is onRefreshRequest,
                        // once the notes change.
                        NoteFragment notesFragment = NoteFragment.newInstance(mPonent.getType(), mPonent.getId(), mPonent.getEvent_id(), (isfromFavs? 6:5), hasnotes);
                        notesFragment.setListener(mListenerBack);
                        notesFragment.show(getSupportFragmentManager(), "NotesDialog");
                    }else if (status==0){
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserRegistration, mActivity);
                    }else if (status == 1){
                        BaseService.showAlertNotAttendee(mActivity);
                    }
                    itemsAdapter.notifyDataSetChanged();
                }else if (id == R.id.detail_web){

                    // Links that URLUtil rejects are dropped silently, so no intent is sent for
                    // them.
                    if(URLUtil.isValidUrl(mPonent.getLink())) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPonent.getLink()));
                        startActivity(myIntent);
                    }
                }else if (id == R.id.detail_survey){

                    // Survey lookup needs a stored user id. Without one, the login prompt is shown
                    // instead. On success, the reply is cast to the survey id, and request errors
                    // are ignored.
                    if(getDatabaseHandler(view.getContext()).getUser()!=null) {
                        SurveysService.getEventSpeakerSurveysRequest(getApplicationContext(),
                                new VolleyResponseListener() {

                                    @Override
                                    public void onError(String errorMsg) {
                                    }

                                    @Override
                                    public void onResponse(Object response, int requestCode) {
                                        String surveyId = (String) response;
                                        RoutingManager.getInstance().openSurveyActivity(getApplicationContext(), mEventId, surveyId, 1);
                                    }
                                }, mPonent.getEvent_id(), mPonent.getId(), getDatabaseHandler(view.getContext()).getUser().getId());
                    }else{
                        showUserAlertForLogin(mListenerUserRegistration, mActivity);
                    }
                }else if (id == R.id.detail_share){
                    // Sharing runs only when a share record with a non-empty URL exists for this
                    // speaker. Otherwise the tap has no effect.
                    Share share = ORMShare.getInstance(view.getContext()).getShare(mPonent.getId(), "speaker");
                    if (share != null && !share.getUrl().equals("")){
                        RoutingManager.getInstance().shareIntent(view.getContext(), share.getUrl(), "");
                    }
                }else if (id == R.id.detail_mail){

                    // ACTION_SENDTO with a mailto URI targets mail apps only. If none is
                    // installed, the ActivityNotFoundException is caught and only logged.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + mPonent.getEmail().toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }) {
        });

        // Each file's URL is built from the file together with the current local user, then opened
        // with a generic VIEW intent.
        listFiles.setOnItemClickListener((adapterView, view, i, l) -> {
            SpeakerFilesAdapter adapter = (SpeakerFilesAdapter) adapterView.getAdapter();
            Files file = adapter.getItem(i);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(file.getUrl(ORMUser.getInstance(view.getContext()).getUser())));
            startActivity(browserIntent);
        });

        sessionsList.setOnItemClickListener((adapterView, view, i, l) -> {

            // The list row holds only a SessionPonent, so the full Session and its stream are
            // reloaded from the database. They are then passed to SessionDetailActivity as the
            // "client" extra.
            SessionPonent sessionPonent = (SessionPonent) adapterView.getAdapter().getItem(i);
            Session session = mActivity.getDatabaseHandler(getApplicationContext()).getSessionsbyId(sessionPonent.getId());
            session.setStream(getDatabaseHandler(getApplicationContext()).getStreamsbyStreamId(session.getEvent_stream_id()));
            Intent intent = new Intent(view.getContext(), SessionDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("client", session);
            view.getContext().startActivity(intent);
        });

        // Tapping the bar only explains why rating is blocked. It prompts for login when no user
        // is stored, and otherwise warns about attendance when the status is not 2.
        ratingBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(getDatabaseHandler(getApplicationContext()).getUser() == null){
                    showUserAlertForLogin(mListenerUserRegistration, mActivity);
                }
                else if (userStatus!= 2) {
                    showUserAlert(getString(com.jalnono.eccore.R.string.user_attendance_required) ,mActivity);
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {

                    // Every change is sent as a PUT with the rating as a string, but only when a
                    // user is stored locally and attends the event. The click listener above only
                    // shows prompts and sends nothing.
                    if(getDatabaseHandler(getApplicationContext()).getUser() != null && userStatus == 2) {
                        VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(RateService.getPutUpdatePonentRateRequest(getApplicationContext(), String.valueOf(rating), mPonent.getId(), getDatabaseHandler(getApplicationContext()).getUser().getId()));
                    }

            }
        });

        // Offline, neither request is sent. The screen then shows whatever sessions are already
        // stored, through refreshAdapter in onResume. The stored rating is fetched only when a
        // user exists, but the speaker's sessions are requested whenever online.
        if(Utils.isOnline(this)) {
            if(getDatabaseHandler(this).getUser()!=null) {
                VolleyConnector.getInstance(this).getRequestQueue().add(RateService.getPonentRateRequest(getApplicationContext(), this, getDatabaseHandler(this).getUser().getId(), mPonent.getId()));
            }
            VolleyConnector.getInstance(this).getRequestQueue().add(PonentsService.getSessionOfPonentsRequest(getApplicationContext(), this, mPonent.getEvent_id(), mPonent.getId()));
        }

        // Until the photo loads, or if it fails, the default user image tinted with the event
        // colour is shown.
        Picasso.with(getApplicationContext()).load("" + mPonent.getPhoto_url()).placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_default), mEventId))
                .into(ponentImage);

        if (mPonent != null) {

            // Company and role views are hidden when their strings are empty, so no blank line
            // takes space in the header.
            if (mPonent.getCompanyString().equals("")) {
                ponentCompany.setVisibility(View.GONE);
            } else {
                ponentCompany.setVisibility(View.VISIBLE);
            }

            if (mPonent.getRoleString().equals("")) {
                ponentRole.setVisibility(View.GONE);
            } else {
                ponentRole.setVisibility(View.VISIBLE);
            }
            ponentName.setText(mPonent.getFullName());
            ponentCompany.setText(mPonent.getCompanyString());
            ponentRole.setText(mPonent.getRoleString());
        }

        // The database is exported again after the share (14) and media (25) replies.
        Utils.exportDatabase(getApplicationContext());
    }

    /**
     * Intentionally does nothing. The registration flow in this screen goes through
     * onUserRegistrationRequest instead.
     */
    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String event_id) {

    }

    /**
     * A failed favourite request still repaints the icon, buttons and sessions from local state,
     * so the UI shows whatever the database holds.
     */
    @Override
    public void onError(String errorMsg) {
        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mPonent.getId(), "speaker", buttonsLayout));
        refreshAdapter();
    }

    /**
     * Reply path for the favourite toggle. Code 3 removes the speaker from stored favourites and
     * code 2 adds it with "0". Any other code only repaints.
     */
    @Override
    public void onResponse(Object response, int requestCode, String id) {

        dismissProgress();
        if (requestCode == 3) {
            getFavoriteManager().removePonentFromFavorites(id);
        } else if (requestCode == 2) {
            getFavoriteManager().addPonentToFavorites(id, "0");
        }

        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mPonent.getId(), "speaker", buttonsLayout));
        refreshAdapter();
    }

    /**
     * Does nothing when the event has no favourites privilege. Otherwise the icon shows the
     * pressed variant only while the speaker is a stored favourite.
     */
    private void refreshFavs(){
        if (hasFavs) {
            if (getFavoriteManager().isFavouritePonents(mPonent.getId()))
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            else
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
        }
    }

    /**
     * Shared reply path for the files, rating, sessions and share requests. Code 1 is checked
     * separately, and the remaining codes form one chain, so at most one of them runs per call.
     */
    @Override
    public void onResponse(Object response, int requestCode) {

        dismissProgress();
        if (requestCode == 1) {
            refreshFavs();
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }

        if (requestCode == 20) {

            // The survey id arrives as the reply object and is cast directly to String.
            String surveyId = (String) response;
            RoutingManager.getInstance().openSurveyActivity(getApplicationContext(), mEventId, surveyId, 1);
        }
        else if (requestCode == 11){

            // The stored rating arrives as text. For example "3.5" sets three and a half stars,
            // and a non-numeric string throws NumberFormatException here.
            String value = (String) response;
            float ratingValue = Float.parseFloat(value);
            ratingBar.setRating(ratingValue);
            refreshFavs();
            itemsAdapter.refreshlist(getUpdatedItemsArray(mPonent.getId(), "speaker", buttonsLayout));
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }

        else if (requestCode == 14){

            // A share reply means a share record now exists, so the grid is rebuilt to include the
            // share button.
            hasShare = true;
            itemsAdapter.refreshlist(getUpdatedItemsArray(mPonent.getId(), "speaker", buttonsLayout));
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
            Utils.exportDatabase(getApplicationContext());
        }

        else if (requestCode == 10){

            // The grid is rebuilt only when the inherited hasnotes flag is set. Otherwise this
            // reply changes nothing on screen.
            if (hasnotes){
                itemsAdapter.refreshlist(getUpdatedItemsArray(mPonent.getId(), "speaker", buttonsLayout));
                refreshAdapter();
                itemsAdapter.notifyDataSetChanged();
            }
        }

        else if (requestCode == 3){

            refreshFavs();
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }

        else if (requestCode == 25) {

            // Files for resource type 1 and this speaker are read back from ORMMedia after the
            // reply has stored them. An empty result keeps the media block hidden.
            ArrayList<Files> filesArray = ORMMedia.getInstance(PonentsDetailActivity.this).getMediaFromResource(1, mPonent.getId());
            if (filesArray.size() == 0) {
                media.setVisibility(View.GONE);
            } else {
                media.setVisibility(View.VISIBLE);
            }
            Utils.exportDatabase(getApplicationContext());
            SpeakerFilesAdapter mFileAdapter = new SpeakerFilesAdapter(getApplicationContext(), mEventId);
            listFiles.setAdapter(mFileAdapter);
            mFileAdapter.refresh(filesArray);
            // The ListView sits in a ScrollView, so its height is fixed at 80dp per file. For
            // example, three files give 240dp converted to pixels.
            float height = Utils.convertDpToPx(getBaseContext(), 80) * filesArray.size();
            ViewGroup.LayoutParams lp = listFiles.getLayoutParams();
            lp.height = (int) height;
            listFiles.setLayoutParams(lp);
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so each resume needs one matching pause.
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            updateUI(intent);
        }
    };

    private void updateUI(Intent intent) {

        // The broadcast names a banner id. When no stored banner matches, the current image is
        // left as it is.
        String banner = intent.getStringExtra("banner");
        Banner obj = ORMBanner.getInstance(PonentsDetailActivity.this).getBannerById(banner);
        if(obj!=null){
            Utils.uploadColoredbanner(getApplicationContext(), bannerImage, obj.getImagePath());
        }
    }

    @Override
    protected void onResume() {

        // The share state is requested again on every resume. Its reply (code 14) adds the share
        // button.
        VolleyConnector.getInstance(this).addToRequestQueue(ShareService.getShareSpeakerRequest(mActivity, mListenerVolley, mPonent.getEvent_id(), mPonent.getId()));
        // Both branches use the event's primary colour. Only a stored user with status 2 gets the
        // normal star colouring; everyone else gets the not-logged-in style.
        if (getDatabaseHandler(getApplicationContext()).getUser() != null && userStatus == 2){
            ratingBar.setStarsColor(Styles.getInstance().getPrimaryColor(mEventId));
        }
        else {
            ratingBar.setColorForAttendeeNotLoggedIn(Styles.getInstance().getPrimaryColor(mEventId));
        }
        // The media block is hidden while no file of the speaker is stored; the files reply (code
        // 25) shows it again.
        if (ORMMedia.getInstance(PonentsDetailActivity.this).getMediaFromResource(1, mPonent.getId()).size() == 0) {
            media.setVisibility(View.GONE);
        }

        // The banner service started here is stopped in onPause, matching the receiver
        // registration on the next line.
        BannerManager.getInstance(PonentsDetailActivity.this).startService(bannerLayout,null,mScroll);
        this.registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        // The grid, favourite icon and sessions are rebuilt on each resume, so changes made on
        // other screens, such as notes or favourites, show up here.
        itemsAdapter.refreshlist(getUpdatedItemsArray(mPonent.getId(), "speaker", buttonsLayout));
        refreshFavs();
        refreshAdapter();
        itemsAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onPause() {

        this.unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(PonentsDetailActivity.this).stopService();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        // Search and filter entries from the shared menu are hidden because this screen has no
        // list to filter.
        MenuItem search_item = (MenuItem) menu.findItem(R.id.s_action_search);
        MenuItem filter_item = (MenuItem) menu.findItem(R.id.s_action_filter);

        search_item.setVisible(false);
        filter_item.setVisible(false);

        ActionBar mActionBar = getSupportActionBar();
        // The action bar title comes from the stored event record for mEventId, and the menu icon
        // calls back through onMenuClicked.
        Event evento = ORMevents.getInstance(this).getEventById(mEventId);
        setTitle(mActionBar, evento.getTitle(), evento.getId());
        setMenuIcon(mActionBar, this, mEventId);
        return true;
    }

    /**
     * Rebuilds the sessions list from the database for this event and speaker. The adapter is
     * created once and reused. An empty result hides the whole sessions block.
     */
    public void refreshAdapter() {

        ArrayList<SessionPonent> sessionsArray = getDatabaseHandler(getApplicationContext()).getSessionBySpeaker(mEventId, mPonent.getId());

        if (mAdapter == null){
            mAdapter = new SessionListAdapter(this, mPonent.getEvent_id());
        }

        mAdapter.refresh(sessionsArray);

        sessionsList.setAdapter(mAdapter);

        if (sessionsArray.size() > 0) {
            sessions.setVisibility(View.VISIBLE);
            int totalHeight = 0;
            View view = null;

            // The list sits inside a ScrollView, so its height is set from the measured rows
            for (int i = 0; i < sessionsArray.size(); i++) {
                // The previous row view is passed back as the convert view, so one view is reused
                // for measuring every row.
                view = mAdapter.getView(i, view, sessionsList);
                // Only the first row gets explicit MATCH_PARENT layout params before it is
                // measured.
                if (i == 0)
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                view.measure(View.MeasureSpec.makeMeasureSpec(sessionsList.getWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
                ViewGroup.LayoutParams params = sessionsList.getLayoutParams();
                // The running height is written back on every pass, so the final value covers all
                // rows plus 200 extra pixels. For example, two rows of 150px give 500px.
                params.height = totalHeight + 200;
                sessionsList.setLayoutParams(params);
            }

        }else{
            sessions.setVisibility(View.GONE);
        }
    }

    /**
     * NoteFragment's callback. The favourite icon is always repainted, but the grid and sessions
     * are rebuilt only when hasnotes is set.
     */
    @Override
    public void onRefreshRequest() {

        refreshFavs();
        if (hasnotes) {

            itemsAdapter.refreshlist(getUpdatedItemsArray(mPonent.getId(), "speaker", buttonsLayout));
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

        // Sends the user to the main activity's login, passing 22 as the entry argument.
        RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, 22);
    }

    @Override
    public void onMenuClicked() {

        // The menu state is saved first so that onBackPressed, which reopens the main activity,
        // lands on the menu.
        saveState(StaticResources.STATE_MENU);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back reopens the main activity with menu entry 11 when the screen came from favourites
        // and 7 otherwise. The super call then finishes this activity.
        if(isfromFavs){
            RoutingManager.getInstance().openMainActivityAndMenu(this,11);
        }else {
            RoutingManager.getInstance().openMainActivityAndMenu(this,7);
        }
        refreshFavs();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // The activity finishes whenever it leaves the foreground, so it never stays in the back
        // stack and always reloads from the intent.
        finish();
        super.onStop();
    }
}
