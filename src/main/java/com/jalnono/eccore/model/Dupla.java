package com.jalnono.eccore.model;

/**
 * An id and the text shown for it, such as an exhibitor category and its name.
 */
public class Dupla {
    String id;
    String value;

    public Dupla(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
