/*
 * Shows feed posts in a ListView and lets the signed-in user open a post's image, open its
 * comments, or toggle a like. refresh replaces the adapter's list and redraws. getView builds each
 * row fresh: author from the local attendee store, an optional post image sized to its stored
 * dimensions, title and message hidden when empty, like and comment counts, and a like icon chosen
 * by whether the user's id is in the post's likes. A like tap rewrites the post's likes through
 * its database reference, then reports the row position to the IFirebaseFeedResponse given to the
 * constructor.
 */
package com.jalnono.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IFirebaseFeedResponse;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.ecfirebase.R;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.feed.FullImageActivity;
import com.jalnono.feed.MainCommentsFeedActivity;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;

public class FeedFirebaseBasicAdapter extends BaseAdapter {

    private Context mContext;
    private AppCompatActivity mActivity;
    private String mEventId;
    private LayoutInflater mInflater;
    private ArrayList<FeedMessage> mFeedList = new ArrayList<>();
    private IFirebaseBack mFirebaseback;
    private IFirebaseFeedResponse mFirebaseResponse;

    SharedPreferences.Editor mEditor;

    /**
     * Bundle of one row's views. A new one is built and attached as the row's tag on every getView
     * call, because convertView is not reused.
     */
    static class FeedMessageHolder {
        TextView tvTimestamp;
        TextView txtTitle;
        TextView txtUserName;
        TextView txtlikeCount;
        TextView txtCommentsCount;
        EmojiconTextView txtMessage;
        ImageView ivFeedImage;
        CustomImageView ivLike;
        CustomImageView ivComments;
        CustomImageView ivimagUser;
        RelativeLayout feedItemContainer;
        View vdivider;
    }

    boolean likedone=false;

    /**
     * mFirebaseback is only forwarded to the full-image screen. mFirebaseResponse only receives
     * row positions after like taps.
     */
    public FeedFirebaseBasicAdapter(Context context, String eventId, AppCompatActivity activity,IFirebaseBack firbackAdpater, IFirebaseFeedResponse firebaseResponse) {
        this.mContext = context;
        this.mEventId = eventId;
        this.mInflater = LayoutInflater.from(this.mContext);
        mEditor = mContext.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        this.mActivity = activity;
        this.mFirebaseback=firbackAdpater;
        this.mFirebaseResponse = firebaseResponse;
    }

    @Override
    public int getCount() {
        return mFeedList.size();
    }

    @Override
    public FeedMessage getItem(int pos) {

        return mFeedList.get(pos);
    }

