/*
 * Exhibitor like entry whose "likes" key can hold a list of further entries of the same class, so
 * one type serves both as a single like and as the wrapper around a list of likes.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LikeExhibitors {

    /**
     * The JSON key exhibitor_id fills this field; getEventSpeakerId and setEventSpeakerId read and
     * write it.
     */
    @SerializedName("exhibitor_id")
    String event_speaker_id;
    @SerializedName("likes")
    ArrayList<LikeExhibitors> list;

    String user_id;

    /**
     * Leaves user_id null; the two-argument constructor sets it as well.
     */
    public LikeExhibitors(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public LikeExhibitors(String event_speaker_id, String user_id) {
        this.event_speaker_id = event_speaker_id;
        this.user_id = user_id;
    }

    public ArrayList<LikeExhibitors> getList() {
        return list;
    }

    public void setList(ArrayList<LikeExhibitors> list) {
        this.list = list;
    }

    public String getEventSpeakerId() {
        return event_speaker_id;
    }

    public void setEventSpeakerId(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
