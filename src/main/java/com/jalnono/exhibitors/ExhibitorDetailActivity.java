/*
 * Shows one exhibitor's details, read from a serialized Exhibitor in the launching intent.
 * onCreate reads the extras, queues two Volley requests (files and share link) and loads note
 * state from the local database. It then fills the views and builds a grid of action buttons whose
 * clicks are dispatched by button id. Network results return through the two onResponse overloads
 * and onError, which update local favourites, the media list and the button set. A banner receiver
 * is active between onResume and onPause, and back navigation returns either to the exhibitor list
 * with the saved filter or to the menu.
 */
package com.jalnono.exhibitors;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnono.attendees.adapter.DetailButtonsAdapter;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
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
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.services.FilesService;
import com.jalnono.eccore.services.ShareService;
import com.jalnono.eccore.utilities.RecyclerTouchListener;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.SessionListAdapter;
import com.jalnono.ponents.adapter.SpeakerFilesAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This activity displays details of an exhibitor.
 */
public class ExhibitorDetailActivity extends BaseDetailActivity implements IUserRegistrationBack, VolleyResponseListener, VolleyResponseListenerLike, IRefreshBack,IMenuIconActionBar {

    /**
     * Set from the "fromfavs" extra. It picks the number passed to NoteFragment (6 when true, 5
     * otherwise) and where onBackPressed navigates.
     */
    private boolean isFromFavs=false;
    private Exhibitor mExhibitor;
    private RecyclerView buttonsLayout;
    private Note mNote;
    private IUserRegistrationBack mListenerUserRegistration;
    private ListView mediaList;
    private WebView descriptionText;
    private RelativeLayout exhDescriptionLayout;
    private ExhibitorDetailActivity mActivity;
    private LinearLayout exhMediaLayout,bannerMarginLayout;
    private DetailButtonsAdapter itemsAdapter;
    private RelativeLayout bannerLayout;
    ImageView bannerImage;
    private ScrollView mScroll;
    /**
     * Raw comma-separated filter string from the "result" extra, kept only so it can be split into
     * result below.
     */
    String filteresult;

    /**
     * Filter items parsed from filteresult, for example "a, b" becomes ["a","b"]. It stays empty
     * when no filter was passed and is handed back to the exhibitor list in onBackPressed.
     */
    ArrayList<String> result = new ArrayList<>();
    /**
     * Forwards each banner broadcast to updateUI. It only receives while registered, between
     * onResume and onPause.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    /**
     * Session adapter created on the first refreshAdapter call and refreshed with new rows on
     * later calls.
     */
    private SessionListAdapter mAdapter;

    /**
     * The listener fields below all point at this activity once onCreate runs, and are passed to
     * managers, services and the note dialog as callback targets.
     */
    private VolleyResponseListener mListenerVolley;

    private IRefreshBack mListenerBack;

