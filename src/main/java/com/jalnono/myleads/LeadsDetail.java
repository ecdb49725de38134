/*
 * Shows and edits one event lead. The attendee passed in the intent supplies the name, role,
 * company and photo, and the stored lead record for that attendee and event fills the note field
 * and the star rating. The action bar save item posts the current note and rating through
 * LeadsService on the Volley queue, and closes the screen once the request succeeds. onResume
 * rebuilds the action-button grid, starts the banner service and registers the banner receiver,
 * and onPause undoes the last two, so those calls must stay paired. The activity is its own
 * listener for network, registration and refresh callbacks, and every network callback dismisses
 * the progress dialog first.
 */
package com.jalnono.myleads;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalnono.attendees.AttendeesDetail;
import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.SimpleRatingBar;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.LeadsService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Detail screen for a lead, built on BaseDetailActivity, which supplies mEventId, hasChats,
 * hasShare, items and the progress and alert helpers used here.
 */
public class LeadsDetail extends BaseDetailActivity implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack, IRefreshBack, IMenuIconActionBar {

    private Attendee mAtendee;
    private CircleImageView leadImage;
    private Lead lead;
    private EditText noteText;
    private SimpleRatingBar ratingBar;

    /**
     * These listener fields all point back at this activity. They are assigned in onCreate so that
     * anonymous inner classes can pass the activity as a listener without a qualified this.
     */
    private VolleyResponseListenerLike mListenerLike;
    private IUserRegistrationBack mListenerUserBack;
    private VolleyResponseListener listener;
    private LeadsDetail mActivity;
    private ArrayList<String> mNotes;
    private int userStatus;
    private DetailButtonsAdapter itemsAdapter;
    private IRefreshBack mListenerBack;
    /**
     * Holds the "pagination" extra, or 0 when the extra is absent, and is handed back to the main
     * activity in onBackPressed.
     */
    private int mPosition;
    private boolean isFromFavs = false;

    ScrollView mScroll;

    private ImageView bannerImage;
    private RelativeLayout bannerLayout;
    private LinearLayout bannerMarginLayout;

