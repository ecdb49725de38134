package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A group heading of the exhibitor filter.
 */
public class ExhibitorGroup {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
