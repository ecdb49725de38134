/*
 * Binds feed comments streamed by FirebaseUI into RecyclerView rows. FirebaseRecyclerAdapter
 * supplies the model for each position from the options given to the constructor.
 * onCreateViewHolder inflates the comment row and records the parent's context, which
 * onBindViewHolder and the holder's image loader then share. onBindViewHolder resolves the author
 * through the local attendee store and pushes the message, time, name and avatar through the
 * holder's setters.
 */
package com.jalnono.feed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.FeedComments;
import com.jalnono.ecfirebase.R;
import com.jalnono.ecstaticresources.AppConfig;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

/**
 *
 * Uses firebase ui to load fetch and display results from firebase
 */

public class FeedCommentsFirebaseAdapter extends FirebaseRecyclerAdapter<FeedComments, FeedCommentsFirebaseAdapter.MyFeedViewHolder> {


    private ClickListenerFeedFirebase mClickListenerChatFirebase;
    /**
     * Assigned in onCreateViewHolder. RecyclerView always creates a holder before binding it, so
     * this is set by the time onBindViewHolder and setIvUser read it.
     */
    private Context context;
    private Attendee me;
    private String nameUser;
    private String eventId;


    private static final int RIGHT_MSG = 0;
    private static final int LEFT_MSG = 1;
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG_IMG = 3;


    @Override
    public MyFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The context is taken from the RecyclerView itself, so no context has to be passed to
            // the constructor.
            context = parent.getContext();
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_comment, parent, false);
            return new MyFeedViewHolder(view);

    }






    @Override
    protected void onBindViewHolder(@NonNull MyFeedViewHolder holder, int position, @NonNull FeedComments model) {

        // A comment whose userId has no local attendee record is shown without a name or photo.
        Attendee user = ORMAttendee.getInstance(context).getAttendeeInfo(model.getUserId());

        // Message and time are set before the attendee check, so they still appear when the early
        // return below skips the name and photo.
        holder.setTxtMessage(model.getMessage());
        holder.setTvTimestamp(model.getTimeStamp());
        if (user == null) {
            // Passing null still runs the Glide load, so the default user image is applied as the
            // placeholder instead of the previous occupant's avatar.
            holder.setIvUser(null);
            holder.setTxtUserName("");
            return;
        }
        holder.setIvUser(user.getPhoto_url());
        // The build-wide SURNAME_FIRST switch picks which name format the attendee supplies.
        if(AppConfig.SURNAME_FIRST)
        {
            holder.setTxtUserName(user.getFullNameLastNameFirst());
        }
        else {
            holder.setTxtUserName(user.getFullName());
        }

    }


    /**
     * Every position reports view type 0, so onCreateViewHolder can ignore viewType and all rows
     * share the single comment layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Rows come only from the options' query and snapshot parser. FirebaseUI fills the adapter
     * only between startListening and stopListening.
     */
    public FeedCommentsFirebaseAdapter(@NonNull FirebaseRecyclerOptions<FeedComments> options) {
        super(options);
    }

    /**
     * Holds the row's views, which are looked up once per inflated row and kept while RecyclerView
     * recycles the holder. Each setter returns without effect when its view is absent from the
     * layout.
     */
    public class MyFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvTimestamp;
        TextView txtTitle;
        TextView txtUserName;


        EmojiconTextView txtMessage;

        ImageView ivChatPhoto;
        ImageView ivComments;
        ImageView ivUser;
        CustomImageView ivimagUser;
        public MyFeedViewHolder(View itemView) {
            super(itemView);
            tvTimestamp = (TextView) itemView.findViewById(R.id.feed_item_timestamp);
            txtMessage = (EmojiconTextView) itemView.findViewById(R.id.txtMessage);
            txtTitle= (TextView) itemView.findViewById(R.id.feed_item_title);
            txtUserName = (TextView) itemView.findViewById(R.id.feed_item_user_name);

            ivimagUser = (CustomImageView) itemView.findViewById(R.id.feed_item_image_user);
        }
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            FeedComments modeo = getItem(position);
        }

/**
 * The URL is concatenated into a string before loading. The default user image, styled with the
 * event id, shows while the load runs. asBitmap is required so that the BitmapImageViewTarget
 * receives a Bitmap it can wrap.
 */
public void setIvUser(String urlPhotoUser) {
            if (ivimagUser == null) return;

            Glide.with(context)
                    .load(""+urlPhotoUser)
                    .asBitmap()
                    .centerCrop()

                    .placeholder(Styles.getInstance().getDrawableColorEvent(context.getResources().getDrawable(R.drawable.img_user_default), eventId))
                    .into( new BitmapImageViewTarget(ivimagUser) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wrapping the decoded bitmap in a RoundedBitmapDrawable with
                            // setCircular clips the avatar to a circle. centerCrop has already
                            // run, so the bitmap fills the view's square before it is rounded.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivimagUser.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        public void setTxtUserName(String nameUser) {
            if (txtUserName == null) return;
            txtUserName.setText(nameUser);
        }
        public void setTxtMessage(String mensaje) {
            if (txtMessage == null) return;
            txtMessage.setText(mensaje);
        }

        public void setTxtTitle(String title) {
            if (txtTitle == null) return;
            txtTitle.setText(title);
        }


        /**
         * The timestamp is in seconds and is shown as a span relative to the current time.
         */
        public void setTvTimestamp(Long timestamp) {
            if (tvTimestamp == null) return;
            tvTimestamp.setText(converteTimestamp(timestamp));
        }
        public void setIvChatPhoto(String urlPhotoClick) {
            if (ivChatPhoto == null) return;


        }
    }

    /**
     * The seconds value is multiplied by 1000 before DateUtils sees it. For example, 7200 seconds
     * before now gives "2 hours ago". Resolution is one second, and a null value fails on
     * unboxing.
     */
    private CharSequence converteTimestamp(Long mileSegundos){
        return DateUtils.getRelativeTimeSpanString(mileSegundos*1000, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }
}
