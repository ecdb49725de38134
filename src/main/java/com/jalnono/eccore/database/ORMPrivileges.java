/*
 * Reads and writes per-event permission flags (rate, note, favs) in the SQLite table
 * privilegesTable; the readers compare each stored value with "1" to get a boolean. getInstance
 * sets the static database helper shared by the single instance and must be called first.
 * insertEventPrivilegeList replaces an event's row inside a transaction. getPrivileges,
 * getPrivilegesList and getPrivilege read the row back as a positional list, as an EventPrivileges
 * object with an all-true default, or as one named column. Each read opens its own database handle
 * and closes it in finally.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.EventPrivileges;

import java.util.ArrayList;

public class ORMPrivileges extends ORMbase{

    private static ORMPrivileges ourInstance = new ORMPrivileges();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMPrivileges getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMPrivileges() {
    }

    /**
     * Returns three booleans per matching row in the order rate, note, favorites, taken from
     * cursor columns 2, 3 and 1. An event with no row, or a query error, gives an empty list, so
     * callers must check the size before indexing.
     */
    public ArrayList<Boolean> getPrivileges(String eventId) {
        ArrayList<Boolean> booleans = new ArrayList<>();

        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();

            boolean rate;
            boolean note;
            boolean favorites;

            String queryPrivileges = "SELECT  *  FROM privilegesTable WHERE eventId = ?";
            cursor = cidatabase.rawQuery(queryPrivileges, new String[]{eventId});

            if ((cursor != null) && (cursor.moveToFirst()) && (cursor.getCount() > 0)) {
                do {
                    rate = cursor.getString(2).equals("1") ? true : false;
                    note = cursor.getString(3).equals("1") ? true : false;
                    favorites = cursor.getString(1).equals("1") ? true : false;
                    booleans.add(rate);
                    booleans.add(note);
                    booleans.add(favorites);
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
        return booleans;

    }

    /**
     * Builds an EventPrivileges from columns 1 to 4 read as booleans and column 0 as its eventId
     * string; if several rows match, the last one wins.
     */
    public EventPrivileges getPrivilegesList(String eventId) {
        Cursor cursor = null;
        EventPrivileges eventPrivilege = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();

            String queryPrivileges= "SELECT  *  FROM privilegesTable WHERE eventId = ?";

            cursor = cidatabase.rawQuery(queryPrivileges, new String[]{String.valueOf(eventId)});
            if ((cursor != null) && (cursor.moveToFirst()) && (cursor.getCount() > 0)) {
                do {
                    eventPrivilege = new EventPrivileges(
                            cursor.getString(1).equals("1")?true:false,
                            cursor.getString(2).equals("1")?true:false,
                            cursor.getString(3).equals("1")?true:false,
                            cursor.getString(4).equals("1")?true:false,
                            cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if(cidatabase != null){cidatabase.close();}
            if(cursor!=null){cursor.close();}
        }
        // When no row was found or the query failed, every flag defaults to true, so an unknown
        // event gets all privileges.
        if(eventPrivilege==null) {
            eventPrivilege = new EventPrivileges(true,true,true,true,eventId);
        }

        return eventPrivilege;
    }

    /**
     * Reads a single named column and returns false when the event has no row or the query fails,
     * unlike getPrivilegesList, which defaults to true.
     */
    public boolean getPrivilege(String eventId,String column) {
        boolean booleans = false;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();

            // A column name cannot be passed as a bound parameter, so it is quoted as an
            // identifier instead, while eventId stays bound.
            String queryPrivileges = "SELECT  "+quoteIdentifier(column)+"  FROM privilegesTable WHERE eventId = ?";

            cursor = cidatabase.rawQuery(queryPrivileges, new String[]{eventId});
            if ((cursor != null) && (cursor.moveToFirst()) && (cursor.getCount() > 0)) {
                do {
                    booleans = cursor.getString(0).equals("1") ? true : false;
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
        return booleans;

    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it: rate becomes "rate" and a"b
     * becomes "a""b"; a null name becomes the text null in quotes.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    //insert a event privilege in database
    public boolean insertEventPrivilegeList(EventPrivileges privileges,String eventId) {

        long insertId;
        cidatabase = dbHelper.getReadableDatabase();

        boolean success = false;
        try {
            cidatabase.beginTransaction();
            // The old row is deleted by the eventId argument, while the new row takes
            // privileges.getEventId(). A null privileges skips the delete and then fails on
            // getEventId, which the catch turns into a false result.
            if(privileges!=null)cidatabase.delete("privilegesTable", "eventId = ?", new String[]{eventId});
            ContentValues categoryValues = new ContentValues();
            categoryValues.put("eventId", privileges.getEventId());
            categoryValues.put("rate",privileges.getRate());
            categoryValues.put("note",privileges.getNote());
            categoryValues.put("favs",privileges.getFavs());
            insertId = cidatabase.insertOrThrow("privilegesTable", null, categoryValues);
            // The transaction is marked successful and success set to true only when the insert
            // succeeds; otherwise endTransaction rolls back the delete as well, keeping the
            // previous row.
            cidatabase.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }finally {
            cidatabase.endTransaction();
            if(cidatabase != null){cidatabase.close();}
        }
        return success;

    }
}
