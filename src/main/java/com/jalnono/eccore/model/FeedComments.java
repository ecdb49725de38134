package com.jalnono.eccore.model;

import java.io.Serializable;

/**
 * Firebase Realtime Database model of a comment under feeds/<event>/<post>/comments/<key>:
 * message, userId and timeStamp (seconds).
 */
public class FeedComments implements Serializable {
    String message;
    String userId;
    long timeStamp;

    public FeedComments(String message, String userId, long timeStamp) {
        this.message = message;
        this.userId = userId;
        this.timeStamp = timeStamp;
    }

    /**
     * Firebase needs a public no-argument constructor to rebuild a comment from a snapshot.
     */
    public FeedComments() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
