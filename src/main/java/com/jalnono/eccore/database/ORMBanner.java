/*
 * Stores each event's banners in bannerTable and reads them back as Banner objects. Callers must
 * call getInstance first, because it sets the static dbHelper that every method opens the database
 * from, and each call replaces that helper. The insert deletes the event's rows and writes the new
 * list on one transaction. Reads go either through getBanners or through a COUNT query; each opens
 * a readable database and closes it in finally. Database errors are caught and then printed or
 * logged, so callers get an empty list, null or zero instead of an exception.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Banners of each event. type is "small" for the rotating strip and "full" for the full screen
 * banner shown on entering an event.
 */
public class ORMBanner extends ORMbase {

    /**
     * Eager singleton whose state lives in the static fields below, so every caller shares the
     * same helper and handle.
     */
    private static ORMBanner ourInstance = new ORMBanner();
    /**
     * Null until the first getInstance call, so no method may run before that call.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Shared handle that each method reassigns. Reads close it in finally; writes pass it to the
     * base class's endTransaction.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMBanner getInstance(Context context) {
        // A new DatabaseHandler is built on every call, so the context passed most recently is
        // used by all later calls.
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMBanner() {
    }

    // Replaces the event's banners with the given list.
    public void insertBannerList(List<Banner> banners, String eventId) {
        // The database is opened before the try, so a failure to open reaches the caller instead
        // of being printed.
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Deleting first makes the call a full replace, so an empty list leaves the event with
            // no banners. A null eventId becomes the text "null" through String.valueOf and
            // matches only that text.
            cidatabase.delete("bannerTable", "eventId = ?", new String[]{String.valueOf(eventId)});
            for (Banner banner : banners) {
                ContentValues values = new ContentValues();
                values.put("imagePath", banner.getImagePath());
                values.put("timePreview", banner.getTimePreview());
                values.put("timeRotation", banner.getTimeRotation());
                values.put("type", banner.getType());
                values.put("eventId", eventId);
                values.put("id", banner.getId());
                // insertOrThrow raises on a constraint failure. The catch then skips the remaining
                // banners, and the transaction still ends in finally.
                cidatabase.insertOrThrow("bannerTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * Null when no banner has this id.
     */
    public Banner getBannerById(String id) {
        ArrayList<Banner> banners = getBanners("SELECT imagePath, timePreview, timeRotation, type, eventId, id FROM bannerTable WHERE id = ?",
                new String[]{String.valueOf(id)});
        // The id is matched across all events, so when several rows share it, the last row read is
        // returned.
        return banners.size() > 0 ? banners.get(banners.size() - 1) : null;
    }

    /**
     * One banner of the event and type picked at random, or null when there is none.
     */
    public Banner getRandomBanner(String eventId, String type) {
        // ORDER BY RANDOM() LIMIT 1 lets SQLite pick the row, so at most one banner comes back and
        // it sits at index 0.
        ArrayList<Banner> banners = getBanners("SELECT imagePath, timePreview, timeRotation, type, eventId, id FROM bannerTable WHERE eventId = ? AND type = ? ORDER BY RANDOM() LIMIT 1",
                new String[]{String.valueOf(eventId), String.valueOf(type)});
        return banners.size() > 0 ? banners.get(0) : null;
    }

    /**
     * The event's banners of one type in stored order; empty, never null.
     */
    public ArrayList<Banner> getBannersWithType(String eventId, String type) {
        return getBanners("SELECT imagePath, timePreview, timeRotation, type, eventId, id FROM bannerTable WHERE eventId = ? AND type = ?",
                new String[]{String.valueOf(eventId), String.valueOf(type)});
    }

    /**
     * COUNT(*) always yields one row, so the result is 0 when nothing matches, and also when the
     * query fails.
     */
    public int getCountBannerWithType(String eventId, String type) {
        int count = 0;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT COUNT(*) FROM bannerTable WHERE eventId = ? AND type = ?",
                    new String[]{String.valueOf(eventId), String.valueOf(type)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                count = cursor.getInt(0);
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open bannerTable in database");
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
        return count;
    }

    // Runs a query over the bannerTable columns in table order.
    private ArrayList<Banner> getBanners(String sql, String[] args) {
        ArrayList<Banner> banners = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(sql, args);
            // moveToFirst is false on an empty result, so no match gives an empty list, not null.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // Values are read by position in the SELECT order (imagePath, timePreview,
                    // timeRotation, type, eventId, id), which is the order handed to the Banner
                    // constructor.
                    banners.add(new Banner(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open bannerTable in database");
            // A failed query returns a fresh empty list and drops any rows read before the error.
            banners = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            banners = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return banners;
    }
}
