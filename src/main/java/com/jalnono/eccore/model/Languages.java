package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A language an event is offered in; the id is its code, such as "EN".
 */
public class Languages {
    @SerializedName("id")
    String id;

    public String getId() {
        return id;
    }
}