    private VolleyResponseListenerLike mListener;
    /**
     * Reads the exhibitor from the extras, requests its files and share link,
     * and builds the detail layout with its action buttons.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitors_detail2);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extra key is spelled "exhibiotr" and must match the key the sender uses, or
            // mExhibitor stays null.
            mExhibitor = (Exhibitor) b.getSerializable("exhibiotr");
            mEventId = (String) b.get("eventId");
            isFromFavs=(Boolean)b.get("fromfavs");
            filteresult=(String)b.get("result");
        }

        // Splitting runs only for a non-null, non-empty string, and spaces are stripped first, so
        // "x, y" yields ["x","y"].
        if (filteresult != null&&!filteresult.equals("")){
            String[] items =filteresult.replace(" ", "").split(",");

            if (items.length>0) {
                result = new ArrayList<>(Arrays.asList(items));
            }
        }
        mListener=this;
        mActivity=this;
        mListenerBack = this;
        mListenerUserRegistration = this;
        // mListenerVolley must be assigned here, before the share request below passes it as the
        // callback target.
        mListenerVolley = this;
        setFirebaseAnalitycs(mEventId, mExhibitor.getId());
        setGenerailFirebaseAnalitycs(FirebaseAnalyticsManager.getInstance(this).EXHIBITORS_GENERAL_DETAIL,mEventId,mExhibitor.getId());
        setActionBarStyle(mEventId, this);
        // Queues the file request for this exhibitor. Its results come back through this
        // activity's onResponse callbacks.
        VolleyConnector.getInstance(this).addToRequestQueue(FilesService.getRequest(this, this, mEventId, mExhibitor.getId(), 3));

        VolleyConnector.getInstance(this).addToRequestQueue(ShareService.getShareSpeakerRequest(mActivity, mListenerVolley, mExhibitor.getEvent_id(), mExhibitor.getId()));
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes("exhibitor");
        // A non-null mNote means a note already exists for this exhibitor, which is passed to
        // NoteFragment as a boolean when the note button is pressed.
        mNote = ORMNotes.getInstance(this).getNoteByResourceId(mExhibitor.getId(), "exhibitor");

        setTitle(mExhibitor.getName());

        ImageView exhibitorImage        = (ImageView) findViewById(R.id.exhibitor_detail_image);
        TextView  companyText           = (TextView) findViewById(R.id.exhibitor_detail_company);
        TextView standText              = (TextView) findViewById(R.id.exhibitor_detail_stand);
        buttonsLayout                   = (RecyclerView) findViewById(R.id.exhibitors_detail_buttons);
        exhDescriptionLayout            = (RelativeLayout) findViewById(R.id.exhibitor_detail_description_layout);
        exhMediaLayout                  = (LinearLayout) findViewById(R.id.exhibitor_detail_media_layout);
        descriptionText                 = (WebView) findViewById(R.id.exhibitor_detail_description);
        Utils.setStatusBarCustomColor(this, mEventId);
        mediaList                       = (ListView) findViewById(R.id.exhibitor_files);
        bannerImage                     = (ImageView) findViewById(R.id.content_banner);
        bannerLayout                    = (RelativeLayout) findViewById(R.id.view_banner);
        bannerMarginLayout              = (LinearLayout) findViewById(R.id.mainlayout_bot_margin);
        mScroll                         = (ScrollView)findViewById(R.id.mainScroll_ehx);

        // Starts the banner service with the banner container, its bottom margin layout and the
        // scroll view it sits in. onResume repeats this call.
        BannerManager.getInstance(this).startService(bannerLayout,bannerMarginLayout,mScroll);



        // The photo loads only when the URL is non-null and differs from the fixed URL compared
        // here. Otherwise the image view is removed from the layout.
        if (mExhibitor.getPhoto_url() != null && !mExhibitor.getPhoto_url().equals("https://media.example")){
            Picasso.with(getApplicationContext())
                    .load(""+mExhibitor.getPhoto_url())
                    .into(exhibitorImage);
        }else{
            exhibitorImage.setVisibility(View.GONE);
        }

        // Sets the inherited has* flags from the exhibitor's links before hasShare, isFavourite
        // and the button array are computed below.
        addButtonDetails();
        mediaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the tapped file from the list's adapter and opens its URL, built for
                // the current user, with an ACTION_VIEW intent.
                Files tmpFiles = ((SpeakerFilesAdapter) parent.getAdapter()).getItem(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(tmpFiles.getUrl(ORMUser.getInstance(view.getContext()).getUser())));
                startActivity(intent);
            }
        });
        // A non-empty description is rendered as HTML in the WebView. A null or empty one hides
        // the whole description section.
        if(!(mExhibitor.getDescription() == null || mExhibitor.getDescription().equals(""))){
            descriptionText.loadData(mExhibitor.getDescription(), "text/html; charset=utf-8", "utf-8");
        }else{
            exhDescriptionLayout.setVisibility(View.GONE);
        }
        if (mExhibitor != null){
            // An empty name hides the company text, and an empty role string hides the stand text.
            // Otherwise each value is shown in its view.
            if (mExhibitor.getName().equals("")){
                companyText.setVisibility(View.GONE);
            }else{
                companyText.setVisibility(View.VISIBLE);

                companyText.setText(mExhibitor.getName());
            }

            if (mExhibitor.getRoleString().equals("")){
                standText.setVisibility(View.GONE);
            }else{
                standText.setVisibility(View.VISIBLE);
                standText.setText(mExhibitor.getRoleString());
            }
        }



        // The share lookup uses the "speaker" type key, the same key the share button reads with
        // ORMShare.getShare.
        hasShare = ORMShare.getInstance(this).hasShare("speaker", mExhibitor.getId());
        isFavourite = getFavoriteManager().isFavouriteExhibitors(mExhibitor.getId());
        items = getActivityButtonsArray("detailExhibitor");

        itemsAdapter = new DetailButtonsAdapter(mActivity, items, mEventId);
        buttonsLayout.setAdapter(itemsAdapter);
        // The grid gets one column per button, so all buttons sit in a single row; five buttons
        // give five columns. GridLayoutManager rejects a span count below 1, so with no buttons
        // the list is hidden instead.
        if(items.size() > 0){
            GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, items.size());
            buttonsLayout.setLayoutManager(mLayoutManager);
            buttonsLayout.setItemAnimator(new DefaultItemAnimator());

        }else{
            buttonsLayout.setVisibility(View.GONE);
        }


        // Each click is dispatched on the view id stored in the tapped button item. Ids that match
        // no branch do nothing.
        buttonsLayout.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), buttonsLayout, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                long id = ((DetailButtonsAdapter) buttonsLayout.getAdapter()).getItem(position).getIdDetail();
                if (id == R.id.detail_fav) {
                    // FavoriteManager toggles the favourite and reports back through this
                    // activity's listener callbacks. The later favourite icon refresh happens
                    // there.
                    FavoriteManager.getInstance(mActivity).manageFavourites(mEventId, 5, mExhibitor.getId(), mListener, mListenerUserRegistration, getFavItem());
                    itemsAdapter.notifyDataSetChanged();

                }else if(id==R.id.detail_share){
                    // Shares only when a share record exists for this exhibitor and its URL is not
                    // empty. Otherwise the click does nothing.
                    Share share = ORMShare.getInstance(view.getContext()).getShare(mExhibitor.getId(), "speaker");
                    if (share != null) {
                        if (!share.getUrl().equals("")) {

                            RoutingManager.getInstance().shareIntent(view.getContext(), share.getUrl(),"");
                        }
                    }
                }else if (id==R.id.detail_web){
                    // The website opens only if URLUtil accepts it as a valid URL. The social
                    // links below are parsed and launched without that check.
                    if (URLUtil.isValidUrl(mExhibitor.getLink())){
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mExhibitor.getLink()));
                        startActivity(i);
                    }

                }else if(id==R.id.detail_linkedin){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mExhibitor.getLinkedin()));
                    startActivity(i);
                }else if(id==R.id.detail_youtube){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mExhibitor.getYoutube()));
                    startActivityForResult(i,3322);
                }else if(id==R.id.detail_instagram){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mExhibitor.getInstagram()));
                    startActivity(i);
                }else if(id==R.id.detail_twitter){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mExhibitor.getTwitter()));
                    startActivity(i);
                }else if(id == R.id.detail_note){
                    // The user status decides the action: 2 opens the note dialog, 0 shows the
                    // login alert, and 1 shows the not-attendee alert. Any other value only
                    // refreshes the buttons.
                    int flagSwitch = ORMUser.getInstance(view.getContext()).statusOfUserForThisEvent(mEventId,mActivity);
                    if(flagSwitch == 2){
                        NoteFragment dialogoConNote = NoteFragment.newInstance("exhibitor", mExhibitor.getId(), mEventId,isFromFavs?6:5, mNote == null? false : true);
                        dialogoConNote.setListener(mListenerBack);
                        dialogoConNote.show(getSupportFragmentManager(), "NotesDialog");
                    }else if(flagSwitch == 0){
                        BaseService.showAlertUserLogged(getString(R.string.you_must_be_logged), mListenerUserRegistration, mActivity);
                    }else if(flagSwitch == 1){
                        BaseService.showAlertNotAttendee(mActivity);
                    }
                    itemsAdapter.notifyDataSetChanged();
                }else if(id==R.id.detail_mail){
                    // ACTION_SENDTO with a mailto URI targets mail apps. When none is installed,
                    // the ActivityNotFoundException is caught and only printed.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:"+mExhibitor.getEmail().toString()));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(i);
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
    }



    /**
     * Method which manages the buttons of the exhibitor.
     */
    private void addButtonDetails() {
        // hasFavs comes from the event's privileges. Each flag below is true only when its field
        // is non-null and non-empty.
        hasFavs = getEventPrivileges(mEventId).getFavs();
        if (mExhibitor.getLink() != null && !mExhibitor.getLink().equals("")){
            hasWebsite=true;
        }else{
            hasWebsite=false;
        }


        if (mExhibitor.getEmail()!=null && !mExhibitor.getEmail().equals("")){
            hasEmail=true;
        }else{
            hasEmail=false;
        }

        if (mExhibitor.getTwitter()!=null && !mExhibitor.getTwitter().equals("")){
            hasTwitter=true;
        }else{
            hasTwitter=false;
        }

        if (mExhibitor.getYoutube()!=null && !mExhibitor.getYoutube().equals("")){
            hasYoutube=true;
        }else{
            hasYoutube=false;
        }


        if (mExhibitor.getLinkedin()!=null && !mExhibitor.getLinkedin().equals("")){
            hasLinkedin=true;
        }else{
            hasLinkedin=false;
        }


        if (mExhibitor.getInstagram()!=null && !mExhibitor.getInstagram().equals("")){
            hasInstagram=true;
        }else{
            hasInstagram=false;
        }
    }

