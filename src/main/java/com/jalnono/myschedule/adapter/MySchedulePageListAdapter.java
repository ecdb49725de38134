/*
 * Adapts a list of sessions for one event day and stream filter, loaded from the local database,
 * into session cards. Ids of favorite sessions and of sessions with notes are cached in lists and
 * checked in getView to choose the icons; refreshFavs reloads the favorite ids. Tapping the
 * favorite icon calls FavoriteManager, reloads the list for that session's day and queues a
 * like-delete request when online. The network responses come back to this adapter, which updates
 * the favorites and redraws. getPosition gives the row index to scroll to when the page's day is
 * today.
 */
package com.jalnono.myschedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.main.fragment.RoutingManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Class for the Schedule Agenda items listview
 */
public class MySchedulePageListAdapter extends BaseEcAdapter implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack {

    private LayoutInflater mInflater;
    private String mEventId = "";
    private IUserRegistrationBack mListenerUserBack;
    private DatabaseHandler database;
    /**
     * mSessionList backs the rows; mSessionFavourite holds favorite session ids; hasNotes holds
     * the ids of sessions that have notes.
     */
    ArrayList<Session> mSessionList = new ArrayList<Session>();
    ArrayList<String> mSessionFavourite = new ArrayList<String>();
    ArrayList<String> hasNotes = new ArrayList<String>();

    private String mEventDayID = "";
    private String mFilteredStreamId;
    private Stream mStream;

    private String language = "";
    private Context mContext;
    private MySchedulePageListAdapter mAdapter;


    /**
     * Constructor of the list adapter view
     *
     * @param fragments     Context to be used to create the views
     * @param dayId         a String with the dayID of the current page
     * @param eventId       a String with the eventID in this Adapter
     * @param resListener   a IUserRegistration interface to know if the user has logged in or not
     * @param filteredStream a String with the streamID selected to filter in this page
     */
    public MySchedulePageListAdapter(Context fragments, String dayId, String eventId, IUserRegistrationBack resListener, String filteredStream) {

        mContext = fragments;
        mInflater = LayoutInflater.from(mContext);
        this.mEventDayID = dayId;
        DatabaseHandler sp = new DatabaseHandler(mContext);

        // The query uses an empty search word, with the page's day id and the filtered stream id.
        mSessionList.addAll(sp.getFavsSessionsbyEventDayBySearchWordByStream("", dayId, filteredStream));

        mEventId = eventId;

        mFilteredStreamId = filteredStream;

        new DatabaseHandler(fragments);
        // Ids of sessions with notes are loaded once, here; nothing later in this adapter reloads
        // them.
        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("session"));

