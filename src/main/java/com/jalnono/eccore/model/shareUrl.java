package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a share_url reply. An empty url means the resource is not shared.
 */
public class shareUrl {
    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }
}
