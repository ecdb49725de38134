/*
 * Stores and reads lead records in the SQLite table leadsTable, keyed by event, attendee and user.
 * getInstance returns one shared instance and also replaces the static database helper with one
 * built from the given context, so it must run before any other method. Each method opens a
 * readable or writable database from that helper, keeps it in the shared static field and closes
 * it in its finally block. Reads build Lead objects from column positions and return an empty list
 * or null when SQLite errors are caught; writes run inside a transaction.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is held in static fields, so every caller shares one helper and one database handle.
 */
public class ORMleads extends ORMbase {

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static ORMleads ourInstance = new ORMleads();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase database;
    private static Context mContext;


    /**
     * Each call builds a new DatabaseHandler and overwrites dbHelper and mContext, so all later
     * queries use the helper from the most recent caller's context.
     */
    public static ORMleads getInstance(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        dbHelper = db.getData();
        mContext = context;
        return ourInstance;
    }

    private ORMleads() {
    }

    /**
     * Replaces the stored leads of one event with the given list, and event_id overrides any event
     * carried by each Lead. For example, two leads passed with event "7" first remove every row
     * whose eventId is 7, then insert two new rows.
     */
    public void insertLeadsList(List<Lead> leads, String event_id) {
        database =  dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            if (leads != null){
                // Existing rows for this event are cleared inside the transaction, so the
                // delete is rolled back if the inserts below fail.
                database.execSQL("DELETE FROM leadsTable WHERE eventId=?", new Object[]{event_id});
            }
            for (Lead lead : leads) {
                ContentValues values = new ContentValues();
                values.put("id", lead.getId());
                values.put("attendeeId", lead.getAttendeeId());
                values.put("rate", lead.getRate());
                values.put("note", lead.getNote());
                values.put("eventId", event_id);
                values.put("userId", lead.getUserId());
                // A duplicate id or other constraint failure throws here instead of returning -1,
                // which skips setTransactionSuccessful and so undoes both the earlier inserts and
                // the delete.
                long result = database.insertOrThrow("leadsTable", null, values);
                if (result < 0) {

                } else if (result == 0) {

                } else {
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // Marked successful only when every row was inserted; otherwise the transaction is
            // rolled back.
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns the current user's leads in one event whose attendee has a first or last name
     * containing searchWord. The join also requires the lead and the attendee to share the same
     * event. For example, searchWord "ann" becomes the pattern "%ann%", which matches a first_name
     * of "Joanna" because SQLite's LIKE ignores case for ASCII letters.
     */
    public ArrayList<Lead> getLeadBySearchWord(String searchWord, String eventId, User user) {
        ArrayList<Lead> leads_ArryList_search = new ArrayList<>();
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            String selectQueryPrduct = "SELECT  *  FROM leadsTable INNER JOIN attendeesTable"
                    + " ON  leadsTable.attendeeid = attendeesTable.id "
                    + " AND  leadsTable.eventid    = attendeesTable.eventid "
                    + " AND    (attendeesTable.first_name LIKE ?   OR attendeesTable.last_name LIKE ? )"
                    + " AND  leadsTable.eventId = ? AND leadsTable.userId = ?";
            String pattern = "%" + searchWord + "%";

            // Placeholders are bound in order: both name patterns, then eventId, then the user's
            // id for leadsTable.userId.
            cursor = database.rawQuery(selectQueryPrduct, new String[]{pattern, pattern, eventId, user.getId()});
            // moveToFirst returns false for an empty result, so the do-while body only runs when
            // at least one row exists.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // SELECT * over the join lists leadsTable columns first, so these indices are
                    // leadsTable positions: 0 id, 1 attendeeId, 2 rate, 3 note, 4 eventId.
                    String id = cursor.getString(0);
                    String event_id = cursor.getString(4);
                    String attendee_id = cursor.getString(1);
                    String rate = cursor.getString(2);
                    String note = cursor.getString(3);
                    Lead l = new Lead(id, event_id, attendee_id, rate, note);
                    leads_ArryList_search.add(l);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                leads_ArryList_search = new ArrayList<>();
            }
        } catch (SQLiteException oSQLException) {
            Log.e("ContentValues", "Could not open events in database");
            leads_ArryList_search = new ArrayList<>();
        } catch (SQLException oSQLException) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + oSQLException.getMessage());
            leads_ArryList_search = new ArrayList<>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return leads_ArryList_search;
    }

