package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of events, for apps that group their events.
 */
public class EventCategory {

    @SerializedName("id")
    String id;
    @SerializedName("status")
    String status;
    @SerializedName("name")
    String name;

    /**
     * Arguments follow the eventsCategoryTable column order.
     */
    public EventCategory(String id, String status, String name) {
        this.id = id;
        this.status = status;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

}
