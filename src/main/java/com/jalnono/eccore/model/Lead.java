/*
 * Gson fills all six fields from their keys. The constructor sets five of them and leaves user_id
 * null, so getUserId returns null for a lead built locally. Only the rate can change after
 * creation, through setRate.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A lead: an attendee scanned by the user, with a rate ("4.0") and a note.
 */
public class Lead {

    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String event_id;
    @SerializedName("attendee_id")
    String attendee_id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("rate")
    String rate;
    @SerializedName("note")
    String note;

    /**
     * The arguments skip user_id and run id, event_id, attendee_id, rate, note.
     */
    public Lead(String id, String event_id, String attendee_id, String rate, String note) {
        this.id = id;
        this.event_id = event_id;
        this.attendee_id = attendee_id;
        this.rate = rate;
        this.note = note;
    }

    public String getId() {
        return id;
    }

    public String getAttendeeId() {
        return attendee_id;
    }

    public String getUserId() {
        return user_id;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getNote() {
        return note;
    }

}
