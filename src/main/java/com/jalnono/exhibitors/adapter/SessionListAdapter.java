/*
 * Binds a list of session records to card rows, marking each row as favourite or not and flagging
 * rows whose session has notes. The constructor copies the given sessions and takes a snapshot of
 * the favourite ids and of the ids of sessions with notes, and getView reads these snapshots
 * instead of querying storage for every row. Tapping the heart either queues a like or unlike
 * request when online, whose reply returns through onResponse, or edits the favourite store
 * directly when offline. Every path ends in refreshFavs, which re-reads the favourite ids and
 * redraws the list.
 */
package com.jalnono.exhibitors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.services.LikeService;

import java.util.ArrayList;

/**
 * Acts as its own like-reply listener and user-registration callback and hands itself to the
 * LikeService request builders; both registration callbacks have empty bodies, so registration
 * prompts routed through this adapter change nothing here.
 */
public class SessionListAdapter extends BaseAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {


    /**
     * The adapter's own list: the constructor and refresh add into it, so later changes to the
     * caller's list object do not alter the rows shown.
     */
    ArrayList<SessionPonent> mSessionPonentList = new ArrayList<SessionPonent>();
    private LayoutInflater mInflater;
    private Context mContext;
    VolleyResponseListenerLike mListener;
    private DatabaseHandler database;
    private String mEventId;
    /**
     * Favourite session ids as read at construction or at the last refreshFavs; getView tests each
     * row's id against this list only.
     */
    ArrayList<String> mSessionFavourite = new ArrayList<String>();
    /**
     * Ids of sessions that have notes, filled once in the constructor from ORMNotes for the
     * resource type session and not updated by any other method here.
     */
    ArrayList<String> hasNotes = new ArrayList<>();
    IUserRegistrationBack mListenerUserBack;

