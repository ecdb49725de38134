package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A confirmed one-to-one meeting of the user. day is a Days.day value (Unix seconds), opening and
 * closing are "HH:mm", and member is the other person of the meeting.
 */
public class Meeting {

    @SerializedName("id")
    String id;
    @SerializedName("day")
    String day;
    @SerializedName("opening")
    String opening;
    @SerializedName("closing")
    String closing;
    @SerializedName("title")
    String title;
    @SerializedName("room")
    String room;
    @SerializedName("description")
    String description;
    @SerializedName("member")
    MeetingMember member;

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getOpening() {
        return opening;
    }

    public String getClosing() {
        return closing;
    }

    public String getTitle() {
        return title;
    }

    public String getRoom() {
        return room;
    }

    public String getDescription() {
        return description;
    }

    public MeetingMember getMember() {
        return member;
    }

}
