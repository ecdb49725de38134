package com.jalnono.eccore.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.DatabaseHandler;

import java.util.ArrayList;

/**
 * Singleton for the push topics this device listens to. Every subscribed topic is also kept in
 * the firebaseSubscribed table, so that all of them can be dropped at logout.
 */
public class FirebaseMessagingManager {

    private static FirebaseMessagingManager ourInstance = new FirebaseMessagingManager();

    public static FirebaseMessagingManager getInstance() {
        return ourInstance;
    }

    private FirebaseMessagingManager() {
    }

    /**
     * The chat push of a user goes to /topics/user_ followed by the user id.
     */
    public static String getUserTopic(String userId) {
        return "user_" + userId;
    }

    public static String getEventTopic(String eventId) {
        return "event_" + eventId;
    }

    public static String getPublicEventTopic(String eventId) {
        return "event_" + eventId + "_public";
    }

    public static String getTicketTopic(String eventId, String ticketId) {
        return "event_" + eventId + "_ticket_" + ticketId;
    }

    public static String getAttendeeTopic(String eventId, String attendeeId) {
        return "event_" + eventId + "_attendee_" + attendeeId;
    }

    public static String getDelegateTopic(String eventId, String categoryId) {
        return "event_" + eventId + "_delegate_" + categoryId;
    }

    /**
     * Subscribes and stores the topic once; a topic already stored is not stored again.
     */
    public void suscribreToTopic(String topic, Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        SQLiteDatabase database = new DatabaseHandler(context).getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(StaticResources.B_FIREBASE_SUBSCRIBED_TABLE, null,
                    StaticResources.B_FIREBASE_SUBSCRIBED + "=?", new String[]{topic}, null, null, null);
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(StaticResources.B_FIREBASE_SUBSCRIBED, topic);
                database.insert(StaticResources.B_FIREBASE_SUBSCRIBED_TABLE, null, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }

    /**
     * Unsubscribes the topic and removes it from the stored ones.
     */
    public void unSubscribreToTopic(String topic, Context context) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        SQLiteDatabase database = new DatabaseHandler(context).getWritableDatabase();
        try {
            database.delete(StaticResources.B_FIREBASE_SUBSCRIBED_TABLE,
                    StaticResources.B_FIREBASE_SUBSCRIBED + "=?", new String[]{topic});
        } finally {
            database.close();
        }
    }

    /**
     * Unsubscribes every stored topic, user topics included, and empties the stored list.
     */
    public void unSubscribreToAllEvents(Context context) {
        SQLiteDatabase database = new DatabaseHandler(context).getWritableDatabase();
        ArrayList<String> topics = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(StaticResources.B_FIREBASE_SUBSCRIBED_TABLE,
                    new String[]{StaticResources.B_FIREBASE_SUBSCRIBED}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                topics.add(cursor.getString(0));
            }
            database.delete(StaticResources.B_FIREBASE_SUBSCRIBED_TABLE, null, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        for (String topic : topics) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
