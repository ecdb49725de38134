package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Look of the menu screen: background colour, header image, tint colour and background image.
 * Stored in menuconfigTable.
 */
public class Config implements Serializable {
    @SerializedName(value = "backgorund_color", alternate = {"background_color"})
    String backgorundColor;
    @SerializedName(value = "header_image", alternate = {"headerImage"})
    String headerImage;
    @SerializedName(value = "tint_color", alternate = {"tintColor"})
    String tintColor;
    @SerializedName(value = "background_image", alternate = {"backgroundImage"})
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
