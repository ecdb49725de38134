/*
 * Gson fills the annotated fields from their keys. It matches jsonmenu, multilanguage and
 * defaultlanguage by their field names, since they have no annotation. The constructor sets nine
 * fields but not jsonmenuString or hasBanners, so those two are set only when the object comes
 * from JSON.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Configuration of one event, from the app configuration and from configTable: privacy flag
 * ("true"/"false" as text), menu URL, style, privileges and the event's own server base (wl).
 */
public class EventConfig {
    @SerializedName("isprivate")
    String isprivate;
    @SerializedName("style")
    EventStyle style;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("menuurl")
    String menuurl;
    String jsonmenu;
    String multilanguage;
    String defaultlanguage;
    @SerializedName("privileges")
    EventPrivileges privileges;
    @SerializedName("wl")
    String wl;
    /**
     * An EventConfig built with the constructor returns null here and from getHasBanners.
     */
    @SerializedName("jsonmenu_string")
    String jsonmenuString;
    /**
     * Kept as text like isprivate, so it is not a boolean.
     */
    @SerializedName("hasbanners")
    String hasBanners;

    /**
     * Arguments follow the field order up to wl, and the last two fields are left out.
     */
    public EventConfig(String isprivate, EventStyle style, String eventId, String menuurl, String jsonmenu, String multilanguage, String defaultlanguage, EventPrivileges privileges, String wl) {
        this.isprivate = isprivate;
        this.style = style;
        this.eventId = eventId;
        this.menuurl = menuurl;
        this.jsonmenu = jsonmenu;
        this.multilanguage = multilanguage;
        this.defaultlanguage = defaultlanguage;
        this.privileges = privileges;
        this.wl = wl;
    }

    public String getIsprivate() {
        return isprivate;
    }

    public EventStyle getStyle() {
        return style;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMenuurl() {
        return menuurl;
    }

    public EventPrivileges getPrivileges() {
        return privileges;
    }

    public String getWl() {
        return wl;
    }

    public String getJsonmenuString() {
        return jsonmenuString;
    }

    public String getHasBanners() {
        return hasBanners;
    }
}
