/*
 * Gson fills the four flags and the event id from the keys favs, rate, note, linkedin and
 * event_id. A flag whose key is absent stays false, the default of a primitive boolean.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Which features an event enables: favourites, rating, notes and LinkedIn. Stored in
 * privilegesTable, one row per event.
 */
public class EventPrivileges {
    @SerializedName("favs")
    boolean favs;
    @SerializedName("rate")
    boolean rate;
    @SerializedName("note")
    boolean note;
    /**
     * The key is linkedin while the field is hasLinkedin. Renaming the field keeps the mapping,
     * and gethasLinkendin is its getter.
     */
    @SerializedName("linkedin")
    boolean hasLinkedin;
    @SerializedName("event_id")
    String eventId;

    public EventPrivileges(boolean favs, boolean rate, boolean note, boolean hasLinkedin, String eventId) {
        this.favs = favs;
        this.rate = rate;
        this.note = note;
        this.hasLinkedin = hasLinkedin;
        this.eventId = eventId;
    }

    public boolean getFavs() {
        return favs;
    }

    public boolean getRate() {
        return rate;
    }

    public boolean getNote() {
        return note;
    }

    public boolean gethasLinkendin() {
        return hasLinkedin;
    }

    public String getEventId() {
        return eventId;
    }
}
