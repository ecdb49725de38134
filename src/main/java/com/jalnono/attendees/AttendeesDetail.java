/*
 * Shows the detail screen for one attendee, using the attendee object and event id passed in the
 * launching intent's extras. At startup it queues Volley requests for fresh attendee info and
 * registration answers, and each time the screen resumes it asks for share data. It fills the
 * header, bio, registration question rows and a grid of action buttons. Replies arrive through the
 * two onResponse overloads, which branch on a numeric id or on the response type, update the local
 * ORM stores and rebuild the button list. Banner updates reach the screen through a broadcast
 * receiver that is registered only between onResume and onPause.
 */
package com.jalnono.attendees;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMRegistration;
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
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.ChatUser;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for network replies, favourite results, login prompts, note-dialog
 * refreshes and the menu icon, so the callbacks below all land on this instance.
 */
public class AttendeesDetail extends BaseDetailActivity implements
        VolleyResponseListener, VolleyResponseListenerLike,
        IUserRegistrationBack, IRefreshBack, IMenuIconActionBar {

    /**
     * Set from the "attendee" extra in onCreate and then read by nearly every method, so the
     * screen assumes the extra is present.
     */
    private Attendee mAtendee;
    private ImageView bannerImage;
    private LinearLayout my_linear_layout, bannerMarginLayout;
    private VolleyResponseListener listener;
    private ScrollView mScroll;
    private CircleImageView improfile;
    private TextView mLblMyRegistration, registrationLabel, txtBio;
    /**
     * mPosition comes from "pagination" and isFrom from "AttendeesFrom". Both stay 0 when their
     * extra is missing, and onBackPressed uses them to pick where to return.
     */
    private int mPosition, isFrom = 0;
    private RelativeLayout rlBio,bannerLayout;
    private Intent intent;
    /**
     * These three fields all hold this activity. They are handed to the note dialog, the favourite
     * manager and the login alerts so that those can call back here.
     */
    private IRefreshBack mListenerBack;
    private VolleyResponseListenerLike mListenerLike;
    private IUserRegistrationBack mListenerUserBack;
    // Adapter
    private DetailButtonsAdapter itemsAdapter;
    private GridLayoutManager mLayoutManager;
    private RecyclerView detailButtons;
    /**
     * Ids of resources of type "user" that have notes, loaded once in onCreate.
     */
    private ArrayList<String> mNotes;
    private User mUser;
    /**
     * Stored note for this attendee, or null. It tells NoteFragment whether a note already exists.
     */
    private Note mNote;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees_detail);
        Bundle extras = getIntent().getExtras();
        mListenerLike = this;
        listener = this;
        mListenerBack = this;
        if (extras != null) {
            mAtendee = (Attendee) extras.getSerializable("attendee");
            mEventId = (String) extras.get("eventID");
            if((extras).get("pagination")!=null){
                mPosition =  (Integer) (extras).get("pagination");
            }
            if((extras).get("AttendeesFrom")!=null){
                isFrom = (Integer) (extras).get("AttendeesFrom");
            }
            // Fetches the latest attendee record. The reply is an Attendee object, which
            // onResponse writes to the database before re-rendering the bio.
            VolleyConnector.getInstance(this).addToRequestQueue(AttendeesService.getAttendeeInfoRequest(this, listener, mEventId, mAtendee.getId()));
        }

        Utils.setStatusBarCustomColor(this, mEventId);
        // Runs after mEventId and mAtendee are set from the extras, because the request it builds
        // needs both.
        serviceCall();
        setFirebaseAnalitycs(mEventId, mAtendee.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).ATTENDEES_GENERAL_DETAIL, mEventId, mAtendee.getId());

        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("user");
        mNote = ORMNotes.getInstance(this).getNoteByResourceId(mAtendee.getId(), "user");

        bannerImage = (ImageView) findViewById(R.id.content_banner);
        mUser = getDatabaseHandler(this).getUser();
        bannerLayout = (RelativeLayout)findViewById(R.id.view_banner) ;
        bannerMarginLayout = (LinearLayout) findViewById(R.id.margin_layout);
        mListenerUserBack = this;
        setActionBarStyle(mEventId, this);


        ImageView rlParent = (ImageView) findViewById(R.id.rlparent);
        improfile = (CircleImageView) findViewById(R.id.attendee_image);
        TextView title = (TextView) findViewById(R.id.attendee_detail_title);
        TextView subtitle = (TextView) findViewById(R.id.attendee_detail_subtitle);
        TextView subtitle2 = (TextView) findViewById(R.id.attendee_detail_subtitle2);
        txtBio = (TextView) findViewById(R.id.attendee_detail_description);
        rlBio = (RelativeLayout) findViewById(R.id.attendee_detail_description_laypout);
        registrationLabel = (TextView) findViewById(R.id.session_detail_myregistration_label);
        my_linear_layout = (LinearLayout) findViewById(R.id.my_linear_layout);
        mScroll = (ScrollView) findViewById(R.id.main_scroll);
        detailButtons = (RecyclerView) findViewById(R.id.attendee_detail_buttons);

        // The logged-in user, or null. The chat, public-profile and menu checks below all treat
        // null as "not logged in".
        User user = ORMUser.getInstance(this).getUser();
        boolean isOnMenu = false;
        if (ORMMenu.getInstance(this).isItemOnMenu(mEventId, "attendees") && user != null)
            isOnMenu = true;

        // With AppConfig.SURNAME_FIRST set, the title shows the surname first. The same rule is
        // applied to the header title further down.
        if(AppConfig.SURNAME_FIRST) {
            setTitle(mAtendee.getFullNameLastNameFirst());
        } else {
            setTitle(mAtendee.getFullName());
        }

        // Whether the current user's own attendee profile is public for this event. It is false
        // when nobody is logged in.
        boolean isMyPublicProfile = false;
        if(user != null){
            isMyPublicProfile= ORMAttendee.getInstance(this).isPublicProfile(getDatabaseHandler(this).getUser().getId(), mEventId);
        }else{
            isMyPublicProfile = false;
        }

        //For chatButton
        if(isOnMenu && mUser != null && !(mUser != null && mAtendee.getUser_id().equals(mUser.getId()) && isMyPublicProfile ) && getResources().getBoolean(R.bool.allchats)) {
            // Chat is offered only when attendees are on the menu, a user is logged in and the
            // allchats resource flag is true. It is hidden when the attendee is the user themself
            // with a public profile; for example, viewing your own public profile shows no chat
            // button.
            hasChats = true;
        } else {
            hasChats = false;
        }

        if (mAtendee != null) {
            if(AppConfig.SURNAME_FIRST) {
                title.setText(mAtendee.getFullNameLastNameFirst());
            } else {
                title.setText(mAtendee.getFullName());
            }
            // Company and role lines are hidden instead of left blank when their strings are null
            // or empty.
            if (mAtendee.getCompanyString() != null && !mAtendee.getCompanyString().equals("")) {
                subtitle2.setText(mAtendee.getCompanyString());
            } else {
                subtitle2.setVisibility(View.GONE);
            }

            if (mAtendee.getRoleString() != null && !mAtendee.getRoleString().equals("")) {
                subtitle.setText(mAtendee.getRoleString());
            } else {
                subtitle.setVisibility(View.GONE);
            }
        }

        // Renders the bio from the attendee passed in. The fresher copy from the network later
        // goes through the same method.
        refreshUX(mAtendee);

        // The placeholder is the default user image tinted with the event's colour, and it shows
        // until Picasso loads the photo.
        Picasso.with(getApplicationContext()).load("" + mAtendee.getPhoto_url()).placeholder(Styles.getInstance().getDrawableColorEvent(getApplicationContext().getResources().getDrawable(R.drawable.img_user_default), mEventId)).into(improfile);
        // hasShare, hasLinkedin, hasPublicProfile and isFavourite are assigned before
        // getActivityButtonsArray is called. An empty LinkedIn string counts as having no
        // LinkedIn.
        hasShare = ORMShare.getInstance(this).hasShare("attendee", mAtendee.getId());
        hasLinkedin = !mAtendee.getLinkedin().equals("");
        hasPublicProfile = user != null && user.getPublic_account().equals("1");
        isFavourite = getFavoriteManager().isFavouriteAttendees(mAtendee.getId());

        // creating Buttons Adapter and adding it to detailButtons recycler view
        items = getActivityButtonsArray("detailAttendee");
        itemsAdapter = new DetailButtonsAdapter(getApplicationContext(), items, mEventId);
        detailButtons.setAdapter(itemsAdapter);
        // One grid column per button, so every button sits in a single row; for example, 4 items
        // give a 4-column grid. With no items the list is hidden and gets no layout manager.
        if (items.size() > 0) {
            mLayoutManager = new GridLayoutManager(getApplicationContext(), items.size());
            detailButtons.setLayoutManager(mLayoutManager);
            detailButtons.setItemAnimator(new DefaultItemAnimator());
        } else {
            detailButtons.setVisibility(View.GONE);
        }

        // A single touch listener sends each tap to an action by looking up the tapped item's
        // detail id, so the buttons work whatever order they are in.
        detailButtons.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), detailButtons, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                long detailId = ((DetailButtonsAdapter) detailButtons.getAdapter()).getItem(position).getIdDetail();
                if (detailId == R.id.detail_chat) {
                    if (getDatabaseHandler(getApplicationContext()).getUser() != null) {
                        User myUser = getDatabaseHandler(view.getContext()).getUser();
                        ChatUser customer = new ChatUser(myUser.getFirst_name(), myUser.getPhoto_url(), myUser.getId(), "uid");
                        ChatUser agent = new ChatUser(mAtendee.getFirst_name(), mAtendee.getPhoto_url(), mAtendee.getUser_id(), "uid");

                        // The room id comes from both user ids, and the chat screen is opened with
                        // that id and the attendee's user id.
                        String roomId = FirebaseManager.getInstance().getRoomId(myUser.getId(), mAtendee.getUser_id());

                        ChatRoom newRoom = new ChatRoom(roomId, customer.getUserId(), agent.getUserId(), new ChatMessage(customer.getUserId(), "", 0L, false, "", ""), "dialog");
                        ChatRoom roomReverse = new ChatRoom(roomId, agent.getUserId(), customer.getUserId(), new ChatMessage(customer.getUserId(), "", 0L, false, "", ""), "dialog");

                        RoutingManager.getInstance().openChatActivity(view.getContext(), newRoom.getId(), agent.getUserId(), mEventId, 11);
                    } else {
                        // Chat needs a stored user. Without one, the login alert is shown with
                        // this activity as its callback.
                        showUserAlertForLogin(mListenerUserBack, view.getContext());
                    }

                } else if (detailId == R.id.detail_fav) {
                    // Toggles the favourite for the attendee's user id. The result comes back
                    // through the three-argument onResponse, which updates local favourites.
                    FavoriteManager.getInstance(view.getContext()).manageFavourites(mEventId, 2, mAtendee.getUser_id(), mListenerLike, mListenerUserBack, getFavItem());
                    itemsAdapter.notifyDataSetChanged();
                } else if (detailId == R.id.detail_note) {
                    // statusOfUserForThisEvent decides the note action. With 2 the note dialog
                    // opens, with 0 a login alert appears and with 1 a not-attendee alert appears.
                    int res = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(mEventId, view.getContext());
                    if (res == 2) {
                        NoteFragment dialog = NoteFragment.newInstance("user", mAtendee.getId(), mEventId, isFrom, mNote == null ? false : true);
                        dialog.setListener(mListenerBack);
                        dialog.show(getSupportFragmentManager(), "NotesDialog");
                    } else if (res == 0) {
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserBack, view.getContext());
                    } else if (res == 1) {
                        BaseService.showAlertNotAttendee(view.getContext());
                    }
                    // Rebuilds the buttons so the note icon reflects any change, with the same
                    // refresh the dialog triggers through onRefreshRequest.
                    itemsAdapter.refreshlist(getUpdatedItemsArray(mAtendee.getId(), "user", detailButtons));
                    itemsAdapter.notifyDataSetChanged();
                } else if (detailId == R.id.detail_share) {
                    Share share = ORMShare.getInstance(view.getContext()).getShare(mAtendee.getId(), "attendee");

                    // Sharing happens only when a stored share exists with a non-empty URL;
                    // otherwise the tap does nothing.
                    if (share != null && !share.getUrl().equals("")) {
                        String url = share.getUrl();
                        RoutingManager.getInstance().shareIntent(view.getContext(), url, "");

                    }
                } else if (detailId == R.id.detail_linkedin) {
                    // Opens the stored LinkedIn value as a URI in whatever app handles
                    // ACTION_VIEW.
                    Intent linkedinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAtendee.getLinkedin()));
                    startActivity(linkedinIntent);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }) {
        });
    }

    /**
     * Receives "com.jalnono.banner" broadcasts while the screen is resumed and swaps the banner
     * image.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    private void updateUI(Intent intent) {
        String eventId = intent.getStringExtra("eventId");
        String bannerId = intent.getStringExtra("banner");

        // Looks up the banner by the id carried in the broadcast. Unknown ids leave the current
        // banner unchanged.
        Banner item = ORMBanner.getInstance(this).getBannerById(bannerId);
        if (item != null) {
            Utils.uploadColoredbanner(getApplicationContext(), bannerImage, item.getImagePath());
        }
    }

    //Refresh the state of the favourite button
    private void refreshfavs() {
        // Picks the pressed or normal favourite icon from the favourite manager's current state.
        // Nothing happens when there is no favourite button.
        if (getFavItem() != null) {
            if (getFavoriteManager().isFavouriteAttendees(mAtendee.getUser_id())) {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            } else {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
            }
        }
    }

    /**
     * Shows the bio block only for a non-empty long bio; otherwise the whole block is hidden.
     */
    public void refreshUX(Attendee attendee) {
        if (!attendee.getLong_bio().equals("")) {
            rlBio.setVisibility(View.VISIBLE);
            txtBio.setText(attendee.getLong_bio());
        } else
            rlBio.setVisibility(View.GONE);
    }

    /**
     * Requests the attendee's registration answers, or shows the stored ones when offline.
     **/
    private void serviceCall() {
        // Online, the answers are requested and a progress dialog waits for the reply. Offline,
        // the stored answers are inflated straight away as question and answer rows.
        if (Utils.isOnline(this)) {
            CustomStringRequestContext sr = AttendeesService.getRegistrationRequest(this, this, mEventId, mAtendee.getId());
            if (sr != null) {
                VolleyConnector.getInstance(this).getRequestQueue().add(sr);
            }
            // The dialog is shown even if no request was built. dismissProgress in onResponse or
            // onError closes it.
            showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));


        } else {
            // Each stored registration becomes one inflated row, with the question and its
            // response, appended to my_linear_layout.
            List<Registration> registrations = new ArrayList<>();
            registrations.addAll(ORMRegistration.getInstance(this).getRegistrationList(mAtendee.getId()));
            for (Registration item : registrations) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View temp = inflater.inflate(R.layout.item_detail_myregistration, null);
                TextView txt_Q = (TextView) temp.findViewById(R.id.item_detail_myregistration_text1);
                TextView txt_A = (TextView) temp.findViewById(R.id.item_detail_myregistration_text2);
                txt_Q.setText(item.getQuestion());
                txt_A.setText(item.getResponse());
                my_linear_layout.addView(temp);
            }
        }

    }

    /**
     * Refreshes the share data on every resume and starts banner rotation in the banner layout.
     * The receiver is registered here so that onPause can unregister it.
     */
    protected void onResume() {
        VolleyConnector.getInstance(this).addToRequestQueue(ShareService.getShareAttendeeRequest(this, this, mEventId, mAtendee.getId()));
        BannerManager.getInstance(this).startService(bannerLayout, bannerMarginLayout, mScroll);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        super.onResume();

        // Favourite and button state are refreshed on each resume, because they may have changed
        // on another screen.
        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mAtendee.getId(), "user", detailButtons));
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes the onResume registration and stops the banner service while the screen is not
     * visible.
     */
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    /**
     * On a failed request the progress dialog is closed and the buttons are redrawn from local
     * state.
     */
    @Override
    public void onError(String error) {
        dismissProgress();
        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mAtendee.getId(), "user", detailButtons));
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // Finishes the activity whenever it stops, so leaving the screen does not keep it in the
        // back stack.
        finish();
        super.onStop();
    }

    @Override
    public void onResponse(Object response, int id, String att_id) {
        dismissProgress();

        // With id 7 the attendee is removed from local favourites, and with 6 it is added with
        // "0". Any other id only refreshes the buttons.
        if (id == 7)
            getFavoriteManager().removeAttendeeFromFavorites(att_id);
        else if (id == 6)
            getFavoriteManager().addAttendeeToFavorites(att_id, "0");

        refreshfavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mAtendee.getId(), "user", detailButtons));
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Object response, int id) {
        dismissProgress();
        // With id 23 the registration rows are built from the database. The label becomes
        // INVISIBLE, keeping its space, when there are no rows.
        if (id == 23) {

            List<Registration> registrations = new ArrayList<>();
            registrations.addAll(ORMRegistration.getInstance(this).getRegistrationList(mAtendee.getId()));
            if (registrations.size() > 0) {
                registrationLabel.setText(R.string.registration_label);
                registrationLabel.setVisibility(View.VISIBLE);
            } else {
                registrationLabel.setVisibility(View.INVISIBLE);
            }

            for (Registration item : registrations) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View temp = inflater.inflate(R.layout.item_detail_myregistration, null);
                TextView txt_Q = (TextView) temp.findViewById(R.id.item_detail_myregistration_text1);
                TextView txt_A = (TextView) temp.findViewById(R.id.item_detail_myregistration_text2);
                txt_Q.setText(item.getQuestion());
                txt_A.setText(item.getResponse());
                my_linear_layout.addView(temp);
            }
        } else if (id == 14) {
            hasShare = true;
            itemsAdapter.refreshlist(getUpdatedItemsArray(mAtendee.getId(), "user", detailButtons));
            itemsAdapter.notifyDataSetChanged();
            detailButtons.invalidate();
            Utils.exportDatabase(getApplicationContext());
        } else if (response instanceof Attendee) {
            Attendee attendee = (Attendee) response;
            ORMAttendee.getInstance(this).updateAttendee(attendee);
            refreshUX(attendee);

        }
    }

    /**
     * Called by the note dialog through mListenerBack, so the note button matches the saved note.
     */
    @Override
    public void onRefreshRequest() {
        itemsAdapter.refreshlist(getUpdatedItemsArray(mAtendee.getId(), "user", detailButtons));
        refreshfavs();
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context c, String eventId) {

    }

    @Override
    public void onUserRegistrationRequest(Context c) {
        // Login from this screen goes to the main activity with code 21.
        RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, 21);
    }

    @Override
    public void onMenuClicked() {
        // Saves the menu state before leaving through the same back path the back key uses.
        saveState(StaticResources.STATE_MENU);
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        // Search and filter items from the shared menu are hidden on this screen.
        MenuItem searchItem = menu.findItem(R.id.s_action_search);
        MenuItem searchFilter = menu.findItem(R.id.s_action_filter);
        searchItem.setVisible(false);
        searchFilter.setVisible(false);

        ActionBar actionBar = getSupportActionBar();
        // The action bar title and menu icon come from the stored event for mEventId.
        Event item = ORMevents.getInstance(this).getEventById(mEventId);
        setTitle(actionBar, item.getTitle(), item.getId());
        setMenuIcon(actionBar, this, item.getId());
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        // isFrom picks the main-activity target: 0 gives 3, 1 gives 10 and 2 gives 18, each with
        // mPosition. Any other value opens nothing.
        if(isFrom == 0){
            RoutingManager.getInstance().openMainActivityAndMenu(this, 3, mPosition);
        }else if(isFrom == 1){
            RoutingManager.getInstance().openMainActivityAndMenu(this, 10, mPosition);
        }else if(isFrom == 2){
            RoutingManager.getInstance().openMainActivityAndMenu(this, 18, mPosition);
        }
        super.onBackPressed();
    }
}
