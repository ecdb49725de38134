package com.jalnono.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnono.chat.MainChatActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ChatGroup;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecfirebase.R;
import com.jalnono.ecstaticresources.AppConfig;

import java.util.ArrayList;

/**
 * Lists the user's chat rooms. The organizer room shows the event title, group rooms show the
 * stored group, and one-to-one rooms show the other attendee. Tapping a row opens
 * MainChatActivity.
 */
public class ChatListRoomBasicAdapter extends BaseAdapter {
    private ArrayList<ChatRoom> mRoomList = new ArrayList<ChatRoom>();
    private Context mContext;
    private String mEventId;
    private LayoutInflater mInflater;
    private IFirebaseBack mFirebaseback;
    private String me;

    public ChatListRoomBasicAdapter(Context context, ArrayList<ChatRoom> mRoomList, String mEventId, IFirebaseBack mFirebaseback, String me) {
        this.mRoomList = mRoomList;
        this.mContext = context;
        this.mEventId = mEventId;
        this.mInflater = LayoutInflater.from(context);
        this.mFirebaseback = mFirebaseback;
        this.me = me;
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public ChatRoom getItem(int position) {
        return mRoomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mRoomList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final ChatRoom chatRoom = getItem(position);
        Drawable d = mContext.getResources().getDrawable(R.drawable.ic_chat_notification);
        // A new row is inflated on every call; the recycled view is never reused.
        rowView = mInflater.inflate(R.layout.item_chat_message_list, null);
        ChatRoomHolder holder = new ChatRoomHolder();

        holder.rlMainLayout = (RelativeLayout) rowView.findViewById(R.id.mainchat_layout);
        holder.txtMessage = (TextView) rowView.findViewById(R.id.txtMessage);
        holder.txtSubMessage = (TextView) rowView.findViewById(R.id.txtSubMessage);
        holder.ivBadget = (ImageView) rowView.findViewById(R.id.ivbadget);
        holder.ivUser = (CustomImageView) rowView.findViewById(R.id.ivUserChat);


        rowView.setTag(holder);
        holder.txtMessage.setTag(chatRoom);
        holder.ivBadget.setTag(chatRoom);
        // This replaces the holder tag set above. The row click listener casts the row's tag to
        // ChatRoom, so the tag must stay the room.
        rowView.setTag(chatRoom);
        holder.ivBadget.setImageDrawable(Styles.getInstance().getDrawableColorEvent(d, mEventId));
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatRoom.getSender() != null && chatRoom.getSender().equals(ORMUser.getInstance(mContext).getUser().getId())) {
                    chatRoom.getReceiver();
                }
            }
        });
        holder.txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoom chatRoomTmp = (ChatRoom) v.getTag();
                // Title taps ignore rooms with no sender. Taps elsewhere on the row go through the
                // row listener, which has no such check.
                if (chatRoomTmp.getSender() != null)
                    openChatRoom(chatRoomTmp);
            }
        });
        if (chatRoom.isOrganizerRoom()) {
            Event event = ORMevents.getInstance(mContext).getEventById(mEventId);
            holder.txtMessage.setText(event.getTitle());
            holder.txtSubMessage.setText(chatRoom.getLastCorrectMessage(ORMUser.getInstance(mContext).getUser(), mContext).getMessage());
            holder.ivBadget.setVisibility(View.INVISIBLE);
            d = mContext.getResources().getDrawable(R.drawable.ic_info);
            holder.ivUser.setImageDrawable(d, mEventId);
            holder.ivUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The key is the text "false" followed by the event id; event "42" gives "false42".
            // The badge shows when this flag is set or when the last message is unread.
            boolean isSelected = Preferences.getBoolean(false + mEventId, false, mContext);
            if (chatRoom.getLastMessage().isRead() && !isSelected) {
                holder.ivBadget.setVisibility(View.INVISIBLE);
            } else {
                holder.ivBadget.setVisibility(View.VISIBLE);
            }
            holder.rlMainLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
        } else if (chatRoom.isGroupRoom()) {
            // With no stored group, the row keeps its layout defaults except for the tinted badge
            // icon set above.
            ChatGroup group = ORMCharGrupal.getInstance(mContext).getChatRoomById(chatRoom.getId());
            if (group != null) {
                holder.txtMessage.setText(group.getName());
                Glide.with(mContext).load("" + group.getImageUrl())
                        .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventId))
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(holder.ivUser);
                holder.txtSubMessage.setText(chatRoom.getLastMessage().getMessage());
                if (!chatRoom.getLastMessage().isRead()) {
                    // An unread message sent by this user raises no badge.
                    if (chatRoom.getLastMessage().getUser().equals(me)) {
                        holder.ivBadget.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivBadget.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.ivBadget.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            Attendee attendee = null;
            d = mContext.getResources().getDrawable(R.drawable.img_user_default);
            // If this user sent the last message, the other party is the receiver; otherwise it is
            // the last message's sender. A stored user must exist here.
            if (chatRoom.getLastMessage().getUser().equals(ORMUser.getInstance(mContext).getUser().getId())) {
                attendee = ORMAttendee.getInstance(mContext).getAttendeeInfo(chatRoom.getReceiver());
            } else {
                attendee = ORMAttendee.getInstance(mContext).getAttendeeInfo(chatRoom.getLastMessage().getUser());
            }
            // For an unknown attendee, a bar-coloured default avatar is shown and the attendee
            // list is requested. A response redraws the list, which repeats the lookup. Errors
            // leave the default avatar, and a null request queues nothing.
            if (attendee == null) {
                holder.ivUser.setImageDrawable(Styles.getInstance().getDrawableBarColorEvent(d, mEventId));
                final CustomJsonArrayRequestContext jsObjRequest = AttendeesService.getCachedRequest(mContext, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestIndex) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message) {
                    }
                }, mEventId);
                if (jsObjRequest != null)
                    VolleyConnector.getInstance(mContext).addToRequestQueue(jsObjRequest);

            } else {
                // AppConfig.SURNAME_FIRST decides the name order shown.
                if (AppConfig.SURNAME_FIRST)
                    holder.txtMessage.setText(attendee.getFullNameLastNameFirst());
                else
                    holder.txtMessage.setText(attendee.getFullName());

                Glide.with(mContext).load("" + attendee.getPhoto_url())
                        .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventId))
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(holder.ivUser);
            }


            holder.txtSubMessage.setText(chatRoom.getLastMessage().getMessage());
            if (!chatRoom.getLastMessage().isRead()) {
                if (chatRoom.getLastMessage().getUser().equals(me)) {
                    holder.ivBadget.setVisibility(View.INVISIBLE);
                } else {
                    holder.ivBadget.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivBadget.setVisibility(View.INVISIBLE);
            }
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoom chatRoomTmp = (ChatRoom) v.getTag();
                openChatRoom(chatRoomTmp);
            }
        });
        return rowView;
    }

    /**
     * Opens the room with the other participant's id. That is the sender, unless the stored user
     * is the sender, in which case it is the receiver. With no stored user, the sender is used.
     */
    public void openChatRoom(ChatRoom chat) {
        String attendee_id = chat.getSender();
        if (ORMUser.getInstance(mContext).getUser() != null && chat.getSender().equals(ORMUser.getInstance(mContext).getUser().getId())) {
            attendee_id = chat.getReceiver();

        }
        Intent intent = new Intent(mContext, MainChatActivity.class);
        intent.putExtra("ROOMKEY", chat.getId());
        intent.putExtra("USERKEY", attendee_id);
        intent.putExtra("FROM", 12);
        intent.putExtra("eventId", mEventId);
        intent.putExtra("s", mFirebaseback);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    static class ChatRoomHolder {
        RelativeLayout rlMainLayout;
        TextView txtMessage;
        TextView txtSubMessage;
        ImageView ivBadget;
        CustomImageView ivUser;
    }
}
