package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A room of an event. Session.room holds its id.
 */
public class Room {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
