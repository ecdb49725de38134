/*
 * Presents an event's sponsors as list rows, with category header rows and a favourite toggle on
 * each sponsor row. The host passes a sponsor list to refresh, which inserts header entries
 * through formattedSectionList and then reloads the favourite ids from FavoriteManager. getView
 * then draws either a header or a sponsor row from that combined list. Tapping the heart queues a
 * like or unlike request when online, and the reply updates FavoriteManager in onResponse; when
 * offline, FavoriteManager is changed directly. Every path ends by re-reading the favourite ids
 * and calling notifyDataSetChanged so the rows redraw.
 */
package com.jalnono.sponsors.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class SponsorsListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {
    private Context mContext;
    /**
     * Rows shown by the adapter, including the synthetic header entries. refresh copies elements
     * into it, so the caller's list object is not kept.
     */
    ArrayList<Sponsor> mSponsorList = new ArrayList<>();
    private String mEventID = "";
    private LayoutInflater mInflater;
    DatabaseHandler mDatabaseHandler;
    private String actualCat="";

    private int mWitdhScreenSize;

    private DatabaseHandler database;
    /**
     * Sponsor ids currently marked as favourite. getView checks membership here to choose the
     * filled or the outlined heart.
     */
    ArrayList<String> mSessionFavourite = new ArrayList<>();
    /**
     * Points at this adapter, so replies to like and unlike requests come back to onResponse.
     */
    private VolleyResponseListenerLike mListener;
    private IUserRegistrationBack mListenerUserBack;


    public SponsorsListAdapter(Context context, String eventID, int width, IUserRegistrationBack back) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mEventID = eventID;
        mDatabaseHandler = new DatabaseHandler(mContext);
        refreshFavs();
        mListener = this;
        mListenerUserBack=back;
        mWitdhScreenSize = width;
    }

    /**
     * Replaces the cached favourite ids with FavoriteManager's current set and redraws. It is
     * called from refresh and onResponse, and by the host fragment on resume.
     */
    public void refreshFavs() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSponsorsAsArray());
        } else {
            mSessionFavourite = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * With a non-null list, the rows are rebuilt with section headers; with null they are cleared.
     * Favourites are re-read afterwards, and that step also triggers the redraw.
     */
    public void refresh(ArrayList<Sponsor> data) {
        if (data != null && mSponsorList != null) {
            mSponsorList.clear();
            mSponsorList.addAll(formattedSectionList(data));
        } else if (data != null && mSponsorList != null) {
            mSponsorList.clear();
            mSponsorList.addAll(formattedSectionList(data));
        } else if (mSponsorList != null && data == null) {
            mSponsorList.clear();
        }
        refreshFavs();
    }

    /**
     * Inserts a section header before each new category when the event has sponsor categories.
     */
    public ArrayList<Sponsor> formattedSectionList(ArrayList<Sponsor> data) {
        // Headers are added only when the category id differs from the previous sponsor's, so the
        // input should be grouped by category. For example, categories A, A, B, A give header A,
        // s1, s2, header B, s3, header A, s4. The reset makes each call start with a header.
        actualCat = "";
        ArrayList<Sponsor> formattedSponsorlist = new ArrayList<>();
        // If the event has no sponsor categories in the store, the input list is returned as it
        // is, with no headers.
        int size = ORMsponsors.getInstance(mContext).getSponsorCategories(mEventID).size();
        if (size > 0) {
            for (Sponsor s : data) {
                if (actualCat.equals("")) {
                    // A header row is a Sponsor built from the category name with its section flag
                    // set to true.
                    formattedSponsorlist.add(
                            new Sponsor(ORMsponsors.getInstance(mContext)
                                    .getSponsorCategoriesNameById(s.getCategoryId()), true));
                    formattedSponsorlist.add(s);
                    actualCat = s.getCategoryId();
                } else {
                    if (!s.getCategoryId().equals(actualCat)) {
                        formattedSponsorlist.add(
                                new Sponsor(ORMsponsors.getInstance(mContext)
                                        .getSponsorCategoriesNameById(s.getCategoryId()), true));
                        formattedSponsorlist.add(s);
                        actualCat = s.getCategoryId();
                    } else {
                        formattedSponsorlist.add(s);
                    }
                }
            }
            return formattedSponsorlist;
        }else {
            return data;
        }
    }

    @Override
    public int getCount() {
        return mSponsorList.size();
    }

    @Override
    public Sponsor getItem(int position) {
        return mSponsorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the sponsor's hashCode, not from its position.
        return mSponsorList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {


        Sponsor sponsor = getItem(position);

        // Each call inflates a new row rather than reusing v, so every visibility below is set
        // explicitly for this row.
        v = mInflater.inflate(R.layout.item_sponsor_view, null);
        ImageView sponsor_image = (ImageView) v.findViewById(R.id.sponsor_image);
        TextView sponsor_label = (TextView) v.findViewById(R.id.sponsor_tittle);
        CustomImageView sponsor_favourite = (CustomImageView) v.findViewById(R.id.sponsor_favourite);
        RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_sponsor_title);
        TextView section_tv = (TextView) v.findViewById(R.id.sponsor_section_tittle);
        section_tv.setBackground(Styles.getInstance().getShapeColorEvent(mEventID));
        section_tv.setTextColor(Styles.getInstance().getPrimaryColor(mEventID));
        section_tv.setGravity(Gravity.CENTER);
        // A header row shows only the section label and hides the sponsor block. A header whose
        // category name is empty hides both, which leaves a blank row.
        if (sponsor.isSection()) {
            section_tv.setVisibility(View.VISIBLE);
            section_tv.setText(sponsor.getTitle());
            rl.setVisibility(View.GONE);

            if (sponsor.getTitle().equals("")) {
                section_tv.setVisibility(View.GONE);
            }
        } else {
            section_tv.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }

        // The heart is filled when the sponsor id is in the cached favourites and outlined
        // otherwise. Header rows run the same check, but their sponsor block is hidden.
        if (mSessionFavourite.contains(sponsor.getId())) {


            sponsor_favourite.setImageDrawable(mContext.getResources()
                    .getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        }
        else {

            sponsor_favourite.setImageDrawable(mContext.getResources().
                    getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);

        }
        // The heart's visibility follows the event's favourites privilege.
        sponsor_favourite.setVisibleByPrivileges(getEventPrivileges(mEventID,mContext).getFavs());
        // The row's sponsor is carried on the tag, so the click handler acts on the sponsor that
        // was bound when the row was drawn.
        sponsor_favourite.setTag(sponsor);
        sponsor_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Sponsor sponsor = (Sponsor) v.getTag();
                boolean exists = Utils.isOnline(v.getContext());
                // Branches on the stored favourite state, not on the drawn icon. Online, a delete
                // request (id 5) or a post request (id 4) is queued, and FavoriteManager changes
                // only when onResponse receives the reply. Offline, FavoriteManager is changed at
                // once.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(v.getContext()).isFavouriteSponsor(sponsor.getId()))) {
                    if (exists) {
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue
                                (LikeService.getDeleteLikeRequest(v.getContext(),
                                        mListener, sponsor.getId(), "https://events.example/api/v1/users/%s/like_sponsor/%s", 5));

                    } else {
                        FavoriteManager.getInstance(v.getContext()).removeSponsorFromFavorites(sponsor.getId(), "2");
                        refreshFav();
                    }
                } else {
                    if (exists) {
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue
                                (LikeService.getPostLikeRequest(mEventID,v.getContext(),
                                        mListener, sponsor.getId(), "https://events.example/api/v1/users/%s/like_sponsor/%s", 4,mListenerUserBack));
                    } else {
                        FavoriteManager.getInstance(v.getContext()).addSponsorToFavorites(sponsor.getId(), "1");
                    }
                }
                // Redraws immediately. After an online tap, the icon keeps the old state until
                // onResponse refreshes again.
                refreshFav();
            }
        });

        sponsor_label.setText(sponsor.getTitle());
        sponsor_label.setMaxLines(2);

        // When the URL is null or equals the bare base address, nothing is loaded and the image
        // view is hidden.
        if (sponsor.getImage() != null && !sponsor.getImage().equals("https://events.example")) {
            Glide.with(mContext).load("" + sponsor.getImage()).into(sponsor_image);
        } else {
            sponsor_image.setVisibility(View.GONE);
        }

        return v;
    }

    public void refreshFav() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSponsorsAsArray());
        }

        notifyDataSetChanged();
    }

    @Override
    public void onResponse(Object response, int id, String session) {
        FavoriteManager mFavorite = FavoriteManager.getInstance(mContext);

        // The id tells which request replied: 5 is the unlike queued in getView and removes the
        // favourite, and 4 is the like and adds it. Both are keyed by the session value that comes
        // with the reply.
        if (id == 5) {
            mFavorite.removeSponsorFromFavorites(session);
        } else if (id == 4) {
            mFavorite.addSponsorToFavorites(session, "0");
        }
        refreshFavs();


    }

    @Override
    public void onError(String error) {
        // Request errors are shown as a short toast, and the favourites stay unchanged.
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // A registration request that reaches the adapter opens the main activity for login.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }
}
