/*
 * Stores share links in shareTable and finds the link of a resource by its id and type.
 * updateShare writes a row inside a transaction, replacing a row that clashes on a constraint.
 * getShare reads a link back, and hasShare turns that lookup into a yes or no. Each method uses
 * the helper set by the most recent getInstance call.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Share;

/**
 * Share links, one per resource, keyed by shareid (for example "speaker_12").
 */
public class ORMShare extends ORMbase {

    private static ORMShare ourInstance = new ORMShare();
    /**
     * Replaced on each getInstance call. It is null, and every method throws, until getInstance
     * has run once.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Reassigned by each method. getShare closes it in its finally block.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMShare getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMShare() {
    }

    // Inserts the link, or replaces the one stored under the same shareid.
    public void updateShare(Share share) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("shareid", share.getShareid());
            values.put("url", share.getUrl());
            // The column is named resourde_id, and getShare's query must use that same name.
            values.put("resourde_id", share.getResource_id());
            values.put("resource_type", share.getResource_type());
            // With CONFLICT_REPLACE, a row that clashes with the new one on a unique or primary
            // key constraint is deleted before the insert, instead of the insert failing.
            cidatabase.insertWithOnConflict("shareTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The stored link of one resource, or null when none has been fetched.
     */
    public Share getShare(String resourceId, String resourceType) {
        Share share = null;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // The lookup goes by resource id and type, not by shareid.
            cursor = cidatabase.rawQuery("SELECT shareid, url, resourde_id, resource_type FROM shareTable WHERE resourde_id = ? AND resource_type = ?",
                    new String[]{String.valueOf(resourceId), String.valueOf(resourceType)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // If more than one row matches, the last one read is returned.
                do {
                    share = new Share(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open shareTable in database");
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
        // Stays null when nothing matches or a database error is caught.
        return share;
    }

    /**
     * The parameters come type first, the reverse of getShare, and are passed to getShare in its
     * order. A database error makes this return false.
     */
    public boolean hasShare(String resourceType, String resourceId) {
        return getShare(resourceId, resourceType) != null;
    }
}
