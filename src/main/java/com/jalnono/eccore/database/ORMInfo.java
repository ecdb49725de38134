/*
 * Stores one event id in the info table and reads it back. getInstance must run before either
 * method because it sets the static helper both of them open the database through; each call
 * builds a fresh DatabaseHandler and replaces that helper, while the single ORMInfo instance stays
 * the same. Writing deletes every row and then inserts one, inside a transaction. Reading walks
 * all rows and returns the last value it saw.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * Keeps the event the app is currently showing in the info table, as a single row.
 */
public class ORMInfo extends ORMbase {

    private static ORMInfo ourInstance = new ORMInfo();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMInfo getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMInfo() {
    }

    /**
     * Replaces the current event. "" clears it.
     */
    public void inserEventActual(String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Clearing the whole table before the insert keeps it at one row. An id of "" is still
            // inserted as a row, and getEventActual then returns that "".
            cidatabase.delete("info", null, null);
            ContentValues values = new ContentValues();
            values.put("eventid", eventId);
            cidatabase.insertOrThrow("info", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The current event id, or "" when none is set.
     */
    public String getEventActual() {
        String eventId = "";
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT eventid FROM info", null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    eventId = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open info in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventId;
    }
}
