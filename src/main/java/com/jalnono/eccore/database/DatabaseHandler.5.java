package com.jalnono.eccore.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.User;
import java.util.ArrayList;

/**
 * Reads the like tables and turns rows with a given status into model objects. Every reader
 * returns an empty list, never null, when there is no user, no matching row or a database error.
 */
public class DatabaseHandler extends StaticResources {
    private static String TAG = "DatabaseHandler";
    SQLiteDatabase cidatabase = null;
    DatabaseHelper mDBHelper = null;
    private Context mContext = null;

    /**
     * Collects speaker likes with status 1 for the Post sync list, each tagged with the current
     * user's id.
     */
    public ArrayList<LikePonents> getMyPonentsPostStringToSincro() {
        ArrayList<LikePonents> ponents = new ArrayList<>();
        // Without a user there is no id to attach, so the result is empty and the database is not
        // opened.
        User user = getUser();
        if (user == null)
            return ponents;

        // Column 0 of this table is taken as the liked item's id. Changing the column order would
        // change what gets synced.
        String selectQuery = "SELECT  * FROM speakerLikeTable WHERE status=1";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            // moveToFirst is false on an empty result, so the empty case returns here. It also
            // leaves the cursor on the first row, which the do-while below relies on.
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                return ponents = new ArrayList<>();
            }
            // A do-while is used so the row already under the cursor is read before advancing.
            do {
                ponents.add(new LikePonents(cursor.getString(0), user.getId()));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            // SQLiteException extends android.database.SQLException, so this catch must stay ahead
            // of the broader one or it would not compile. Both paths return an empty list, so
            // callers cannot tell an error from no pending rows.
            Log.e(TAG, "Could not open 6 in database");
            return ponents = new ArrayList<>();
        } catch (SQLException sqlE) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqlE.getMessage());
            return ponents = new ArrayList<>();
        } finally {
            // The database handle is stored in a shared field and closed after every call, so each
            // reader opens it again on entry.
            if (cidatabase != null)
                cidatabase.close();
            if (cursor != null)
                cursor.close();
        }
        return ponents;
    }

    /**
     * Returns whatever the ORMUser singleton holds for this context. The readers treat null as
     * signed out.
     */
    public User getUser() {
        return ORMUser.getInstance(mContext).getUser();
    }

    /**
     * Sponsor counterpart of the speaker reader. Collects status 1 rows with the user's id.
     */
    public ArrayList<LikeSponsor> getMySponsorsPostStringToSincro() {
        ArrayList<LikeSponsor> sponsors = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return sponsors;

        String selectQuery = "SELECT  * FROM sponsorLikeTable WHERE status=1";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                return sponsors = new ArrayList<>();
            }
            do {
                sponsors.add(new LikeSponsor(cursor.getString(0), user.getId()));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            Log.e(TAG, "Could not open 7 in database");
            return sponsors = new ArrayList<>();
        } catch (SQLException sqlE) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqlE.getMessage());
            return sponsors = new ArrayList<>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();
            if (cursor != null)
                cursor.close();
        }
        return sponsors;
    }

    /**
     * Collects session likes with status 1.
     */
    public ArrayList<LikePostSession> getMySessionsPostStringToSincro() {
        ArrayList<LikePostSession> sessions = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return sessions;

        String selectQuery = "SELECT  * FROM sessionLikeTable WHERE status=1";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                return sessions = new ArrayList<>();
            }
            do {
                // Session likes are built from the id alone, with no user id, unlike speakers,
                // sponsors and attendees.
                sessions.add(new LikePostSession(cursor.getString(0)));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            Log.e(TAG, "Could not open 8 in database");
            return sessions = new ArrayList<>();
        } catch (SQLException sqlE) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqlE.getMessage());
            return sessions = new ArrayList<>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();
            if (cursor != null)
                cursor.close();
        }
        return sessions;
    }

    /**
     * Collects speaker likes with status 2 for the Delete sync list. It mirrors the status 1
     * reader in every other way.
     */
    public ArrayList<LikePonents> getMyPonentsDeleteStringToSincro() {
        ArrayList<LikePonents> ponents = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return ponents;

        // Status 2 marks the rows returned by the Delete readers, and status 1 those returned by
        // the Post readers.
        String selectQuery = "SELECT  * FROM speakerLikeTable WHERE status=2";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                return ponents = new ArrayList<>();
            }
            do {
                ponents.add(new LikePonents(cursor.getString(0), user.getId()));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            Log.e(TAG, "Could not open 9 in database");
            return ponents = new ArrayList<>();
        } catch (SQLException sqlE) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqlE.getMessage());
            return ponents = new ArrayList<>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();
            if (cursor != null)
                cursor.close();
        }
        return ponents;
    }


    /**
     * Sponsor rows with status 2, tagged with the user's id.
     */
    public ArrayList<LikeSponsor> getMySponsorsDeleteStringToSincro() {
        ArrayList<LikeSponsor> sponsors = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return sponsors;

        String selectQuery = "SELECT  * FROM sponsorLikeTable WHERE status=2";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                return sponsors = new ArrayList<>();
            }
            do {
                sponsors.add(new LikeSponsor(cursor.getString(0), user.getId()));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            Log.e(TAG, "Could not open 10 in database");
            return sponsors = new ArrayList<>();
        } catch (SQLException sqlE) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqlE.getMessage());
            return sponsors = new ArrayList<>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();
            if (cursor != null)
                cursor.close();
        }
        return sponsors;
    }

    /**
     * Session rows with status 2, built from the id alone.
     */
    public ArrayList<LikePostSession> getMySessionDeleteStringToSincro() {
        ArrayList<LikePostSession> sessions = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return sessions;

        String selectQuery = "SELECT  * FROM sessionLikeTable WHERE status=2";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                return sessions = new ArrayList<>();
            }
            do {
                sessions.add(new LikePostSession(cursor.getString(0)));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            Log.e(TAG, "Could not open 11 in database");
            return sessions = new ArrayList<>();
        } catch (SQLException sqlE) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqlE.getMessage());
            return sessions = new ArrayList<>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();
            if (cursor != null)
                cursor.close();
        }
        return sessions;
    }



    /**
     * Attendee rows with status 2, tagged with the user's id.
     */
    public ArrayList<LikeAttendees> getMyAttendeesDeleteStringToSincro() {
        ArrayList<LikeAttendees> attendees = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return attendees;

        String selectQuery = "SELECT  * FROM attendeeLikeTable WHERE status=2";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                return attendees = new ArrayList<>();
            }
            do {
                attendees.add(new LikeAttendees(cursor.getString(0), user.getId()));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            Log.e(TAG, "Could not open 12 in database");
            return attendees = new ArrayList<>();
        } catch (SQLException sqlE) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + sqlE.getMessage());
            return attendees = new ArrayList<>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();
            if (cursor != null)
                cursor.close();
        }
        return attendees;
    }


}
