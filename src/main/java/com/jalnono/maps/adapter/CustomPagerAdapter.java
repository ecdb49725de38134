/*
 * Feeds a ViewPager with one ImageView page per floor map, loading each map image with Glide from
 * the adapter's own list. The constructor and refresh fill that list, and getCount follows its
 * size. instantiateItem adds each page view to the container and destroyItem removes it. Each page
 * view is also the key object the pager keeps for its position, which is why isViewFromObject
 * compares by identity.
 */
package com.jalnono.maps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.model.Maps;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * One page per floor map of the event, showing its image. The event-tinted floor plan icon stands
 * in while an image loads.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * A list owned by the adapter, so later structural changes to the caller's list reach the
     * pager only through another refresh call.
     */
    private ArrayList<Maps> mMapsList = new ArrayList<>();
    private String mEventId;

    public CustomPagerAdapter(Context context, ArrayList<Maps> mapsList, String eventId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mEventId = eventId;
        refresh(mapsList);
    }

    /**
     * Copies the given maps into the adapter's own list; null empties it.
     */
    public void refresh(ArrayList<Maps> mapsList) {
        mMapsList.clear();
        if (mapsList != null) {
            mMapsList.addAll(mapsList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMapsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container by hand below, once
        // Glide has been pointed at it.
        ImageView image = (ImageView) mInflater.inflate(R.layout.item_maps_page, container, false);
        Glide.with(mContext)
                .load(mMapsList.get(position).getImage())
                .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.ic_floorplan), mEventId))
                .into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem for this position, so it can be
        // removed directly.
        container.removeView((View) object);
    }
}
