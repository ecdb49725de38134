/*
 * Fills an event's session list, building every row fresh as a card that shows title, date,
 * schedule, room, stream colours, a favourite heart and a notes marker. The favourite session ids
 * and the ids with notes are loaded when the adapter is built. Favourites reload after each tap
 * and each onResponse. A tap goes to FavoriteManager.manageFavourites, with this adapter as both
 * response listener and registration callback. onResponse then uses code 0 to add and code 1 to
 * remove before redrawing.
 */
package com.jalnono.ponents.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class SessionListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack
{
    ArrayList<SessionPonent> mSessionPonentList = new ArrayList();
    /**
     * Favourite session ids, reloaded by refreshFavs.
     */
    ArrayList<String> mSessionFavourite = new ArrayList();
    /**
     * Session ids that have notes; read only in the constructor.
     */
    ArrayList<String> hasNotes = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private DatabaseHandler database;
    private String mEventId;
    VolleyResponseListenerLike mListener;
    IUserRegistrationBack mListenerUserBack;
    /**
     * Holds this adapter, because inside the anonymous click listener "this" refers to the
     * listener.
     */
    private SessionListAdapter mAdapter;
    /**
     * ISO language code passed to the schedule formatters.
     */
    private String language;

    public SessionListAdapter(Context context, String eventId)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        database = new DatabaseHandler(mContext);
        mEventId = eventId;
        mListener = this;
        mSessionFavourite.addAll(FavoriteManager.getInstance(context).getFavouriteSessionAsArray());
        // Only notes of resource type "session" are read, and they are not reloaded later.
        hasNotes.addAll(ORMNotes.getInstance(this.mContext).getResourcesWithNotes("session"));
        mListenerUserBack = this;
        mAdapter = this;
        notifyDataSetChanged();
        language = Utils.getISOLanguage(context);
    }


    public void refresh(ArrayList<SessionPonent> sessionPonent)
    {

        // A null argument clears the list; otherwise the items are copied, so later changes to the
        // caller's list do not show.
        if (sessionPonent != null && mSessionPonentList != null)
        {
            this.mSessionPonentList.clear();
            this.mSessionPonentList.addAll(sessionPonent);
        }
        else if (sessionPonent != null && mSessionPonentList != null)
        {
            this.mSessionPonentList.clear();
            this.mSessionPonentList.addAll(sessionPonent);
        }
        else if (mSessionPonentList != null && sessionPonent == null)
        {
            this.mSessionPonentList.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSessionPonentList.size();
    }

    @Override
    public SessionPonent getItem(int position) {
        return mSessionPonentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the SessionPonent's hashCode.
        return mSessionPonentList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SessionPonent obj = getItem(position);

        // convertView is ignored and a new card is inflated for each call, so nothing from an
        // earlier binding carries over.
        View convertView2 = mInflater.inflate(R.layout.item_session_cardview, null);
        SessionHolder holder = new SessionHolder();
        holder.title=(TextView)convertView2.findViewById(R.id.session_tittle);
        holder.date=(TextView)convertView2.findViewById(R.id.session_date);
        holder.schedule=(TextView)convertView2.findViewById(R.id.session_schedule);
        holder.room=(TextView)convertView2.findViewById(R.id.session_room);
        holder.streamName=(TextView)convertView2.findViewById(R.id.session_stream);
        holder.ponents=(TextView)convertView2.findViewById(R.id.session_ponents);
        holder.favourite=(CustomImageView)convertView2.findViewById(R.id.session_favourite);
        holder.stream=(RelativeLayout)convertView2.findViewById(R.id.rlstream);
        holder.hasNotes = (CustomImageView) convertView2.findViewById(R.id.session_hasnotes);
        holder.backgroundLayout=(RelativeLayout)convertView2.findViewById(R.id.mainlayout);
        holder.main=(RelativeLayout)convertView2.findViewById(R.id.main);
        // Tagging the heart with this session lets the click listener find it.
        holder.favourite.setTag(obj);
        convertView2.setTag(holder);



        holder.main.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));
        holder.backgroundLayout.setBackgroundColor(Color.parseColor("#fdfdfd"));

        holder.favourite.setVisibleByPrivileges(getEventPrivileges(mEventId, mContext).getFavs());
        // Visibility first follows the note privilege; the check further down hides the marker for
        // sessions without notes.
        holder.hasNotes.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getNote());
        // The heart is chosen from the cached favourite ids.
        if (mSessionFavourite.contains(obj.getId())){
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);
        }else{
            holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventId);
        }

        holder.favourite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionPonent favSession = (SessionPonent) v.getTag();

                // Passes the session's own event id and mAdapter, so responses reach onResponse
                // here, and this adapter handles registration requests.
                FavoriteManager.getInstance(v.getContext()).manageFavourites(
                        favSession.getEventId(),
                        0,
                        favSession.getId(),
                        mAdapter,
                        mListenerUserBack,
                        null);
                // Redraws from FavoriteManager's current state; onResponse reloads again once the
                // server replies.
                refreshFavs();
            }
        });

        holder.title.setText(obj.getTitle());
        holder.date.setText(obj.getFormattedDate());
        // Hidden when the opening/closing text is empty; otherwise the day plus opening/closing
        // text is shown.
        if (obj.getFormattedOpeningCLose(language).equals("")){
            holder.schedule.setVisibility(View.GONE);
        }else {
            holder.schedule.setText(obj.getFormattedDayPlusOpeningCLose(language));
        }
        // The speakers line is always hidden in this list.
        holder.ponents.setVisibility(View.GONE);
        // The marker shows only for sessions with notes, and then only if the note privilege
        // allows.
        if(hasNotes.contains(obj.getId())){
            holder.hasNotes.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getNote());
        }else{
            holder.hasNotes.setVisibility(View.GONE);
        }

        // The room id is turned into a name through ORMRooms; the row is hidden when the id is
        // null or empty.
        if (obj.getRoom() != null && !obj.getRoom().equals(""))
        {
            holder.room.setVisibility(View.VISIBLE);
            String roomName = ORMRooms.getInstance(convertView2.getContext()).getRoomName(obj.getRoom(), mEventId);
            holder.room.setText(roomName);
        } else
        {
            holder.room.setVisibility(View.GONE);
        }


        // A new DatabaseHandler is made per row to look up the stream, whose colours style the
        // stream label and block.
        Utils.setStreamColors(new DatabaseHandler(mContext).getStreamsbyStreamId(obj.getEvent_stream_id()),holder.streamName,holder.stream);

        return convertView2;
    }

    @Override
    public void onResponse(Object response, int action, String id)
    {
        FavoriteManager inst = FavoriteManager.getInstance(mContext);
        switch (action)
        {
            // Code 1 removes and code 0 adds; any other code only triggers the refresh.
            case 1:
                inst.removeSessionFromFavorites(id);
                break;
            case 0:
                inst.addSessionToFavorites(id, "0");
                break;

        }
        refreshFavs();
    }

    /**
     * Reloads the favourite ids and redraws the whole list.
     */
    private void refreshFavs()
    {
        if (mSessionFavourite != null)
        {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }
        notifyDataSetChanged();
    }

    /**
     * Errors are not recorded, so the list keeps whatever FavoriteManager holds.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onUserRegistrationRequest(Context context) {
        // Uses the adapter's own context rather than the one passed in, and opens the main
        // activity for login with argument 1.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    static class SessionHolder  {
        RelativeLayout main;
        RelativeLayout backgroundLayout;
        LinearLayout ll;
        TextView title;
        TextView date;
        TextView schedule;
        TextView room;
        TextView streamName;
        TextView ponents;
        CustomImageView favourite;
        CustomImageView hasNotes;
        RelativeLayout stream;
    }
}
