package com.jalnono.eccore.model;

/**
 * Firebase Realtime Database record under users/<firebaseUid>: the app user id, the creation time
 * in milliseconds, the device's messaging token and the Firebase uid.
 */
public class DataFirebaseUser {
    String userId;
    long createdAt;
    String token;
    String uid;

    public DataFirebaseUser(String userId, long createdAt, String token, String uid) {
        this.userId = userId;
        this.createdAt = createdAt;
        this.token = token;
        this.uid = uid;
    }

    /**
     * Firebase needs a public no-argument constructor.
     */
    public DataFirebaseUser() {
    }

    public String getUserId() {
        return userId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
