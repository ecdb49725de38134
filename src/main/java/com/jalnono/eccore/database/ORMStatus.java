/*
 * Keeps a feed status text per event in statusTable and answers whether an event's status is
 * "true". insertFeedStatus deletes the event's row and inserts the new one inside one transaction
 * on the writable database. isAnyFeedNotRead reads the row back. Both methods use the helper set
 * by the latest getInstance call.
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
 * Feed status per event: "true" while the event has feed posts the user has not seen, "false"
 * once the feed has been opened.
 */
public class ORMStatus extends ORMbase {

    private static ORMStatus ourInstance = new ORMStatus();
    /**
     * Replaced by every getInstance call. It is null until the first call, and then both methods
     * throw.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Reassigned by both methods. isAnyFeedNotRead closes it.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMStatus getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMStatus() {
    }

    // One row per event: the previous status of the event is replaced.
    public void insertFeedStatus(String eventId, String feedStatus) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Deleting first keeps the event at one row, so calling this twice does not leave two
            // statuses.
            cidatabase.delete("statusTable", "eventId = ?", new String[]{String.valueOf(eventId)});
            ContentValues values = new ContentValues();
            values.put("eventId", eventId);
            values.put("feedStatus", feedStatus);
            // The status is stored exactly as passed, so only the text "true" is later read as not
            // read.
            cidatabase.insertOrThrow("statusTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * Returns true only when a row for the event holds exactly "true". A "false" status, a missing
     * row or a caught database error all give false.
     */
    public boolean isAnyFeedNotRead(String eventId) {
        boolean notRead = false;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // The "true" filter in the query does the comparison, so finding any row is enough.
            cursor = cidatabase.rawQuery("SELECT feedStatus FROM statusTable WHERE eventId = ? AND feedStatus = ?",
                    new String[]{String.valueOf(eventId), "true"});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                notRead = true;
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open statusTable in database");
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
        return notRead;
    }
}
