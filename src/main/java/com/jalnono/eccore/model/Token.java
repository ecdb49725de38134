package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the get_token reply; the access token is sent as the Bearer authorization.
 */
public class Token {
    @SerializedName("access_token")
    String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
