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
    @SerializedName("events_config")
    ArrayList<EventConfig> eventsConfig;
    @SerializedName("private_app")
    boolean privateApp;
    @SerializedName("has_categories")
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
