/*
 * No constructor or setter is declared, so only Gson fills these four strings. The getters return
 * them as read, and a missing key gives null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * An exhibitor filter category, listed under the group given by group_id.
 */
public class ExhibitorCategory {

    @SerializedName("id")
    String id;
    @SerializedName("group_id")
    String group_id;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;

    public String getId() {
        return id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

}
