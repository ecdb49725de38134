/*
 * Renders a list of chat messages for one event as bubble rows, choosing a right-aligned layout
 * for messages whose user matches the current attendee and a left-aligned one for everyone else.
 * getView classifies each message into one of three row kinds, inflates the matching layout, and
 * fills in an avatar (loaded with Glide into a circular crop), bubble colours from the event's
 * Styles and a relative timestamp. The other participant's attendee record is looked up once at
 * construction and shared by every left-hand row.
 */
package com.jalnono.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.ecfirebase.R;

import java.util.ArrayList;

import me.himanshusoni.chatmessageview.ChatMessageView;

public class ChatListBasicAdapter extends BaseAdapter {
    /**
     * Row kinds used only inside getView to choose styling; they are not reported to the list
     * through getItemViewType.
     */
    private static final int CHAT_ORGANIZER = 0;
    private static final int CHAT_SENDER_ME = 1;
    private static final int CHAT_SENDER_OTHER = 2;
    private ArrayList<ChatMessage> mMessagesList = new ArrayList<ChatMessage>();
    private Context mContext;
    private String mEventId;
    private LayoutInflater mInflater;
    private IFirebaseBack mFirebaseback;
    private Attendee me;
    private Attendee attOther;
    private String other;

    public ChatListBasicAdapter(Context context, ArrayList<ChatMessage> mMessagesList, String mEventId, IFirebaseBack mFirebaseback, Attendee me, String other) {
        this.mMessagesList = mMessagesList;
        this.mContext = context;
        this.mEventId = mEventId;
        this.mInflater = LayoutInflater.from(context);
        this.mFirebaseback = mFirebaseback;
        this.me = me;
        // Looked up once from the local attendee store; when it returns null, left-hand rows fall
        // back to a tinted generic profile icon instead of a photo.
        attOther = ORMAttendee.getInstance(context).getAttendeeInfo(other);
        this.other = other;
    }


    @Override
    public int getCount() {
        return mMessagesList.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mMessagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the message's hashCode, so two equal messages give the same id.
        return mMessagesList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        ChatMessage messageItem = getItem(position);
        int newtype;
        int rowLayout;
        // If me is null, no message can match and every row takes a left-hand layout.
        if (me != null && messageItem.getUser().equals(me.getUser_id())) {
            rowLayout = R.layout.item_message_right;
            newtype = CHAT_SENDER_ME;

        } else if (!messageItem.getUser().equals("0000")) {
            rowLayout = R.layout.item_message_left;
            newtype = CHAT_SENDER_OTHER;
        } else {
            newtype = CHAT_ORGANIZER;
            rowLayout = R.layout.item_message_left;
        }
        // A fresh row is inflated on every call rather than reusing rowView, so a recycled
        // right-hand row can never be handed back for a left-hand message while only the default
        // single view type is declared.
        rowView = mInflater.inflate(rowLayout, null);

        ChatMessageHolder holder = new ChatMessageHolder();
        holder.rlMainLayout = (RelativeLayout) rowView.findViewById(R.id.mainchat_layout);
        holder.txtMessage = (TextView) rowView.findViewById(R.id.txtMessage);

        holder.txtSubMessage = (TextView) rowView.findViewById(R.id.txtSubMessage);
        holder.ivBadget = (ImageView) rowView.findViewById(R.id.ivbadget);
        holder.tvTimestamp = (TextView) rowView.findViewById(R.id.timestamp);
        holder.messageBg = (ChatMessageView) rowView.findViewById(R.id.contentMessageChat);

        holder.ivUser = (CustomImageView) rowView.findViewById(R.id.ivUserChat);
        // The holder is stored as the view's tag and read straight back, so the code below works
        // on the same holder object.
        rowView.setTag(holder);
        holder = (ChatMessageHolder) rowView.getTag();


        holder.txtMessage.setText(messageItem.getMessage());
        if (newtype == CHAT_ORGANIZER) {
            holder.ivUser.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_notification));
            // INVISIBLE rather than GONE keeps the avatar's space, so organizer bubbles stay
            // aligned with other left-hand rows.
            holder.ivUser.setVisibility(View.INVISIBLE);
            holder.txtMessage.setTextColor(Color.WHITE);
            holder.messageBg.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId), Styles.getInstance().getPrimaryColor(mEventId));
        } else if (newtype == CHAT_SENDER_ME) {
            // Concatenating with an empty string turns a null photo URL into the text "null", so
            // Glide gets a non-null string and the placeholder remains visible when that load
            // fails.
            Glide.with(mContext).load("" + me.getPhoto_url())
                    .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventId))
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .into(holder.ivUser);
            holder.txtMessage.setTextColor(Color.WHITE);
            holder.messageBg.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId), Styles.getInstance().getPrimaryColor(mEventId));
        } else if (newtype == CHAT_SENDER_ME && attOther == null) {
            Glide.with(mContext).load("" + me.getPhoto_url())
                    .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventId))
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .into(holder.ivUser);
            holder.txtMessage.setTextColor(Color.WHITE);
            holder.messageBg.setBackgroundColor(Styles.getInstance().getBarColor(mEventId), Styles.getInstance().getBarColor(mEventId));

        }
        else {

            if (attOther != null) {
                // The same attendee's photo is loaded for every left-hand message, whichever
                // sender id the message carries.
                Glide.with(mContext).load("" + attOther.getPhoto_url())
                        .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventId))
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(holder.ivUser);
                setColorMessage(false, holder.messageBg);
                holder.messageBg.setBackgroundColor("#9e9e9e","#9e9e9e");
                holder.txtMessage.setTextColor(Color.WHITE);
            } else {
                holder.ivUser.setImageDrawable(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.ic_profile), mEventId));
                setColorMessage(false, holder.messageBg);
                holder.messageBg.setBackgroundColor("#9e9e9e","#9e9e9e");
                holder.txtMessage.setTextColor(Color.WHITE);
            }
        }
        // Timestamp and message text are set last for every row kind.
        setTvTimestamp(messageItem.getTimeStamp(), holder.tvTimestamp);
        holder.txtMessage.setText(messageItem.getMessage());

        return rowView;
    }

    /**
     * findViewById yields null when the inflated layout has no timestamp view, and this guard
     * skips such rows.
     */
    public void setTvTimestamp(Long timestamp, TextView tvTimestamp) {
        if (tvTimestamp == null) return;
        tvTimestamp.setText(converteTimestamp(timestamp));

    }

    /**
     * Sender bubbles use the event's primary colour for both colour arguments; all others get the
     * fixed grey.
     */
    public void setColorMessage(boolean isSender, ChatMessageView layout) {
        if (isSender) {
            layout.setBackgroundColor(Styles.getInstance().getPrimaryColor(mEventId), Styles.getInstance().getPrimaryColor(mEventId));
        } else layout.setBackgroundColor("#9e9e9e","#9e9e9e");
    }

    /**
     * Timestamps are stored in seconds and multiplied by 1000 for DateUtils; with a one-second
     * minimum resolution, a value 90 seconds before now is shown as "1 minute ago". A null value
     * throws when it is unboxed.
     */
    private CharSequence converteTimestamp(Long mileSegundos) {
        return DateUtils.getRelativeTimeSpanString(mileSegundos * 1000, System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Caches the row's child views; rlMainLayout, txtSubMessage and ivBadget are looked up but not
     * written to in getView.
     */
    static class ChatMessageHolder {
        RelativeLayout rlMainLayout;
        TextView txtMessage;
        TextView txtSubMessage;
        ImageView ivBadget;
        ImageView ivUser;
        TextView tvTimestamp;
        ChatMessageView messageBg;
    }

}
