package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A group chat of an event; its id is the room id under rooms/<event>/<user>/.
 */
public class ChatGroup {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("image_url")
    String imageUrl;

    public ChatGroup(String id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
