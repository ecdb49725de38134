/*
 * Holds one sponsor category, filled either by Gson or by the constructor from stored columns.
 * Sponsor.setCategory attaches an instance of this type to a sponsor.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor category of an event.
 */
public class SponsorCategory {

    @SerializedName("id")
    String id;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("name")
    String name;
    /**
     * Read from "translate_of", unlike Stream's "translation_of". It has no getter, so it is only
     * stored.
     */
    @SerializedName("translate_of")
    String translateOf;

    /**
     * Arguments follow the sponsorCatTable column order.
     */
    public SponsorCategory(String id, String eventId, String name, String translateOf) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.translateOf = translateOf;
    }

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

}
