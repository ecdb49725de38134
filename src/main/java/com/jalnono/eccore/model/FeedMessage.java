package com.jalnono.eccore.model;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Firebase Realtime Database model of a feed post under feeds/<event>/<key>. The stored keys are
 * title, userId, message, timeStamp (seconds), image, isHidden, likes (user ids) and comments
 * (keyed by push id). The post's own database node and its list position are kept out of the
 * tree.
 */
public class FeedMessage implements Serializable {
    String title;
    String userId;
    String message;
    long timeStamp;
    FeedImage image;
    Boolean isHidden;
    ArrayList<String> likes;
    Map<String, FeedComments> comments;

    transient DatabaseReference commentReference;
    @Exclude
    int position;

    public FeedMessage(String title, String userId, String message, long timeStamp, FeedImage image, Boolean isHidden, ArrayList<String> likes) {
        this.title = title;
        this.userId = userId;
        this.message = message;
        this.timeStamp = timeStamp;
        this.image = image;
        this.isHidden = isHidden;
        this.likes = likes;
    }

    /**
     * Firebase needs a public no-argument constructor to rebuild a post from a snapshot.
     */
    public FeedMessage() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public FeedImage getImage() {
        return image;
    }

    public void setImage(FeedImage image) {
        this.image = image;
    }

    /**
     * Maps to the stored key "isHidden". Null when a stored post lacks the flag.
     */
    public Boolean isisHidden() {
        return isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }

    public ArrayList<String> getLikes() {
        return likes;
    }

    public void setLikes(ArrayList<String> likes) {
        this.likes = likes;
    }

    public Map<String, FeedComments> getComments() {
        return comments;
    }

    public void setComments(Map<String, FeedComments> comments) {
        this.comments = comments;
    }

    @Exclude
    public DatabaseReference getCommentReference() {
        return commentReference;
    }

    public void setCommentReference(DatabaseReference commentReference) {
        this.commentReference = commentReference;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
