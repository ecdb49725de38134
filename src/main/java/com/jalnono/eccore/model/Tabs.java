package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An extra tab of an event: a page with a header image and HTML content, opened from menu items
 * whose object is the tab id.
 */
public class Tabs implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("header_image")
    String headerImage;
    @SerializedName("content")
    String content;

    public Tabs(String id, String name, String headerImage, String content) {
        this.id = id;
        this.name = name;
        this.headerImage = headerImage;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getContent() {
        return content;
    }
}
