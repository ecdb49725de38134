package com.jalnono.eccore.model;

/**
 * A chat participant: display name, photo, app user id and the device's messaging token.
 */
public class ChatUser {
    String name;
    String photoUrl;
    String userId;
    String token;

    public ChatUser(String name, String photoUrl, String userId, String token) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.userId = userId;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
