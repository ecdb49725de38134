package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the login and profile replies: the user and, at the top level, the user token.
 */
public class UserInfo {
    @SerializedName("user")
    User user;
    @SerializedName("user_token")
    String user_token;

    public User getUser() {
        return user;
    }

    public String getUser_token() {
        return user_token;
    }
}
