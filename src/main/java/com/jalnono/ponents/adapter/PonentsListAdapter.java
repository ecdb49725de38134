/*
 * Fills a list of an event's speakers (Ponent rows) showing name, role, company, round photo, a
 * favourite heart and a notes marker. Three lists drive each row: the speakers, the ids that have
 * notes, and the cached favourite ids. refresh and refreshNotes replace the first two from the
 * caller, and refreshFav reloads the favourites from FavoriteManager. Tapping the heart switches
 * the icon at once. Online, it queues a like or unlike request; offline, it writes straight to
 * FavoriteManager. onResponse then records the server result, using the action codes 2 and 3 that
 * were passed into LikeService.
 */
package com.jalnono.ponents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.services.LikeService;

import java.util.ArrayList;

public class PonentsListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack
{
	ArrayList<Ponent> ponentList = new ArrayList();
	/**
	 * Speaker ids that have notes, matched against getId when a row is bound.
	 */
	ArrayList<String> hasNotes = new ArrayList<>();
    /**
     * Cached favourite ids, read in getView so rows need no FavoriteManager lookup; empty until
     * refresh or refreshFav runs.
     */
    ArrayList<String> mFavPonents = new ArrayList<>();
    private Context mContext;
	private LayoutInflater mInflater;
	private DatabaseHandler database;
	private VolleyResponseListenerLike listener;
	private boolean mWithBackground;


