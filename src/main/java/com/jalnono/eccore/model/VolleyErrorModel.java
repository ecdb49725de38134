package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an error reply body, such as {"status":403,"message":"..."}.
 */
public class VolleyErrorModel {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;
}
