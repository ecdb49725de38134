package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.Sponsor;
import java.util.ArrayList;

/**
 * Reads id lists from the like tables and rewrites sponsorTable through mDBHelper. Every method
 * stores its own database handle in the shared cidatabase field and closes it before returning, so
 * a handle kept by one call is replaced by the next call.
 */
public class DatabaseHandler extends StaticResources {

    private static String TAG = "DatabaseHandler";
    /**
     * Must be set before any method runs. If it is null, getReadableDatabase throws a
     * NullPointerException, which none of the catch blocks handle.
     */
    DatabaseHelper mDBHelper = null;
    SQLiteDatabase cidatabase = null;

    /**
     * Returns the ids of attendeeLikeTable rows whose status is anything but 2, including status
     * 1. Returns an empty list when there are no rows or on a database error.
     */
    public ArrayList<String> getMyAttendeeString() {

        ArrayList<String> attendees = null;
        Cursor cursor = null;

        try {
            attendees = new ArrayList<String>();
            cidatabase = mDBHelper.getReadableDatabase();

            cursor = cidatabase.rawQuery(
                    "SELECT  id FROM attendeeLikeTable WHERE status != 2"
                    , null);

            // moveToFirst is false on an empty cursor, so the do-while only runs when there is at
            // least one row. The getCount check is then always true.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    attendees.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                attendees = new ArrayList<String>();
            }

        } catch (SQLiteException e) {
            // Every failure path returns an empty list rather than null, so callers can iterate
            // the result without a null check.
            Log.e(TAG, "Could not open 13 in database");
            attendees = new ArrayList<String>();
        } catch (SQLException sqle) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqle.getMessage());
            attendees = new ArrayList<String>();
        } finally {
            // The database is closed before the cursor. This works because the list is already
            // filled and nothing reads the cursor afterwards.
            if (cidatabase != null) cidatabase.close();
            if (cursor != null) cursor.close();
        }
        return attendees;
    }

    /**
     * Only rows with status exactly 1 are returned. This is narrower than getMySessionsString,
     * which returns every status except 2.
     */
    public ArrayList<String> getMySessionsStringToSincro() {

        ArrayList<String> sessions = null;
        Cursor cursor = null;

        try {
            sessions = new ArrayList<String>();
            cidatabase = mDBHelper.getReadableDatabase();

            cursor = cidatabase.rawQuery(
                    "SELECT  id FROM sessionLikeTable WHERE status=1"
                    , null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    sessions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                sessions = new ArrayList<String>();
            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 14 in database");
            sessions = new ArrayList<String>();
        } catch (SQLException sqle) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqle.getMessage());
            sessions = new ArrayList<String>();
        } finally {
            if (cidatabase != null) cidatabase.close();
            if (cursor != null) cursor.close();
        }
        return sessions;
    }

    /**
     * Only rows with status exactly 1 are returned. getMyAttendeeString also includes other
     * statuses that are not 2.
     */
    public ArrayList<String> getMyAttendeeStringToSincro() {

        ArrayList<String> attendees = null;
        Cursor cursor = null;

        try {
            attendees = new ArrayList<String>();
            cidatabase = mDBHelper.getReadableDatabase();

            cursor = cidatabase.rawQuery(
                    "SELECT  id FROM attendeeLikeTable WHERE status=1"
                    , null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    attendees.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                attendees = new ArrayList<String>();
            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 15 in database");
            attendees = new ArrayList<String>();
        } catch (SQLException sqle) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqle.getMessage());
            attendees = new ArrayList<String>();
        } finally {
            if (cidatabase != null) cidatabase.close();
            if (cursor != null) cursor.close();
        }
        return attendees;
    }

    /**
     * Only rows with status exactly 1 are returned. getMySponsorsString also includes other
     * statuses that are not 2.
     */
    public ArrayList<String> getMySponsorsStringToSincro() {

        ArrayList<String> sponsors = null;
        Cursor cursor = null;

        try {
            sponsors = new ArrayList<String>();
            cidatabase = mDBHelper.getReadableDatabase();

            cursor = cidatabase.rawQuery(
                    "SELECT  id FROM sponsorLikeTable WHERE status=1"
                    , null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    sponsors.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                sponsors = new ArrayList<String>();
            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 16 in database");
            sponsors = new ArrayList<String>();
        } catch (SQLException sqle) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqle.getMessage());
            sponsors = new ArrayList<String>();
        } finally {
            if (cidatabase != null) cidatabase.close();
            if (cursor != null) cursor.close();
        }
        return sponsors;
    }

    /**
     * Returns session ids for every status except 2. The result is never null.
     */
    public ArrayList<String> getMySessionsString() {

        ArrayList<String> sessions = null;
        Cursor cursor = null;

        try {
            sessions = new ArrayList<String>();
            cidatabase = mDBHelper.getReadableDatabase();

            cursor = cidatabase.rawQuery(
                    "SELECT  id FROM sessionLikeTable WHERE status != 2"
                    , null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    sessions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                sessions = new ArrayList<String>();
            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 17 in database");
            sessions = new ArrayList<String>();
        } catch (SQLException sqle) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqle.getMessage());
            sessions = new ArrayList<String>();
        } finally {
            if (cidatabase != null) cidatabase.close();
            if (cursor != null) cursor.close();
        }
        return sessions;
    }

    /**
     * Returns sponsor ids for every status except 2. The result is never null.
     */
    public ArrayList<String> getMySponsorsString() {

        ArrayList<String> sponsors = null;
        Cursor cursor = null;

        try {
            sponsors = new ArrayList<String>();
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(
                    "SELECT  id FROM sponsorLikeTable WHERE status != 2"
                    , null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    sponsors.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                sponsors = new ArrayList<String>();
            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 18 in database");
            sponsors = new ArrayList<String>();
        } catch (SQLException sqle) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqle.getMessage());
            sponsors = new ArrayList<String>();
        } finally {
            if (cidatabase != null) cidatabase.close();
            if (cursor != null) cursor.close();
        }
        return sponsors;
    }

    /**
     * Replaces the stored sponsors with the entries of e.
     */
    public void insertSponsorList(ArrayList<Sponsor> e, String ig_event) {

        cidatabase = mDBHelper.getWritableDatabase();

        // The table is cleared only for a non-empty list, so passing an empty list keeps the
        // sponsors already stored.
        if (e != null && e.size() > 0) {
            String dropper = "DELETE FROM sponsorTable";
            cidatabase.execSQL(dropper);
        }

        try {
            // All inserts share one transaction, so they are written in a single commit.
            cidatabase.beginTransaction();

            for (Sponsor m : e) {

                ContentValues cv = new ContentValues();
                // The sponsor id goes into column "ig", and getType is stored as "priorityType".
                cv.put("ig", m.getId());
                cv.put("eventId", m.getEventId());
                cv.put("title", m.getTitle());
                cv.put("image", m.getImage());
                cv.put("link", m.getLink());
                cv.put("priority", m.getPriority());
                cv.put("categoryId", m.getCategoryId());
                cv.put("priorityType", m.getType());
                cv.put("description", m.getDescription());

                // insertOrThrow raises an exception on a failed insert, which stops the loop at
                // that sponsor.
                cidatabase.insertOrThrow("sponsorTable", null, cv);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) cidatabase.close();
        }

    }
}
