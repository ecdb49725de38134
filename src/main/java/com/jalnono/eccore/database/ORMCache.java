/*
 * Tracks, for each id and eventId, when a cached table was last refreshed, using the SQLite table
 * cacheTable reached through a DatabaseHandler helper. getInstance stores the helper in a static
 * field and returns the one shared instance, so it must be called before any other method.
 * inserTimestampActual records the current time and deleteCache records zero. getTimestampActual
 * reads the stored value back, and doRefreshTable compares it with the clock to decide whether
 * data is at least 30 seconds old. Each method opens the database itself and closes it before
 * returning.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;

public class ORMCache extends ORMbase{

    private static ORMCache ourInstance = new ORMCache();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    /**
     * Each call builds a fresh helper from the given context and replaces the static one that the
     * single instance shares.
     */
    public static ORMCache getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMCache() {
    }

    public void inserTimestampActual(String id, String eventId){
        cidatabase = dbHelper.getWritableDatabase();

        // Rows are removed by id alone, so rows for this id under any eventId go too, leaving one
        // row for this id after a successful insert.
        cidatabase.execSQL("DELETE FROM cacheTable WHERE id = ?", new Object[]{id});

        long insertId;
        // The time is stored as text in epoch milliseconds, which getTimestampActual parses back
        // to a Long.
        Long millisecond = new Date().getTime();
        String timestamp = millisecond + "";
        try {
            cidatabase.beginTransaction();
            ContentValues categoryValues = new ContentValues();
            categoryValues.put("id", id);
            categoryValues.put("timestamp",timestamp );
            categoryValues.put("eventId",eventId );
            insertId = cidatabase.insertOrThrow("cacheTable", null, categoryValues);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null){cidatabase.close();}
        }

    }

    public Long getTimestampActual(String id, String eventId){
        String retorno = "";
        Cursor cursor = null;

        try {
            cidatabase = dbHelper.getWritableDatabase();

            String queryGetTypeDoc = "SELECT   timestamp FROM cacheTable WHERE (id = ? AND eventId = ?)";

            cursor = cidatabase.rawQuery(queryGetTypeDoc, new String[]{id, eventId});
            // If several rows match, the last one read overwrites the earlier ones.
            if ((cursor != null) && (cursor.moveToFirst()) && (cursor.getCount() > 0)) {
                do {
                    retorno = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (android.database.sqlite.SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) { cidatabase.close();}
            if (cursor != null) {cursor.close();}
        }

        // With no matching row or a failed query, the text stays empty and 29000 is used;
        // doRefreshTable then computes now minus 29000, which is far above 30000 for any current
        // clock, so it asks for a refresh.
        Long timestamp=Long.parseLong(retorno.equals("")?"29000":retorno);
        return timestamp;
    }

    public boolean doRefreshTable(String id, String eventId){
        Long milliseconds = new Date().getTime();
        Long lastTimestamp = getTimestampActual(id, eventId);
        // Example: with 1000000 stored and the clock at 1025000, the difference is 25000, so the
        // result is false; at 1030000 it is exactly 30000, so the result is true.
        if (milliseconds-lastTimestamp>=30000){
            return true;
        }
        return false;
    }

    public void deleteCache(String id, String eventId){
        cidatabase = dbHelper.getWritableDatabase();

        cidatabase.execSQL("DELETE FROM cacheTable WHERE id = ?", new Object[]{id});

        long insertId;
        Long millisecond = new Date().getTime();
        String timestamp = millisecond + "";
        try {
            cidatabase.beginTransaction();
            ContentValues categoryValues = new ContentValues();
            categoryValues.put("id", id);
            // Writing 0 instead of the clock marks the entry stale: doRefreshTable computes now
            // minus 0, which passes the 30000 threshold, so the next check forces a reload.
            categoryValues.put("timestamp","0" );
            categoryValues.put("eventId",eventId );
            insertId = cidatabase.insertOrThrow("cacheTable", null, categoryValues);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null){cidatabase.close();}
        }


    }
}
