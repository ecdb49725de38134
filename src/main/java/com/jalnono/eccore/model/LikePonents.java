package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A speaker (or exhibitor) the user has marked as favourite. user_id is the user who likes it; it
 * is set for the batch sync and not read back.
 */
public class LikePonents {

    @SerializedName("speaker_id")
    String event_speaker_id;

    String user_id;

    public LikePonents(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }

    public LikePonents(String event_speaker_id, String user_id) {
        this.event_speaker_id = event_speaker_id;
        this.user_id = user_id;
    }

    public String getEventSpeakerId() {
        return event_speaker_id;
    }

}
