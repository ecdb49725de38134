package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor the user has marked as favourite. user_id is the user who likes it; it is set for the
 * batch sync and not read back.
 */
public class LikeSponsor {

    @SerializedName("sponsor_id")
    String sponsor_id;

    String user_id;

    public LikeSponsor(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public LikeSponsor(String sponsor_id, String user_id) {
        this.sponsor_id = sponsor_id;
        this.user_id = user_id;
    }

    public String getSponsorId() {
        return sponsor_id;
    }

}
