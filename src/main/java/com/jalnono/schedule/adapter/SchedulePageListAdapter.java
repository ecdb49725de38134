/*
 * Supplies the rows of one event day's session list, loaded from the local database for a given
 * stream, and marks each row with a favourite icon and a notes icon. The constructor reads the
 * sessions, the ids of sessions that have notes and the favourite ids. It then pushes the list
 * through refresh, which also reloads the favourites. Tapping a row's heart hands the session to
 * FavoriteManager with this adapter as the listener, and the response callbacks update the stored
 * favourites and redraw. getPosition lets a caller scroll to the last session, in list order, that
 * has already started when the day is today.
 */
package com.jalnono.schedule.adapter;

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
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import com.jalnono.main.fragment.RoutingManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SchedulePageListAdapter extends BaseEcAdapter implements VolleyResponseListener, VolleyResponseListenerLike, IUserRegistrationBack {

	/**
	 * Event id used for the privilege checks, room name lookups and favourite icons in getView.
	 */
	private String mEventId = "";
	private LayoutInflater mInflater;
	private Stream mStream;
	/**
	 * Rows shown, in the order the database returned them; refresh replaces the contents rather
	 * than the list object, so the same instance is kept unless it was null.
	 */
	ArrayList<Session> mSessionList = new ArrayList<Session>();
	private String mEventDayID = "";
	
	private DatabaseHandler database;
	/**
	 * Favourite session ids, rebuilt from FavoriteManager by refreshFavs and checked with contains
	 * for each row in getView.
	 */
	ArrayList<String> mSessionFavourite = new ArrayList<>();
	/**
	 * Ids of sessions with notes, filled only in the constructor, so notes added later show no
	 * icon until a new adapter is built.
	 */
	ArrayList<String> hasNotes = new ArrayList<>();

	private Context mContext;
	private IUserRegistrationBack mListenerUserBack;
	/**
	 * Self reference so the anonymous click listener in getView can pass this adapter to
	 * FavoriteManager.
	 */
	private SchedulePageListAdapter mAdapter;

	private String language;


	/**
	 * Loads the day's sessions for streamSelectedId, then the noted session ids and the
	 * favourites, before the list is first shown.
	 */
	public SchedulePageListAdapter(Context context, String dayId, String mEventId, IUserRegistrationBack mListenerUserBack, String streamSelectedId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mEventDayID = dayId;
		DatabaseHandler database = new DatabaseHandler(mContext);
		mSessionList.addAll(database.getSessionsbyEventDayBySearchWordByStream("", dayId, streamSelectedId));
		this.mEventId=mEventId;
		database = new DatabaseHandler(context);
		hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("session"));
		mAdapter = this;
		if(mSessionFavourite!=null){
			mSessionFavourite.clear();
			mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
		}

		this.mListenerUserBack =mListenerUserBack;

		// A copy is passed because refresh clears mSessionList before adding from its argument;
		// passing mSessionList itself would leave it empty.
		refresh(new ArrayList<Session>(mSessionList));
		notifyDataSetChanged();
		// The ISO language decides how getView formats each session's opening and closing times.
		language = Utils.getISOLanguage(context);
	}


	/**
	 * Returns 0 unless the day's date, formatted dd-MM-yyyy in the default time zone, equals
	 * today's; then returns the index of the last session whose start is before now. Example:
	 * starts at 9:00, 10:00 and 11:00 with now at 10:30 give 1, and before 9:00 give 0.
	 */
	public int getPosition(Context context) {
		int pos=0;
		DatabaseHandler database = new DatabaseHandler(context);
		Days day = database.getDaybyEventDay(mEventDayID);
		Long unixTimestampTooday = Long.parseLong(day.getDay());
		Date date = new Date(unixTimestampTooday* 1000L);
		Long unixTimestampNnow = new Date().getTime();
		SimpleDateFormat format =new SimpleDateFormat("dd-MM-yyyy");
		String recordDate = format.format(unixTimestampNnow);
		String recordDatelapel = format.format(date);
		boolean ismature = recordDate.equals(recordDatelapel);
		if(ismature){
			for(int i=0;i<mSessionList.size();i++){

				// Session times are Unix seconds, so they are scaled to milliseconds before being
				// compared with Date.getTime.
				if(unixTimestampNnow > Long.parseLong(mSessionList.get(i).getTime())* 1000L){
					pos=i;
				}
			}
		}
		return pos;
	}

	/**
	 * Replaces the rows with the given sessions, reloads the favourites and redraws; the else
	 * branch only runs if mSessionList was set to null.
	 */
	public void refresh(ArrayList<Session> sessions) {
		if(mSessionList!=null){
			mSessionList.clear();
			mSessionList.addAll(sessions);						
		}else
		{
			mSessionList=new ArrayList<>();
			mSessionList.addAll(sessions);
		}
		refreshFavs();

		notifyDataSetChanged();
	}

	public void refreshFavs(){
		if(mSessionFavourite!=null){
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
		return mSessionList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Session session = getItem(position);
		// A new row is inflated on every call without reusing convertView, so each row starts from
		// the layout's defaults.
		convertView = mInflater.inflate(R.layout.item_session_cardview,
				null);
		SessionHolder holder = new SessionHolder();
		holder.title = (TextView) convertView.findViewById(R.id.session_tittle);
		holder.date = (TextView) convertView.findViewById(R.id.session_date);
		holder.schedule = (TextView) convertView.findViewById(R.id.session_schedule);
		holder.room = (TextView) convertView.findViewById(R.id.session_room);
		holder.ponents = (TextView) convertView.findViewById(R.id.session_ponents);
		holder.content = (RelativeLayout) convertView.findViewById(R.id.mainlayout);
		holder.favourite = (CustomImageView) convertView.findViewById(R.id.session_favourite);
		holder.stream = (RelativeLayout) convertView.findViewById(R.id.rlstream);
		holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
		holder.streamText = (TextView) convertView.findViewById(R.id.session_stream);
		holder.hasNotes = (CustomImageView) convertView.findViewById(R.id.session_hasnotes);
		holder.line = convertView.findViewById(R.id.separator_line);


		holder.main.setBackgroundColor(Color.WHITE);

		convertView.setTag(holder);
		holder.content.setBackgroundColor(Color.WHITE);
		// Both icons are first shown or hidden by the event's privileges; the notes icon is set
		// again below from hasNotes.
		holder.favourite.setVisibleByPrivileges(getEventPrivileges(mEventId, mContext).getFavs());
		holder.hasNotes.setVisibleByPrivileges(getEventPrivileges(mEventId, mContext).getNote());

		// The session is kept as the view's tag, and the listener reads it back from the clicked
		// view.
		holder.favourite.setTag(session);
		holder.favourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = (Session) v.getTag();
				FavoriteManager.getInstance(v.getContext()).manageFavourites(session.getEventId(), 0, session.getId(),  mAdapter, mListenerUserBack, null);
				// Reloads the favourite ids from FavoriteManager and redraws the list once the
				// request has been handed over.
				refreshFavs();
			}
		});

		holder.title.setText(session.getTitle());


		// The notes icon shows only when the session has notes and the event's privileges allow
		// notes.
		if(hasNotes.contains(session.getId())){
			holder.hasNotes.setVisibleByPrivileges(getEventPrivileges(mEventId, mContext).getNote());
		}else{
			holder.hasNotes.setVisibility(View.GONE);
		}

		if(mSessionFavourite.contains(session.getId())){
			holder.favourite.setImageDrawable( mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp),mEventId);
		}else{
			holder.favourite.setImageDrawable( mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp),mEventId);
		}

		// An empty formatted time hides the schedule text; otherwise the formatted value is
		// computed a second time to set it.
		if(session.getFormattedOpeningCLose(language).equals(""))
			holder.schedule.setVisibility(View.GONE);
		else
			holder.schedule.setText(session.getFormattedOpeningCLose(language));

		// The count shows only when it is not the string "0" and the show_num_speakers resource is
		// true, e.g. "3" followed by a space and the speakers label.
		if(!session.getNumspeakers().equals("0") && mContext.getResources().getBoolean(R.bool.show_num_speakers))
		holder.ponents.setText(session.getNumspeakers()+""+" "+mContext.getResources().getString(R.string.label_speakers));
		else
			holder.ponents.setVisibility(View.GONE);

		// The room id is turned into a name through ORMRooms for this event; a null or empty room
		// hides the field.
		if(session.getRoom()!= null && !session.getRoom().equals("")) {
			holder.room.setVisibility(View.VISIBLE);
			String roomName = ORMRooms.getInstance(convertView.getContext()).getRoomName(session.getRoom(), mEventId);
			holder.room.setText(roomName);
		}else
			holder.room.setVisibility(View.GONE);

		Utils.setStreamColors(session.getStream(), holder.streamText, holder.stream);
		holder.line.setVisibility(View.GONE);

		return convertView;
	}

	static class SessionHolder {
		LinearLayout ll;
		TextView title;
		CustomImageView hasNotes;
		TextView date;
		TextView schedule;
		TextView room;
		TextView ponents;
		CustomImageView favourite;
		RelativeLayout content;
		RelativeLayout stream;
		TextView streamText;
		RelativeLayout main;
		View line;
	}

	@Override
	public void onResponse(Object object, int type, String id) {
		FavoriteManager fm = FavoriteManager.getInstance(mContext);
		// 1: favourite removed, 0: favourite added
		if (type == 1) {
			fm.removeSessionFromFavorites(id);
		} else if (type == 0) {
			fm.addSessionToFavorites(id, "0");
		}
		notifyDataSetChanged();
	}

	@Override
	public void onError(String error) {

	}


	@Override
	public void onResponse(Object object, int action) {
		refreshFavs();
	}

	@Override
	public void onUserRegistrationRequest(Context context) {
		// Opens login through the main activity using the adapter's stored context, not the
		// context argument.
		RoutingManager.getInstance().openMainActivityAndLogin(mContext, 1);
	}

	@Override
	public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

	}
}
