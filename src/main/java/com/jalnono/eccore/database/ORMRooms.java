/*
 * Stores the rooms of each event in roomTable and looks up a room's name. insertRoomsList deletes
 * the event's rows and writes the new list inside one transaction on the writable database, and
 * getRoomName reads one name back with a bound query. Both methods use the helper set by the most
 * recent getInstance call, so getInstance must run before either of them.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Room;

import java.util.List;

/**
 * Rooms of each event; sessions refer to them by id.
 */
public class ORMRooms extends ORMbase {

    private static ORMRooms ourInstance = new ORMRooms();
    /**
     * Set again by every getInstance call. It stays null until the first call, and until then both
     * methods throw a NullPointerException.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Shared by both methods and reassigned on each call. getRoomName closes it in its finally
     * block.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMRooms getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMRooms() {
    }

    // Replaces the event's rooms with the given list.
    public void insertRoomsList(List<Room> rooms, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // The delete runs inside the same transaction as the inserts, so rooms missing from
            // the list go with the old rows. An empty list only deletes.
            cidatabase.delete("roomTable", "eventid = ?", new String[]{String.valueOf(eventId)});
            for (Room room : rooms) {
                ContentValues values = new ContentValues();
                values.put("id", room.getId());
                values.put("name", room.getName());
                values.put("eventid", eventId);
                // insertOrThrow throws when an insert fails, and the catch below takes the
                // exception. The rooms after the failing one are then not inserted.
                cidatabase.insertOrThrow("roomTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The name of the room, or "" when the room is not stored for the event.
     */
    public String getRoomName(String roomId, String eventId) {
        String name = "";
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // String.valueOf turns a null id into the text "null", which is bound like any other
            // value.
            cursor = cidatabase.rawQuery("SELECT name FROM roomTable WHERE id = ? AND eventid = ?",
                    new String[]{String.valueOf(roomId), String.valueOf(eventId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // Each pass overwrites name, so when several rows match, the last row read is
                // returned.
                do {
                    name = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open roomTable in database");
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
        return name;
    }
}
