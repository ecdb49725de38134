package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A LinkedIn V2 profilePicture with its resolved "displayImage~": a list of elements, each with
 * identifiers whose identifier is an image URL.
 */
public class DisplayLKImage {
    @SerializedName("displayImage~")
    Elements elements;

    public Elements getElements() {
        return elements;
    }

    public static class Elements {
        @SerializedName("elements")
        ArrayList<Element> elementList;
    }

    public static class Element {
        @SerializedName("identifiers")
        ArrayList<Identifier> identifiers;
    }

    public static class Identifier {
        @SerializedName("identifier")
        String identifier;
    }
}
