/*
 * Stores an event's extra tabs in tabsTable and finds one tab by event and tab id. insertTabList
 * deletes the event's rows and writes the list inside one transaction on the writable database.
 * getTabListByIdByEventId reads a single tab back. Both methods use the helper set by the most
 * recent getInstance call.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Tabs;

import java.util.List;

/**
 * Additional tabs of an event; a menu item with action "tabs" names one by id in its object.
 */
public class ORMtabs extends ORMbase {

    private static ORMtabs ourInstance = new ORMtabs();
    /**
     * Replaced by every getInstance call. It is null, and both methods throw, until getInstance
     * has run.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Reassigned by both methods. The lookup closes it.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMtabs getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMtabs() {
    }

    // Replaces the event's tabs with the given list.
    public void insertTabList(List<Tabs> tabs, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Rows are deleted for the given eventId and not for any id on the tabs. Every
            // inserted tab is stored under that same eventId.
            cidatabase.delete("tabsTable", "eventId = ?", new String[]{String.valueOf(eventId)});
            for (Tabs tab : tabs) {
                ContentValues values = new ContentValues();
                values.put("id", tab.getId());
                values.put("eventId", eventId);
                values.put("name", tab.getName());
                // getHeaderImage is stored in the header column, which the lookup reads back as
                // its third column.
                values.put("header", tab.getHeaderImage());
                values.put("content", tab.getContent());
                // insertOrThrow throws when an insert fails, and the catch stops the loop, so
                // later tabs are not inserted.
                cidatabase.insertOrThrow("tabsTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The tab with this id in the event, or null when it is not stored.
     */
    public Tabs getTabListByIdByEventId(String eventId, String tabId) {
        Tabs tab = null;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // Both ids must match. The eventId column is used only to filter and is not passed to
            // Tabs.
            cursor = cidatabase.rawQuery("SELECT id, name, header, content FROM tabsTable WHERE eventId = ? AND id = ?",
                    new String[]{String.valueOf(eventId), String.valueOf(tabId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // The constructor receives id, name, header and content in query order. If
                    // several rows match, the last one is kept.
                    tab = new Tabs(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open tabsTable in database");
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
        // Null when nothing matches or a database error is caught.
        return tab;
    }
}
