/*
 * Holds one programme stream, filled either by Gson from the annotated keys or by the constructor
 * from stored columns. It must stay Serializable because the sessions that carry it go into intent
 * extras. Every field is a String, so serialization needs nothing more.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A programme stream. Sessions carry one, so it travels with them in intent extras. color is a
 * "#rrggbb" string or empty.
 */
public class Stream implements Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    /**
     * android.graphics.Color.parseColor accepts "#1a2b3c" but throws IllegalArgumentException on
     * "", so callers must check for empty first.
     */
    @SerializedName("color")
    String color;
    /**
     * The key is spelled "languaje", as in Ponent, and must match the reply exactly.
     */
    @SerializedName("languaje")
    String languaje;
    @SerializedName("translation_of")
    String translation_of;
    @SerializedName("event_id")
    String event_id;
    /**
     * Text, not a number: sorted as strings, "10" comes before "9".
     */
    @SerializedName("order")
    String order;

    /**
     * Arguments follow the streamTable column order.
     */
    public Stream(String id, String name, String color, String languaje, String translation_of, String event_id, String order) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.languaje = languaje;
        this.translation_of = translation_of;
        this.event_id = event_id;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getLanguaje() {
        return languaje;
    }

    public String getTranslation_of() {
        return translation_of;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getOrder() {
        return order;
    }

}
