/*
 * Adapter for an event's favourite exhibitors. Each row shows the name, role, company, a photo and
 * a favourite icon that removes the exhibitor. When the exhibitor is a favourite, a click sends a
 * delete request through Volley when online. The response (request id 8) removes the exhibitor
 * locally, reloads the list from DatabaseHandler and notifies the owner through IRefreshBack.
 * Offline, the click removes it through FavoriteManager and reloads the list directly, without
 * notifying the owner.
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
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class MyFavsExhibitorListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {
    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 until refresh supplies exhibitors.
     */
    ArrayList<com.jalnono.eccore.model.Exhibitor> exhibitorList = new ArrayList<>();
    private String mEventID = "";
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;
    private IRefreshBack mListenerBack;
    private DatabaseHandler database;


    public MyFavsExhibitorListAdapter(Context context, String eventId, IRefreshBack listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventId;
        // The adapter receives its own delete responses in onResponse.
        this.listener = this;
        mListenerUserback = this;
        this.mListenerBack = listener;

        database =  new DatabaseHandler(mContext);
    }
    /**
     * A null argument leaves an empty list. Otherwise the items are copied into the existing list,
     * and the caller's list is not kept.
     */
    public void refresh(ArrayList<Exhibitor> exhibitors) {
        if (exhibitors != null) {
            if (exhibitorList != null) {
                exhibitorList.clear();
                exhibitorList.addAll(exhibitors);
            } else {
                exhibitorList = new ArrayList<>();
                exhibitorList.addAll(exhibitors);
            }
        } else {
            exhibitorList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exhibitorList.size();
    }

    @Override
    public Exhibitor getItem(int i) {
        return exhibitorList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The id is the exhibitor's hashCode, so equal exhibitors share an id.
        return exhibitorList.get(i).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AttendeeHolder holder;
        Exhibitor exhibitor = getItem(position);
        // Rows are reused only when their tag is this holder type.
        if (convertView != null && convertView.getTag() instanceof AttendeeHolder) {
            holder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_exhibitor_view, null);
            holder = new AttendeeHolder();
            holder.image = (CustomImageView) convertView.findViewById(R.id.item_image);
            holder.text1 = (TextView) convertView.findViewById(R.id.item_text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.item_text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.item_text3);
            holder.favourite = (CustomImageView) convertView.findViewById(R.id.item_favourite);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.cw_ll);

            convertView.setTag(holder);
        }
        holder.ll.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));

        // The row's exhibitor is kept on the icon, so a click after recycling acts on the
        // exhibitor shown now.
        holder.favourite.setTag(exhibitor);
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Exhibitor exhibitor = (Exhibitor) view.getTag();

                Boolean isOnline = Utils.isOnline(view.getContext());

                // Removal happens only when FavoriteManager still lists the exhibitor as a
                // favourite; otherwise the click does nothing.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(view.getContext()).isFavouriteExhibitors(exhibitor.getId()))) {

                    // Request id 8 marks an exhibitor removal for onResponse.
                    if (isOnline) {
                        VolleyConnector
                                    .getInstance(view.getContext()).addToRequestQueue(
                                    LikeService.getDeleteLikeRequest(
                                            view.getContext(),
                                            listener,
                                            exhibitor.getId(),
                                            "https://events.example/api/v1/users/%s/like_speaker/%s",
                                            8
                                    )
                            );
                    } else {
                        // Offline removal updates favourites locally and reloads the list
                        // immediately, without calling mListenerBack.
                        FavoriteManager.getInstance(view.getContext()).removeExhibitorFromFavorites(exhibitor.getId(), "2");
                        refresh(database.getMyFavsExhibitorList(mEventID));

                    }


                }
            }});
        holder.favourite.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp), mEventID);

        holder.text1.setText(exhibitor.getName());
        holder.text2.setText(exhibitor.getRoleString());
        holder.text3.setText(exhibitor.getCompanyString());
        holder.text1.setMaxLines(2);
        holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);

        // A null photo URL becomes the string "null" through concatenation. Unlike the attendee
        // rows, no circle crop is applied.
        Glide.with(mContext)
                .load("" + exhibitor.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventID))
                .into(holder.image);

        return convertView;
    }

    @Override
    public void onResponse(Object object, int requestId, String id) {
        FavoriteManager mManager = FavoriteManager.getInstance(mContext);
        // Only id 8 removes the exhibitor locally, but every response reloads the list and calls
        // mListenerBack.
        if(requestId==8){
            mManager.removeExhibitorFromFavorites(id);
        }

         refresh(database.getMyFavsExhibitorList(mEventID));
         mListenerBack.onRefreshRequest();


    }

    /**
     * Failed deletes are ignored, and the row stays listed.
     */
    @Override
    public void onError(String response) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Uses the adapter's stored context; the context argument is ignored.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * Holds the exhibitor row's cached views under the same holder name the attendee adapter uses.
     */
    static class AttendeeHolder {
        CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        CustomImageView favourite;
        LinearLayout ll;
    }
}