        // The self reference lets the anonymous click listener pass this adapter as the response
        // listener.
        mAdapter = this;

        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }

        mListenerUserBack = resListener;
        // A copy is passed because refresh clears mSessionList before adding; passing the same
        // list would empty it first and leave no rows.
        refresh(new ArrayList<Session>(mSessionList));
        notifyDataSetChanged();

        language = Utils.getISOLanguage(fragments);
    }

    public int getPosition(Context context) {
        int pos = 0;
        DatabaseHandler sp = new DatabaseHandler(context);
        // The day is stored as a string of seconds, and parseLong throws NumberFormatException if
        // it is not numeric.
        Long dateInMillis = Long.parseLong(sp.getDaybyEventDay(mEventDayID).getDay());
        // The seconds are turned into milliseconds, for example 86400 becomes 86400000.
        Date dateOfDay = new Date(dateInMillis * 1000);
        Date dateNow = new Date();
        Long tsLong = dateNow.getTime();
        // Both instants are formatted as day-month-year in the default time zone, so only the
        // calendar day is compared.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDateToday = sdf.format(tsLong);
        String formattedDateDay = sdf.format(dateOfDay);

        // For today, pos ends at the highest index whose start time is before now: with starts at
        // 9:00, 10:00 and 11:00 and the time now 10:30, it returns 1. For any other day it returns
        // 0.
        if (formattedDateToday.equals(formattedDateDay)) {
            pos = 0;
            for (int a = 0; a < mSessionList.size(); a++) {

                if (tsLong > ((Long.parseLong(mSessionList.get(a).getTime()) * 1000))) {
                    pos = a;
                }
            }
        }

        return pos;
    }

    /**
     * Add Sessions to list to be adapted
     */
    public void refresh(ArrayList<Session> sessionList) {
        if (mSessionList != null) {
            mSessionList.clear();
            mSessionList.addAll(sessionList);

        } else {
            mSessionList = new ArrayList<Session>();
            mSessionList.addAll(sessionList);
        }

        // refreshFavs reloads the favorite ids so the icons match the new rows.
        refreshFavs();
        notifyDataSetChanged();

    }

    public void refreshFavs() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSessionList.size();
    }

    @Override
    public Session getItem(int position) {
        return mSessionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the session's hashCode widened to long.
        return mSessionList.get(position).hashCode();

    }

    static class SessionHolder {
        TextView title;
        TextView date;
        CustomImageView hasNotes;
        TextView schedule;
        RelativeLayout stream;
        TextView streamText;
        TextView room;
        TextView ponents;
        RelativeLayout main;
        RelativeLayout content;
        CustomImageView favourite;
    }

    /**
     * Get the custom view session item per list
     *
     * @param position    int position displayed in list
     * @return the View containing the Session for a List result
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v;
        SessionHolder holder;
        Session session = getItem(position);

        v = mInflater.inflate(R.layout.item_session_cardview, null);
        holder = new SessionHolder();
        holder.title = (TextView) v.findViewById(R.id.session_tittle);
        holder.date = (TextView) v.findViewById(R.id.session_date);
        holder.schedule = (TextView) v.findViewById(R.id.session_schedule);
        holder.room = (TextView) v.findViewById(R.id.session_room);
        holder.ponents = (TextView) v.findViewById(R.id.session_ponents);
        holder.main = (RelativeLayout) v.findViewById(R.id.main);
        holder.favourite = (CustomImageView) v.findViewById(R.id.session_favourite);
        holder.stream = (RelativeLayout) v.findViewById(R.id.rlstream);
        holder.streamText = (TextView) v.findViewById(R.id.session_stream);
        holder.content = (RelativeLayout) v.findViewById(R.id.mainlayout);
        holder.hasNotes = (CustomImageView) v.findViewById(R.id.session_hasnotes);

        holder.content.setBackgroundColor(Color.WHITE);
        // The holder is kept on the view as its tag.
        v.setTag(holder);

        holder.content.setBackgroundColor(Color.WHITE);
        holder.main.setBackgroundColor(Color.WHITE);

        // The notes icon is first set from the event's note privilege, then overwritten below
        // depending on whether the session has notes.
        holder.hasNotes.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getNote());

        // The session is stored as the icon's tag so the click listener reads the session of this
        // row.
        holder.favourite.setTag(session);
        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database = new DatabaseHandler(v.getContext());
                Session session = ((Session) v.getTag());

                // Mode 0 is passed, and the adapter serves as the response listener, with
                // mListenerUserBack as the callback when the user must log in.
                FavoriteManager.getInstance(v.getContext()).manageFavourites(session.getEventId(), 0, session.getId(), mAdapter, mListenerUserBack, null);

                database = new DatabaseHandler(v.getContext());
                // The list is reloaded for the session's own day and the page's stream filter, so
                // the rows reflect the change.
                refresh(database.getFavsSessionsbyEventDayBySearchWordByStream("", session.getEvent_day_id(), mFilteredStreamId));

                // The request is queued only when online; it carries mode 1, which
                // onResponse(Object, int, String) treats as removal from favorites.
                if (Utils.isOnline(v.getContext())) {
                    VolleyConnector.getInstance(v.getContext()).addToRequestQueue(
                            LikeService.getDeleteLikeRequest(v.getContext(), mAdapter, session.getId(), "https://app.example/api/v1/users/%s/like_session/%s", 1)
                    );

                }
            }
        });

        Session sessi = (Session) session;
        holder.title.setText(sessi.getTitle());

        // Notes indicator
        if (hasNotes.contains(sessi.getId())) {
            // A session with notes shows the icon subject to the note privilege; any other session
            // hides it.
            holder.hasNotes.setVisibleByPrivileges(ORMPrivileges.getInstance(mContext).getPrivilegesList(mEventId).getNote());
        } else {
            holder.hasNotes.setVisibility(View.GONE);
        }

        // Meetings never show a favorite icon; other sessions show it by the favorites privilege.
        if (sessi.isMeeting()) {

            holder.favourite.setVisibility(View.GONE);

        } else {

            holder.favourite.setVisibleByPrivileges(getEventPrivileges(mEventId, mContext).getFavs());

            // A filled heart marks a session whose id is in the cached favorites, and an outline
            // marks any other.
            if (mSessionFavourite.contains(sessi.getId())) {
                holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventId);
            } else {
                holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventId);
            }
        }

        // The schedule row is hidden when the opening/closing text is empty in the current
        // language.
        if (sessi.getFormattedOpeningCLose(language).equals("")) {
            holder.schedule.setVisibility(View.GONE);
        } else {
            holder.schedule.setText(sessi.getFormattedOpeningCLose(language));
        }

        // The speaker count is shown only when it is not "0" and the show_num_speakers flag is
        // true, so "3" shows as "3 " followed by the speakers label.
        if (!sessi.getNumspeakers().equals("0") && mContext.getResources().getBoolean(R.bool.show_num_speakers)) {
            holder.ponents.setText(sessi.getNumspeakers() + " " + mContext.getResources().getString(R.string.label_speakers));
        } else {
            holder.ponents.setVisibility(View.GONE);
        }

        // A null or empty room hides the row; otherwise the room id is resolved to a name through
        // the rooms table for this event.
        if (sessi.getRoom() == null || sessi.getRoom().equals("")) {

            holder.room.setVisibility(View.GONE);
        } else {
            holder.room.setVisibility(View.VISIBLE);
            String room = ORMRooms.getInstance(v.getContext()).getRoomName(sessi.getRoom(), mEventId);
            holder.room.setText(room);
        }

        // The stream label and its background are coloured from the session's stream.
        Utils.setStreamColors(sessi.getStream(), holder.streamText, holder.stream);


        return v;
    }


    @Override
    public void onResponse(Object response, int mode, String id) {
        FavoriteManager fm = FavoriteManager.getInstance(mContext);

        // Mode 1 removes the id from favorites and mode 0 adds it with "0"; any other mode only
        // redraws.
        if (mode == 1) {
            fm.removeSessionFromFavorites(id);

        } else if (mode == 0) {

            fm.addSessionToFavorites(id, "0");
        }

        notifyDataSetChanged();
    }

    @Override
    public void onResponse(Object response, int mode) {

        // Any two-argument response reloads the favorite ids and redraws, whatever its mode.
        refreshFavs();
    }


    /**
     * Listener responsable from user logged in
     */
    @Override
    public void onUserRegistrationRequest(Context mLogin) {
        // The login flow is opened with the adapter's stored context, not the one passed in.
        RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
    }

    @Override
    public void onError(String string) {

    }
}
