package com.jalnono.ponents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.model.Files;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Rows of the files attached to a speaker or exhibitor: an icon in the event colour and the file
 * title. The caller opens the file on click.
 */
public class SpeakerFilesAdapter extends BaseEcAdapter {

    private ArrayList<Files> mFiles = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public SpeakerFilesAdapter(Context context, String eventId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mEventID = eventId;
    }

    /**
     * Replaces the rows with a copy of the given list; null empties the adapter.
     */
    public void refresh(ArrayList<Files> files) {
        mFiles.clear();
        if (files != null) {
            mFiles.addAll(files);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public Files getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_speaker_file, parent, false);
        }
        CustomImageView icon = (CustomImageView) convertView.findViewById(R.id.speaker_file_icon);
        TextView title = (TextView) convertView.findViewById(R.id.speaker_file_title);

        icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_description_black_24dp), mEventID);
        title.setText(getItem(position).getTitle());
        return convertView;
    }
}
