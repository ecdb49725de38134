package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A LinkedIn V2 localized text: the value for each locale key, such as "en_US", in payload order.
 */
public class Localized2 {
    @SerializedName("localized")
    Map<String, String> localized;

    public Map<String, String> getLocalized() {
        return localized;
    }
}
