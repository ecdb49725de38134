package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Identifies this app build to the server; sent as JSON in the X-App-Details header.
 */
public class AppToken {
    @SerializedName("package_name")
    String packageName;
    @SerializedName("app_id")
    String appId;
    @SerializedName("version")
    String version;
    @SerializedName("platform")
    String platform;
    @SerializedName("app_type")
    String appType;

    public AppToken(String packageName, String appId, String version, String platform, String appType) {
        this.packageName = packageName;
        this.appId = appId;
        this.version = version;
        this.platform = platform;
        this.appType = appType;
    }
}
