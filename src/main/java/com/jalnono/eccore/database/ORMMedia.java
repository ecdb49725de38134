/*
 * Caches the list of files for each resource and reads that list back as Files objects.
 * getInstance has to be called first because it sets the static helper both methods open the
 * database through. The write clears the resource's rows and then inserts one row per file inside
 * a transaction, storing the type as text. The read selects by the same type and id text, so the
 * two match only while resourceType is written and queried as the same number.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Files;

import java.util.ArrayList;
import java.util.List;

/**
 * Files attached to a resource. mediaType is the resource type FilesService uses: 0 sponsor,
 * 1 speaker, 2 session, 3 exhibitor; mediaId is the resource id.
 */
public class ORMMedia extends ORMbase {

    private static ORMMedia ourInstance = new ORMMedia();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMMedia getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMMedia() {
    }

    // Replaces the files of one resource with the given list.
    public void insertMediaList(List<Files> files, String resourceId, int resourceType, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Only mediaId and mediaType key the delete; eventId is stored but plays no part. For
            // example, type 2 with id "15" removes every type-2 row for "15" whatever its event.
            // An empty list just leaves that resource with no files.
            cidatabase.delete("mediaTable", "mediaId = ? AND mediaType = ?", new String[]{String.valueOf(resourceId), String.valueOf(resourceType)});
            for (Files file : files) {
                ContentValues values = new ContentValues();
                values.put("mediaType", String.valueOf(resourceType));
                values.put("mediaId", resourceId);
                values.put("mediaeventId", eventId);
                values.put("mediafileId", file.getId());
                values.put("mediafileTitle", file.getTitle());
                values.put("mediafileurl", file.getUrl());
                values.put("mediafileMime", file.getMime());
                // insertOrThrow turns a failed insert into an exception, which the catch below
                // reports instead of passing it on.
                cidatabase.insertOrThrow("mediaTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The files of one resource; empty, never null.
     */
    public ArrayList<Files> getMediaFromResource(int resourceType, String resourceId) {
        ArrayList<Files> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT mediafileId, mediafileTitle, mediafileurl, mediafileMime FROM mediaTable WHERE mediaType = ? AND mediaId = ?",
                    new String[]{String.valueOf(resourceType), String.valueOf(resourceId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    files.add(new Files(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open mediaTable in database");
            // The list is replaced with a new empty one, so rows read before the failure are not
            // returned.
            files = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            files = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }
}
