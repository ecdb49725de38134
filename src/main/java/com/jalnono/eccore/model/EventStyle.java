/*
 * Event colour set carried as plain strings that Gson maps from the JSON keys named in
 * @SerializedName. Only the main colour getter alters its value, replacing an exact white with a
 * fixed fallback colour, while the other getters return what was stored.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class EventStyle {
    @SerializedName("main_color")
    String mainColor;
    @SerializedName("secondary_color")
    String secondaryColor;
    @SerializedName("background_color")
    String backgroundColor;
    @SerializedName("bar_tint_color")
    String barTintColor;
    @SerializedName("bar_color")
    String barColor;

    /**
     * Stores the values as given, with no check on their format; there is no default constructor.
     */
    public EventStyle(String mainColor, String secondaryColor, String backgroundColor, String barTintColor, String barColor) {
        this.mainColor = mainColor;
        this.secondaryColor = secondaryColor;
        this.backgroundColor = backgroundColor;
        this.barTintColor = barTintColor;
        this.barColor = barColor;
    }

    public String getMainColor() {

        // Compares against the exact lowercase string "#ffffff", so "#FFFFFF" or "#fff" pass
        // through unchanged; mainColor must not be null here, since calling equals on null throws
        // NullPointerException.
        if (mainColor.equals("#ffffff"))
            return "#f06c46";

        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSecondaryColor() {
        // Returned as stored; unlike the main colour, white is not replaced here.
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBarTintColor() {
        return barTintColor;
    }

    public void setBarTintColor(String barTintColor) {
        this.barTintColor = barTintColor;
    }

    public String getBarColor() {
        return barColor;
    }

    public void setBarColor(String barColor) {
        this.barColor = barColor;
    }

}
