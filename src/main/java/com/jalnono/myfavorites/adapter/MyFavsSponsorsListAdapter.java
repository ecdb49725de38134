/*
 * Shows one event's favourite sponsors, drawing section entries as headers, and lets the heart on
 * each row remove that favourite. getView inflates a new row on every call and fills it from the
 * Sponsor at that position. The heart's click either queues a delete-like request whose reply
 * reaches onResponse with code 5, or, offline, removes the favourite locally and reloads. Both
 * paths end in refresh, which swaps the backing list's contents and redraws, and failed requests
 * surface as a toast through onError.
 */
package com.jalnono.myfavorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyFavsSponsorsListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Backing list for all row lookups, refilled in place or replaced only by refresh.
     */
    ArrayList<Sponsor> mSposnsorList = new ArrayList();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Source of the favourite sponsors list that every reload reads.
     */
    private DatabaseHandler mDatabase;
    private String mEventID = "";
    /**
     * Holds this adapter, handed to LikeService so the delete reply is delivered to onResponse
     * here.
     */
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;

    public MyFavsSponsorsListAdapter(Context context, String eventID) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventID;
        listener = this;
        mListenerUserback = this;
        mDatabase = new DatabaseHandler(context);
    }

    /**
     * Copies data into the existing list and notifies the view; null data leaves an empty list and
     * zero rows.
     */
    public void refresh(ArrayList<Sponsor> data) {
        if (data != null) {
            if (mSposnsorList != null) {
                mSposnsorList.clear();
                mSposnsorList.addAll(data);
            } else {
                mSposnsorList = new ArrayList();
                mSposnsorList.addAll(data);
            }
        } else {
            mSposnsorList = new ArrayList();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return mSposnsorList.size();
    }

    public Sponsor getItem(int position) {
        return mSposnsorList.get(position);
    }

    public long getItemId(int position) {
        // The id comes from the Sponsor's hashCode, so it follows that class's equality rather
        // than position.
        return mSposnsorList.get(position).hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final Sponsor item = getItem(position);

        //region CARD CREATOR
        //Set up the objects

        convertView = mInflater.inflate(R.layout.item_sponsor_view, null);
        // The row is inflated anew on each call, ignoring convertView, so no visibility or image
        // state from an earlier position carries over.
        ImageView image = (ImageView) convertView.findViewById(R.id.sponsor_image);
        TextView text = (TextView) convertView.findViewById(R.id.sponsor_tittle);
        CustomImageView favourite = (CustomImageView) convertView.findViewById(R.id.sponsor_favourite);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl_sponsor_title);
        RelativeLayout cd = (RelativeLayout) convertView.findViewById(R.id.cw_ll);
        // The card background takes the colour configured for this event.
        cd.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));
        TextView header = (TextView) convertView.findViewById(R.id.sponsor_section_tittle);

        // Section entries show only the header text and hide the title row, and normal entries do
        // the reverse; the heart and image below are still set up for both kinds.
        if (item.isSection()) {
            header.setVisibility(View.VISIBLE);
            header.setText(item.getTitle());
            rl.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }

        favourite.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        // The click handler reads the sponsor back from this tag rather than capturing position.
        favourite.setTag(item);
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Sponsor sponsor = (Sponsor) v.getTag();

                boolean online = Utils.isOnline(v.getContext());

                // Only an exact true passes the check; for a sponsor not marked favourite the
                // click does nothing.
                if (Boolean.valueOf(true).equals(FavoriteManager.getInstance(v.getContext()).isFavouriteSponsor(sponsor.getId()))) {
                    if (online) {
                        // Request code 5 comes back to onResponse, where it selects the sponsor
                        // removal branch.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), listener, sponsor.getId(), "https://events.example/api/v1/users/%s/like_sponsor/%s", 5));
                    } else {
                        // Offline: remove the like locally
                        FavoriteManager.getInstance(v.getContext()).removeSponsorFromFavorites(sponsor.getId(), "2");
                        // The offline path reloads at once because no server reply will trigger a
                        // reload.
                        refresh(mDatabase.getMyFavsSponsorsList(mEventID));
                    }
                }
            }
        });

        //Set values to SponsorItem
        text.setText(item.getTitle());
        text.setMaxLines(2);

        // A missing image, or one equal to the bare site address, hides the image view; any other
        // value is loaded by Glide.
        if (item.getImage() == null || item.getImage().equals("https://events.example")) {
            image.setVisibility(View.GONE);
        } else {
            Glide.with(mContext)
                    .load("" + item.getImage())
                    .into(image);
        }
        //endregion
        return convertView;
    }

    @Override
    public void onResponse(Object response, int requestCode, String itemID) {
        FavoriteManager favManager = FavoriteManager.getInstance(mContext);
        switch (requestCode) {
            case 5:
                favManager.removeSponsorFromFavorites(itemID);
        }
        refresh(mDatabase.getMyFavsSponsorsList(mEventID));
    }

    @Override
    public void onError(String message) {
        // The error message is shown to the user as a short toast.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    static class AttendeeHolder {
        CircleImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        LinearLayout ll;
        ImageView favourite;
    }

    @Override
    public void onUserRegistrationRequest(Context parent) {
        // A registration request sends the user to the main activity's login flow.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context parent, String eventId) {

    }
}
