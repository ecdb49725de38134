/*
 * Shows attendees as list rows with a name, role, company and round photo, and hides each row's
 * favourite and notes icons. The constructor and refresh copy the caller's attendees into the
 * adapter's own list, and refresh then asks the ListView to redraw. getView binds one attendee per
 * row and reuses recycled rows through a holder stored in the row's tag. The adapter also acts as
 * its own Volley and registration callback, and a registration request opens the main activity for
 * login.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class AttendeesChatListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack{

    /**
     * The adapter's own list of attendees; adding elements from the caller's list means that later
     * changes to the caller's list show only after refresh.
     */
    ArrayList<Attendee> attendeesList = new ArrayList<Attendee>();
    private String mEventID = "";
    private boolean hasPrivilegesFavs = Boolean.TRUE;
    private LayoutInflater mInflater;
    private VolleyResponseListenerLike listener;
    private DatabaseHandler database;
    private IUserRegistrationBack mListenerUserback;
    private Context mContext;

    public AttendeesChatListAdapter(Context context, ArrayList<Attendee> listAttendee, String idEvent, IUserRegistrationBack listenerUserback) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        this.mEventID = idEvent;
        this.listener = this;
        this.mListenerUserback = listenerUserback;
        database = new DatabaseHandler(context);
        // A null list leaves the adapter empty instead of failing on addAll.
        if (listAttendee != null) {
            this.attendeesList.addAll(listAttendee);
        }
    }

    public void refresh(ArrayList<Attendee> listAttendee, boolean hasPrivilegesFavs) {

        // With a null list the current rows stay and only the redraw happens; otherwise the same
        // list object is cleared and refilled.
        if (listAttendee != null) {
            if (this.attendeesList != null) {
                this.attendeesList.clear();
                this.attendeesList.addAll(listAttendee);
            } else {
                this.attendeesList = new ArrayList<Attendee>();
                this.attendeesList.addAll(listAttendee);

            }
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
        // The id comes from the attendee's hashCode, so it follows Attendee's hashCode rather than
        // the row position.
        return attendeesList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttendeeHolder holder;

        Attendee attendee = getItem(position);
        // A recycled row is reused only when its tag is an AttendeeHolder; any other view is
        // dropped and a fresh row is inflated, so findViewById runs once per new row.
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

        // Both icons are hidden on every bind, so a recycled row can never show them in this list.
        holder.favourite.setVisibility(View.GONE);
        holder.hasNotes.setVisibility(View.GONE);

        // AppConfig.SURNAME_FIRST sets the name order for every row: the surname-first form or the
        // plain full name.
        if (AppConfig.SURNAME_FIRST) {
            holder.text1.setText(attendee.getFullNameLastNameFirst());
        } else {
            holder.text1.setText(attendee.getFullName());
        }
        holder.text2.setText(attendee.getRoleString());
        holder.text3.setText(attendee.getCompanyString());

        // Each of the three text lines can wrap to at most two lines.
        holder.text1.setMaxLines(2);
        holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);

        // Prefixing "" turns a null photo url into the text "null" instead of passing null to
        // Glide. The placeholder is the default user image run through Styles with this event's
        // id, and the photo is cropped to a circle.
        Glide.with(mContext)
                .load("" + attendee.getPhoto_url())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID))
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.image);
        return convertView;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onResponse(Object response, int requestCode, String id) {
        FavoriteManager mFavManager = FavoriteManager.getInstance(mContext);
    }

    @Override
    public void onUserRegistrationRequest(Context mContext) {
        // Opens the main activity with login, passing 1.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String s) { }


    /*******************************************************************************************************************************
     *
     *                VIEWHOLDER
     *
     ******************************************************************************************************************************/


    static class AttendeeHolder {
        CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        CustomImageView favourite;
        CustomImageView hasNotes;
    }
}