    /**
     * Returns every lead whose attendee row belongs to event_id. No user filter is applied, and
     * the event is matched on attendeesTable.eventId, not on leadsTable.eventId.
     */
    public ArrayList<Lead> getLeadByUserIdEventId(String event_id) {
        ArrayList<Lead> leads_ArryList = new ArrayList<>();
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // With SELECT * the leadsTable columns come first, so positions 0 to 4 are read as in
            // the search query.
            String selectQueryPrduct = "SELECT  *  FROM leadsTable INNER JOIN attendeesTable"
                    + " ON  leadsTable.attendeeid = attendeesTable.id "
                    + " AND  attendeesTable.eventId    = ?";

            cursor = database.rawQuery(selectQueryPrduct, new String[]{event_id});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    String id = cursor.getString(0);
                    String event_id_l = cursor.getString(4);
                    String attendee_id = cursor.getString(1);
                    String rate = cursor.getString(2);
                    String note = cursor.getString(3);
                    Lead l = new Lead(id, event_id_l, attendee_id, rate, note);
                    leads_ArryList.add(l);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                leads_ArryList = new ArrayList<>();
            }
        } catch (SQLiteException oSQLException) {
            Log.e("ContentValues", "Could not open events in database");
            leads_ArryList = new ArrayList<>();
        } catch (SQLException oSQLException) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + oSQLException.getMessage());
            leads_ArryList = new ArrayList<>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return leads_ArryList;
    }



    /**
     * Returns the lead recorded for one attendee in one event. It returns null when no row matches
     * or when a SQL error is caught. If several rows match, the loop keeps overwriting l, so the
     * last row wins.
     */
    public Lead getLeadByAttendeeIdEvetnId(String attendee_id,String event_id) {
        Lead l = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Only leadsTable is queried, so the column positions used below are that table's own.
            String selectQueryPrduct = "SELECT  *  FROM leadsTable"
                    + " WHERE (eventId = ? AND attendeeId = ?)";
            cursor = database.rawQuery(selectQueryPrduct, new String[]{event_id, attendee_id});
            // When there is no match, l keeps its initial null, and that null is what the method
            // returns.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    String id = cursor.getString(0);
                    String event_id_local = cursor.getString(4);
                    String attendee_id_local = cursor.getString(1);
                    String rate = cursor.getString(2);
                    String note = cursor.getString(3);
                    Lead lead = new Lead(id, event_id_local, attendee_id_local, rate, note);
                    l = lead;
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");

            }
        } catch (SQLiteException oSQLException) {
            Log.e("ContentValues", "Could not open events in database");

        } catch (SQLException oSQLException) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + oSQLException.getMessage());

        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return l;
    }

    /**
     * Writes one lead for event_id, which supplies the eventId column. Insert or replace removes
     * any existing row that conflicts on a unique or primary key before inserting, so calling
     * again with the same id updates the lead instead of failing.
     */
    public void insertLead(Lead lead, String event_id) {
        ContentValues cv = null;
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            cv = new ContentValues();
            cv.put("id", lead.getId());
            cv.put("attendeeId", lead.getAttendeeId());
            cv.put("rate", lead.getRate());
            cv.put("note", lead.getNote());
            cv.put("userId", lead.getUserId());


            // Each bound value passes through String.valueOf, so a null field such as an empty
            // note is stored as the text null rather than SQL NULL.
            String updateQuery = "insert or replace into leadsTable (id,attendeeId,rate,note,eventId,userId) "
                    + " values ( ?, ?, ?, ?, ?, ? ) ";

            // values are bound as text, as the quoted literals were
            database.execSQL(updateQuery, new Object[]{
                    String.valueOf(lead.getId()),
                    String.valueOf(lead.getAttendeeId()),
                    String.valueOf(lead.getRate()),
                    String.valueOf(lead.getNote()),
                    String.valueOf(event_id),
                    String.valueOf(lead.getUserId())});

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }
    }



}