    private RecyclerView detailButtons;
    private RecyclerView.OnItemTouchListener mTouchListener;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_detail);

        // Lines below call mAtendee.getId() and mAtendee.getPhoto_url() without a null check, so
        // the starting intent must carry an "attendee" extra and an "eventID" extra.
        Bundle extras = getIntent().getExtras();

        mListenerLike = this;
        listener = this;
        mListenerBack = this;
        mListenerUserBack = this;

        mActivity = this;

        if (extras != null) {
            mAtendee = (Attendee) extras.getSerializable("attendee");
            mEventId = (String) extras.get("eventID");
            // The lead is looked up locally by attendee id and event id. It may be null, which
            // leaves the note empty and the rating unset and makes rating changes go unrecorded.
            lead = ORMleads.getInstance(this).getLeadByAttendeeIdEvetnId(mAtendee.getId(), mEventId);
            if (extras.get("pagination") != null) {
                mPosition =(int) extras.get("pagination");
            }
            if (extras.get("fromfavs")!=null){
                isFromFavs = (boolean) extras.get("fromfavs");
            }
        }

        setFirebaseAnalitycs(mEventId, mAtendee.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).ATTENDEES_GENERAL_DETAIL, mEventId, mAtendee.getId());

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);
        ratingBar = (SimpleRatingBar)findViewById(R.id.ratingBarLeads);


        setActionBarStyle(mEventId, this);

        Utils.setStatusBarCustomColor(this, mEventId);

        mScroll = (ScrollView) findViewById(R.id.lead_main_scroll);

        // The status is read once here and reused in the rating click handler and in onResume. Any
        // value other than 2 counts as not eligible to rate.
        userStatus = UserManager.getInstance(this.getApplicationContext()).userStatus(mEventId);

        leadImage = (CircleImageView) findViewById(R.id.lead_detail_profileimage);
        TextView leadName = (TextView) findViewById(R.id.lead_detail_name);
        TextView leadRole = (TextView) findViewById(R.id.lead_detail_role);
        TextView leadCompany = (TextView) findViewById(R.id.lead_detail_company);
        noteText = (EditText) findViewById(R.id.item_detail_lead_note);
        detailButtons = (RecyclerView) findViewById(R.id.lead_detail_buttons);

        User user = getDatabaseHandler(this).getUser();
        // isPublic stays false when nobody is logged in, so the database lookup for the user's own
        // profile only runs for a logged-in user.
        boolean isPublic = false;
        if (user != null) {
            isPublic = ORMAttendee.getInstance(this).isPublicProfile(getDatabaseHandler(this).getUser().getId(), mEventId);
        }

        if (lead != null) {
            noteText.setText(lead.getNote());
            // The rate is stored as text and parsed here. The change listener writes it back with
            // ""+rating, so a rating of 3.5 round-trips as "3.5". Text that is not a number would
            // throw NumberFormatException.
            ratingBar.setRating(Float.parseFloat(lead.getRate()));
        }


        // Because isPublic must also be true and user must be non-null, the middle clause reduces
        // to the attendee's user id differing from the logged-in user's id. Chat is enabled only
        // when the event menu has "attendees", a user is logged in, that user's profile is public,
        // the attendee is someone else, and the allchats flag is set.
        if (ORMMenu.getInstance(this).isItemOnMenu(mEventId, "attendees") && user != null && (user == null || !mAtendee.getUser_id().equals(user.getId()) || !isPublic) && isPublic && getResources().getBoolean(R.bool.allchats)) {
            hasChats = true;
        } else {
            hasChats = false;
        }



        // Taps on the rating bar only raise prompts: a login alert when no user is stored, or an
        // attendance alert when the status is not 2. The rating value itself changes through the
        // change listener.
        ratingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDatabaseHandler(getApplicationContext()).getUser() == null) {
                    showUserAlertForLogin(mListenerUserBack, mActivity);
                } else if (userStatus != 2) {
                    showUserAlert(getString(com.jalnono.eccore.R.string.user_attendance_required), mActivity);
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser) {
                // Only the in-memory lead is updated here. Nothing is saved until the save menu
                // item posts ratingBar.getRating().
                if (getDatabaseHandler(getApplicationContext()).getUser() != null && lead != null){
                    lead.setRate(""+rating);
                }

            }
        });
        if (mAtendee != null) {
            // An empty string hides the matching TextView rather than leaving a blank line. The
            // same rule applies to company and role.
            if (!mAtendee.getFullName().equals("")) {
                leadName.setText(mAtendee.getFullName());
            } else {
                leadName.setVisibility(View.GONE);
            }
            if (!mAtendee.getCompanyString().equals("")) {
                leadCompany.setText(mAtendee.getCompanyString());
            } else {
                leadCompany.setVisibility(View.GONE);
            }
            if (!mAtendee.getRoleString().equals("")) {
                leadRole.setText(mAtendee.getRoleString());
            } else {
                leadRole.setVisibility(View.GONE);
            }
        }

        // The photo is cropped to a circle. Until it loads, the default user image tinted with the
        // event colour is shown.
        Glide.with(this.getApplicationContext()).load(mAtendee.getPhoto_url() + "").placeholder(Styles.getInstance().getDrawableColorEvent(getApplicationContext().getResources().getDrawable(R.drawable.img_user_default), mEventId)).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(leadImage);

    }

    /**
     * Receives the "com.jalnono.banner" broadcasts that onResume registers for, and passes each
     * intent on to updateUI.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    @Override
    protected void onResume() {

        // A logged-in user with status 2 gets active star colours. Everyone else gets the
        // not-logged-in styling, in the event's primary colour either way.
        if (getDatabaseHandler(getApplicationContext()).getUser() != null && userStatus == 2) {
            ratingBar.setStarsColor(Styles.getInstance().getPrimaryColor(mEventId));
        }else{
            ratingBar.setColorForAttendeeNotLoggedIn(Styles.getInstance().getPrimaryColor(mEventId));
        }

        hasShare = ORMShare.getInstance(this).hasShare("leads", mAtendee.getId());
        isFavourite  = false;

        items = getActivityButtonsArray("detailLeads");

        // A new adapter is built on every resume, so the button list reflects the current share
        // state loaded just above.
        itemsAdapter = new DetailButtonsAdapter(getApplicationContext(),items,mEventId);

        detailButtons.setAdapter(itemsAdapter);

        if (items.size() > 0) {
            // The span count equals the number of buttons, so all buttons sit in one row. For
            // example, 3 buttons give a 3-column grid. With no buttons, the grid is hidden
            // instead.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), items.size());
            detailButtons.setLayoutManager(mLayoutManager);
            detailButtons.setItemAnimator(new DefaultItemAnimator());
        }else {
            detailButtons.setVisibility(View.GONE);
        }

        // The old touch listener is removed before a new one is created. Otherwise each resume
        // would add another listener, and one tap would run the click handler several times.
        if (mTouchListener != null) {
            detailButtons.removeOnItemTouchListener(mTouchListener);
        }
        mTouchListener = new RecyclerTouchListener(getApplicationContext(), detailButtons, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                DetailButtonsAdapter adapter = (DetailButtonsAdapter) detailButtons.getAdapter();
                // The action comes from the clicked item's view id, not from its position, so
                // reordering the buttons does not change what each one does.
                long id = adapter.getItem(position).getIdDetail();

                if (id == R.id.detail_chat) {
                    if (getDatabaseHandler(getApplicationContext()).getUser() != null) {
                        User me = getDatabaseHandler(view.getContext()).getUser();
                        //buscar chat
                        ChatUser meChat = new ChatUser(me.getFirst_name(), me.getPhoto_url(), me.getId(), "uid");
                        ChatUser chatWith = new ChatUser(mAtendee.getFirst_name(), mAtendee.getPhoto_url(), mAtendee.getUser_id(), "uid");
                        // The room id is derived from both user ids. Only that id, the other
                        // user's id, the event and code 13 are passed to the chat screen.
                        String chatId = FirebaseManager.getInstance().getRoomId(me.getId(),mAtendee.getUser_id());
                        ChatRoom newRoom = new ChatRoom(chatId, meChat.getUserId(), chatWith.getUserId(), new ChatMessage(meChat.getUserId(), "", 0L, false, "", ""), "dialog");
                        ChatRoom yourRoom = new ChatRoom(chatId, chatWith.getUserId(), meChat.getUserId(), new ChatMessage(meChat.getUserId(), "", 0L, false, "", ""), "dialog");
                        RoutingManager.getInstance().openChatActivity(view.getContext(), newRoom.getId(), chatWith.getUserId(), mEventId, 13);
                    } else {
                        showUserAlertForLogin(mListenerUserBack, view.getContext());
                    }
                } else if (id == R.id.detail_more) {
                    Intent intent = new Intent(view.getContext(), AttendeesDetail.class);
                    intent.putExtra("attendee", mAtendee);
                    intent.putExtra("eventID", mEventId);
                    intent.putExtra("AttendeesFrom", 2);
                    // With FLAG_ACTIVITY_NO_HISTORY, the attendee detail screen does not stay in
                    // the back stack once the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    view.getContext().startActivity(intent);
                }
                return;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
        detailButtons.addOnItemTouchListener(mTouchListener);

        // Banner updates arrive as "com.jalnono.banner" broadcasts handled by updateUI. The
        // service is stopped in onPause to match this start.
        BannerManager.getInstance(this).startService(5, bannerLayout, bannerMarginLayout, mScroll);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));

        // super.onResume() runs after the buttons, banner service and receiver are set up.
        super.onResume();


    }

    @Override
    protected void onPause() {
        // This unregisters the receiver that onResume registered. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so the onResume/onPause pairing
        // must hold.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    @Override
    public void onError(String error) {
        // Only dismisses the progress dialog; the error text is not shown here.
        dismissProgress();
    }

    @Override
    public void onResponse(Object response, int requestCode, String objectId) {

        dismissProgress();

        // Code 7 removes the attendee id given as objectId from favourites, and code 6 adds it
        // with "0" as the second argument. Other codes only dismiss the progress dialog.
        if (requestCode == 7) {
            getFavoriteManager().removeAttendeeFromFavorites(objectId);
        } else if (requestCode == 6) {
            getFavoriteManager().addAttendeeToFavorites(objectId, "0");
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {


        dismissProgress();
        // Code 14 marks the lead as shared and refreshes the button list. Any other code with an
        // Attendee response updates the local attendee record.
        if (requestCode == 23){
            ArrayList<Object> mRegistrations = new ArrayList<>();
            mRegistrations.addAll(ORMRegistration.getInstance(this).getRegistrationList(mAtendee.getId()));
        } else if (requestCode == 14) {
            hasShare = true;
            itemsAdapter.refreshlist( getUpdatedItemsArray(mAtendee.getId(), "user", detailButtons));
            itemsAdapter.notifyDataSetChanged();
        } else if (response instanceof Attendee) {
            ORMAttendee.getInstance(this).updateAttendee((Attendee) response);
        }

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Sends the user to the main activity's login flow with code 1. Both the rating bar and
        // the chat button prompt for this when no user is stored.
        RoutingManager.getInstance().openMainActivityAndLogin(this, 1);
    }

    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    /**
     * The banner id from the broadcast is resolved against the local banner table. An id with no
     * stored banner hides the banner area instead of leaving an empty frame.
     */
    private void updateUI(Intent intent) {
        String s_event = intent.getStringExtra("eventId");
        String s_bannerId = intent.getStringExtra("banner");

        Banner banner = ORMBanner.getInstance(this).getBannerById(s_bannerId);

        if (banner != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            Utils.uploadColoredbanner(getApplicationContext(), bannerImage, banner.getImagePath());
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        // The filter item is reused as a save button with a tinted save icon, and the search item
        // is hidden.
        MenuItem itemSearch = menu.findItem(R.id.s_action_search);
        MenuItem item = menu.findItem(R.id.s_action_filter);

        ActionBar bar = getSupportActionBar();

        Drawable d = getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_save_black_24dp);

        item.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(d, mEventId, this));
        item.setVisible(true);
        itemSearch.setVisible(false);

        setMenuIcon(bar, this, mEventId);

        Drawable d2 = getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_save_black_24dp);

        item.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(d2, mEventId, getApplicationContext()));

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The progress dialog stays open until the request's onResponse or onError
                // dismisses it.
                showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));

                // Save the lead and close the screen once the request succeeds
                VolleyConnector.getInstance(getBaseContext()).addToRequestQueue(LeadsService.getPostRequest(getBaseContext(), new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestCode) {
                        // On success the activity finishes, which returns to the previous screen
                        // without going through onBackPressed.
                        dismissProgress();
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        dismissProgress();
                        // On failure the screen stays open, so the edited note and rating are kept
                        // and the user can tap save again.
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                }, mEventId, mAtendee.getId(), noteText.getText().toString(), ratingBar.getRating()+"", null));
                // Returning true marks the click as handled, so no other menu handling runs for
                // it.
                return true;
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // Opens the main activity with code 17 and the stored pagination position, then lets the
        // default back handling finish this screen.
        RoutingManager.getInstance().openMainActivityAndMenu(this,17,mPosition);
        super.onBackPressed();
    }

    /**
     * Has no effect: refresh requests are ignored on this screen.
     */
    @Override
    public void onRefreshRequest() {

    }

    /**
     * Has no effect: event-specific registration requests are ignored here. Login prompts go
     * through onUserRegistrationRequest instead.
     */
    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }
}
