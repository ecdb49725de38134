/*
 * Binds one event's favourite speakers into list rows and lets the heart icon on each row remove
 * that favourite. refresh replaces the backing list's contents and redraws, and getView builds or
 * reuses a row through AttendeeHolder and wires the click. Online, the click queues a delete-like
 * request whose reply reaches onResponse with code 3, which drops the favourite, reloads from
 * DatabaseHandler and tells the IRefreshBack owner. Offline, the favourite is removed locally and
 * the list is reloaded at once. The adapter passes itself as the Volley listener, so every reply
 * lands on this instance.
 */
package com.jalnono.myfavorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * List adapter showing the user's favourite speakers.
 */
public class MyFavsPonentListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    private Context mContext;
    private LayoutInflater mInflater;
    private DatabaseHandler database;
    /**
     * Backing list for all row lookups; it is refilled in place or replaced only by refresh.
     */
    ArrayList<Ponent> ponentList = new ArrayList();
    /**
     * Keys both the per-event styling colours and the database query that reloads favourites.
     */
    private String mEventID = "";
    /**
     * Holds this adapter, handed to LikeService so the delete reply is delivered to onResponse
     * here.
     */
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;
    /**
     * Owner callback, fired after each server reply so the owner can refresh its own views too.
     */
    private IRefreshBack mListenerBack;
    public MyFavsPonentListAdapter(Context context, String eventID, IRefreshBack mListenerBack) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mEventID = eventID;
        this.listener = this;
        this.mListenerUserback = this;
        this.mListenerBack = mListenerBack;
        database = new DatabaseHandler(context);
    }

    /**
     * Copies data into the existing list rather than keeping the caller's reference, then notifies
     * the view; null data leaves an empty list, so refresh(null) makes getCount return 0.
     */
    public void refresh(ArrayList<Ponent> data) {
        if (data != null) {
            if (ponentList != null) {
                ponentList.clear();
                ponentList.addAll(data);
            } else {
                ponentList = new ArrayList();
                ponentList.addAll(data);
            }
        } else {
            ponentList = new ArrayList();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return ponentList.size();
    }

    public Ponent getItem(int position) {
        return ponentList.get(position);
    }

    public long getItemId(int position) {
        // The id comes from the Ponent's hashCode, so it follows whatever equality that class
        // defines and does not depend on position.
        return ponentList.get(position).hashCode();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final Ponent item = getItem(position);

        //region CARD CREATOR
        //Set up the objects
        AttendeeHolder viewHolder;
        // A recycled row is reused only when its tag is an AttendeeHolder; a null or foreign tag
        // falls through to inflating a fresh row, so the cast cannot fail.
        if (convertView != null && convertView.getTag() instanceof AttendeeHolder) {
            viewHolder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_user_view, null);

            viewHolder = new AttendeeHolder();
            viewHolder.image = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image);
            viewHolder.text1 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1);
            viewHolder.text2 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2);
            viewHolder.text3 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3);
            viewHolder.favourite = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_favourite);
            viewHolder.ll = (LinearLayout) convertView.findViewById(com.jalnono.main.R.id.cw_ll);
            convertView.setTag(viewHolder);
        }
        //Initialize style
        viewHolder.ll.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));
        // The click handler reads the speaker from this tag, which is reset on every bind, so a
        // recycled row acts on the speaker it now shows and not the one it was built for.
        viewHolder.favourite.setTag(item);
        viewHolder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Ponent ponent = (Ponent) v.getTag();

                boolean online = Utils.isOnline(v.getContext());

                // Comparing through Boolean.valueOf(true).equals lets only an exact true pass; for
                // a speaker not marked favourite the click does nothing.
                if (Boolean.valueOf(true).equals(FavoriteManager.getInstance(v.getContext()).isFavouritePonents(ponent.getId()))) {
                    if (online) {
                        // Request code 3 travels with the request and comes back to onResponse,
                        // where it selects the speaker removal branch.
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), listener, ponent.getId(), "https://events.example/api/v1/users/%s/like_speaker/%s", 3));
                    } else {
                        // Offline: remove the like locally
                        FavoriteManager.getInstance(v.getContext()).removePonentFromFavorites(ponent.getId(), "2");
                        // The offline path reloads immediately because no server reply will
                        // trigger a reload.
                        refresh(database.getMyFavsPonentsList(mEventID));
                    }
                }
            }
        });
        viewHolder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        //endregion

        //region OBJECT CREATION
        viewHolder.text1.setText(item.getFullName());
        viewHolder.text2.setText(item.getRoleString());
        viewHolder.text3.setText(item.getCompanyString());
        // Each of the three text lines is capped at two lines so long names, roles or companies
        // keep rows a steady height.
        viewHolder.text1.setMaxLines(2);
        viewHolder.text2.setMaxLines(2);
        viewHolder.text3.setMaxLines(2);

        // The URL is built by string concatenation, so a null photo URL becomes the text "null";
        // the event-tinted default avatar shows as placeholder and the loaded photo is cropped to
        // a circle.
        Glide.with(mContext)
                .load("" + item.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(viewHolder.image);
        //endregion
        return convertView;
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips the findViewById lookups.
     */
    static class AttendeeHolder {
        CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        LinearLayout ll;
        CustomImageView favourite;
    }

    /**
     * Every reply reloads the list and notifies the owner, whatever its code; only code 3 also
     * removes the speaker from FavoriteManager, and that removal runs before the reload.
     */
    public void onResponse(Object response, int requestCode, String itemID) {
        FavoriteManager favManager = FavoriteManager.getInstance(mContext);
        switch (requestCode) {
            case 3:
                favManager.removePonentFromFavorites(itemID);
        }
        refresh(database.getMyFavsPonentsList(mEventID));
        mListenerBack.onRefreshRequest();
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onUserRegistrationRequest(Context parent) {
        // A registration request sends the user to the main activity's login flow.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context parent, String eventId) {
        //Do nothing
    }
}
