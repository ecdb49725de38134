package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One access right of a menu item: a ticket or delegate category id and whether it is active.
 */
public class ItemPrivileges implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("active")
    boolean active;

    public String getId() {
        return id;
    }

    public boolean getActive() {
        return active;
    }
}
