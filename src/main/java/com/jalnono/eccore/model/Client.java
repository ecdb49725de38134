package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of the app configuration: the app style, one config per event and the app flags.
 */
public class Client implements Serializable {
    @SerializedName("style")
    EventStyle style;
    @SerializedName(value = "events_config", alternate = {"eventsConfig"})
    ArrayList<EventConfig> eventsConfig;
    @SerializedName(value = "private_app", alternate = {"privateApp"})
    boolean privateApp;
    @SerializedName(value = "has_categories", alternate = {"hasCategories"})
    boolean hasCategories;

    public EventStyle getStyle() {
        return style;
    }

    public ArrayList<EventConfig> getEventsConfig() {
        return eventsConfig;
    }

    public boolean isPrivateApp() {
        return privateApp;
    }

    public boolean isHasCategories() {
        return hasCategories;
    }
}
