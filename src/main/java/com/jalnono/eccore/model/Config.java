/*
 * Gson fills these four strings from their JSON keys, or the constructor sets them directly; each
 * getter returns its field unchanged, so any key missing from the JSON gives null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Look of the menu screen: background colour, header image, tint colour and background image.
 * Stored in menuconfigTable.
 */
public class Config implements Serializable {
    /**
     * Gson fills this field only from the key spelled exactly backgorund_color, so changing the
     * spelling in the annotation stops the value from being read.
     */
    @SerializedName("backgorund_color")
    String backgorundColor;
    @SerializedName("header_image")
    String headerImage;
    @SerializedName("tint_color")
    String tintColor;
    @SerializedName("background_image")
    String backgroundImage;

    public Config(String backgorundColor, String headerImage, String tintColor, String backgroundImage) {
        this.backgorundColor = backgorundColor;
        this.headerImage = headerImage;
        this.tintColor = tintColor;
        this.backgroundImage = backgroundImage;
    }

    public String getBackgorundColor() {
        return backgorundColor;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getTintColor() {
        return tintColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }
}
