/*
 * Turns a list of Lead records into rows showing each matching attendee's photo, name, role and
 * company, plus a notes icon when the lead has a note. The owner pushes data in with refresh,
 * which copies the given list and also reloads the set of resources with notes from ORMNotes;
 * refreshFav reloads only that set. getView looks each attendee up in ORMAttendee by the lead's
 * attendee id and the adapter's event id. The adapter is also its own favourite-response and
 * registration listener: favourite responses add or remove attendees through FavoriteManager, and
 * registration requests route to login.
 */
package com.jalnono.myleads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Lead;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

/**
 * Custom adapter for lead attendees listview
 * Reason - supports info about attendees having notes
 */
public class LeadsListAdapter extends BaseAdapter implements
        VolleyResponseListenerLike, IUserRegistrationBack{

    /**
     * The adapter's own copy of the leads, filled only by refresh and never shared with the
     * caller.
     */
    ArrayList<Lead> mLeadList = new ArrayList<Lead>();
    /**
     * Ids returned by ORMNotes for the "user" key, reloaded on each refresh and refreshFav.
     */
    ArrayList<String> hasNotes = new ArrayList<String>();
    private Context mContext;
    private LayoutInflater mInflater;
    private String mEventID = "";
    private IUserRegistrationBack mListenerUserback;
    private boolean hasPrivilegesFavs = true;
    private VolleyResponseListenerLike listener;

    /**
     * Basic constructor
     * @param context basic context
     */
    public LeadsListAdapter(Context context, String eventId){
        super();

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mEventID = eventId;
        // The adapter registers itself as both its response listener and its registration
        // listener.
        listener = this;
        mListenerUserback = this;
        // The notes set is loaded in the constructor, so it is filled before the first refresh.
        refreshFav();
    }

    /**
     * Refreshment of ListView attendees
     * @param leadsList arraylist of lead objects
     */
    public void refresh(ArrayList<Lead> leadsList){
        // A null list keeps the current rows, but the notes set is still reloaded and the view
        // redrawn.
        if(leadsList!=null) {
            if(mLeadList!=null){
                mLeadList.clear();
                // The list is copied rather than kept by reference, so the caller can clear or
                // reuse its own list.
                mLeadList.addAll(leadsList);
            }else{
                mLeadList = new ArrayList<Lead>();
                mLeadList.addAll(leadsList);
            }
        }
        refreshFav();
        notifyDataSetChanged();
    }

    /**
     * Refreshment of ListView attendees notes icon
     */
    public void refreshFav(){
        if(hasNotes!=null) {
            hasNotes.clear();
            hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("user"));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLeadList.size();
    }

    @Override
    public Lead getItem(int position) {
        return mLeadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from each Lead's hashCode.
        return mLeadList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Lead lead = getItem(position);
        // Every call inflates a new row and ignores convertView, so the holder stored as the tag
        // is rebuilt each time.
        View row = mInflater.inflate(R.layout.item_user_view, null);
        final AttendeeHolder holder = new AttendeeHolder();
        holder.image = (CustomImageView) row.findViewById(com.jalnono.main.R.id.item_image);
        holder.text1 = (TextView) row.findViewById(com.jalnono.main.R.id.item_text1);
        holder.text2 = (TextView) row.findViewById(com.jalnono.main.R.id.item_text2);
        holder.text3 = (TextView) row.findViewById(com.jalnono.main.R.id.item_text3);
        holder.hasNotes = (CustomImageView) row.findViewById(com.jalnono.main.R.id.item_favourite);
        row.setTag(holder);

        // The notes icon is tinted for the adapter's event.
        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventID);

        // The icon is shown whenever the lead's own note text is not empty.
        if(!lead.getNote().equals(""))
            holder.hasNotes.setVisibility(View.VISIBLE);
        else
            holder.hasNotes.setVisibility(View.GONE);

        Attendee attendee =
                ORMAttendee.getInstance(mContext)
                        .getAttendeeInfoFromAttendeeId(lead.getAttendeeId(), mEventID);
        // When the attendee is not in the store, the row keeps the layout's default text and
        // image.
        if(attendee!=null) {
            holder.text1.setText(attendee.getFullName());
            holder.text2.setText(attendee.getRoleString());
            holder.text3.setText(attendee.getCompanyString());
            holder.text1.setMaxLines(2);
            holder.text2.setMaxLines(2);
            holder.text3.setMaxLines(2);

            // The photo is cropped to a circle, with the default user image tinted for the event
            // shown while it loads.
            Glide.with(mContext)
                    .load("" + attendee.getPhoto_url())
                    .placeholder(Styles.getInstance().
                            getDrawableColorEvent(
                                    mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID))
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .into(holder.image);
        }

        return row;
    }

    static class AttendeeHolder{
        LinearLayout ll;
        CustomImageView image;
        CustomImageView favourite;
        CustomImageView hasNotes;
        TextView text1, text2, text3;
    }

    @Override
    public void onResponse(Object response, int id, String attendeeId) {
        FavoriteManager faveMan = FavoriteManager.getInstance(mContext);

        // 7: favourite removed, 6: favourite added
        if(id == 7) {
            faveMan.removeAttendeeFromFavorites(attendeeId);
        } else if(id == 6){
            faveMan.addAttendeeToFavorites(attendeeId, "0");

        }
        // This runs for every id, including ids other than 6 and 7, so the notes set is always
        // reloaded and the list redrawn.
        refreshFav();
    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Registration requests send the user to the main activity's login flow.
        RoutingManager.getInstance().openMainActivityAndLogin(context, 1);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
    }

    @Override
    public void onError(String error) {

    }
}