    /**
     * The posts are copied into the adapter's own list, and notifyDataSetChanged makes the
     * ListView call getView again. Without that call the old rows stay on screen. A null feedList
     * throws from addAll.
     */
    public void refresh(ArrayList<FeedMessage> feedList) {
        if (mFeedList != null) {
            mFeedList.clear();
            mFeedList.addAll(feedList);
        }else{

            mFeedList = new ArrayList<FeedMessage>();
            mFeedList.addAll(feedList);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int pos) {
        return mFeedList.get(pos).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FeedMessage item = getItem(position);
        View itemLayout;
        final FeedMessageHolder mFeedHolder;

        // The row index is written onto the model itself, so each post carries the position it was
        // last drawn at.
        item.setPosition(position);

        itemLayout = mInflater.inflate(com.jalnono.ecfirebase.R.layout.item_feed,  null);


        mFeedHolder = new FeedFirebaseBasicAdapter.FeedMessageHolder();

        mFeedHolder.tvTimestamp = (TextView) itemLayout.findViewById(R.id.feed_item_timestamp);
        mFeedHolder.txtMessage = (EmojiconTextView) itemLayout.findViewById(R.id.txtMessage);
        mFeedHolder.txtUserName = (TextView) itemLayout.findViewById(R.id.feed_item_user_name);
        mFeedHolder.txtCommentsCount = (TextView) itemLayout.findViewById(R.id.feed_item_comments_count);
        mFeedHolder.txtlikeCount = (TextView) itemLayout.findViewById(R.id.feed_item_like_count);
        mFeedHolder.txtTitle = (TextView) itemLayout.findViewById(R.id.feed_item_title);
        mFeedHolder.ivimagUser = (CustomImageView) itemLayout.findViewById(R.id.feed_item_image_user);
        mFeedHolder.ivFeedImage = (ImageView) itemLayout.findViewById(R.id.feed_item_image);
        mFeedHolder.ivLike = (CustomImageView) itemLayout.findViewById(R.id.feed_item_like);
        mFeedHolder.ivComments = (CustomImageView) itemLayout.findViewById(R.id.feed_item_comments);
        mFeedHolder.vdivider = itemLayout.findViewById(R.id.divider);
        mFeedHolder.feedItemContainer = (RelativeLayout) itemLayout.findViewById(R.id.feed_item_container);
        // CustomImageView receives the event id together with each drawable. The like icon set
        // here is replaced further down once the likes list has been checked.
        mFeedHolder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_black_24dp), mEventId);
        mFeedHolder.ivComments.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_chat_primary_24dp), mEventId);
        itemLayout.setTag(mFeedHolder);
        mFeedHolder.ivComments.setVisibility(View.VISIBLE);


        // The post image is made visible only when its URL is non-empty; otherwise the freshly
        // inflated row keeps the layout's own visibility. The view's layout size is set to the
        // image's stored width and height, so the row reserves that space before Glide delivers
        // the picture.
        if (item.getImage() != null && item.getImage().getUrl() != null && !item.getImage().getUrl().equals("")) {
            mFeedHolder.ivFeedImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImage().getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).
                    dontAnimate().into(mFeedHolder.ivFeedImage);
            mFeedHolder.ivFeedImage.getLayoutParams().height = item.getImage().getHeight();
            mFeedHolder.ivFeedImage.getLayoutParams().width = item.getImage().getWidth();
        }


        mFeedHolder.txtMessage.getAutoLinkMask();

        Attendee attendee = ORMAttendee.getInstance(mContext).getAttendeeInfo(item.getUserId());



        // Unlike the comment adapter, only a missing attendee gets the fallback. Any existing
        // record goes to Glide, shown with the default user image as placeholder and cropped to a
        // circle.
        if(attendee!=null)
        {
            if(AppConfig.SURNAME_FIRST)
            {
                mFeedHolder.txtUserName.setText(attendee.getFullNameLastNameFirst());
            }
            else {
                mFeedHolder.txtUserName.setText(attendee.getFullName());
            }

            Glide.with(mContext)
                    .load(""+attendee.getPhoto_url())
                    .placeholder(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventId))
                    .bitmapTransform( new CropCircleTransformation(mContext))
                    .into( mFeedHolder.ivimagUser );
        }
        else
        {
            mFeedHolder.ivimagUser.setVisibility(View.VISIBLE);
            mFeedHolder.ivimagUser.setImageDrawable(Styles.getInstance().getDrawableColorEvent(mContext.getResources().getDrawable(R.drawable.img_user_default), mEventId));
            mFeedHolder.ivimagUser.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        }


        // Opens FullImageActivity with the post's image URL, the callback under "s" and the event
        // id. NEW_TASK lets startActivity work from a non-Activity context. Combined with
        // MULTIPLE_TASK, it starts a new task on each tap instead of reusing one.
        mFeedHolder.ivFeedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(),FullImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("feedImage",item.getImage().getUrl());
                intent.putExtra("s",mFirebaseback);
                intent.putExtra("eventId",mEventId);
                view.getContext().startActivity(intent);

            }
        });

        // A null likes list counts as "0"; otherwise the count is the number of user ids in it.
        if (item.getLikes() != null)
            mFeedHolder.txtlikeCount.setText(String.valueOf(item.getLikes().size()));
        else
            mFeedHolder.txtlikeCount.setText("0");
        // Message and title are each hidden with GONE when null or empty, so they take no space in
        // the row.
        if (item.getMessage() != null && !item.getMessage().equals("")) {
            mFeedHolder.txtMessage.setText(item.getMessage());
        } else {
            mFeedHolder.txtMessage.setVisibility(View.GONE);}
        if (item.getTitle() != null && !item.getTitle().equals("")) {
            mFeedHolder.txtTitle.setText(item.getTitle());
        } else {
            mFeedHolder.txtTitle.setVisibility(View.GONE);}

        mFeedHolder.tvTimestamp.setText(converteTimestamp(item.getTimeStamp()));
        // Like the likes, a null comments list shows "0" and otherwise its size.
        if (item.getComments() == null)
            mFeedHolder.txtCommentsCount.setText("0");
        else
            mFeedHolder.txtCommentsCount.setText(String.valueOf(item.getComments().size()));


        // The post's database key and row position are stored as tags, and the listener reads them
        // back from the clicked view. MainCommentsFeedActivity receives them as "reference" and
        // "position", along with "eventId".
        mFeedHolder.ivComments.setTag(item.getCommentReference().getKey());
        mFeedHolder.ivComments.setTag(R.id.tag_feed_comment, Integer.valueOf(position));
        mFeedHolder.ivComments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mKey = (String) v.getTag();
                int mPositionItem = (Integer) v.getTag(R.id.tag_feed_comment);
                Intent mIntentComment = new Intent(mContext, MainCommentsFeedActivity.class);
                mIntentComment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntentComment.putExtra("reference", mKey);
                mIntentComment.putExtra("position", mPositionItem);
                mIntentComment.putExtra("eventId", mEventId);
                mContext.startActivity(mIntentComment);
            }
        });

        // The signed-in user's id decides the like icon and is the value added or removed on a
        // like tap.
        String userId = ORMUser.getInstance(mContext).getUser().getId();

        // Net effect: the thumb-down icon shows only when the user already liked the post. With
        // likes ["a","b"], user "a" sees thumb-down and user "c" sees thumb-up. A null likes list
        // first falls into the else branch, then the check below resets it to thumb-up.
        if (item.getLikes() != null && !item.getLikes().contains(userId)) {
            mFeedHolder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_black_24dp), mEventId);
        } else {
            mFeedHolder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_down_black_24dp), mEventId);
        }
        if (item.getLikes() == null) {
            mFeedHolder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_up_black_24dp), mEventId);
        }
        // The whole FeedMessage is stored as the plain tag and the position under tag_feed_like.
        // The click handler works from these tags rather than from the getView locals.
        mFeedHolder.ivLike.setTag(item);
        mFeedHolder.ivLike.setTag(R.id.tag_feed_like, Integer.valueOf(position));


        mFeedHolder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tag holds the same FeedMessage object the row was built from, so setLikes
                // and the list edits below change that model in place.
                final FeedMessage item = (FeedMessage) view.getTag();
                final int mPositionItem = (Integer) view.getTag(R.id.tag_feed_like);
                ArrayList<String> mListUser = item.getLikes();
                if(mListUser==null)
                    mListUser = new ArrayList<String>();

                User user = ORMUser.getInstance(view.getContext()).getUser();
                if (!mListUser.contains(user.getId())) {
                    // setLikes runs before the list is edited, so a newly created list becomes the
                    // model's list too. For example, likes ["a"] and user "c" becomes ["a","c"] on
                    // the model and in the write.
                    item.setLikes(mListUser);
                    mListUser.add(user.getId());

                    // The likes node is removed and then set to the full list, so the stored value
                    // is replaced rather than merged. Writes from one client are applied in order,
                    // so the set follows the removal.
                    item.getCommentReference().child("likes").removeValue();
                    item.getCommentReference().child("likes").setValue(mListUser);

                } else {
                    item.setLikes(mListUser);
                    // Removing the user's id from ["a","c"] when "c" taps again leaves ["a"],
                    // which is then written the same way as in the like branch.
                    mListUser.remove(user.getId());

                    item.getCommentReference().child("likes").removeValue();
                    item.getCommentReference().child("likes").setValue(mListUser);


                    ((CustomImageView) view).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thumb_down_black_24dp), mEventId);

                }

                // The row position is reported as soon as the writes are issued. Firebase applies
                // setValue asynchronously, so this runs before the server confirms the change.
                mFirebaseResponse.onFeedResponse(mPositionItem);
            }
        });

        return itemLayout;
    }

    /**
     * The seconds value is multiplied by 1000 and shown relative to now at one-second resolution.
     * For example, 90 seconds ago reads "1 minute ago". A null timestamp fails when it is unboxed.
     */
    private CharSequence converteTimestamp(Long mileSegundos) {
        return DateUtils.getRelativeTimeSpanString(mileSegundos * 1000, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }

}
