package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * An attendee the user follows. event_attendee_id holds the followed user's id; user_id is the
 * follower, set for the batch sync and not read back.
 */
public class LikeAttendees {

    @SerializedName("follow_user_id")
    String event_attendee_id;

    String user_id;

    public LikeAttendees(String event_attendee_id) {
        this.event_attendee_id = event_attendee_id;
    }

    public LikeAttendees(String event_attendee_id, String user_id) {
        this.event_attendee_id = event_attendee_id;
        this.user_id = user_id;
    }

    public String getEventAttendeeId() {
        return event_attendee_id;
    }

}
