/*
 * Keeps, per event and attendee, the ids, names and images of the group chats the attendee belongs
 * to, and uses those ids to decide whether a chat room may be shown. Callers must call getInstance
 * first, because it sets the static dbHelper that every database method uses, and each call
 * replaces it. insertChatsGroupList swaps the attendee's rows on one transaction.
 * getChatIdsGroupByAttendeeIdEventId supplies the id list that checkForValidRoom checks against
 * without touching the database. Read errors are logged, and the reads then return an empty list
 * or null.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.ChatGroup;
import com.jalnono.eccore.model.ChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Group chats an attendee belongs to, per event.
 */
public class ORMCharGrupal extends ORMbase {

    private static ORMCharGrupal ourInstance = new ORMCharGrupal();
    /**
     * Null until getInstance runs, and shared by every caller of the singleton.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Reassigned by each database method; the reads close it in finally.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMCharGrupal getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMCharGrupal() {
    }

    /**
     * A group room is shown only when it is one of the attendee's groups; every other room is.
     */
    public static Boolean checkForValidRoom(ChatRoom room, ArrayList<String> groupIds) {
        // Rooms that are not group rooms pass without groupIds being read, so groupIds may be null
        // only in that case.
        if (!room.isGroupRoom()) {
            return true;
        }
        // The check is a plain equality match on id strings, so an empty list hides every group
        // room.
        return groupIds.contains(room.getId());
    }

    // Replaces the attendee's groups in the event with the given list.
    public void insertChatsGroupList(List<ChatGroup> groups, String eventId, String attendeeId) {
        // The database is opened outside the try, so a failure to open reaches the caller.
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Only this attendee's rows for this event are removed, so the groups of other
            // attendees and other events stay.
            cidatabase.delete("chatGrupalTable", "eventId = ? AND attendeeId = ?", new String[]{String.valueOf(eventId), String.valueOf(attendeeId)});
            for (ChatGroup group : groups) {
                ContentValues values = new ContentValues();
                values.put("id", group.getId());
                values.put("name", group.getName());
                values.put("imageurl", group.getImageUrl());
                values.put("eventId", eventId);
                values.put("attendeeId", attendeeId);
                // A throw here ends the loop early. The catch prints it, and the transaction still
                // ends in finally.
                cidatabase.insertOrThrow("chatGrupalTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    // Ids of the attendee's groups in the event.
    public ArrayList<String> getChatIdsGroupByAttendeeIdEventId(String attendeeId, String eventId) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // The method takes attendeeId first, which is the reverse of the eventId, attendeeId
            // order in insertChatsGroupList. Callers must mind the order.
            cursor = cidatabase.rawQuery("SELECT id FROM chatGrupalTable WHERE attendeeId = ? AND eventId = ?",
                    new String[]{String.valueOf(attendeeId), String.valueOf(eventId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    ids.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open chatGrupalTable in database");
            ids = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            ids = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * The group with this id, or null when it is not stored.
     */
    public ChatGroup getChatRoomById(String groupId) {
        ChatGroup group = null;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // The id is matched across every event and attendee, not within one.
            cursor = cidatabase.rawQuery("SELECT id, name, imageurl FROM chatGrupalTable WHERE id = ?",
                    new String[]{String.valueOf(groupId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // When several rows share the id, each pass overwrites group, so the last row
                    // read is returned. It carries only the id, name and image URL.
                    group = new ChatGroup(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open chatGrupalTable in database");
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
        return group;
    }
}
