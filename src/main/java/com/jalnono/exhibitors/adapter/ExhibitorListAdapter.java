/*
 * Renders the exhibitors of one event as list rows showing name or company, role or stand, a photo
 * loaded with Glide, a notes marker and a favourite toggle. Rows are replaced through refresh,
 * which also reloads the cached favourite ids and ids of exhibitors with notes through refreshFav
 * before redrawing. The adapter serves as its own listener for favourite requests and for
 * user-registration prompts, so a prompt from FavoriteManager opens the login screen. Favourite
 * icons are switched locally at tap time and the change is then sent through FavoriteManager.
 */
package com.jalnono.exhibitors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.ecstaticresources.BrandingResources;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class ExhibitorListAdapter extends BaseEcAdapter implements VolleyResponseListenerLike, IUserRegistrationBack {

    /**
     * Rows currently shown, replaced by refresh.
     */
    ArrayList<Exhibitor> exhibitorsList = new ArrayList<Exhibitor>();
    /**
     * Ids of exhibitors that have notes; a row shows the notes icon when its exhibitor id is here.
     */
    ArrayList<String> hasNotes = new ArrayList<String>();
    /**
     * Ids of favourite exhibitors, reloaded from FavoriteManager and updated locally on each heart
     * tap.
     */
    ArrayList<String> mFavExhibitors = new ArrayList<String>();
    /**
     * Reread from the event's privileges on every getView; false hides the favourite icon.
     */
    boolean hasfavs;

    private String mEventID = "";
    private Context mContext;
    private DatabaseHandler database;
    private LayoutInflater mInflater;
    private VolleyResponseListenerLike listener;
    private IUserRegistrationBack mListenerUserBack;
    private boolean mWithBackground;

    public ExhibitorListAdapter(Context mContext, String eventId, boolean withBackground) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.mEventID = eventId;
        this.database = new DatabaseHandler(this.mContext);
        this.hasNotes.addAll(ORMNotes.getInstance(this.mContext).getResourcesWithNotes("exhibitor"));
        this.listener = this;
        this.mListenerUserBack = this;
        this.mWithBackground = withBackground;
        // The user's status for this event is stored in the inherited status field when the
        // adapter is built.
        status = ORMUser.getInstance(this.mContext).statusOfUserForThisEvent(this.mEventID, this.mContext);

    }

    DatabaseHandler getDatabase() {
        return this.database;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class PonentsHolder {
        CustomImageView image;
        TextView text1;
        TextView text2;
        TextView text3;
        LinearLayout ll;
        CustomImageView favourite;
        CustomImageView hasNotes;

    }

    /**
     * Clears and reloads both cached id lists from their sources, then redraws, so favourites or
     * notes changed elsewhere show up.
     */
    public void refreshFav() {
        if (mFavExhibitors != null) {
            mFavExhibitors.clear();
            mFavExhibitors.addAll(FavoriteManager.getInstance(mContext).getFavouriteExhibitorsAsArray());
        }
        if(hasNotes!=null){
            hasNotes.clear();
            hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("exhibitor"));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exhibitorsList.size();
    }

    @Override
    public Exhibitor getItem(int position) {
        return exhibitorsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id comes from the Exhibitor's hashCode.
        return exhibitorsList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PonentsHolder holder;
        Exhibitor ci = getItem(position);
        // A recycled view is reused only if its tag is this holder type; anything else is inflated
        // afresh.
        if (convertView == null || !(convertView.getTag() instanceof PonentsHolder)) {
            holder = new PonentsHolder();

            convertView = mInflater.inflate(R.layout.item_exhibitor_view, null);
            holder.image = (CustomImageView) convertView.findViewById(R.id.item_image);

            holder.text1 = (TextView) convertView.findViewById(R.id.item_text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.item_text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.item_text3);
            holder.favourite = (CustomImageView) convertView.findViewById(R.id.item_favourite);
            holder.hasNotes = (CustomImageView) convertView.findViewById(R.id.item_has_notes);

            convertView.setTag(holder);

        } else {
            holder = (PonentsHolder) convertView.getTag();
        }
        // Tags the heart with the row's exhibitor so the click listener reads the current
        // exhibitor from the view even after the row is recycled.
        holder.favourite.setTag(ci);

        hasfavs = getEventPrivileges(mEventID, mContext).getFavs();
        if (mWithBackground)
            convertView.setBackground(this.mContext.getResources().getDrawable(R.drawable.bg_default_inverse_third_color_button_unsel));

        // The notes icon is tinted for the event on every bind, and its visibility is set just
        // below.
        holder.hasNotes.setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_description_black_24dp), mEventID);

        if (hasNotes.contains(ci.getId())) {
            holder.hasNotes.setVisibility(View.VISIBLE);

        } else {
            holder.hasNotes.setVisibility(View.GONE);

        }

        if (!hasfavs) {
            holder.favourite.setVisibility(View.GONE);

        } else {
            holder.favourite.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind; it relies on the tag set above rather than on
        // position.
        holder.favourite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Exhibitor exh = (Exhibitor) v.getTag();

                CustomImageView imgV = (CustomImageView) v;
                // Nothing changes unless isUserAllowed approves the user for this context.
                if (isUserAllowed(v.getContext())) {

                    // The icon and local set flip first, then the change goes to FavoriteManager
                    // with this adapter as both the response and registration listener.
                    if (mFavExhibitors.contains(exh.getId())) {
                        imgV.setImageDrawable(mContext.getResources()
                                .getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp ), mEventID);
                        mFavExhibitors.remove(exh.getId());
                    } else {
                        imgV.setImageDrawable(mContext.getResources()
                                .getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp ), mEventID);
                        mFavExhibitors.add(exh.getId());
                    }

                    FavoriteManager.getInstance(v.getContext())
                            .manageFavourites(mEventID, 5, exh.getId(),
                                    listener, mListenerUserBack, null);

                }            }
        });

        // Each bind sets the heart from the cached ids, overriding any state left by a recycled
        // row.
        if (mFavExhibitors.contains(ci.getId())) {

            holder.favourite
                    .setImageDrawable(mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_colorprimary_24dp),mEventID);

        } else {

            holder.favourite.setImageDrawable(
                    mContext.getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_favorite_border_colorprimary_24dp),mEventID);

        }

        // Company and role are shown by default; with BrandingResources.HAS_EXHIBITOR_AREA the
        // exhibitor's name and stand are used instead.
        String nameOrCompany = ci.getCompanyString();
        String roleosStand = ci.getRoleString();
        if(BrandingResources.HAS_EXHIBITOR_AREA){
            nameOrCompany = ci.getName();
            roleosStand = ci.getStand();
        }

        // An empty value hides its line instead of leaving a blank gap.
        if (!nameOrCompany.equals("")) {
            holder.text1.setText(nameOrCompany);
            holder.text1.setVisibility(View.VISIBLE);

        } else
            holder.text1.setVisibility(View.GONE);
        if (!roleosStand.equals("")) {
            holder.text2.setText(roleosStand);
            holder.text2.setVisibility(View.VISIBLE);

        } else
            holder.text2.setVisibility(View.GONE);
        // The third text line is never used in these rows.
        holder.text3.setVisibility(View.GONE);
        holder.text1.setMaxLines(2);
        holder.text2.setMaxLines(2);
        holder.text3.setMaxLines(2);
        // The photo loads into the row image, showing the default user image tinted for the event
        // as the placeholder.
        Glide.with(mContext)
                .load("" + ci.getPhoto_url())
                .placeholder( Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventID))
                .into(holder.image);

        return convertView;
    }

    @Override
    public void onResponse(Object response, int requestId, String tag) {
        FavoriteManager.getInstance(mContext);
    }
    @Override
    public void onUserRegistrationRequest(Context mContext) {
        // Registration prompts open the login screen using the adapter's own context, not the one
        // passed in.
        RoutingManager.getInstance()
                .openMainActivityAndLogin(this.mContext, 1);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {

    }



    /**
     * A null list leaves the adapter empty; otherwise the rows are copied into the adapter's own
     * list.
     */
    public void refresh(ArrayList<Exhibitor> exhibitor) {
        if (exhibitor != null) {
            if (this.exhibitorsList != null) {
                this.exhibitorsList.clear();
                this.exhibitorsList.addAll(exhibitor);
            } else {
                this.exhibitorsList = new ArrayList<Exhibitor>();
                this.exhibitorsList.addAll(exhibitor);
            }
        }else {
            this.exhibitorsList = new ArrayList<Exhibitor>();
        }
        hasNotes.addAll(ORMNotes.getInstance(mContext).getResourcesWithNotes("exhibitor"));

        // Reloads the favourite and notes ids before the final redraw.
        refreshFav();
        notifyDataSetChanged();
    }


}
