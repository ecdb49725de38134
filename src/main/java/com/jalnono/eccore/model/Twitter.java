package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an oEmbed reply for a hashtag page; html is the markup to embed.
 */
public class Twitter {
    @SerializedName("html")
    String html;

    public String getHtml() {
        return html;
    }
}
