/*
 * Stores floor map images in mapsTable, grouped by the event id each map carries, and lists them
 * per event. insertMapsList takes the event id from the first map, deletes that event's rows and
 * inserts the list in one transaction. getMapList reads every map of an event. Both methods use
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

import com.jalnono.eccore.model.Maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Floor maps. Each map carries its own event id.
 */
public class ORMmaps extends ORMbase {

    private static ORMmaps ourInstance = new ORMmaps();
    /**
     * Replaced on each getInstance call. It is null until the first call, and then both methods
     * throw.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Reassigned by both methods. getMapList closes it.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMmaps getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMmaps() {
    }

    /**
     * The list holds the maps of one event, so that event's stored maps are replaced. An empty
     * list leaves the table as it is.
     */
    public void insertMapsList(List<Maps> maps) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // The event id comes only from the first map. For maps [A of event 5, B of event 7],
            // only event 5's rows are deleted, and B is inserted next to event 7's old rows.
            if (maps.size() > 0) {
                cidatabase.delete("mapsTable", "eventId = ?", new String[]{String.valueOf(maps.get(0).getEvent_id())});
            }
            for (Maps map : maps) {
                ContentValues values = new ContentValues();
                values.put("id", map.getId());
                values.put("image", map.getImage());
                values.put("eventId", map.getEvent_id());
                // A failed insert throws into the catch below, so the maps after it are not
                // inserted.
                cidatabase.insertOrThrow("mapsTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    public ArrayList<Maps> getMapList(String eventId) {
        ArrayList<Maps> maps = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT id, image, eventId FROM mapsTable WHERE eventId = ?",
                    new String[]{String.valueOf(eventId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // Columns are read in query order: id, image, eventId.
                    maps.add(new Maps(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open mapsTable in database");
            // The list is replaced so that maps read before the error are dropped. The caller
            // always gets a non-null list, empty on failure.
            maps = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            maps = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return maps;
    }
}