    private String language;

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }

    /**
     * Caches the child views of one row and is stored as the row's tag, so a recycled row skips
     * the findViewById lookups.
     */
    static class SessionHolder {
        TextView title;
        TextView date;
        TextView schedule;
        TextView room;
        TextView ponents;
        ImageView favourite;
        RelativeLayout stream;
        LinearLayout ll;
        ImageView hasNotes;
        RelativeLayout main;
    }

    /**
     * Builds the adapter from a snapshot: favourites and note flags are read now, and the language
     * code used for schedule text is fixed for the adapter's lifetime.
     */
    public SessionListAdapter(Context context, ArrayList<SessionPonent> list, String eventId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSessionPonentList.addAll(list);
        database = new DatabaseHandler(context);
        mEventId = eventId;
        // These two fields point at this adapter so the click handler can pass it to LikeService
        // as the reply target.
        mListener = this;
        mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        DatabaseHandler d = new DatabaseHandler(mContext);

        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("session"));

        mListenerUserBack = this;
        notifyDataSetChanged();
        language = Utils.getISOLanguage(context);
    }

    /**
     * A non-null list is appended to the current rows, so refreshing a 3-row adapter with 2
     * sessions shows 5 rows; passing null clears all rows. The list is redrawn in every case.
     */
    public void refresh(ArrayList<SessionPonent> _clients) {
        if (_clients != null && mSessionPonentList != null) {
            mSessionPonentList.addAll(_clients);
        } else if (_clients != null && mSessionPonentList != null) {
            mSessionPonentList.clear();
            mSessionPonentList.addAll(_clients);
        } else if (mSessionPonentList != null && _clients == null) {
            mSessionPonentList.clear();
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
        // The row id is the session's hashCode, so two sessions with equal hash codes get the same
        // id.
        return mSessionPonentList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SessionPonent sessionponent = getItem(position);

        SessionHolder sessionHolder = null;
        // A new row is inflated when there is no view to recycle or its tag is not a
        // SessionHolder, so only rows built by this method are reused.
        if (convertView == null || !(convertView.getTag() instanceof SessionHolder)) {

            convertView = mInflater.inflate(R.layout.item_session_cardview, null);
            sessionHolder = new SessionHolder();
            sessionHolder.title = (TextView) convertView.findViewById(R.id.session_tittle);
            sessionHolder.date = (TextView) convertView.findViewById(R.id.session_date);
            sessionHolder.schedule = (TextView) convertView.findViewById(R.id.session_schedule);
            sessionHolder.room = (TextView) convertView.findViewById(R.id.session_room);
            sessionHolder.ponents = (TextView) convertView.findViewById(R.id.session_ponents);
            sessionHolder.favourite = (ImageView) convertView.findViewById(R.id.session_favourite);
            sessionHolder.stream = (RelativeLayout) convertView.findViewById(R.id.rlstream);
            sessionHolder.hasNotes = (ImageView) convertView.findViewById(R.id.session_hasnotes);
            sessionHolder.main = (RelativeLayout) convertView.findViewById(R.id.main);

            convertView.setTag(sessionHolder);
            // The row background is set only when inflating; the inner main layout gets the same
            // drawable on every bind, just before the row is returned.
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));

        } else {
            sessionHolder = (SessionHolder) convertView.getTag();
        }
        // Recycled views must point the favourite button at the current item
        sessionHolder.favourite.setTag(sessionponent);

        if (mSessionFavourite.contains(sessionponent.getId())) {
            sessionHolder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp));
        } else {
            sessionHolder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp));
        }

        sessionHolder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is read back from the button's tag, and favourite status is checked
                // against FavoriteManager afresh rather than against the adapter's snapshot.
                SessionPonent sessionPonent = (SessionPonent) view.getTag();

                FavoriteManager favMan = FavoriteManager.getInstance(view.getContext());
                boolean isOnline = Utils.isOnline(view.getContext());
                // Already a favourite: online sends a delete-like request with operation 1, which
                // onResponse turns into a removal; offline it is removed locally at once.
                if (favMan.getFavouriteSessionAsArray().contains(sessionPonent.getId())) {
                    if (isOnline) {
                        VolleyConnector.getInstance(view.getContext())
                                .addToRequestQueue(LikeService.getDeleteLikeRequest(view.getContext(),
                                        mListener,
                                        sessionPonent.getId(),
                                        "https://dgpublishing.jalnono.com/api/v1/users/%s/like_session/%s",
                                        1
                                ));
                    } else {
                        favMan.removeSessionFromFavorites(sessionPonent.getId(), "2");
                        refreshFavs();
                    }
                } else {
                    // Not a favourite yet: online posts a like with operation 0 and the
                    // registration callback; offline it is added locally.
                    if (isOnline) {
                        VolleyConnector.getInstance(view.getContext())
                                .addToRequestQueue(LikeService.getPostLikeRequest(mEventId, view.getContext(),
                                        mListener,

                                        sessionPonent.getId(),
                                        "https://dgpublishing.jalnono.com/api/v1/users/%s/like_session/%s",
                                        0, mListenerUserBack
                                ));
                    } else {
                        favMan.addSessionToFavorites(sessionPonent.getId(), "1");
                    }
                }
                // Redraws from the store at once; when online the store has not changed yet, so
                // the icon flips only when onResponse calls refreshFavs again.
                refreshFavs();
            }
        });


        sessionHolder.title.setText(sessionponent.getTitle());
        sessionHolder.date.setText(sessionponent.getFormattedDate());


        // The schedule line hides when the formatted opening and closing text for the current
        // language is empty.
        if (sessionponent.getFormattedOpeningCLose(language).equals(""))
            sessionHolder.schedule.setVisibility(View.GONE);

        else {
            sessionHolder.schedule.setVisibility(View.VISIBLE);
            sessionHolder.schedule.setText(sessionponent.getFormattedOpeningCLose(language));
        }

        // The speaker line is hidden on every row of this list.
        sessionHolder.ponents.setVisibility(View.GONE);
        //NOTES
        if (hasNotes.contains(sessionponent.getId()))
            sessionHolder.hasNotes.setVisibility(View.VISIBLE);
        else sessionHolder.hasNotes.setVisibility(View.GONE);

        //LOCATION
        if (sessionponent.getRoom() != null && !sessionponent.getRoom().equals("")) {
            sessionHolder.room.setVisibility(View.VISIBLE);
            String room = ORMRooms.getInstance(convertView.getContext()).getRoomName(sessionponent.getRoom(), mEventId);
            sessionHolder.room.setText(room);

        } else {
            sessionHolder.room.setVisibility(View.GONE);
        }
        sessionHolder.main.setBackground(mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));

        return convertView;
    }

    @Override
    public void onResponse(Object response, int operation, String idlike) {
        FavoriteManager favMan = FavoriteManager.getInstance(mContext);
        if (operation == 1) {
            favMan.removeSessionFromFavorites(idlike);
        } else if (operation == 0) {
            favMan.addSessionToFavorites(idlike, "0");
        }
        refreshFavs();


    }

    /**
     * The list is cleared and refilled in place, so getView sees the new ids through the same list
     * object.
     */
    private void refreshFavs() {
        if (mSessionFavourite != null) {
            mSessionFavourite.clear();
            mSessionFavourite.addAll(FavoriteManager.getInstance(mContext).getFavouriteSessionAsArray());
        }
        notifyDataSetChanged();
    }

    /**
     * Failed like requests are ignored, so the icon keeps whatever the store last held.
     */
    @Override
    public void onError(String message) {
    }
}
