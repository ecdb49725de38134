package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notes, one per resource (resource_type + resource_id). The status column tells
 * what the server still has to receive: "0" in step with the server, "1" written offline and
 * not yet created there (POST), "2" edited offline and not yet updated there (PUT by id, or POST
 * while the note has no id because the server never had it).
 * FavoriteManager.sincro sends the "1" and "2" notes; the server replies store them back as "0".
 */
public class ORMNotes extends ORMbase {

    private static ORMNotes ourInstance = new ORMNotes();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMNotes getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMNotes() {
    }

    /**
     * Stores the note of one resource, replacing the one the user already had there. A note
     * without id (written offline) is stored with id "".
     */
    public void insertNote(Note note, String userId, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            putNote(note, userId, status);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    // Sets the text and status of the stored note with the same id.
    public void updateNote(Note note, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("note", note.getNote());
            values.put("status", status);
            cidatabase.update("notesTable", values, "id = ? AND resource_type = ? AND resource_id = ?",
                    new String[]{note.getId() == null ? "" : String.valueOf(note.getId()), String.valueOf(note.getResource_type()), String.valueOf(note.getResource_id())});
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * Replaces the user's notes that have this status with the list; notes still waiting to be
     * sent keep their rows.
     */
    public void insertNotesList(List<Note> notes, String userId, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            cidatabase.delete("notesTable", "user_id = ? AND status = ?", new String[]{String.valueOf(userId), String.valueOf(status)});
            for (Note note : notes) {
                ContentValues values = new ContentValues();
                values.put("id", note.getId());
                values.put("user_id", userId);
                values.put("note", note.getNote());
                values.put("resource_type", note.getResource_type());
                values.put("resource_id", note.getResource_id());
                values.put("status", status);
                cidatabase.insertOrThrow("notesTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * Adds the notes without clearing the others; each one replaces the note the user had on
     * the same resource, including one still flagged for sending.
     */
    public void insertNotesListWithNoDelete(List<Note> notes, String userId, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            for (Note note : notes) {
                putNote(note, userId, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    // Writes one note on the open transaction, replacing the user's note on the same resource.
    private void putNote(Note note, String userId, String status) {
        cidatabase.delete("notesTable", "user_id = ? AND resource_type = ? AND resource_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(note.getResource_type()), String.valueOf(note.getResource_id())});
        ContentValues values = new ContentValues();
        values.put("id", note.getId() == null ? "" : note.getId());
        values.put("user_id", userId);
        values.put("note", note.getNote());
        values.put("resource_type", note.getResource_type());
        values.put("resource_id", note.getResource_id());
        values.put("status", status);
        cidatabase.insertOrThrow("notesTable", null, values);
    }

    /**
     * The note stored for the resource, or null when there is none.
     */
    public Note getNoteByResourceId(String resourceId, String resourceType) {
        ArrayList<Note> notes = getNotes("SELECT id, note, resource_type, resource_id FROM notesTable WHERE resource_id = ? AND resource_type = ?",
                new String[]{String.valueOf(resourceId), String.valueOf(resourceType)});
        return notes.size() > 0 ? notes.get(notes.size() - 1) : null;
    }

    /**
     * Ids of the resources of this type that have a note.
     */
    public ArrayList<String> getResourcesWithNotes(String resourceType) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT DISTINCT resource_id FROM notesTable WHERE resource_type = ?",
                    new String[]{String.valueOf(resourceType)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    ids.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open notesTable in database");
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

    // True while a note written or edited offline has not reached the server.
    public boolean isAnyNoteToSincro() {
        return getNotes("SELECT id, note, resource_type, resource_id FROM notesTable WHERE status = ? OR status = ?",
                new String[]{"1", "2"}).size() > 0;
    }

    // Notes to create on the server: those written offline, and those edited offline before the
    // server ever had them (no id yet).
    public ArrayList<Note> getNotesPostToSincro() {
        return getNotes("SELECT id, note, resource_type, resource_id FROM notesTable WHERE status = ? OR (status = ? AND id = ?)",
                new String[]{"1", "2", ""});
    }

    // Notes to update on the server, by id.
    public ArrayList<Note> getNotesUpdateToSincro() {
        return getNotes("SELECT id, note, resource_type, resource_id FROM notesTable WHERE status = ? AND id != ?", new String[]{"2", ""});
    }

    // Reads id, note, resource_type and resource_id rows into notes, in table order.
    private ArrayList<Note> getNotes(String sql, String[] args) {
        ArrayList<Note> notes = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    Note note = new Note(cursor.getString(1), cursor.getString(2), cursor.getString(3));
                    note.setId(cursor.getString(0));
                    notes.add(note);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open notesTable in database");
            notes = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            notes = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return notes;
    }
}
