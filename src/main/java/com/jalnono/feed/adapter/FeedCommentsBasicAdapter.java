/*
 * Builds one ListView row per feed comment from a list copied in when the adapter is constructed.
 * getView looks up each comment's author in the local attendee store by user id. It fills in the
 * name and avatar from that record, or falls back to a blank name and the default profile icon. It
 * then sets the message and a relative time. The row views live in instance fields that each
 * getView call overwrites, so they only ever refer to the most recently built row.
 */
package com.jalnono.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.jalnono.eccore.customviews.CircleGlideTransform;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.FeedComments;
import com.jalnono.ecfirebase.R;
import com.jalnono.ecstaticresources.AppConfig;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;

public class FeedCommentsBasicAdapter extends BaseAdapter {

    private Context mContext;
    private Activity mActivity;
    private String mEventId;
    private LayoutInflater mInflater;
    private ArrayList<FeedComments> mFeedList = new ArrayList<>();
    private IFirebaseBack mFirebaseback;
    private TextView tvTimestamp;
    private TextView txtTitle;
    private TextView txtUserName;
    private TextView txtlikeCount;
    private TextView txtCommentsCount;
    private EmojiconTextView txtMessage;
    private ImageView ivFeedImage;
    private CustomImageView ivLike;
    private CustomImageView ivComments;
    private CustomImageView ivimagUser;
    private View vdivider;
    private RelativeLayout feedItemContainer;
    SharedPreferences.Editor mEditor;

    boolean likedone=false;

    /**
     * The comments are copied into the adapter's own list, so later changes to arrFeed are not
     * seen, and no method here replaces the list afterwards. A null arrFeed makes addAll throw
     * NullPointerException.
     */
    public FeedCommentsBasicAdapter(Context context, String eventId, Activity activity, IFirebaseBack firbackAdpater,ArrayList<FeedComments> arrFeed) {
        this.mContext = context;
        this.mEventId = eventId;
        this.mInflater = LayoutInflater.from(this.mContext);
        mEditor = mContext.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        this.mActivity = activity;
        this.mFirebaseback=firbackAdpater;

        if (mFeedList != null) {
            mFeedList.clear();
            mFeedList.addAll(arrFeed);
        }else{

            mFeedList = new ArrayList<FeedComments>();
            mFeedList.addAll(arrFeed);
        }
    }

    @Override
    public int getCount() {
        return mFeedList.size();
    }

    @Override
    public FeedComments getItem(int pos) {

        return mFeedList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the comment's hashCode widened to long, so two comments with equal hashes
        // report the same id.
        return mFeedList.get(pos).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FeedComments item = getItem(position);

        // convertView is ignored, so every call inflates and returns a new row. A null parent
        // means the row is built without the list's layout parameters.
        View itemLayout = mInflater.inflate(com.jalnono.ecfirebase.R.layout.item_feed_comment, null);
        tvTimestamp = (TextView) itemLayout.findViewById(com.jalnono.ecfirebase.R.id.feed_item_timestamp);
        txtMessage = (EmojiconTextView) itemLayout.findViewById(com.jalnono.ecfirebase.R.id.txtMessage);
        txtUserName = (TextView) itemLayout.findViewById(com.jalnono.ecfirebase.R.id.feed_item_user_name);
        ivimagUser = (CustomImageView) itemLayout.findViewById(com.jalnono.ecfirebase.R.id.feed_item_image_user);

        txtMessage.getAutoLinkMask();

        Attendee attendee=   ORMAttendee.getInstance(mContext).getAttendeeInfo(item.getUserId());

        // An attendee whose full name is empty is handled like a missing record: blank name and
        // default icon. A comment from a user with no local record still renders.
        if(attendee!=null && !attendee.getFullName().equals(""))
        {
            // The build-wide SURNAME_FIRST switch chooses which of the attendee's two name formats
            // is shown.
            if(AppConfig.SURNAME_FIRST)
            {
                txtUserName.setText(attendee.getFullNameLastNameFirst());
            }
            else {
                txtUserName.setText(attendee.getFullName());
            }

            // Only a non-empty photo URL goes to Glide, which crops it to a circle through
            // CircleGlideTransform and skips the fade-in. Otherwise the profile icon, passed
            // through Styles with the event id, is centred without being scaled up.
            if(attendee.getPhoto_url()!=null && !attendee.getPhoto_url().equals("")) {

                Glide.with(mContext)
                        .load(""+attendee.getPhoto_url())
                        .transform(new CircleGlideTransform(mContext))
                        .dontAnimate()
                        .into(ivimagUser);
            }
            else{

                ivimagUser.setVisibility(View.VISIBLE);
                ivimagUser.setImageDrawable(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.ic_profile), mEventId));
                ivimagUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        else
        {

            txtUserName.setText("");

            ivimagUser.setVisibility(View.VISIBLE);
            ivimagUser.setImageDrawable(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.ic_profile), mEventId));
            ivimagUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }



      txtUserName.setVisibility(View.VISIBLE);
        txtMessage.setText(item.getMessage());
        tvTimestamp.setText(converteTimestamp(item.getTimeStamp()));

        return itemLayout;
    }

    /**
     * The stored timestamp is in seconds and is multiplied by 1000 for DateUtils, which renders it
     * relative to now with second resolution. For example, a value 90 seconds in the past reads "1
     * minute ago". A null timestamp throws NullPointerException when it is unboxed.
     */
    private CharSequence converteTimestamp(Long mileSegundos) {
        return DateUtils.getRelativeTimeSpanString(mileSegundos * 1000, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }

}
