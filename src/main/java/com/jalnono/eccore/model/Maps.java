package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A floor map image of an event.
 */
public class Maps {

    @SerializedName("id")
    String id;
    @SerializedName("image")
    String image;
    @SerializedName("event_id")
    String eventId;

    /**
     * Arguments follow the mapsTable column order.
     */
    public Maps(String id, String image, String eventId) {
        this.id = id;
        this.image = image;
        this.eventId = eventId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getEvent_id() {
        return eventId;
    }

}
