/*
 * Shows attendees as list rows with a name, role, company and round photo, a favourite heart and a
 * notes icon. refreshFav fills two cached id lists, one from FavoriteManager and one from
 * ORMNotes, and getView checks each row against them. When the device is online, tapping the heart
 * queues a follow or unfollow request whose reply reaches onResponse, because the adapter is its
 * own listener; onResponse updates FavoriteManager and reloads the caches. When offline, the tap
 * updates FavoriteManager directly. Whether hearts appear at all is read once, in the constructor,
 * from the event's privileges.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class AttendeesListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    ArrayList<Attendee> attendeesList = new ArrayList<>();
    private String mEventID = "";
    /**
     * Set once in the constructor from the event's privileges; while false, no row shows the
     * heart.
     */
    private boolean hasPrivilegesFavs;
    private LayoutInflater mInflater;
    /**
     * Points at this adapter, so like and unlike replies come back to onResponse.
     */
    private VolleyResponseListenerLike listener;
    private DatabaseHandler database;
    private IUserRegistrationBack mListenerUserback;
    private Context mContext;
    /**
     * User ids of favourited attendees, compared with attendee.getUser_id() in getView.
     */
    ArrayList<String> mFavAttendee = new ArrayList<>();
    /**
     * Ids of attendees that have notes, compared with attendee.getId() in getView, which is a
     * different id from the one used for favourites.
     */
    ArrayList<String> hasNotes = new ArrayList<>();

    public AttendeesListAdapter(Context context, ArrayList<Attendee> listAttendee, String idEvent, IUserRegistrationBack listenerUserback) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        this.mEventID = idEvent;
        if (listAttendee != null) {
            this.attendeesList.addAll(listAttendee);
        }
        this.listener = this;
        this.mListenerUserback = listenerUserback;
        database = new DatabaseHandler(context);
        // The caches are loaded before the first draw, so the hearts and notes icons are right
        // from the start.
        refreshFav();
        hasPrivilegesFavs = getEventPrivileges(mEventID, mContext).getFavs();

    }

    /**
     * Replaces the rows, then reloads the favourite and notes caches so the icons match the new
     * rows.
     */
    public void refresh(ArrayList<Attendee> listAttendee, boolean hasPrivilegesFavs) {

        if (listAttendee != null) {
            if (this.attendeesList != null) {
                this.attendeesList.clear();
                this.attendeesList.addAll(listAttendee);
            } else {
                this.attendeesList = new ArrayList<>();
                this.attendeesList.addAll(listAttendee);

            }
        }
        refreshFav();
        notifyDataSetChanged();
    }

    public void refreshFav(){
        if (mFavAttendee != null) {
            mFavAttendee.clear();
            // The contents are replaced while the list object stays the same; because both fields
            // start non-null, these checks always pass.
            mFavAttendee.addAll(FavoriteManager.getInstance(mContext).getFavouriteAttendeesArray());
        }

        if (hasNotes != null) {
            hasNotes.clear();
            // Only notes attached to resources of type "user" count here.
            hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("user"));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attendeesList.size();
    }

    @Override
    public Attendee getItem(int position) {
        return attendeesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return attendeesList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttendeeHolder holder;

        Attendee attendee = getItem(position);
        if ((convertView != null) && (convertView.getTag() instanceof AttendeeHolder)) {
            holder = (AttendeeHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_user_view, null);

            holder = new AttendeeHolder();

            holder.image = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_image);
            holder.text1 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text1);
            holder.text2 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text2);
            holder.text3 = (TextView) convertView.findViewById(com.jalnono.main.R.id.item_text3);
            holder.favourite = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_favourite);
            holder.hasNotes = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_has_notes);
            convertView.setTag(holder);
        }

        // The notes icon is set on every bind, together with the event id.
        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventID);

        // The notes icon shows only for attendees listed in hasNotes; otherwise it is hidden, so a
        // recycled row does not keep it.
        if (hasNotes.contains(attendee.getId())) {
            holder.hasNotes.setVisibility(View.VISIBLE);
        } else {
            holder.hasNotes.setVisibility(View.GONE);
        }

        // The heart is hidden for attendees without a user id, or when the event has no favourites
        // privilege.
        if (null == attendee.getUser_id() || !hasPrivilegesFavs) {
            holder.favourite.setVisibility(View.GONE);
        } else {
            holder.favourite.setVisibility(View.VISIBLE);
        }

        // The row's attendee is stored on the heart, so the click handler reads the attendee from
        // the view at click time; a recycled row gets a new tag and a new listener on each bind.
        holder.favourite.setTag(attendee);
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean online = Utils.isOnline(v.getContext());
                Attendee tag = (Attendee) v.getTag();

                // Boolean.TRUE.equals treats a null answer as "not a favourite", so such a tap
                // takes the add branch.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(v.getContext()).isFavouriteAttendees(tag.getUser_id()))) {

                    // When online, the unfollow request goes out with code 7 and the cache changes
                    // only when onResponse runs; when offline, the attendee is removed locally at
                    // once with "2".
                    if (online) {
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getDeleteLikeRequest(v.getContext(), listener, tag.getUser_id(), "https://events.example/api/v1/users/%s/follow_user/%s", 7));
                    } else {
                        FavoriteManager.getInstance(v.getContext()).removeAttendeeFromFavorites(tag.getUser_id(), "2");
                    }
                } else {

                    // When online, the follow request goes out with code 6 and also receives
                    // mListenerUserback; when offline, the attendee is added locally at once with
                    // "1".
                    if (online) {
                        VolleyConnector.getInstance(v.getContext()).addToRequestQueue(LikeService.getPostLikeRequest(mEventID,v.getContext(), listener, tag.getUser_id(), "https://events.example/api/v1/users/%s/follow_user/%s", 6, mListenerUserback));
                    } else {
                        FavoriteManager.getInstance(v.getContext()).addAttendeeToFavorites(tag.getUser_id(), "1");
                    }
                }
                // After an offline tap the new state shows at once. After an online tap the heart
                // keeps its old look until onResponse reloads the cache.
                refreshFav();
            }
        });

        // A filled heart marks a favourite and an outlined heart marks the rest; both are set with
        // the event id.
        if (mFavAttendee.contains(attendee.getUser_id())) {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
        } else {
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
        }

        if (AppConfig.SURNAME_FIRST) {
            holder.text1.setText(attendee.getFullNameLastNameFirst());
        } else {
            holder.text1.setText(attendee.getFullName());
        }
        holder.text2.setText(attendee.getRoleString());
        holder.text3.setText(attendee.getCompanyString());

        holder.text1.setMaxLines(2);
        holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);

        // Prefixing "" sends the text "null" instead of null when there is no photo url; the
        // placeholder is the default user image passed through Styles with the event id.
        Glide.with(mContext)
                .load("" + attendee.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.image);
        return convertView;
    }

    @Override
    public void onResponse(Object response, int requestCode, String id) {
        FavoriteManager mFavManager = FavoriteManager.getInstance(mContext);

        // Code 7 matches the unfollow request and removes the returned id; code 6 matches the
        // follow request and adds it with "0". Any other code changes nothing but still reloads
        // the caches.
        if (requestCode == 7) {
            mFavManager.removeAttendeeFromFavorites(id);
        } else if (requestCode == 6){
            mFavManager.addAttendeeToFavorites(id, "0");
        }

        refreshFav();
    }

    @Override
    public void onUserRegistrationRequest(Context mContext) {
        // Opens the main activity with login, passing 1.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String s) { }


    /**
     * *****************************************************************************************************************************
     * <p/>
     * VIEWHOLDER
     * <p/>
     * *****************************************************************************************************************************
     */


    static class AttendeeHolder {
        CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        CustomImageView favourite;
        CustomImageView hasNotes;
    }
}
