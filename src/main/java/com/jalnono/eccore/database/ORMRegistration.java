/*
 * Saves one attendee's answers to the registration questions and reads them back as Registration
 * objects. getInstance sets the static helper both methods use, so it has to be called before
 * them; each call replaces that helper while keeping the one shared instance. Saving runs a delete
 * of the attendee's rows and then one insert per answer inside a transaction, and tells the caller
 * whether any step threw. Reading returns whatever rows match the attendee id.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Registration;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration questionnaire answers, stored per attendee id.
 */
public class ORMRegistration extends ORMbase {

    private static ORMRegistration ourInstance = new ORMRegistration();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMRegistration getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMRegistration() {
    }

    // Replaces the attendee's answers with the given list. Returns false when the answers could
    // not be saved.
    public boolean insertRegistrationList(List<Registration> registrations, String attendeeId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Removing the old rows first makes the save a full replacement. An empty list leaves
            // the attendee with no answers, and an answer left out of the list is gone after
            // saving.
            cidatabase.delete("registrationTable", "attendeId = ?", new String[]{String.valueOf(attendeeId)});
            for (Registration registration : registrations) {
                ContentValues values = new ContentValues();
                values.put("id", registration.getId());
                values.put("question", registration.getQuestion());
                values.put("type", registration.getType());
                values.put("language", registration.getLanguage());
                values.put("response", registration.getResponse());
                values.put("attendeId", attendeeId);
                cidatabase.insertOrThrow("registrationTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
            // This return takes effect only after the finally block has handed the transaction to
            // endTransaction, so false is reported after that step has run.
            return false;
        } finally {
            endTransaction(cidatabase);
        }
        // true means no delete or insert threw. An exception thrown by endTransaction itself would
        // propagate to the caller rather than turn into false.
        return true;
    }

    /**
     * The attendee's answers in the order they were stored; empty, never null.
     */
    public ArrayList<Registration> getRegistrationList(String attendeeId) {
        ArrayList<Registration> registrations = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT id, question, type, language, response FROM registrationTable WHERE attendeId = ?",
                    new String[]{String.valueOf(attendeeId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    registrations.add(new Registration(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open registrationTable in database");
            registrations = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            registrations = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return registrations;
    }
}