    /**
     * A failed request leaves local data unchanged, so the buttons, favourite icon and sessions
     * are rebuilt from the current local state.
     */
    @Override
    public void onError(String messere) {

        refreshFavs();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mExhibitor.getId(), "exhibitor", buttonsLayout));
        itemsAdapter.notifyDataSetChanged();
        refreshAdapter();
    }

    @Override
    public void onResponse(Object response, int requestCode, String id_resource) {
        // Handles by code: 8 removes the exhibitor from local favourites, 9 adds it with "0", 3
        // refreshes sessions, and 14 marks the share as available and rebuilds the buttons.
        dismissProgress();
        if (requestCode == 8) {
            getFavoriteManager().removeExhibitorFromFavorites(id_resource);
        } else if (requestCode == 9) {
            getFavoriteManager().addExhibitorToFavorites(id_resource, "0");
        }else if (requestCode == 3) {
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }else if (requestCode==14) {
            hasShare = true;
            itemsAdapter.refreshlist(getUpdatedItemsArray(mExhibitor.getId(), "exhibitor", buttonsLayout));
            itemsAdapter.notifyDataSetChanged();

        }
        // Runs for every code, so sessions and the favourite icon always reflect the local state
        // after the update above.
        refreshAdapter();

        refreshFavs();

    }

    @Override
    protected void onResume() {
        // The banner service starts on every resume, as it does in onCreate. The receiver is
        // registered for the banner broadcast action, and onPause unregisters it.
        BannerManager.getInstance(this).startService(bannerLayout,bannerMarginLayout,mScroll);
        registerReceiver(broadcastReceiver, new IntentFilter("com.jalnono.banner"));
        super.onResume();
        // Rebuilds the buttons and favourite icon each time the activity resumes, so notes or
        // favourites changed in dialogs or other screens show up.
        itemsAdapter.refreshlist(getUpdatedItemsArray(mExhibitor.getId(), "exhibitor", buttonsLayout));
        refreshFavs();
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume. unregisterReceiver throws if the receiver is
        // not registered, so the two calls must stay balanced.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }
    /**
     * Looks up the banner named by the broadcast's "banner" extra. If found, it is shown with its
     * image, and if not, the banner area is hidden.
     */
    private void updateUI(Intent intent) {
        String eventId = intent.getStringExtra("eventId");
        String banner = intent.getStringExtra("banner");
        Banner mBanner = ORMBanner.getInstance(this).getBannerById(banner);
        if (mBanner != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            Utils.uploadColoredbanner(getApplicationContext(), bannerImage, mBanner.getImagePath());
        }else{
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        dismissProgress();
        if (requestCode == 14) onResponse(response, requestCode, mExhibitor.getId());
        if (requestCode == 25) {
            ArrayList<Files> mMedia = ORMMedia.getInstance(this).getMediaFromResource(3, mExhibitor.getId());
            // With no files, the media section is hidden, but the adapter and height below are
            // still set, giving a zero-height list.
            if(mMedia.size() == 0){
                exhMediaLayout.setVisibility(View.GONE);
            }
            Utils.exportDatabase(getApplicationContext());
            SpeakerFilesAdapter mAdapter = new SpeakerFilesAdapter(getApplicationContext(), mEventId);
            mAdapter.refresh(mMedia);
            // A ListView inside a ScrollView does not size itself to its rows, so its height is
            // fixed at 120dp per file. Three files give 360dp, converted to pixels.
            float pixels = Utils.convertDpToPx(getBaseContext(), 120) * mMedia.size();
            ViewGroup.LayoutParams params = mediaList.getLayoutParams();
            params.height = (int) pixels;
            mediaList.setLayoutParams(params);
            mediaList.setAdapter(mAdapter);
            // Posted so the scroll to the top runs after the list has been laid out with its new
            // height.
            mediaList.post(new Runnable() {
                @Override
                public void run() {
                    mScroll.scrollTo(0, 0);
                }
            });
        }else if (requestCode==33){
            showUserAlert(getString(R.string.error_no_share), this);

        }
        // String responses skip this step. Any other response type rebuilds the buttons, favourite
        // icon and sessions.
        if (!(response instanceof String)) {
            itemsAdapter.refreshlist(getUpdatedItemsArray(mExhibitor.getId(), "exhibitor", buttonsLayout));
            refreshFavs();
            refreshAdapter();
            itemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the favourite button icon to the exhibitor's current favourite state.
     */
    private void refreshFavs() {
        // getFavItem returns null when the button set has no favourite button, and in that case
        // nothing changes.
        if (getFavItem() != null) {
            if (getFavoriteManager().isFavouriteExhibitors(mExhibitor.getId())) {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs_presses);
            } else {
                getFavItem().setButtonResource(R.drawable.ic_detail_favs);
            }
        }
    }


    /**
     * Inflates the menu with search and filter hidden, and sets the
     * action bar title and menu icon for the event.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);
        MenuItem mItemSearch = menu.findItem(R.id.s_action_search);
        MenuItem mItemFilters = menu.findItem(R.id.s_action_filter);
        mItemSearch.setVisible(false);
        mItemFilters.setVisible(false);

        ActionBar actionBar = getSupportActionBar();
        Event event = ORMevents.getInstance(this).getEventById(mEventId);
        setTitle(actionBar, event.getTitle(), event.getId());
        setMenuIcon(actionBar, this, event.getId());
        return true;
    }

    /**
     * Method that refresh the items of the activity
     * and refreshes the elements of the view by using their content adapter.
     */
    public void refreshAdapter() {
        // Sessions are looked up by speaker using the exhibitor's id. On the first call the
        // adapter is only created, and on later calls it gets the fetched rows.
        ArrayList<SessionPonent> items = getDatabaseHandler(getApplicationContext()).getSessionBySpeaker("",mExhibitor.getId());
        int itemsCount = items.size();
        if (mAdapter == null) {
            mAdapter = new SessionListAdapter(this, mExhibitor.getEvent_id());
        } else {
            mAdapter.refresh(items);
        }
    }

    /**
     * Method called while refreshing the view.
     */
    @Override
    public void onRefreshRequest() {
        refreshAdapter();
        itemsAdapter.refreshlist(getUpdatedItemsArray(mExhibitor.getId(), "exhibitor", buttonsLayout));
        refreshFavs();
        itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserRegistrationRequest(Context activity) {
        // Login goes through the main activity. RoutingManager receives this activity and the
        // value 1.
        RoutingManager.getInstance().openMainActivityAndLogin(this, 1);

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context activity, String eventId) {

    }

    @Override
    public void onMenuClicked() {
        // The menu state is saved before leaving, so onBackPressed's navigation follows it.
        saveState(StaticResources.STATE_MENU);

        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Opened from favourites, back returns to the menu. Otherwise it returns to the exhibitor
        // list with the filter items from result, formatted by Utils. super then finishes this
        // activity.
        if (!isFromFavs) {
            RoutingManager.getInstance().openMainActivityAndExhibitors(getApplicationContext(),
                    Utils.formatFilterResult(result.toString()), null);
        }else {
            RoutingManager.getInstance().openMainActivityAndMenu(this, 14);
        }
        super.onBackPressed();
    }
}