	/**
	 * listener is this adapter, so LikeService responses come back to onResponse; ponentsNotes
	 * must not be null, because refreshNotes copies it with addAll.
	 */
	public PonentsListAdapter(Context context, String eventId, boolean hasBackground, IUserRegistrationBack iback, ArrayList<String> ponentsNotes)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
		mEventID = eventId;
        database = new DatabaseHandler(mContext);
        listener = this;
        mListenerUserback = iback;
        mWithBackground = hasBackground;
        refreshNotes(ponentsNotes);
        mUserStatus = ORMUser.getInstance(mContext).statusOfUserForThisEvent(mEventID, mContext);
        status = ORMUser.getInstance(mContext).statusOfUserForThisEvent(mEventID, mContext);

	}

	DatabaseHandler getDatabase(){
		return this.database;
	}

	/**
	 * Reloads the cache but does not call notifyDataSetChanged, so visible hearts change only on
	 * the next redraw.
	 */
	public void refreshFav(){
		if (mFavPonents!=null) {
			mFavPonents.clear();
			mFavPonents.addAll(FavoriteManager.getInstance(mContext).getFavouritePonentsAsArray());
		}
	}

    private int mUserStatus;

	public void refreshNotes(ArrayList<String> notes){
        if (hasNotes!=null) {
            hasNotes.clear();
            hasNotes.addAll(notes);
        }
    }

	@Override
	public int getCount() {
		return ponentList.size();
	}

	@Override
	public Ponent getItem(int position) {
		return ponentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from the Ponent's hashCode.
		return ponentList.get(position).hashCode();
	}
           
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        Ponent obj = getItem(position);
		
		PonentsHolder holder=null;

		// A recycled view is reused only when its tag is a PonentsHolder; otherwise a new row is
		// inflated and its views are looked up once.
		if (convertView != null && convertView.getTag() instanceof PonentsHolder) {
			holder = (PonentsHolder) convertView.getTag();
		}else{
			convertView = mInflater.inflate(R.layout.item_user_view, null);
			holder = new PonentsHolder();
			holder.image=(CustomImageView)convertView.findViewById(com.jalnono.main.R.id.item_image);
			holder.text1=(TextView)convertView.findViewById(com.jalnono.main.R.id.item_text1);
			holder.text2=(TextView)convertView.findViewById(com.jalnono.main.R.id.item_text2);
            holder.text3=(TextView)convertView.findViewById(com.jalnono.main.R.id.item_text3);
            holder.favourite=(CustomImageView)convertView.findViewById(com.jalnono.main.R.id.item_favourite);
            holder.hasNotes = (CustomImageView) convertView.findViewById(com.jalnono.main.R.id.item_has_notes);


            convertView.setTag(holder);

		}

        // The event privileges are read again for every bound row.
        holder.favourite.setVisibleByPrivileges(getEventPrivileges(mEventID, mContext).getFavs());

        // Visibility is set only when the note privilege is on; otherwise a recycled row keeps its
        // earlier notes visibility.
        if (getEventPrivileges(mEventID, mContext).getNote()){
            if(hasNotes.contains(obj.getId())){
                holder.hasNotes.setVisibility(View.VISIBLE);
            }else{
                holder.hasNotes.setVisibility(View.GONE);
            }
        }

        // Tagging the heart with this row's Ponent lets the click listener find the right speaker
        // even after the view is recycled.
        holder.favourite.setTag(obj);
		if(mWithBackground) convertView.setBackground(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.bg_default_inverse_third_color_button_unsel));
		holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventID);

		holder.favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ponent favPonent = (Ponent) v.getTag();

				CustomImageView mFavImage = (CustomImageView)v;
				// Nothing happens when isUserAllowed returns false.
				if(isUserAllowed(v.getContext())) {
					boolean isOnline = Utils.isOnline(v.getContext());

					// Boolean.TRUE.equals treats a null answer as not favourite.
					if (Boolean.TRUE.equals(FavoriteManager.getInstance(v.getContext()).isFavouritePonents(favPonent.getId()))) {
						// The icon changes before any server reply arrives.
						mFavImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
						if (isOnline) {
							// Action code 3 is returned to onResponse, which removes the speaker
							// from the favourites.
							VolleyConnector.getInstance(v.getContext()).addToRequestQueue(
									LikeService.getDeleteLikeRequest(
											v.getContext(),
											listener,
											favPonent.getId(),
											"https://api.eventsapp.example/api/v1/users/%s/like_speaker/%s",
                                            3));
						} else {
							// Offline, FavoriteManager is updated directly, with flags that differ
							// from the "0" used when onResponse adds a favourite.
							FavoriteManager.getInstance(v.getContext()).removePonentFromFavorites(favPonent.getId(), "2");
						}
					} else {

						mFavImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
						if (isOnline) {
							VolleyConnector.getInstance(v.getContext()).addToRequestQueue(
									LikeService.getPostLikeRequest(mEventID, v.getContext(),
											listener,
											favPonent.getId(), "https://api.eventsapp.example/api/v1/users/%s/like_speaker/%s",
                                            2, mListenerUserback));
						} else {
							FavoriteManager.getInstance(v.getContext()).addPonentToFavorites(favPonent.getId(),  "1");
						}

					}

                    // Online, FavoriteManager is unchanged at this point, so the cache refreshes
                    // again when onResponse arrives.
                    refreshFav();
				}
			}
		});

			// The heart for the row is chosen from the cached favourite ids.
			if (mFavPonents.contains(obj.getId())) {
				holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_colorprimary_24dp), mEventID);
			} else {
				holder.favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_border_colorprimary_24dp), mEventID);
			}

		holder.text1.setText(obj.getFullName());
		holder.text2.setText(obj.getRoleString());
		holder.text3.setText(obj.getCompanyString());
		holder.text1.setMaxLines(2);
		holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);
	    String url = obj.getPhoto_url();
	    // The server's default image path is replaced so that path is not fetched; the
	    // event-tinted default user image serves as placeholder, and the photo is cropped to a
	    // circle.
	    if (url.equals("/img/user2.png"))
		{
			url = "";
		}
		    	Glide.with(mContext).load(""+url).placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default), mEventID)).bitmapTransform(new CropCircleTransformation(mContext) ).into(holder.image);

		return convertView;
	}
	
	public void refresh(ArrayList<Ponent> ponentList)
	{
		
		// A null list leaves the adapter empty; otherwise the items are copied, so later changes
		// to the caller's list do not show here.
		if (ponentList != null )
		{
			//This means that there is already an initialized array.
			if(this.ponentList != null)
			{
				this.ponentList.clear();
				this.ponentList.addAll(ponentList);
			}
			else
			{
				this.ponentList = new ArrayList<>();
				this.ponentList.addAll(ponentList);
			}
		}
		else
		{
			this.ponentList = new ArrayList<>();
		}
		notifyDataSetChanged();
		// The favourites reload after the notify, so their icons show on the following redraw.
		this.refreshFav();
	}

	@Override
	public void onResponse(Object response, int action, String id)
	{
        FavoriteManager inst = FavoriteManager.getInstance(mContext);
		// Only codes 3 (removed) and 2 (added) are handled; other actions change nothing.
		switch (action) {
			case 3:
				inst.removePonentFromFavorites(id);
				refreshFav();
				break;
			case 2:
				inst.addPonentToFavorites(id, "0");
				refreshFav();
				break;

		}
    }

	/**
	 * Errors are not recorded, so once the cache reloads from FavoriteManager, the heart again
	 * shows the stored state.
	 */
	@Override
	public void onError(String error) {

	}

	@Override
	public void onUserRegistrationRequest(Context context) {
		// Forwarded to the callback given in the constructor.
		mListenerUserback.onUserRegistrationRequest(context);
	}

	@Override
	public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

	}

	/**
	 * Holds the row views found once per inflated row, stored as the row's tag.
	 */
	static class PonentsHolder  {
        LinearLayout ll;
		CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        CustomImageView favourite;
        CustomImageView hasNotes;
    }

}
