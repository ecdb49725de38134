package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.ChatMessage;
import com.jalnono.eccore.model.ChatRoom;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the user's chat rooms (chatTable, one row per room and event, holding the
 * room's last message) and the queue of chat notifications written while offline
 * (chatToSendTable).
 */
public class ORMChat extends ORMbase {

    private static ORMChat ourInstance = new ORMChat();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMChat getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMChat() {
    }

    // Stores the room, replacing the row the event already had for it.
    public void insertChat(ChatRoom room, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            putChat(room, eventId);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * Stores the rooms the user has in the event. The user's rooms that are no longer in the
     * list are dropped; rooms of other senders, such as the organizer room, are kept.
     */
    public void insertChatList(List<ChatRoom> rooms, String eventId, String userId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            cidatabase.delete("chatTable", "eventId = ? AND sender = ?", new String[]{String.valueOf(eventId), String.valueOf(userId)});
            for (ChatRoom room : rooms) {
                putChat(room, eventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    // Writes one room on the open transaction. A room without last message gets the placeholder
    // ChatRoom.getLastMessage hands out.
    private void putChat(ChatRoom room, String eventId) {
        cidatabase.delete("chatTable", "chatid = ? AND eventId = ?", new String[]{String.valueOf(room.getId()), String.valueOf(eventId)});
        ChatMessage lastMessage = room.getLastMessage();
        ContentValues values = new ContentValues();
        values.put("chatid", room.getId());
        values.put("sender", room.getSender());
        values.put("receiver", room.getReceiver());
        values.put("lmmessage", lastMessage.getMessage());
        values.put("lmread", String.valueOf(lastMessage.isRead()));
        values.put("lmtimestamp", String.valueOf(lastMessage.getTimeStamp()));
        values.put("lmuser", lastMessage.getUser());
        values.put("eventId", eventId);
        values.put("topic", lastMessage.getTopic());
        values.put("topicId", lastMessage.getTopic_id());
        values.put("type", room.getType());
        cidatabase.insertOrThrow("chatTable", null, values);
    }

    // Queues a chat notification (topic and JSON body) to be pushed once online.
    public void insertChatTOSEND(String topic, String body, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("topic", topic);
            values.put("body", body);
            values.put("eventId", eventId);
            cidatabase.insertOrThrow("chatToSendTable", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The event's rooms, the one with the newest last message first; empty, never null.
     */
    public ArrayList<ChatRoom> getAllChatRooms(String eventId) {
        return getRooms("SELECT * FROM chatTable WHERE eventId = ? ORDER BY CAST(lmtimestamp AS INTEGER) DESC",
                new String[]{String.valueOf(eventId)});
    }

    /**
     * The stored room with this id, or null when there is none.
     */
    public ChatRoom getRoomById(String roomId) {
        ArrayList<ChatRoom> rooms = getRooms("SELECT * FROM chatTable WHERE chatid = ?", new String[]{String.valueOf(roomId)});
        return rooms.size() > 0 ? rooms.get(rooms.size() - 1) : null;
    }

    public ChatRoom getChatRoomById(String roomId) {
        return getRoomById(roomId);
    }

    /**
     * True when a room of the event has an unread last message. With a user, messages that user
     * sent do not count.
     */
    public boolean isAnyChatNotReadWithOrWithoutUser(String eventId, User user) {
        if (user != null) {
            return getRooms("SELECT * FROM chatTable WHERE eventId = ? AND lmread = ? AND lmuser != ?",
                    new String[]{String.valueOf(eventId), "false", String.valueOf(user.getId())}).size() > 0;
        }
        return getRooms("SELECT * FROM chatTable WHERE eventId = ? AND lmread = ?",
                new String[]{String.valueOf(eventId), "false"}).size() > 0;
    }

    // Rooms of any event whose last message is unread.
    public int getCountChatNotRead() {
        return getRooms("SELECT * FROM chatTable WHERE lmread = ?", new String[]{"false"}).size();
    }

    // Builds rooms from whole chatTable rows: 0 chatid, 1 sender, 2 receiver, 3 lmmessage,
    // 4 lmread, 5 lmtimestamp, 6 lmuser, 7 eventId, 8 topic, 9 topicId, 10 type.
    private ArrayList<ChatRoom> getRooms(String sql, String[] args) {
        ArrayList<ChatRoom> rooms = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    ChatMessage lastMessage = new ChatMessage(cursor.getString(6),
                            cursor.getString(3),
                            Long.parseLong(cursor.getString(5)),
                            Boolean.parseBoolean(cursor.getString(4)),
                            cursor.getString(8),
                            cursor.getString(9));
                    rooms.add(new ChatRoom(cursor.getString(0), cursor.getString(1), cursor.getString(2), lastMessage, cursor.getString(10)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open chatTable in database");
            rooms = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            rooms = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return rooms;
    }
}
