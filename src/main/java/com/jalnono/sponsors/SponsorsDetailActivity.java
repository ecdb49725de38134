/*
 * Shows one sponsor of an event and handles its action buttons. onCreate loads the sponsor by id
 * from ORMsponsors and fills the image, title and HTML description. It also sets the hasWebsite,
 * hasShare and isFavourite flags that feed getActivityButtonsArray, and routes taps on the button
 * grid by button id. While the activity is resumed it asks the server for the share link, runs the
 * banner rotation and listens for banner broadcasts; onPause stops the banner rotation and the
 * listening. Network replies, errors and refresh requests all end in refreshButtons, which
 * rebuilds the grid and sets the favourite icon again.
 */
package com.jalnono.sponsors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.fragment.NoteFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Detail of a sponsor: image, title, description and the buttons a sponsor has (favourite, note,
 * share, website). Opened with the sponsor id under "sponsor", and "fromfavs" when opened from my
 * favourites.
 */
public class SponsorsDetailActivity extends BaseDetailActivity implements IUserRegistrationBack, VolleyResponseListener,
        VolleyResponseListenerLike, IRefreshBack, IMenuIconActionBar {

    private Sponsor mSponsor;
    /**
     * Decides where Back returns to and which origin code the note dialog receives.
     */
    private boolean isFromFavs = false;
    /**
     * The same object as this, kept for use inside the anonymous listeners below.
     */
    private SponsorsDetailActivity mActivity;
    private RecyclerView buttonsLayout;
    private DetailButtonsAdapter itemsAdapter;
    private RelativeLayout bannerLayout;
    private ImageView bannerImage;
    private ScrollView mScroll;

    /**
     * Registered only between onResume and onPause, for "com.jalnono.banner" broadcasts that carry
     * a banner id.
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
        setContentView(R.layout.activity_sponsors_detail);

        // The sponsor travels as its id and is read from the local sponsors table.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSponsor = ORMsponsors.getInstance(this).getSponsor(extras.getString(StaticResources.ACTIVITY_ATTENDEE_DETAIL_SPONSOR));
            if (extras.get(StaticResources.ACTIVITY_FROM_FAVS) != null) {
                // The extra is expected to be a boolean; the cast throws for any other type.
                isFromFavs = (boolean) extras.get(StaticResources.ACTIVITY_FROM_FAVS);
            }
        }
        // Precondition: the intent carries a sponsor id that ORMsponsors resolves, because
        // mSponsor is dereferenced from here on.
        mEventId = mSponsor.getEventId();
        mActivity = this;

        setActionBarStyle(mEventId, this);
        Utils.setStatusBarCustomColor(this, mEventId);
        setFirebaseAnalitycs(mEventId, mSponsor.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).SPONSORS_GENERAL_DETAIL, mEventId, mSponsor.getId());
        setTitle(mSponsor.getTitle());

        ImageView sponsorImage = (ImageView) findViewById(R.id.sponsor_detail_image);
        TextView sponsorTitle = (TextView) findViewById(R.id.sponsor_detail_title);
        WebView sponsorDescription = (WebView) findViewById(R.id.sponsor_detail_description);
        buttonsLayout = (RecyclerView) findViewById(R.id.sponsor_detail_buttons);
        bannerLayout = (RelativeLayout) findViewById(R.id.view_banner);
        bannerImage = (ImageView) findViewById(R.id.content_banner);
        mScroll = (ScrollView) findViewById(R.id.sponsor_detail_scroll);

        // As in the sponsor list, a null image or the bare base address means no image.
        if (mSponsor.getImage() != null && !mSponsor.getImage().equals("https://events.example")) {
            // Concatenating with "" passes the image value to Glide as a String.
            Glide.with(this).load("" + mSponsor.getImage()).into(sponsorImage);
        } else {
            sponsorImage.setVisibility(View.GONE);
        }
        sponsorTitle.setText(mSponsor.getTitle());
        if (mSponsor.getDescription() != null && !mSponsor.getDescription().equals("")) {
            sponsorDescription.loadData(mSponsor.getDescription(), "text/html; charset=utf-8", "utf-8");
        } else {
            sponsorDescription.setVisibility(View.GONE);
        }

        // These flags are read while the buttons array is built.
        hasWebsite = mSponsor.getLink() != null && !mSponsor.getLink().equals("");
        hasShare = ORMShare.getInstance(this).hasShare(StaticResources.SHARE_TYPE_SPONSOR, mSponsor.getId());
        isFavourite = getFavoriteManager().isFavouriteSponsor(mSponsor.getId());
        items = getActivityButtonsArray(StaticResources.DETAIL_SPONSOR);
        itemsAdapter = new DetailButtonsAdapter(mActivity, items, mEventId);
        buttonsLayout.setAdapter(itemsAdapter);
        if (items.size() > 0) {
            buttonsLayout.setLayoutManager(new GridLayoutManager(mActivity, numColums));
            buttonsLayout.setItemAnimator(new DefaultItemAnimator());
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }

        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Buttons are told apart by their detail id, not by position, because which
                // buttons exist depends on the flags.
                long id = ((DetailButtonsAdapter) buttonsLayout.getAdapter()).getItem(position).getIdDetail();
                if (id == R.id.detail_fav) {
                    // Entity type 4 is the sponsor; the reply comes back with code 4 (added) or 5
                    // (removed).
                    FavoriteManager.getInstance(mActivity).manageFavourites(mEventId, 4, mSponsor.getId(), mActivity, mActivity, getFavItem());
                    // refreshFavs reads the stored favourite state, which only changes when the
                    // reply reaches onResponse; that reply calls refreshButtons again.
                    refreshFavs();
                    itemsAdapter.notifyDataSetChanged();
                } else if (id == R.id.detail_note) {
                    // A status of 2 opens the note dialog, 0 shows the must-be-logged alert and 1
                    // shows the not-attendee alert; any other value does nothing.
                    int status = ORMUser.getInstance(mActivity).statusOfUserForThisEvent(mEventId, view.getContext());
                    if (status == 2) {
                        boolean hasNote = ORMNotes.getInstance(mActivity).getNoteByResourceId(mSponsor.getId(), StaticResources.SHARE_TYPE_SPONSOR) != null;
                        // Origin code 6 is passed when the screen was opened from favourites and 5
                        // otherwise; hasNote tells the dialog whether a note is already stored for
                        // this sponsor.
                        NoteFragment notesFragment = NoteFragment.newInstance(StaticResources.SHARE_TYPE_SPONSOR, mSponsor.getId(), mEventId, isFromFavs ? 6 : 5, hasNote);
                        notesFragment.setListener(mActivity);
                        notesFragment.show(getSupportFragmentManager(), "NotesDialog");
                    } else if (status == 0) {
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mActivity, mActivity);
                    } else if (status == 1) {
                        BaseService.showAlertNotAttendee(mActivity);
                    }
                } else if (id == R.id.detail_share) {
                    Share share = ORMShare.getInstance(view.getContext()).getShare(mSponsor.getId(), StaticResources.SHARE_TYPE_SPONSOR);
                    // Nothing happens when no share row is stored for the sponsor or its URL is
                    // empty.
                    if (share != null && !share.getUrl().equals("")) {
                        RoutingManager.getInstance().shareIntent(view.getContext(), share.getUrl(), "");
                    }
                } else if (id == R.id.detail_web) {
                    // A link that URLUtil does not accept is ignored instead of being sent to
                    // ACTION_VIEW.
                    if (URLUtil.isValidUrl(mSponsor.getLink())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mSponsor.getLink())));
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onResume() {
        // The share link is asked on every resume; its reply (code 14) adds the share button.
        VolleyConnector.getInstance(this).addToRequestQueue(ShareService.getShareSponsorRequest(this, this, mEventId, mSponsor.getId()));
        // The banner service and the receiver started here are both stopped in onPause, which
        // keeps them tied to the time the screen is visible.
        BannerManager.getInstance(this).startService(bannerLayout, null, mScroll);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        // Rebuilds the buttons from stored state each time the screen returns.
        refreshButtons();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirrors the registerReceiver call in onResume; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(broadcastReceiver);
        BannerManager.getInstance(this).stopService();
        super.onPause();
    }

    private void updateUI(Intent intent) {
        // The broadcast carries only a banner id, and the banner is read from ORMBanner; when no
        // banner is found, the current image stays.
        Banner banner = ORMBanner.getInstance(this).getBannerById(intent.getStringExtra("banner"));
        if (banner != null) {
            Utils.uploadColoredbanner(getApplicationContext(), bannerImage, banner.getImagePath());
        }
    }

    private void refreshFavs() {
        // With no favourite button in the grid, there is no icon to update.
        if (getFavItem() != null) {
            if (getFavoriteManager().isFavouriteSponsor(mSponsor.getId())) {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            } else {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
            }
        }
    }

    private void refreshButtons() {
        // Order matters: the list is replaced first, then the favourite icon is set on the new
        // items, and only then are the views redrawn.
        itemsAdapter.refreshlist(getUpdatedItemsArray(mSponsor.getId(), StaticResources.SHARE_TYPE_SPONSOR, buttonsLayout));
        refreshFavs();
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.s_action_search);
        MenuItem filterItem = menu.findItem(R.id.s_action_filter);
        // The shared menu's search and filter items are hidden on this screen.
        searchItem.setVisible(false);
        filterItem.setVisible(false);

        ActionBar actionBar = getSupportActionBar();
        Event event = ORMevents.getInstance(this).getEventById(mEventId);
        // The action bar shows the event's title and menu icon; the event must be stored locally
        // for getEventById to supply them.
        setTitle(actionBar, event.getTitle(), event.getId());
        setMenuIcon(actionBar, this, mEventId);
        return true;
    }

    /**
     * Sponsor like replies: 5 removed, 4 added (stored as synced, "0").
     */
    @Override
    public void onResponse(Object response, int requestCode, String id) {
        dismissProgress();
        if (requestCode == 5) {
            getFavoriteManager().removeSponsorFromFavorites(id);
        } else if (requestCode == 4) {
            getFavoriteManager().addSponsorToFavorites(id, "0");
        }
        // Runs for every code, so the buttons follow the stored state even for other replies.
        refreshButtons();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        dismissProgress();
        if (requestCode == 14) {
            // The flag is set before refreshButtons, so the rebuilt grid includes the share
            // button.
            hasShare = true;
        }
        refreshButtons();
    }

    @Override
    public void onError(String message) {
        // On failure the grid is still rebuilt from the stored state.
        refreshButtons();
    }

    @Override
    public void onRefreshRequest() {
        refreshButtons();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // 23 opens login from the main activity and returns to the sponsors.
        RoutingManager.getInstance().openMainActivityAndLoginFromFavs(this, StaticResources.ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_SPONSORS);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    @Override
    public void onMenuClicked() {
        // STATE_MENU is saved before taking the same route that Back takes.
        saveState(StaticResources.STATE_MENU);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back to my favourites (12) or to the sponsor list (9).
        if (isFromFavs) {
            RoutingManager.getInstance().openMainActivityAndMenu(this, StaticResources.ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPONSOR_FROMFAVS);
        } else {
            RoutingManager.getInstance().openMainActivityAndMenu(this, StaticResources.ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPONSOR);
        }
        super.onBackPressed();
    }
}
