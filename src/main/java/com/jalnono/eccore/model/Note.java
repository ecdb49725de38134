package com.jalnono.eccore.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * A user's note on a resource. resource_type is "session", "speaker", "exhibitor", "sponsor" or
 * "user". A note written offline has id "" until the server has stored it.
 */
public class Note {

    @SerializedName("id")
    String id;
    @SerializedName("note")
    String note;
    @SerializedName("resource_type")
    String resource_type;
    @SerializedName("resource_id")
    String resource_id;
    transient Context context;

    public Note(String note, String resource_type, String resource_id) {
        this.id = "";
        this.note = note;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getResource_type() {
        return resource_type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
