package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A session the user has marked as favourite.
 */
public class LikeSession {

    @SerializedName("session_id")
    String event_session_id;

    public LikeSession(String event_session_id) {
        this.event_session_id = event_session_id;
    }

    public String getEventSessionId() {
        return event_session_id;
    }

}
