package com.jalnono.eccore.base;

/**
 * Common parent of the attendee models.
 */
public class BaseModel {

    /**
     * Gives "" for null, else the value itself.
     */
    protected String checkforNull(String value) {
        return value == null ? "" : value;
    }
}
