package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A session like sent in the batch sync of favourite sessions.
 */
public class LikePostSession {

    @SerializedName("session_id")
    String session_id;

    public LikePostSession(String session_id) {
        this.session_id = session_id;
    }

}
