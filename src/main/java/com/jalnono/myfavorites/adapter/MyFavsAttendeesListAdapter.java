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
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Adapter for an event's favourite attendees. Each row shows the name, role, company and a
 * circular photo, plus a favourite icon that removes the attendee. Online removal sends a delete
 * request through Volley with this adapter as its own listener. The response (request id 7)
 * removes the attendee locally, reloads the list from ORMAttendee and tells the owner through
 * IRefreshBack. Offline removal updates FavoriteManager directly and reloads the list without
 * notifying the owner.
 */
public class MyFavsAttendeesListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {
    private Context mContext;
    private DatabaseHandler database;

    private LayoutInflater mInflater;
    /**
     * Starts empty, so getCount is 0 until refresh is called.
     */
    ArrayList<Attendee> attendeesList = new ArrayList<>();
    private String mEventID = "";
    /**
     * Filled from FavoriteManager by refreshFav, which the constructor calls once.
     */
    ArrayList<String> mFavAttendee = new ArrayList<>();
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserback;
    private IRefreshBack listenerBack;

    public MyFavsAttendeesListAdapter(Context context, String eventId, IRefreshBack listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventId;
        // The adapter handles its own delete-like responses in onResponse.
        this.listener = this;
        this.listenerBack = listener;
        mListenerUserback = this;
        database = new DatabaseHandler(mContext);
        refreshFav();
    }

    public ArrayList<Attendee> getAttendeesList() {
        return attendeesList;
    }

    /**
     * A null argument leaves an empty list. Otherwise the items are copied into the existing list,
     * so the caller's list isn't kept, while getAttendeesList returns this live internal list.
     */
    public void refresh(ArrayList<Attendee> attendees) {
        if (attendees != null) {
            if (attendeesList != null) {
                attendeesList.clear();
                attendeesList.addAll(attendees);
            } else {
                attendeesList = new ArrayList<>();
                attendeesList.addAll(attendees);
            }
        } else {
            attendeesList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void refreshFav(){
        if(mFavAttendee!=null){
            mFavAttendee.clear();
            mFavAttendee.addAll(FavoriteManager.getInstance(mContext).getFavouriteAttendeesArray());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attendeesList.size();
    }

    @Override
    public Attendee getItem(int i) {
        return attendeesList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The id is the attendee's hashCode, so it is only as stable and unique as
        // Attendee.hashCode.
        return attendeesList.get(i).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AttendeeHolder holder;
        Attendee attendee = getItem(position);
        // A recycled row is reused only when it carries this holder type; otherwise a new row is
        // inflated.
        if (convertView != null && convertView.getTag() instanceof AttendeeHolder) {
            holder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_user_view, null);
            holder = new AttendeeHolder();
            holder.image = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image);
            holder.text1 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1);
            holder.text2 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2);
            holder.text3 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3);
            holder.favourite = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_favourite);
            holder.ll = (LinearLayout) convertView.findViewById(com.jalnono.main.R.id.cw_ll);

            convertView.setTag(holder);
        }

        // The attendee is stored on the icon, so a click reads the row's current attendee even
        // after the row has been recycled for another position.
        holder.favourite.setTag(attendee);
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Attendee attendee = (Attendee) view.getTag();

                Boolean isOnline = Utils.isOnline(view.getContext());

                // only attendees already marked as favourite can be removed here
                if (Boolean.TRUE.equals(database.isAttendeeFavourite(attendee.getUser_id()))) {


                    // Request id 7 lets onResponse recognise an attendee removal.
                    if (isOnline) {

                        VolleyConnector
                                .getInstance(view.getContext())
                                .addToRequestQueue(
                                        LikeService.getDeleteLikeRequest(
                                                view.getContext(),
                                                listener,
                                                attendee.getUser_id(),
                                                "https://events.example/api/v1/users/%s/follow_user/%s",
                                                7
                                        ));


                    } else {
                        // Offline removal updates local favourites and reloads at once. This path
                        // doesn't call listenerBack.
                        FavoriteManager.getInstance(view.getContext()).removeAttendeeFromFavorites(attendee.getUser_id(), "2");
                        refresh(ORMAttendee.getInstance(view.getContext()).getMyFavsAttendeesList(mEventID));

                    }
                }
            }
        });
        holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        holder.ll.setBackgroundColor(Styles.getInstance().getBackgroundColor(mEventID));

        // AppConfig.SURNAME_FIRST selects surname-first name order.
        if(AppConfig.SURNAME_FIRST )
            holder.text1.setText(attendee.getFullNameLastNameFirst());
        else
            holder.text1.setText(attendee.getFullName());
        holder.text2.setText(attendee.getRoleString());
        holder.text3.setText(attendee.getCompanyString());
        holder.text1.setMaxLines(2);
        holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);

        // Concatenating with "" turns a null photo URL into the string "null", so Glide never
        // receives a null model. The event-coloured default image shows while loading.
        Glide.with(mContext)
                .load("" + attendee.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.image);

        return convertView;
    }

    @Override
    public void onResponse(Object object, int requestId, String id) {
        FavoriteManager mManager = FavoriteManager.getInstance(mContext);
        // Only request id 7 removes the attendee locally, but every response reloads the list and
        // notifies the owner.
        if(requestId==7){
            mManager.removeAttendeeFromFavorites(id);
        }

        refresh(ORMAttendee.getInstance(mContext).getMyFavsAttendeesList(mEventID));
        // listenerBack comes from the constructor and must not be null, since it is called without
        // a check.
        listenerBack.onRefreshRequest();


    }

    /**
     * A failed delete is ignored, so the attendee stays in the list.
     */
    @Override
    public void onError(String response) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Opens login with the adapter's own context; the context parameter is not used.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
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
