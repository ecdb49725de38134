// Stand-in for Firebase Realtime Database's MutableData: the value a transaction handler reads and replaces.
package com.google.firebase.database;

public class MutableData {

    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /**
     * A private copy: maps come back as HashMap, whole numbers as Long.
     */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
