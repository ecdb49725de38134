/*
 * Shows a row of detail buttons in a RecyclerView; each button has a text label and an image whose
 * background is drawn in the event's primary color. The items come from map values copied into a
 * list that positions index into. The TreeMap paths keep ascending key order, and the HashMap path
 * takes the HashMap's iteration order. The color is read once, in the constructor.
 */
package com.jalnono.attendees.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomTextView;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.main.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

public class DetailButtonsAdapter extends RecyclerView.Adapter<DetailButtonsAdapter.MyViewHolder>{

    /**
     * The items in display order; position n binds alItems.get(n).
     */
    private ArrayList<DetailItem> alItems;
    private Context context;
    private int mainColor;
    private String eventId;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView buttonText;
        public ImageView customButton;

        public MyViewHolder(View view) {
            super(view);
            buttonText = (CustomTextView) view.findViewById(R.id.detail_item_button_text);
            customButton = (ImageView) view.findViewById(R.id.detail_item_custombuttondetail);
        }
    }


    public DetailButtonsAdapter(Context context, TreeMap<Integer, DetailItem> itemList, String mIdEvent) {
        this.context = context;
        Collection<DetailItem> values = itemList.values();
        // TreeMap values come in ascending key order, so the item under key 1 is shown before the
        // item under key 2.
        alItems = new ArrayList<DetailItem>(values);
        this.eventId = mIdEvent;
        this.mainColor = Styles.getInstance().getPrimaryColor(mIdEvent);
    }

    /**
     * HashMap values have no defined order, so the buttons may come out in a different order than
     * they do through the TreeMap paths.
     */
    public void setItemList(HashMap<String, DetailItem> mapItems) {
        Collection<DetailItem> values = mapItems.values();
        alItems = new ArrayList<>(values);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.buttonText.setEventId(eventId);
        holder.buttonText.setTextWithColor(alItems.get(position).getContent());
        // The image view takes the item's detail id as its view id, replacing the layout's id on
        // every bind.
        holder.customButton.setId(alItems.get(position).getIdDetail());
        holder.customButton.setBackground(context.getResources().getDrawable(alItems.get(position).getButtonResource()));
        // SRC_IN keeps the drawable's shape and alpha but fills it with mainColor.
        holder.customButton.getBackground().setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_IN));
    }

    @Override
    public int getItemCount() {
        return alItems.size();
    }

    public void refreshlist(TreeMap<Integer, DetailItem> itemList) {
        // A null or empty map is ignored, so the current buttons stay in place.
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        Collection<DetailItem> values = itemList.values();
        alItems = new ArrayList<DetailItem>(values);
    }
    public DetailItem getItem(int position) {
        return alItems.get(position);
    }
}
