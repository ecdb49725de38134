package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * One day of an event. day holds the date as Unix seconds in a string, and the fields follow the
 * dayTable columns.
 */
public class Days {

    @SerializedName("id")
    String id;
    @SerializedName("opening")
    String opening;
    @SerializedName("closing")
    String closing;
    @SerializedName("event_id")
    String event_id;
    @SerializedName("day")
    String day;

    public Days(String id, String opening, String closing, String event_id, String day) {
        this.id = id;
        this.opening = opening;
        this.closing = closing;
        this.event_id = event_id;
        this.day = day;
    }

    public String getId() {
        return id;
    }

    public String getOpening() {
        return opening;
    }

    public String getClosing() {
        return closing;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getDay() {
        return day;
    }

}
