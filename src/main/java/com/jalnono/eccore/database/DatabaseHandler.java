/*
 * Keeps the app's local SQLite store of event content (sessions, days, streams, speakers,
 * sponsors, attendees) and of the user's favourites, with one method per read or write. A
 * DatabaseHelper opens the database file named "gdpublishing" and creates every table on first
 * open. When the version number rises, it drops all tables and creates them again empty. Each kind
 * of favourite has its own like table with an id and a status: status 2 hides a row from favourite
 * reads, status 1 rows are what the ...PostStringToSincro readers return, and status 0 is what the
 * pending checks treat as settled. The query and write methods store the helper's database in the
 * shared cidatabase field and close it when done, so calls on one handler have to run one after
 * another. Cursors are read by column position, so every reader depends on the column order set in
 * onCreate.
 */
package com.jalnono.eccore.database;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance builds its own DatabaseHelper and so its own SQLiteDatabase object on the same
 * "gdpublishing" file. Two handlers therefore do not close each other's connection, while calls on
 * one handler share and close a single object.
 */
public class DatabaseHandler extends StaticResources {
    /**
     * Passed to SQLiteOpenHelper as the schema version. Raising it makes onUpgrade drop every
     * table and rebuild the schema, so all stored content and favourites are gone after the next
     * open. Lowering it reaches SQLiteOpenHelper's default onDowngrade, which throws instead of
     * opening.
     */
    private static int DATABASE_VERSION = 61;
    private static String TAG = "DatabaseHandler";
    /**
     * Set by the DatabaseHelper constructor to the app's databases directory under /data/data when
     * a non-null context is given; otherwise it stays null.
     */
    private String DATABASE_PATH;


    /**
     * Shared by nearly every method. Each one assigns the helper's database here and closes it in
     * its finally block or at its end. If two calls on one handler overlap, the second can close
     * the database while the first is still reading.
     */
    SQLiteDatabase cidatabase = null;
    private Context mContext = null;
    /**
     * Built once in the constructor. SQLiteOpenHelper keeps the SQLiteDatabase it opened and opens
     * it again when it finds it closed, so each method here gets that same cached object back
     * after the previous method closed it.
     */
    DatabaseHelper mDBHelper=null;
    public ORMmaps ormMaps;

    /**
     * Keeps the context for preferences, toasts, file paths and the ORM singletons, and creates
     * the helper. Creating the helper does not open the file; the first getReadableDatabase or
     * getWritableDatabase call does that, running onCreate or onUpgrade if needed.
     */
    public DatabaseHandler(Context context) {
        mContext = context;
        if(mDBHelper==null) {
            mDBHelper = new DatabaseHelper(mContext);
        }
    }


    /**
     * Returns the helper's cached database without closing it, so the caller is responsible for
     * closing it. Any other query method of this handler called in the meantime closes that same
     * object, because the helper hands out one instance.
     */
    public SQLiteDatabase getWritableDatabase() {
        return mDBHelper.getWritableDatabase();
    }
    /**
     * Same ownership rule as getWritableDatabase. SQLiteOpenHelper usually returns the writable
     * instance here as well, so closing either reference closes both.
     */
    public SQLiteDatabase getRedeableDatabase(){

        return mDBHelper.getReadableDatabase();
    }
    /**
     * Gives package code the helper itself, for example to open the database through it directly.
     */
    DatabaseHelper getData(){

        return mDBHelper;
    }
    /**
     * Resets the per-event preference counters to 0 and then runs the two-argument logout. Each
     * key is a fixed prefix plus the event id; for event "42" this writes 0L under keys such as
     * C_SESSIONS_42, C_TOKEN_42 and C_ATTENDEES_42. The writes go through the handler's own
     * context; the mContext parameter is only passed on to the next overload.
     */
    public void dologout(Context mContext,boolean isDeleteEvent, String event) {
        Preferences.put("C_LIKES_ATTENDEES_" + event, 0L, this.mContext);
        Preferences.put("C_LIKES_SESSIONS_" + event, 0L, this.mContext);
        Preferences.put("C_SESSIONS_" + event, 0L, this.mContext);
        Preferences.put("C_TABS_" + event, 0L, this.mContext);
        Preferences.put("C_ROOMS_" + event, 0L, this.mContext);
        Preferences.put("C_DAYS_" + event, 0L, this.mContext);
        Preferences.put("C_SURVEYS_" + event, 0L, this.mContext);
        Preferences.put("C_SPON_" + event, 0L, this.mContext);
        Preferences.put("C_SPON_CAT_" + event, 0L, this.mContext);
        Preferences.put("C_GRUPALCHAT_" + event, 0L, this.mContext);
        Preferences.put("C_MENU_" + event, 0L, this.mContext);
        Preferences.put("C_TOKEN_" + event, 0L, this.mContext);
        Preferences.put("C_BANNERS_" + event, 0L, this.mContext);
        Preferences.put("C_LANGUAGES_" + event, 0L, this.mContext);
        Preferences.put("C_NOTES_" + event, 0L, this.mContext);
        Preferences.put("C_LIKES_EXHIBITORS_" + event, 0L, this.mContext);
        Preferences.put("C_LIKES_SPEAKERS_" + event, 0L, this.mContext);
        Preferences.put("C_ATTENDEES_" + event, 0L, this.mContext);
        dologout(mContext, isDeleteEvent);
    }
    /**
     * Ends the signed-in session. It signs out of Firebase, cancels pending Volley requests, has
     * ORMUser delete its user and commits an empty eventId to the private preferences. It then
     * empties the user's tables, and also the event content when isDeleteEvent is set.
     * Utils.setUserStatus runs last, after the database has been closed.
     */
    public void dologout(Context mContext,boolean isDeleteEvent) {
        FirebaseManager.getInstance().signOut();
        VolleyConnector.getInstance(this.mContext).cancelPendingRequests();
        ORMUser.getInstance(mContext).deleteUser();
        // The preferences file is opened in private mode, and only the eventId key is rewritten;
        // every other value in that file stays.
        SharedPreferences.Editor prefs = mContext.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        prefs.putString("eventId","");
        // commit writes synchronously and returns only after the value is stored, so the cleared
        // eventId is on disk before any table is emptied.
        prefs.commit();
        // The DELETE statements run one by one with no transaction. If one throws, the tables
        // emptied before it stay empty, the SQLException reaches the caller, and the close and
        // setUserStatus steps below are skipped.
        cidatabase = mDBHelper.getWritableDatabase();
        // Likes, attendees, their full-text copy and both chat tables are cleared on every logout,
        // whatever isDeleteEvent says.
        cidatabase.execSQL("DELETE FROM attendeeLikeTable");

        cidatabase.execSQL("DELETE FROM attendeesTable");
        cidatabase.execSQL("DELETE FROM attendeesFTS");
        cidatabase.execSQL("DELETE FROM chatTable");
        cidatabase.execSQL("DELETE FROM chatGrupalTable");
        // With isDeleteEvent set, the stored event content also goes: info, speakers and their
        // full-text table, sessions, maps, rooms, sponsors and streams. Without it, the event
        // stays browsable after logout.
        if(isDeleteEvent) {
            cidatabase.execSQL("DELETE FROM info");
            // Runs between two of this method's own deletes while cidatabase is still open, and
            // ORMInfo is handed an empty string as the current event.
            ORMInfo.getInstance(mContext).inserEventActual("");
            cidatabase.execSQL("DELETE FROM ponentsTable");
            cidatabase.execSQL("DELETE FROM sessionTable");
            cidatabase.execSQL("DELETE FROM mapsTable");
            cidatabase.execSQL("DELETE FROM ponentsFTS");
            cidatabase.execSQL("DELETE FROM roomTable");
            cidatabase.execSQL("DELETE FROM sponsorTable");
            cidatabase.execSQL("DELETE FROM streamTable");
        }
        // Notes, the remaining like tables and the user row are cleared in both cases, so no
        // favourite or note of the old user survives a logout.
        cidatabase.execSQL("DELETE FROM notesTable");

        cidatabase.execSQL("DELETE FROM sessionLikeTable");
        cidatabase.execSQL("DELETE FROM speakerLikeTable");
        cidatabase.execSQL("DELETE FROM exhibitorLikeTable");
        cidatabase.execSQL("DELETE FROM sponsorLikeTable");

        cidatabase.execSQL("DELETE FROM userTable");

        if (cidatabase != null) {
            cidatabase.close();
        }
        // Runs only after the close above, so whatever user status it computes sees the already
        // emptied tables.
        Utils.setUserStatus(mContext);
    }
    /**
     * Another logout path. It signs out and cancels requests like the two-argument form, but does
     * not call ORMUser.deleteUser and does not touch the eventId preference. Its table list is
     * also different: chatGrupalTable is kept, while days, maps, speakers, sessions, rooms,
     * sponsors and streams are cleared whether or not isDeleteEvent is set.
     */
    public void dologout(Context mContext,boolean isDeleteEvent,int type) {
        FirebaseManager.getInstance().signOut();
        VolleyConnector.getInstance(this.mContext).cancelPendingRequests();
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.execSQL("DELETE FROM attendeeLikeTable");

        cidatabase.execSQL("DELETE FROM attendeesTable");
        cidatabase.execSQL("DELETE FROM attendeesFTS");
        cidatabase.execSQL("DELETE FROM chatTable");
        // dayTable is emptied here and in no other logout path in this class.
        cidatabase.execSQL("DELETE FROM dayTable");
        // Here isDeleteEvent only decides whether info is cleared and ORMInfo gets an empty
        // current event; the rest of the event content is deleted below in both cases.
        if(isDeleteEvent) {
            cidatabase.execSQL("DELETE FROM info");
            ORMInfo.getInstance(mContext).inserEventActual("");

        }
        cidatabase.execSQL("DELETE FROM mapsTable");
        cidatabase.execSQL("DELETE FROM notesTable");

        cidatabase.execSQL("DELETE FROM ponentsTable");
        cidatabase.execSQL("DELETE FROM ponentsFTS");
        cidatabase.execSQL("DELETE FROM sessionTable");

        cidatabase.execSQL("DELETE FROM sessionLikeTable");
        cidatabase.execSQL("DELETE FROM roomTable");
        cidatabase.execSQL("DELETE FROM speakerLikeTable");
        cidatabase.execSQL("DELETE FROM exhibitorLikeTable");
        cidatabase.execSQL("DELETE FROM sponsorLikeTable");
        cidatabase.execSQL("DELETE FROM sponsorTable");
        cidatabase.execSQL("DELETE FROM streamTable");

        cidatabase.execSQL("DELETE FROM userTable");

        if (cidatabase != null) {
            cidatabase.close();
        }
        // As in the two-argument form, this runs after the close and is skipped if any DELETE
        // above threw.
        Utils.setUserStatus(mContext);
    }
    /**
     * Removes every speakerLikeTable row for the id, so the speaker at once stops being a
     * favourite and also no longer shows up in getMyPonentsDeleteStringToSincro.
     * updatePonentLike(id, "2") instead keeps the row with status 2, which those readers do list.
     */
    public void deletePonentsLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        // The like tables have no key, so this one call removes any duplicate rows an earlier
        // double insert left for the id. The row count that delete returns is not used.
        cidatabase.delete("speakerLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    /**
     * Same as deletePonentsLike, for exhibitorLikeTable; each row for the id goes.
     */
    public void deleteExhibitorsLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("exhibitorLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }

    /**
     * Deletes each attendeeLikeTable row whose id equals objectID as text. The attendee favourite
     * check compares through CAST, so a row stored as "007" counts as favourite for "7" but is not
     * removed by a call with "7".
     */
    public void deleteAttendeeLike(String objectID) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("attendeeLikeTable", "id = ?",new String[]{objectID});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    /**
     * Deletes every sponsorLikeTable row with this exact text id.
     */
    public void deleteSponsorLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("sponsorLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    /**
     * Deletes every sessionLikeTable row with this id, including rows whose id starts with MT,
     * which the list insert keeps.
     */
    public void deleteSessionLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("sessionLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    /**
     * True when sessionLikeTable holds at least one row for the id whose status is not 2. A NULL
     * status does not count here, because NULL != 2 is not true in SQL; the speaker and exhibitor
     * checks add an IS NULL test for that case. A query error is logged and the method answers
     * false.
     */
    public boolean isSessionFavourite(String sessionId) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            // status is declared VARCHAR, so SQLite gives the literal 2 text affinity and compares
            // the column against '2'. A stored "2" therefore hides the row, while a stored "02"
            // would not.
            String sql = "SELECT " + " id " + " FROM sessionLikeTable WHERE (id=? AND status != 2)";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(sessionId)});

            // moveToFirst already fails on an empty cursor, so getCount() > 0 adds nothing. The
            // loop sets status once per matching row; a single match is enough for true.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            // The database is closed before the cursor. Both steps run whether the try ended
            // normally or in one of the catches.
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * Counts a speaker as favourite when a row exists whose status is not 2 or is NULL. For
     * example, a row written with a null status counts as favourite here but is left out of
     * getMyPonentsString, which has no IS NULL test.
     */
    public boolean isPonentFavourite(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            // The parentheses keep the OR inside the status test, so the id condition applies to
            // both branches.
            String sql = "SELECT " + " id " + " FROM speakerLikeTable WHERE id=? AND (status != 2 OR status IS NULL )";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * Same rule as isPonentFavourite, for exhibitorLikeTable: status not 2, or NULL, counts as
     * favourite.
     */
    public boolean isExhibitorFavourite(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT " + " id " + " FROM exhibitorLikeTable WHERE id=? AND (status != 2 OR status IS NULL )";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * Ignores status entirely, so a row already marked 2 still answers true. This is the check
     * that matters before inserting: the like table has no key, and insertPonentLike for an id
     * that already has a row adds a second row instead of replacing the first.
     */
    public boolean isPonentFavouriteForAddOfflineAndOnline(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            // No status condition: any row for the id, whatever its status, makes the result true.
            String sql = "SELECT " + " id " + " FROM speakerLikeTable WHERE id=?";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * Same existence test as the speaker version, on exhibitorLikeTable. A row with status 2 still
     * counts.
     */
    public boolean isExhibitortFavouriteForAddOfflineAndOnline(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT " + " id " + " FROM exhibitorLikeTable WHERE id=?";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

	/**
	 * Returns the favourite sessions of one day whose title starts with the given text, optionally
	 * limited to one stream, ordered by sessionTable.time. A session without a like row, or whose
	 * like row has status 2, is left out. Errors and empty results both give an empty list.
	 */
	public ArrayList<Session> getFavsSessionsbyEventDayBySearchWordByStream(
			String title, String eventday, String streamId) {
		Cursor cursor = null;
		ArrayList<Session> sessionsList = new ArrayList<Session>();
		// A null streamId becomes "", which removes both the stream condition and its argument.
		// Any other value adds both, so the ? markers and the argument array stay in step.
		if(streamId == null){
			streamId = "";
		}
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			// CAST(? AS NUMERIC) gives the right-hand side numeric affinity, so SQLite converts
			// the stored VARCHAR day before comparing. A stored "03" then matches the argument
			// "3", which a plain text comparison would not.
			String selectQuery = "  SELECT   DISTINCT * FROM "
					+ "sessionTable" + " LEFT JOIN " + "streamTable" 
					+ " ON " + "sessionTable.stream=streamTable.id"
					+ "  JOIN sessionLikeTable ON " + "sessionLikeTable.id =sessionTable.id"
					+ "  WHERE (" + "eventday" + " = CAST(? AS NUMERIC)  "
					+ (!streamId.equals("")?"AND  streamTable.id = CAST(? AS NUMERIC)":"")
					+ " AND " + "title" + " LIKE ? "
							+ " AND sessionLikeTable.status!=2 ) ORDER BY " + "sessionTable.time";
			ArrayList<String> selectArgs = new ArrayList<String>();
			// The arguments are added in the order their ? markers appear in the SQL: day first,
			// then the optional stream, then the title pattern.
			selectArgs.add(eventday);
			if (!streamId.equals("")) {
				selectArgs.add(streamId);
			}
			// The trailing % makes this a prefix match, and SQLite's LIKE ignores ASCII case, so
			// "key" matches "Keynote". A % or _ inside the search text still works as a wildcard,
			// because binding only protects against quotes.
			selectArgs.add(title + "%");
							
			// the filter values and the search word are bound as arguments so quotes in them cannot break the query
			cursor = cidatabase.rawQuery(selectQuery, selectArgs.toArray(new String[selectArgs.size()]));
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

				do {
					// SELECT * lists sessionTable's 16 columns first (positions 0-15), then
					// streamTable's 7 (16-22), then the two like columns, which are not read.
					// Position 15 is isMeeting; Boolean.parseBoolean is true only for "true" in
					// any case, so the "0" written by insertSessionList gives false.
					Session session = new Session(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), 
							cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),Boolean.parseBoolean(cursor.getString(15)));
					// With the LEFT JOIN, a session whose stream id has no streamTable row gets
					// nulls at 16-22. A Stream is still built from those nulls and attached, so
					// callers always find a stream object on the session.
					Stream stream = new Stream(cursor.getString(16), cursor.getString(17), cursor.getString(18),  cursor.getString(19),  cursor.getString(20), cursor.getString(21),  cursor.getString(22));
					session.setStream(stream);
					sessionsList.add(session);
				} while (cursor.moveToNext());
			} else {
				System.out.println(" Cursor is null or empty");
				sessionsList = new ArrayList<Session>();
			}

		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open getFavsSessionsbyEventDayBySearchWordByStream in database");
			sessionsList = new ArrayList<Session>();
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			sessionsList = new ArrayList<Session>();
		} finally {
			// Closes the shared database even after a caught exception. An unchecked exception
			// thrown while building a Session also passes through here before it leaves the
			// method.
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return sessionsList;
	}

	/**
	 * Returns sessions for the day that have a like row not flagged 2. On an empty result or an
	 * error, an empty list is returned.
	 */
	public ArrayList<Session> getFavsSessionsbyEventDay(String eventday) {
		// Uses the same column layout and Session/Stream mapping as the search variant above, with
		// neither a title nor a stream filter.
		Cursor cursor = null;
		ArrayList<Session> sessionsList = new ArrayList<Session>();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String selectQueryffbf = "SELECT   DISTINCT * FROM "
										+ "sessionTable"
										+ " LEFT JOIN " + "streamTable"
										+ " WHERE " + "eventday" + " = CAST(? AS NUMERIC) GROUP BY " + "sessionTable.id";
							
			// Like rows with status 2 are left out. There is no ORDER BY, so rows come in
			// whatever order SQLite yields them.
			String selectQuery = "  SELECT   DISTINCT * FROM "
									+ "sessionTable" + " LEFT JOIN " + "streamTable" 
									+ " ON " + "sessionTable.stream=streamTable.id"
									+ " JOIN sessionLikeTable ON " + "sessionLikeTable.id =sessionTable.id"
									+ "  WHERE (" + "eventday" + " = CAST(? AS NUMERIC) AND sessionLikeTable.status != 2)";
			// The day is the only bound argument; it goes through the same CAST as in the search
			// variant, so "03" and "3" select the same day.
			cursor = cidatabase.rawQuery(selectQuery, new String[] { eventday });
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

				do {
					Session session = new Session(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), 
							cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),Boolean.parseBoolean(cursor.getString(15)));
					Stream stream = new Stream(cursor.getString(16), cursor.getString(17), cursor.getString(18),  cursor.getString(19),  cursor.getString(20), cursor.getString(21),  cursor.getString(22));
					session.setStream(stream);
					sessionsList.add(session);
				} while (cursor.moveToNext());
			} else {
				System.out.println(" Cursor is null or empty");
				sessionsList = new ArrayList<Session>();
			}

		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open getFavsSessionsbyEventDay in database");
			sessionsList = new ArrayList<Session>();
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			sessionsList = new ArrayList<Session>();
		} finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return sessionsList;
	}
	

	/**
	 * True when at least one attendee like row has a non-zero status (1 add, 2 delete).
	 */
	public boolean isAnyFavoriteAttendeePending() {
		boolean regStatus = false;
		Cursor cursor = null;
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String selectQuery = "SELECT  id  FROM "
					+ "attendeeLikeTable" + " WHERE status != 0";

			// Rows with a NULL status are not counted, since NULL != 0 is not true. Only rows with
			// some other stored value make the result true.
			cursor = cidatabase.rawQuery(selectQuery, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

				// The empty loop just walks to the end of the cursor; the answer was already
				// decided when moveToFirst found a row.
				do {

				} while (cursor.moveToNext());
				regStatus = true;
			} else {
				System.out.println(" Cursor is null or empty");
			}

		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open evnts in database");
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
		} finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return regStatus;
	}

	/**
	 * True when any speakerLikeTable row has a status other than 0. For statuses 1 and 2 these are
	 * the rows getMyPonentsPostStringToSincro and getMyPonentsDeleteStringToSincro return.
	 */
	public boolean isAnyFavoritePonentPending() {
		boolean regStatus = false;
		Cursor cursor = null;
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String selectQuery = "SELECT  "
										+ "*  " 
										+ "FROM " + "speakerLikeTable" 
										+ " WHERE status != 0";

			cursor = cidatabase.rawQuery(selectQuery, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

				do {

				} while (cursor.moveToNext());
				regStatus = true;
			} else {
				System.out.println(" Cursor is null or empty");
			}

		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open evnts in database");
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
		} finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return regStatus;
	}
	
	
	/**
	 * Same test on sessionLikeTable. MT-prefixed session likes count as well, because nothing here
	 * filters on the id.
	 */
	public boolean isAnyFavoriteSessionPending() {
		boolean regStatus = false;
		Cursor cursor = null;
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String selectQuery = "SELECT  "
										+ "*  " 
										+ "FROM "
										+ "sessionLikeTable" 
										+ " WHERE status!=0";

			cursor = cidatabase.rawQuery(selectQuery, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

				do {

				} while (cursor.moveToNext());
				regStatus = true;
			} else {
				System.out.println(" Cursor is null or empty");
			}

		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open evnts in database");
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
		} finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return regStatus;
	}
	
	
	/**
	 * Same test on sponsorLikeTable; any sponsor like whose status is non-zero and not NULL makes
	 * it true.
	 */
	public boolean isAnyFavoriteSponsorPending() {
		boolean regStatus = false;
		Cursor cursor = null;
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String selectQuery = "SELECT  "
										+ "*  " 
										+ "FROM "
										+ "sponsorLikeTable" 
										+ " WHERE status!=0";

			cursor = cidatabase.rawQuery(selectQuery, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

				do {

				} while (cursor.moveToNext());
				regStatus = true;
			} else {
				System.out.println(" Cursor is null or empty");
			}

		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open evnts in database");
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
		} finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return regStatus;
	}
	

/**
 * True when a like row exists for the attendee id whose status is not 2. Because the id is
 * compared through CAST, numeric forms are matched: a stored "0012" matches "12". A non-numeric id
 * casts to 0 and so does not match its stored text.
 */
public boolean isAttendeeFavourite(String attendeeId) {		
		
		boolean result = false;
		Cursor cursor = null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String selectQuery = "SELECT  id  FROM "
					+ "attendeeLikeTable" + " WHERE (id=CAST(? AS NUMERIC) AND status != 2)";
			cursor = cidatabase.rawQuery(selectQuery, new String[] { attendeeId }); 
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
				} while (cursor.moveToNext());
				result = true;
			} else {
				System.out.println(" Cursor is null or empty");
			}
		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open evnts in database");
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
		} finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}



	/**
	 * Same numeric matching as isAttendeeFavourite, on sponsorLikeTable. The list reader
	 * getMyFavsSponsorsList instead joins on the text id, so an id stored with leading zeros can
	 * pass this check and still be missing from that list.
	 */
	public boolean isSponsorFavourite(String sponsorId) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String selectQuery = "SELECT  id  FROM "
					+ "sponsorLikeTable" + " WHERE (id=CAST(? AS NUMERIC) AND status != 2)";
			cursor = cidatabase.rawQuery(selectQuery, new String[] { sponsorId }); 
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
				} while (cursor.moveToNext());
				result = true;
			} else {
				System.out.println(" Cursor is null or empty");
			}
		} catch (SQLiteException ex) {
			Log.e(TAG, "Could not open evnts in database");
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
		} finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

    /**
     * Adds one sessionLikeTable row with the given status. Nothing stops a second row for the same
     * id, so callers need an existence check first if they want one row per session. Failures are
     * only printed, and the caller gets no result.
     */
    public void insertSessionLike(LikeSession likeSessions,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeSessions.getEventSessionId());
            values.put("status",status);
            // insertOrThrow throws an SQLException instead of returning -1 when the insert fails.
            // The catch prints it, and nothing has been written at that point.
            long insertId = cidatabase.insertOrThrow("sessionLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // The transaction is marked successful in finally, on the failure path too. Since a
            // failed insertOrThrow wrote nothing, that commit simply carries no change.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Sets status "0" on every speakerLikeTable row with this id, the value that
     * isAnyFavoritePonentPending treats as settled. The answer is true whether a row matched, none
     * did, or the update threw, so callers cannot use it to detect a missing row.
     */
    public boolean updatePonentLike( String id) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status","0");

            String where = "id=?";
            String[] args2 = {id};
            // update never inserts, so for an id that has no row yet this changes nothing; the row
            // count is only compared, not returned.
            long id2 = cidatabase.update("speakerLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Writes the given status to every attendeeLikeTable row whose id matches as text. With no
     * such row nothing is created. The method answers true in every case, including after a caught
     * exception.
     */
    public boolean updateAttendeeLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("attendeeLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Writes the status to each sessionLikeTable row with this id. Setting "2" hides the session
     * from favourite reads while keeping the row for getMySessionDeleteStringToSincro; setting "1"
     * puts it among the rows getMySessionsPostStringToSincro returns.
     */
    public boolean updateSessionLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("sessionLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }

    /**
     * Two-argument form of updatePonentLike: the status is chosen by the caller rather than fixed
     * at "0". Like the others, it returns true whatever the update did.
     */
    public boolean updatePonentLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("speakerLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Writes the status to each exhibitorLikeTable row with this id; returns true in every case.
     */
    public boolean updateExhibitorLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues ContentValues = new ContentValues();
            ContentValues.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("exhibitorLikeTable", ContentValues, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Writes the status to each sponsorLikeTable row with this exact text id; returns true in
     * every case.
     */
    public boolean updateSponsorLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues ContentValues = new ContentValues();
            ContentValues.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("sponsorLikeTable", ContentValues, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Adds one speakerLikeTable row with the given status. Calling it for an id that already has a
     * row leaves two rows, which isPonentFavouriteForAddOfflineAndOnline can detect beforehand.
     */
    public void insertPonentLike(LikePonents likePonents,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likePonents.getEventSpeakerId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("speakerLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Adds one exhibitorLikeTable row; the exhibitor id is read through getEventSpeakerId on
     * LikeExhibitors.
     */
    public void insertExhibitorLike(LikeExhibitors likeExhibitors,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeExhibitors.getEventSpeakerId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("exhibitorLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Adds one attendeeLikeTable row keyed by getEventAttendeeId, with the given status; failures
     * are printed only.
     */
    public void insertAttendeeLike(LikeAttendees likeAttendees,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeAttendees.getEventAttendeeId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("attendeeLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Adds one sponsorLikeTable row keyed by getSponsorId, with the given status.
     */
    public void insertSponsorLike(LikeSponsor likeSponsor,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeSponsor.getSponsorId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("sponsorLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Replaces the session likes with the given list, every row getting the same status. Rows
     * whose id begins with MT survive the delete (LIKE ignores ASCII case, so "mt..." does too),
     * and a list that contains such an id adds a second row for it. An empty list skips the
     * delete, so the table stays as it was. A null list throws in the loop, is caught, and the
     * transaction rolls back.
     */
    public void insertSessionLikeList(List<LikeSession> likeSessionsList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            if (likeSessionsList!=null&&likeSessionsList.size()>0){
                String deleteQuery = "DELETE FROM sessionLikeTable WHERE id NOT LIKE 'MT%'";
                // The delete runs in the same transaction as the inserts, so a failing insert
                // leaves the old rows in place.
                cidatabase.execSQL(deleteQuery);
            }
            for (LikeSession likeSessions:likeSessionsList) {
                ContentValues values = new ContentValues();
                values.put("id",likeSessions.getEventSessionId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("sessionLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
            // Reached only when every insert in the loop returned, so a single failing insert
            // leaves the table exactly as it was before the call.
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Replaces the whole speakerLikeTable with the list, all rows getting the given status. Unlike
     * the session version, no id is spared by the delete. An empty list changes nothing, and a
     * failure anywhere rolls back to the old rows.
     */
    public void insertPonentLikeList(List<LikePonents> likePonentsList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            if (likePonentsList!=null&&likePonentsList.size()>0){
                String deleteQuery = "DELETE FROM speakerLikeTable";
                cidatabase.execSQL(deleteQuery);
            }
            for (LikePonents likePonents:likePonentsList) {
                ContentValues values = new ContentValues();
                values.put("id",likePonents.getEventSpeakerId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("speakerLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
            // Success is set only after the loop, so the delete and the inserts commit together or
            // not at all.
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Replaces the whole exhibitorLikeTable, reading each id through getEventSpeakerId. Empty
     * lists leave the table unchanged, and failures roll back.
     */
    public void insertExhibitorsLikeList(List<LikeExhibitors> likeExhibitorsList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            if (likeExhibitorsList!=null&&likeExhibitorsList.size()>0){
                String deleteQuery = "DELETE FROM exhibitorLikeTable";
                cidatabase.execSQL(deleteQuery);
            }
            for (LikeExhibitors likeExhibitors:likeExhibitorsList) {
                ContentValues values = new ContentValues();
                values.put("id",likeExhibitors.getEventSpeakerId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("exhibitorLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Replaces the whole sponsorLikeTable with the list under one status. The delete and the
     * inserts commit together.
     */
    public void insertSponsorLikeList(List<LikeSponsor> likeSponsorList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            if (likeSponsorList!=null&&likeSponsorList.size()>0){
                String deleteQuery = "DELETE FROM sponsorLikeTable";
                cidatabase.execSQL(deleteQuery);
            }
            for (LikeSponsor likeSponsor:likeSponsorList) {
                ContentValues values = new ContentValues();
                values.put("id",likeSponsor.getSponsorId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("sponsorLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Replaces the whole attendeeLikeTable with the list under one status. A null or empty list
     * keeps the existing rows; a null one is caught after the NullPointerException and rolled
     * back.
     */
    public void insertAttendeeLikeList(List<LikeAttendees> likeAttendeesList, String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            if (likeAttendeesList!=null&&likeAttendeesList.size()>0){
                String deleteQuery = "DELETE FROM attendeeLikeTable";
                cidatabase.execSQL(deleteQuery);
            }
            for (LikeAttendees likeAttendees:likeAttendeesList) {
                ContentValues values = new ContentValues();
                values.put("id",likeAttendees.getEventAttendeeId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("attendeeLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

	/******************************************************** Session *******************************************************************/

	public  ArrayList<Session> getFavsSessionsbyEventDayBySearchWord(String searchWord, String eventDay)
	{

		// Returns the favourite sessions of a day whose title starts with searchWord, ordered by
		// time. Here eventday is compared as text without CAST, so "03" does not match "3", unlike
		// getFavsSessionsbyEventDayBySearchWordByStream.
		ArrayList<Session> allSessions= new ArrayList<Session>();

		Cursor c = null;

		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String columnToString = "DISTINCT *";
			// the search word is bound as an argument instead of being pasted into the SQL
			String whereStatement = "(eventday = ?" + " AND title LIKE ?" + " AND sessionLikeTable.status !=2 )" ;


			String rawQuery ="  SELECT   ";
			rawQuery += columnToString;
			rawQuery += " FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id " +
					" JOIN sessionLikeTable ON sessionLikeTable.id =sessionTable.id " +
					" WHERE " + whereStatement +
					" ORDER BY sessionTable.time";


			// The arguments fill the two ? markers in order; for searchWord "Key" and eventDay "3"
			// they are "3" and "Key%".
			c= cidatabase.rawQuery(rawQuery, new String[]{eventDay, searchWord + "%"});
			if (c != null  && c.moveToFirst()  && c.getCount()>0) {

				do{

					// Same column layout as the other session joins: 0-15 from sessionTable, 16-22
					// from streamTable, and the like columns after them are not read.
					Session mSession= new Session(c.getString(0), c.getString(1), c.getString(2), c.getString(3),c.getString(4),c.getString(5),c.getString(6),
							c.getString(7),c.getString(8),c.getString(9),c.getString(10),c.getString(11),c.getString(12),c.getString(13),c.getString(14),
							Boolean.parseBoolean(c.getString(15)));

					mSession.setStream(new Stream(c.getString(16), c.getString(17), c.getString(18), c.getString(19),c.getString(20),c.getString(21),c.getString(22)));

					allSessions.add(mSession);

				}while(c.moveToNext());

			}else {
				System.out.println(" Cursor is null or empty");
				allSessions = new ArrayList<Session>() ;
			}
		}
		catch (SQLiteException e) {
			Log.e(TAG, "getFavsSessionsbyEventDayBySearchWord");
			allSessions = new ArrayList<Session>() ;
		}
		catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			allSessions = new ArrayList<Session>() ;
		}
		finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (c != null) {
				c.close();
			}
		}

		return allSessions;
	}
	
	/**
	 * Returns the favourite sessions of one day. The like table is joined in the WHERE clause
	 * instead of an ON clause, which gives the same rows for an inner join. There is no ORDER BY,
	 * so the row order is not fixed.
	 */
	public  ArrayList<Session> getMySessionsbyEventDay(String eventDay)
	{		
		
		ArrayList<Session> allSessions= new ArrayList<Session>();

		Cursor c = null;	
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String columnToString = "DISTINCT *";
			String whereStatement = "( eventday = ?" + " AND sessionLikeTable.id = sessionTable.id" + " AND sessionLikeTable.status != 2" +")" ;


			String rawQuery ="SELECT   ";
			rawQuery += columnToString;
			// GROUP BY sessionTable.id keeps one row per session, so a session with two like rows
			// appears once. Which like row fills the trailing columns is not fixed, but only
			// positions 0-22 are read. eventday is compared as text here.
			rawQuery += " FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id JOIN sessionLikeTable WHERE " +  whereStatement +
						" GROUP BY sessionTable.id" ;


			c= cidatabase.rawQuery(rawQuery, new String[]{eventDay});
			if (c != null  && c.moveToFirst()  && c.getCount()>0) {
				
            	do{
            		Session mSession= new Session(c.getString(0), c.getString(1), c.getString(2), c.getString(3),c.getString(4),c.getString(5),c.getString(6), 
                    		c.getString(7),c.getString(8),c.getString(9),c.getString(10),c.getString(11),c.getString(12),c.getString(13),c.getString(14),
                    		Boolean.parseBoolean(c.getString(15)));
					mSession.setStream(new Stream(c.getString(16), c.getString(17), c.getString(18), c.getString(19),c.getString(20),c.getString(21),c.getString(22)));
            		allSessions.add(mSession);
                    
            	}while(c.moveToNext());

			}else {
				System.out.println(" Cursor is null or empty");
				allSessions = new ArrayList<Session>() ;
			}
		}
		catch (SQLiteException e) {
			Log.e(TAG, "Could not open 1 in database");
			allSessions = new ArrayList<Session>() ;
		}
		catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			allSessions = new ArrayList<Session>() ;
		}
		finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (c != null) {
				c.close();
			}
		}

		return allSessions;
		    		
	}

	


    //PONNENTS


	
	public  ArrayList<String> getMyPonentsString()
	{		
		
		// Returns the ids of speaker likes whose status is not 2. Rows with a NULL status are left
		// out, although isPonentFavourite counts them as favourites.
		ArrayList<String> allPonents= new ArrayList<String>();

		Cursor c = null;	
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			// No event filter: ids liked under any event are all returned.
			c = cidatabase.rawQuery("SELECT  id FROM speakerLikeTable WHERE status != 2" , null);
			if (c != null  && c.moveToFirst()  && c.getCount()>0) {
				
            	do{
					allPonents.add(c.getString(0));

            	}while(c.moveToNext());

			}else {
				System.out.println(" Cursor is null or empty");
				allPonents = new ArrayList<String>() ;
			}
		}
		catch (SQLiteException e) {
			Log.e(TAG, "Could not open 2 in database");
			allPonents = new ArrayList<String>() ;
		}
		catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			allPonents = new ArrayList<String>() ;
		}
		finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (c != null) {
				c.close();
			}
		}

		return allPonents;
		    		
	}






	public ArrayList<String> getMyExhibitorsString(){
		// Returns the ids of exhibitor likes whose status is not 2, across all events; NULL
		// statuses are left out, as in the speaker version.
		ArrayList<String> allSleadsString= new ArrayList<String>();

		Cursor c = null;	
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			c = cidatabase.rawQuery("SELECT  id FROM exhibitorLikeTable WHERE status != 2" , null);
			if (c != null  && c.moveToFirst()  && c.getCount()>0) {

				do{
					allSleadsString.add(c.getString(0));

				}while(c.moveToNext());

			}else {
				System.out.println(" Cursor is null or empty");
				allSleadsString = new ArrayList<String>() ;
			}
		}
		catch (SQLiteException e) {
			Log.e(TAG, "Could not open 3 in database");
			allSleadsString = new ArrayList<String>() ;
		}
		catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			allSleadsString = new ArrayList<String>() ;
		}
		finally {
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (c != null) {
				c.close();
			}
		}

		return allSleadsString;


	}





	public ArrayList<LikeAttendees> getMyAttendeesPostStringToSincro(){
		// Builds one LikeAttendees per attendee like with status 1, pairing the liked id in column
		// 0 with the current user's id. Without a stored user nothing is queried and the list is
		// empty.
		ArrayList<LikeAttendees> mLikeAttendees= new ArrayList<>();

		Cursor c = null;

		// The user is fetched before this method opens the database, so ORMUser's own database
		// work is finished before cidatabase is assigned here.
		User mUser = getUser();
		if(mUser!=null) {
			try {

				cidatabase = mDBHelper.getReadableDatabase();

				c = cidatabase.rawQuery("SELECT  * FROM attendeeLikeTable WHERE status=1", null);
				if (c != null && c.moveToFirst() && c.getCount() > 0) {

					do {

						// Column 0 of attendeeLikeTable is id; the status column is not read,
						// since the query already limited it to 1.
						mLikeAttendees.add(new LikeAttendees(c.getString(0),mUser.getId() ));

					} while (c.moveToNext());

				} else {
					System.out.println(" Cursor is null or empty");
					mLikeAttendees = new ArrayList<LikeAttendees>();
				}
			} catch (SQLiteException e) {
				Log.e(TAG, "Could not open 4 in database");
				mLikeAttendees = new ArrayList<>();
			} catch (SQLException e) {
				Log.e(TAG, "Could not getCategoryName data");
				Log.e(TAG, "Exception:" + e.getMessage());
				mLikeAttendees = new ArrayList<>();
			} finally {
				if (cidatabase != null) {
					cidatabase.close();
				}
				if (c != null) {
					c.close();
				}
			}
		}

		return mLikeAttendees;


	}


	public ArrayList<LikePonents> getMyExhibitorsPostStringToSincro(){
		// Reads exhibitorLikeTable rows with status 1 and wraps each one in a LikePonents together
		// with the user's id; the element type is LikePonents, as in the speaker reader.
		ArrayList<LikePonents> mLikePonents= new ArrayList<>();

		Cursor c = null;

		User mUser = getUser();
		if(mUser!=null) {
			try {

				cidatabase = mDBHelper.getReadableDatabase();

				c = cidatabase.rawQuery("SELECT  * FROM exhibitorLikeTable WHERE status=1", null);
				if (c != null && c.moveToFirst() && c.getCount() > 0) {

					do {

						mLikePonents.add(new LikePonents(c.getString(0),mUser.getId()));

					} while (c.moveToNext());

				} else {
					System.out.println(" Cursor is null or empty");
					mLikePonents = new ArrayList<>();
				}
			} catch (SQLiteException e) {
				Log.e(TAG, "Could not open 5 in database");
				mLikePonents = new ArrayList<>();
			} catch (SQLException e) {
				Log.e(TAG, "Could not getCategoryName data");
				Log.e(TAG, "Exception:" + e.getMessage());
				mLikePonents = new ArrayList<>();
			} finally {
				if (cidatabase != null) {
					cidatabase.close();
				}
				if (c != null) {
					c.close();
				}
			}

		}
		return mLikePonents;


	}

    /**
     * Returns the speaker likes with status 1 as LikePonents carrying the user's id. With no
     * stored user it returns at once, before touching the database.
     */
    public ArrayList<LikePonents> getMyPonentsPostStringToSincro() {
        ArrayList<LikePonents> ponents = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return ponents;

        String selectQuery = "SELECT  * FROM speakerLikeTable WHERE status=1";
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getCount() <= 0) {
                System.out.println(" Cursor is null or empty");
                // This return inside try still passes through the finally below, which closes the
                // database and the cursor.
                return ponents = new ArrayList<>();
            }
            do {
                ponents.add(new LikePonents(cursor.getString(0), user.getId()));
            } while (cursor.moveToNext());
        } catch (SQLiteException sqliteEx) {
            Log.e(TAG, "Could not open 6 in database");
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
     * Delegates to ORMUser's singleton for this context. The handler keeps no user state of its
     * own, so each call asks ORMUser again.
     */
    public User getUser() {
        return ORMUser.getInstance(mContext).getUser();
    }

    /**
     * Returns the sponsor likes with status 1, each paired with the user id. Same early return
     * when no user is stored.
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
     * Returns the session likes with status 1 as LikePostSession built from the id alone. A stored
     * user is still required, although its id is not put into the objects.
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
                // MT-prefixed session ids are included; nothing here filters them.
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
     * Returns the speaker likes with status 2, the rows that favourite reads hide. Their ids are
     * paired with the user id; the rows stay in the table until deleted or rewritten.
     */
    public ArrayList<LikePonents> getMyPonentsDeleteStringToSincro() {
        ArrayList<LikePonents> ponents = new ArrayList<>();
        User user = getUser();
        if (user == null)
            return ponents;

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
     * Returns the sponsor likes with status 2 paired with the user id; the table itself is left
     * unchanged.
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
     * Returns the session likes with status 2 as LikePostSession objects; it needs a stored user,
     * as the status-1 version does.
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
     * Returns the attendee likes with status 2 paired with the user id. An empty list comes back
     * when there is no user, no such row, or a query error.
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

    /**
     * Returns the ids of attendee likes whose status is not 2, ignoring which event they belong
     * to. Rows with a NULL status are left out.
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

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    attendees.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                attendees = new ArrayList<String>();
            }

        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 13 in database");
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
     * Returns the bare ids of session likes with status 1. It needs no stored user, unlike
     * getMySessionsPostStringToSincro, which reads the same rows.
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
     * Returns the bare ids of attendee likes with status 1. This one needs no stored user.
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
     * Returns the bare ids of sponsor likes with status 1; it works without a stored user.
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
     * Returns the ids of session likes whose status is not 2, MT-prefixed ones included.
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
     * Returns the ids of sponsor likes whose status is not 2, across all events.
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
     * Replaces the sponsor rows with the given list. The delete clears sponsors of every event,
     * not just the one in the list.
     */
    public void insertSponsorList(ArrayList<Sponsor> e, String ig_event) {

        cidatabase = mDBHelper.getWritableDatabase();

        // This delete runs before the transaction begins, so it commits on its own and stays even
        // if an insert below then throws.
        if (e != null && e.size() > 0) {
            String dropper = "DELETE FROM sponsorTable";
            cidatabase.execSQL(dropper);
        }

        try {
            cidatabase.beginTransaction();

            // A null list throws here after the delete was skipped. The catch prints it, and the
            // finally commits an empty transaction.
            for (Sponsor m : e) {

                ContentValues cv = new ContentValues();
                // The sponsor id is stored in the column named ig, which the like joins and the
                // ORDER BY use.
                cv.put("ig", m.getId());
                cv.put("eventId", m.getEventId());
                cv.put("title", m.getTitle());
                cv.put("image", m.getImage());
                cv.put("link", m.getLink());
                cv.put("priority", m.getPriority());
                cv.put("categoryId", m.getCategoryId());
                cv.put("priorityType", m.getType());
                cv.put("description", m.getDescription());

                cidatabase.insertOrThrow("sponsorTable", null, cv);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex);
        } finally {
            // Marking success in finally keeps the rows inserted before a failing one. A mid-list
            // failure therefore leaves the new sponsors only partly written, and the old ones
            // already deleted.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) cidatabase.close();
        }

    }

    /**
     * Returns an event's sponsors whose title starts with word, ordered by ig. Because ig is
     * VARCHAR, the order is textual: "10" sorts before "9". A null word throws a
     * NullPointerException before any query runs.
     */
    public ArrayList<Sponsor> getSponsorListBySearchWord(String word, String event_id) {
        // An empty search word lists all sponsors of the event
        if(word.equals("")) {
            return getSponsorOrderByCategory(event_id);
        }
        ArrayList<Sponsor> list_object = new ArrayList<Sponsor>();

        Cursor cursor = null;

        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT  *  FROM sponsorTable WHERE eventId= ? AND title LIKE ? ORDER BY ig";

            // For event "5" and word "Gold" the arguments are "5" and "Gold%". LIKE ignores ASCII
            // case, so "gold" matches as well.
            cursor = cidatabase.rawQuery(sql, new String[]{event_id, word + "%"});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                    list_object.add(new Sponsor(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8)));
                } while (cursor.moveToNext());

                // Returning inside try still runs the finally, so the database and cursor are
                // closed before the list reaches the caller.
                return list_object;
            } else {
                System.out.println(" Cursor is null or empty");
                list_object = new ArrayList<Sponsor>();
                return list_object;
            }
        } catch (SQLiteException e) {
            // This catch has no return of its own; control falls to the return after the finally,
            // with the empty list set here.
            Log.e(TAG, "Could not open 19 in database");
            list_object = new ArrayList<Sponsor>();
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
            list_object = new ArrayList<Sponsor>();
            return list_object;
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return list_object;
    }
    /**
     * Returns all sponsors of an event ordered by ig as text. Category plays no part in the query,
     * despite the method's name. Errors and empty results give an empty list.
     */
    public ArrayList<Sponsor> getSponsorOrderByCategory(String event_id) {

        ArrayList<Sponsor> list_object = new ArrayList<Sponsor>();

        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT  *  FROM sponsorTable WHERE eventId= ? ORDER BY ig";

            cursor = cidatabase.rawQuery(sql, new String[]{event_id});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                    list_object.add(new Sponsor(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8)));
                } while (cursor.moveToNext());

                return list_object;
            } else {
                System.out.println(" Cursor is null or empty");
                list_object = new ArrayList<Sponsor>();
                return list_object;
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 20 in database");
            list_object = new ArrayList<Sponsor>();
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
            list_object = new ArrayList<Sponsor>();
            return list_object;
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return list_object;
    }
    /**
     * Returns the sponsors of one event and category. There is no ORDER BY, so they come in the
     * order SQLite produces them. Both values are compared as text.
     */
    public ArrayList<Sponsor> getSponsorsByCategory(String event_id, String category_id) {
        ArrayList<Sponsor> list_object = new ArrayList<Sponsor>();

        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT  *  FROM sponsorTable WHERE eventId= ?"
                                                                                + " AND categoryId= ?";

            cursor = cidatabase.rawQuery(sql, new String[]{event_id, category_id});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                    list_object.add(new Sponsor(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8)));
                } while (cursor.moveToNext());

                return list_object;
            } else {
                System.out.println(" Cursor is null or empty");
                list_object = new ArrayList<Sponsor>();
                return list_object;
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 21 in database");
            list_object = new ArrayList<Sponsor>();
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
            list_object = new ArrayList<Sponsor>();
            return list_object;
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return list_object;
    }

    /**
     * Replaces the session list stored for one speaker. The delete only runs for a non-empty list
     * and happens outside the transaction, so it stays even if a later insert fails. The rows
     * inserted before a failure are committed by the finally.
     */
    public void insertPonentsSessionList(ArrayList<SessionPonent> list, String event_id,String speaker_id ) {
        cidatabase = mDBHelper.getWritableDatabase();
        if (list != null && list.size() > 0) {
            cidatabase.delete("sessionponentTable", "speaker_id = ?", new String[]{speaker_id});
        }

        try {
            cidatabase.beginTransaction();
            for (SessionPonent object : list) {
                ContentValues values = new ContentValues();

                values.put("id", object.getId());
                // short_description is not written, so that column reads back null at position 6
                // in getSessionBySpeaker.
                values.put("eventday", object.getEvent_day_id());
                values.put("time", object.getTime());
                values.put("description", object.getDescription());
                values.put("color", object.getSession_color());
                values.put("image", object.getSession_image());
                values.put("room", object.getRoom());
                values.put("title", object.getTitle());
                values.put("opening", object.getOpening());
                values.put("closing", object.getClosing());
                values.put("type", object.getType());
                values.put("max_attendee", object.getMax_attendees());
                values.put("language", object.getLanguaje());
                values.put("translation", object.getTranslation_complete());
                values.put("streamId", object.getEvent_stream_id());
                values.put("register_session", object.getRegister_per_session());
                values.put("speaker_alias", object.getSpeakers_alias());
                values.put("session_private", object.getPrivates());
                // Each row is tagged with the speaker_id and event_id passed in, not with values
                // taken from the SessionPonent.
                values.put("speaker_id", speaker_id);
                values.put("eventid", event_id);
                
                cidatabase.insertOrThrow("sessionponentTable", null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }
    /**
     * Returns the stored sessions of one speaker. The inner join keeps only sessions whose id also
     * exists in sessionTable, so a speaker session that is missing there is dropped.
     */
    public ArrayList<SessionPonent> getSessionBySpeaker(String event_id, String speaker_id) {
        ArrayList<SessionPonent> list_object = new ArrayList<SessionPonent>();

        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT  *  FROM sessionponentTable" +
                    " JOIN sessionTable ON ( sessionTable.id= sessionponentTable.id ) " +
                    " WHERE speaker_id = ?";
            // Only speaker_id is bound. Positions 0-20 are sessionponentTable's 21 columns in
            // table order, and the sessionTable columns that follow in the join are not read.
            cursor = cidatabase.rawQuery(sql, new String[]{speaker_id});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                    list_object.add(new SessionPonent(
                            cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                            cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11),
                            cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15),
                            cursor.getString(16), cursor.getString(17), cursor.getString(18), cursor.getString(19),
                            cursor.getString(20)
                    ));
                } while (cursor.moveToNext());

                // Return inside try; the finally below still closes both resources.
                return list_object;
            } else {
                System.out.println(" Cursor is null or empty");
                list_object = new ArrayList<SessionPonent>();
                return list_object;
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 22 in database");
            list_object = new ArrayList<SessionPonent>();
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
            list_object = new ArrayList<SessionPonent>();
            return list_object;
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return list_object;
    }
    /**
     * Replaces the streams of one event. The delete uses event_id, but each inserted row takes its
     * eventid from the Stream object, so a list carrying another event id is stored under that
     * other event.
     */
    public void insertStreamList(ArrayList<Stream> list, String event_id) {
        cidatabase = mDBHelper.getWritableDatabase();
        if (list != null && list.size() > 0) {
            // Outside the transaction, so it is kept even if the inserts below fail. Rows inserted
            // before a failure are kept too, since the finally marks success.
            cidatabase.delete("streamTable", "eventid = ?", new String[]{event_id});
        }

        try {
            cidatabase.beginTransaction();
            for (Stream object : list) {
                ContentValues values = new ContentValues();

                values.put("color", object.getColor());
                values.put("eventid", object.getEvent_id());
                values.put("id", object.getId());
                values.put("languaje", object.getLanguaje());
                values.put("name", object.getName());
                values.put("sorder", object.getOrder());
                values.put("translationof", object.getTranslation_of());

                cidatabase.insertOrThrow("streamTable", null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }
    /**
     * Returns an event's streams in table order. There is no ORDER BY, so the sorder column has no
     * effect on the order.
     */
    public LinkedList<Stream> getStreamsbyEventId(String event_id) {
        LinkedList<Stream> list_object = new LinkedList<Stream>();

        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT   * FROM streamTable WHERE eventid = ?";
            cursor = cidatabase.rawQuery(sql, new String[]{event_id});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                    // streamTable's columns are, in order, id, name, color, languaje,
                    // translationof, eventid, sorder; they are passed by position to the Stream
                    // constructor.
                    list_object.add(new Stream(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6)
                    ));
                } while (cursor.moveToNext());

                return list_object;
            } else {
                System.out.println(" Cursor is null or empty");
                list_object = new LinkedList<Stream>();
                return list_object;
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Could not open 23 in database");
            list_object = new LinkedList<Stream>();
        } catch (SQLException e) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + e.getMessage());
            list_object = new LinkedList<Stream>();
            return list_object;
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return list_object;
    }

    //CRUD STREAM TABLE
    // Function to get stream by ID
    public Stream getStreamsbyStreamId(String streamid) {
        // Returns the stream with this id, or null when there is none or the query fails. If
        // several rows share the id, the last one the cursor yields is returned.
        Stream stream = null;
        Cursor c = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query = "SELECT   * FROM streamTable WHERE id = ?";
            // String.valueOf turns a null id into the text "null", so a null argument simply finds
            // no row instead of throwing.
            c = cidatabase.rawQuery(query, new String[] { String.valueOf(streamid) });
            if (c != null && c.moveToFirst() && c.getCount() > 0) {
                do {
                    // prepare stream object
                    stream = new Stream(
                            c.getString(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6)
                    );
                }
                while (c.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException s) {
            Log.e(TAG, "Could not open 24 in database");
        }
        catch (SQLException se)
        {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG,  "Exception:"+se.getMessage());
        }
        finally {
            if (cidatabase != null)  cidatabase.close();
            if (c != null)  c.close();
        }
        return stream;
    }
    //CRUD Days TABLE
    // Function to insert days into days table
    public void insertDaysList(ArrayList<Days> DaysList,String eventid) {

        // Replaces the days of one event. The delete for eventid runs only for a non-empty list,
        // outside the transaction. Each inserted row takes its eventid from the Days object, not
        // from the parameter.
        cidatabase = mDBHelper.getWritableDatabase();
        if (DaysList != null && DaysList.size()>0 ) {
            cidatabase.delete("dayTable", "eventid = ?", new String[] { eventid });
        }

        try {
            cidatabase.beginTransaction();
            // A null list throws here, is caught, and the finally commits an empty transaction;
            // nothing is deleted in that case.
            for (Days days : DaysList) {
                ContentValues cv = new ContentValues();
                cv.put("id", days.getId());
                cv.put("opening", days.getOpening());
                cv.put("closing", days.getClosing());
                cv.put("eventid", days.getEvent_id());
                cv.put("day", days.getDay());

                // The returned row id is kept in a local variable but not checked; a failure shows
                // only through the exception.
                long rowid = cidatabase.insertOrThrow("dayTable", null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex);
        }
        finally {
            // As in the other list inserts, success is marked in finally, so the rows written
            // before a failure remain.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) cidatabase.close();
        }
    }

    // Function to get days by Event id
    public ArrayList<Days> getDaysbyEventId(String eventid) {
        // Returns an event's days sorted by the day column. That column is VARCHAR, so the sort is
        // textual: "10" comes before "9", while zero-padded values such as "2024-03-09" sort
        // correctly.
        ArrayList<Days> daysList = new ArrayList<Days>();
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query = "SELECT   * FROM dayTable WHERE eventid = ? ORDER BY day ASC ";
            cursor = cidatabase.rawQuery(query, new String[] { String.valueOf(eventid) });
            // dayTable's columns id, opening, closing, eventid, day are passed by position to
            // Days.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // prepare day object
                    Days days = new Days(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)
                    );
                    // adding to List
                    daysList.add(days);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                daysList = new ArrayList<Days>();
            }
        } catch (SQLiteException s) {
            Log.e(TAG, "Could not open 26 in database");
            daysList = new ArrayList<Days>();
        }
        catch (SQLException se)
        {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG,  "Exception:"+se.getMessage());
            daysList = new ArrayList<Days>();
        }
        finally {
            if (cidatabase != null)  cidatabase.close();
            if (cursor != null)  cursor.close();
        }
        return daysList;
    }

    // Function to get hash days by Event id
    public HashMap<String,String> getHashDaysbyEventId(String eventid) {

        // Maps each day value (column 4) to its row id (column 0) for one event. If two rows share
        // a day value, the later row replaces the earlier one. The HashMap does not keep the ORDER
        // BY order.
        Cursor cursor = null;
        HashMap<String,String> daysList = new HashMap<String,String>();

        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query = "SELECT   * FROM dayTable WHERE eventid = ? ORDER BY day ASC ";
            cursor = cidatabase.rawQuery(query, new String[] { String.valueOf(eventid) });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // prepare day object
                    Days days = new Days(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)
                    );
                    // adding to hashmap
                    daysList.put(cursor.getString(4),cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                daysList = new HashMap<String,String>();
            }
        } catch (SQLiteException s) {
            Log.e(TAG, "Could not open 27 in database");
            daysList = new HashMap<String,String>();
        }
        catch (SQLException se)
        {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG,  "Exception:"+se.getMessage());
            daysList = new HashMap<String,String>();
        }
        finally {
            if (cidatabase != null)  cidatabase.close();
            if (cursor != null)  cursor.close();
        }
        return daysList;
    }

    // Function to get day by id
    public Days getDaybyEventDay(String id) {

        // Looks a day up by its id, whatever the method name suggests, and returns null when there
        // is no row or the query fails. ORDER BY day only matters when several rows share the id;
        // then the one with the greatest day text wins.
        Cursor cursor = null;
        Days  days = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query = "SELECT   * FROM dayTable WHERE id = ? ORDER BY day ASC ";
            cursor = cidatabase.rawQuery(query, new String[] { String.valueOf(id) });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                Days lastDay;
                do {
                    // prepare day object
                    lastDay = new Days(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4)
                    );

                } while (cursor.moveToNext());
                // only kept once the whole cursor has been read
                days = lastDay;
            } else {
                System.out.println(" Cursor is null or empty");

            }
        } catch (SQLiteException s) {
            Log.e(TAG, "Could not open 28 in database");

        }
        catch (SQLException se)
        {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG,  "Exception:"+se.getMessage());

        }
        finally {
            if (cidatabase != null)  cidatabase.close();
            if (cursor != null)  cursor.close();
        }
        return days;
    }
    //CRUD SESSION TABLE
    // Function to get session count by event id
    public String getSessionCountByEventId(String id) {

        // Returns the number of sessions stored for an event, as text. COUNT(*) always yields one
        // row, so an event without sessions gives "0"; the empty string comes back only after a
        // query error.
        Cursor cursor = null;
        String sessioncount = "";
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query = "SELECT  COUNT (*) FROM sessionTable WHERE eventid = ?";
            cursor = cidatabase.rawQuery(query, new String[] { String.valueOf(id) });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // The loop runs once, since the count query returns a single row.
                    sessioncount =  cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                sessioncount = "";
            }
        } catch (SQLiteException s) {
            Log.e(TAG, "Could not open 29 in database");
            sessioncount = "";
        }
        catch (SQLException se)
        {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG,  "Exception:"+se.getMessage());
            sessioncount = "";
        }
        finally {
            if (cidatabase != null)  cidatabase.close();
            if (cursor != null)  cursor.close();
        }
        return sessioncount;
    }

    // Function to get session by event day
    public ArrayList<Session> getSessionsbyEventDay(String eventday) {
        // Returns all sessions of a day, with their streams, ordered by time. eventday is compared
        // as text, so "03" and "3" select different days. A null eventday becomes the text "null"
        // and finds nothing.
        ArrayList<Session> sessionList = new ArrayList<Session>();
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query1 = "SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable WHERE eventday = " + eventday +  " GROUP BY sessionTable.id";
            String query = "  SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ? ) ORDER BY time";
            // Ordering on the VARCHAR time column is textual; "9:00" sorts after "10:00" unless
            // times are zero-padded.
            cursor = cidatabase.rawQuery(query, new String[] { String.valueOf(eventday) });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                     // prepare session object
                    Session session = new Session(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12),
                            cursor.getString(13),
                            cursor.getString(14),
                            Boolean.parseBoolean(cursor.getString(15))
                    );
                     // Same stream mapping as the favourite readers: positions 16-22 come from the
                     // LEFT JOIN and are all null when no stream row matches.
                     session.setStream(new Stream(cursor.getString(16),
                            cursor.getString(17),
                            cursor.getString(18),
                            cursor.getString(19),
                            cursor.getString(20),
                            cursor.getString(21),
                            cursor.getString(22)

                    ));
                    // adding to List
                    sessionList.add(session);
                } while (cursor.moveToNext());
          } else {
              System.out.println(" Cursor is null or empty");
              sessionList = new ArrayList<Session>();
          }
        } catch (SQLiteException s) {
        Log.e(TAG, "Could not open 30 in database");
        sessionList = new ArrayList<Session>();
    }
        catch (SQLException se)
    {
        Log.e(TAG, "Could not getCategoryName data");
        Log.e(TAG,  "Exception:"+se.getMessage());
        sessionList = new ArrayList<Session>();
    }
        finally {
        if (cidatabase != null)  cidatabase.close();
        if (cursor != null)  cursor.close();
    }
    return sessionList;
    }

	/**
	 * Returns a day's sessions whose title starts with word, ordered by time. Ids starting with MT
	 * (in either case, as LIKE ignores ASCII case) are left out. The day is compared as text.
	 */
	public ArrayList<Session> getSessionsbyEventDayBySearchWord(String word,String day) {
		Cursor cursor=null;
		ArrayList<Session> SessionList=new ArrayList<Session>();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String query="SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ?)";
			// the search word is bound as an argument
			query="  SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ? AND title LIKE ?  AND sessionTable.id  NOT LIKE  'MT%' ) ORDER BY time";
			// For day "2" and word "Work" the arguments are "2" and "Work%".
			cursor =  cidatabase.rawQuery(query, new String[] { day, word + "%" });
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
					Session model = new Session(cursor.getString(0), cursor.getString(1), cursor.getString(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
							cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
							cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
							Boolean.parseBoolean(cursor.getString(15)));
					
					Stream stream = new Stream(cursor.getString(16), cursor.getString(17), cursor.getString(18), cursor.getString(19), cursor.getString(20), cursor.getString(21), cursor.getString(22));
					model.setStream(stream);
					
					SessionList.add(model);
				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				SessionList =new ArrayList<Session>();
			}
		} catch (SQLiteException e) {
			Log.e(TAG, "Could not open 31 in database");
			SessionList =new ArrayList<Session>();
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			SessionList =new ArrayList<Session>();
		} finally
		{
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return SessionList;
	}
	
	
	/**
	 * Same as getSessionsbyEventDayBySearchWord but optionally limited to one stream. An empty
	 * stream drops that condition. A null stream throws a NullPointerException that none of the
	 * catches handle; the finally still closes the database.
	 */
	public ArrayList<Session> getSessionsbyEventDayBySearchWordByStream(String word,String day,String stream) {
		Cursor cursor=null;
		ArrayList<Session> SessionList=new ArrayList<Session>();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String  query="";
			// the search word is bound as an argument
			boolean byStream = !stream.equals("");
			query="  SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ?  "+(byStream ? "AND  streamTable.id = ?" :"")+" AND title LIKE ?  AND sessionTable.id NOT LIKE  'MT%') ORDER BY sessionTable.time";
			
			// The argument array has to match the ? markers the condition above inserted: three
			// values with a stream, two without. For example, day "2", stream "4" and word "AI"
			// give "2", "4", "AI%".
			String[] args = byStream
					? new String[] { day, stream, word + "%" }
					: new String[] { day, word + "%" };
			cursor =  cidatabase.rawQuery(query, args);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
					Session model = new Session(cursor.getString(0), cursor.getString(1), cursor.getString(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
							cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
							cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
							Boolean.parseBoolean(cursor.getString(15)));
					
					Stream streammodel = new Stream(cursor.getString(16), cursor.getString(17), cursor.getString(18), cursor.getString(19), cursor.getString(20), cursor.getString(21), cursor.getString(22));
					model.setStream(streammodel);
					
					SessionList.add(model);
				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				SessionList =new ArrayList<Session>();
			}
		} catch (SQLiteException e) {
			Log.e(TAG, "Could not open 32 in database");
			SessionList =new ArrayList<Session>();
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			SessionList =new ArrayList<Session>();
		} finally
		{
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return SessionList;
	}
	/**
	 * Returns the session with this id, without a stream. When none exists, or the query fails, an
	 * empty Session from the no-argument constructor comes back instead of null. If the id
	 * repeats, the last row read wins.
	 */
	public Session getSessionsbyId(String id) {
		Cursor cursor=null;
		Session model = new Session();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String query="SELECT   * FROM sessionTable WHERE id = ?";
					
			cursor =  cidatabase.rawQuery(query, new String[] { id });
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
					model = new Session(cursor.getString(0), cursor.getString(1), cursor.getString(2),
							cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
							cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
							cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
							Boolean.parseBoolean(cursor.getString(15)));
				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				model =new Session();
			}
		} catch (SQLiteException e) {
			Log.e(TAG, "Could not open 33 in database");
			model =new Session();
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
			model =new Session();
		} finally
		{
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return model;
	}
	
	/**
	 * Replaces the regular sessions of an event. The delete spares rows whose isMeeting is not 0,
	 * so other session rows of the event survive a refresh. It runs before the transaction and is
	 * committed on its own.
	 */
	public void insertSessionList(ArrayList<Session> list, String eventid) {
		cidatabase = mDBHelper.getWritableDatabase() ;
		   // Deleting query
		   if (list != null && list.size() > 0)
		   {
			   // This matches the isMeeting value the inserts below write. A row stored by some
			   // other path with isMeeting "false" or "1" is not removed here.
			   cidatabase.delete("sessionTable", "eventid = ? AND isMeeting = \"0\"", new String[]{eventid});
		   }
	
			try
			{

				cidatabase.beginTransaction();
				// A null list throws in this loop after the delete was skipped. The exception is
				// printed and an empty transaction is committed.
				for (Session trivia : list)
				{
					 ContentValues initialValues = new ContentValues();
					 
					 initialValues.put("id",trivia.getId());
					 initialValues.put("eventid",eventid);
					 initialValues.put("eventday",trivia.getEvent_day_id());
					 initialValues.put("time", trivia.getTime());	
					 initialValues.put("opening",trivia.getOpening());
					 initialValues.put("description",trivia.getDescription());
					 initialValues.put("shortdesc",trivia.getShort_description());
					 initialValues.put("room",trivia.getRoom());
					 initialValues.put("title",trivia.getTitle());
					 initialValues.put("sorder",trivia.getOrder());
					 initialValues.put("stream",trivia.getEvent_stream_id());
					 initialValues.put("closing", trivia.getClosing());
					 initialValues.put("rate",trivia.getRate());			  
					 initialValues.put("numspeakers",trivia.getNumspeakers());
					 initialValues.put("translation",trivia.getTranslationOf());
					 // ContentValues binds the Boolean false as the integer 0, which the VARCHAR
					 // column stores as "0". That is the value the delete above matches, and
					 // Boolean.parseBoolean("0") in the readers gives false.
					 initialValues.put("isMeeting", false);
					  
					  // Inserting Row
					 Long tripid = cidatabase.insertOrThrow("sessionTable", null, initialValues);
					  
					 tripid.intValue();
				  
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println(e);
			}
			finally
			{   
				
				// Success is marked in finally, so the sessions inserted before a failing one are
				// kept.
				cidatabase.setTransactionSuccessful();
				cidatabase.endTransaction();
				if (cidatabase != null) 
					cidatabase.close();
			}	
	}
	
	
	
	/**
	 * Writes the QR value to the user row with this id. With no matching row nothing is inserted,
	 * and the caller gets no result.
	 */
	public void updateUserQR(String value, String id ) {
		cidatabase = mDBHelper.getWritableDatabase() ;
		 
	
			try
			{
			
				cidatabase.beginTransaction();
				ContentValues values = new ContentValues();
				values.put("user_qr", value);
				String whereClause = "id=?";
				String[] whereArgs = new String[] { id };

				 // Updating row
				 Long tripid = (long) cidatabase.update("userTable", values, whereClause, whereArgs);
		 
		  		tripid.intValue();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println(e);
			}
			finally
			{      
				cidatabase.setTransactionSuccessful();
				cidatabase.endTransaction();
				if (cidatabase != null) 
					cidatabase.close();
			}
	}	
	
	
	/**
	 * Overwrites the profile fields of the user row matching the user's id. id, username, motto,
	 * user_token, user_qr, phone, eventid, ticketId and delegateId are not part of the update and
	 * keep their stored values.
	 */
	public boolean updateUser(User trivia ) {
		cidatabase = mDBHelper.getWritableDatabase() ;
		 
		boolean worked=true;
 
		try
		{
		
			cidatabase.beginTransaction();	 
			// Null getter results become NULL in the row, so a partially filled User clears the
			// fields it lacks.
			ContentValues initialValues = new ContentValues();
			initialValues.put("active", trivia.getActive());
			initialValues.put("user_alias", trivia.getUser_alias());
			initialValues.put("created_on", trivia.getCreated_on());
			initialValues.put("email", trivia.getEmail());
			initialValues.put("forgotten_password_time", trivia.getForgotten_password_time());
			initialValues.put("last_login", trivia.getLast_login());
			initialValues.put("linkedin_id", trivia.getLinkedin_id());
			initialValues.put("moderate", trivia.getModerate());
			initialValues.put("twitter_id", trivia.getTwitter_id());
			initialValues.put("public_account", trivia.getPublic_account());
			initialValues.put("first_name", trivia.getFirst_name());
			initialValues.put("last_name", trivia.getLast_name());
			initialValues.put("role", trivia.getRole());
			initialValues.put("company", trivia.getCompany());
			initialValues.put("linkedin_url", trivia.getLinkedin_url());
			initialValues.put("twitter_user", trivia.getTwitter_user());
			initialValues.put("facebook_url", trivia.getFacebook_url());
			initialValues.put("googleplus_url", trivia.getGoogleplus_url());
			initialValues.put("site_url", trivia.getSite_url());
			initialValues.put("photo_url", trivia.getPhoto_url());
			initialValues.put("longitude", trivia.getLongitude());
			initialValues.put("latitude", trivia.getLatitude());
			initialValues.put("long_bio", trivia.getLong_bio());
		
			String whereClause = "id=?";
			String[] whereArgs = new String[] { trivia.getId() };
		  
			// Updating row
			Long val= (long) cidatabase.update("userTable", initialValues, whereClause, whereArgs);
				 
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(e);
			worked=false;
		}
		finally
		{   
			
			// Marked successful in finally, so even after a caught exception the transaction
			// commits; a failed update has written nothing.
			cidatabase.setTransactionSuccessful();
			cidatabase.endTransaction();
			if (cidatabase != null) 
				cidatabase.close();
		}
		// Returns false when the update throws. Otherwise true, so callers cannot tell whether
		// the update matched a row.
		return worked;
	}	
	
	/**
	 * Stores the user, replacing any earlier row with the same id, so this path keeps one row per
	 * user id. The eventid comes from the parameter, not from the User.
	 */
	public void insertUser(User trivia, String eventid) {
		cidatabase = mDBHelper.getWritableDatabase();
		
		
			try
			{
				cidatabase.beginTransaction();		
				// Deleting query
				if (trivia != null)
				{
					// A null user passes this check, but the first getter below then throws; the
					// catch prints it and the transaction rolls back.
					cidatabase.delete("userTable", "id = ?", new String[]{trivia.getId()});
				}
				 // user_qr, username, motto, ticketId and delegateId are not written, so a
				 // re-inserted user loses any QR value set earlier through updateUserQR.
				 ContentValues initialValues = new ContentValues();
				 
				 initialValues.put("active", trivia.getActive());
				 initialValues.put("user_alias", trivia.getUser_alias());
				 initialValues.put("created_on", trivia.getCreated_on());
				 initialValues.put("email", trivia.getEmail());	
				 initialValues.put("forgotten_password_time",trivia.getForgotten_password_time());
				 initialValues.put("id",trivia.getId());
				 initialValues.put("last_login",trivia.getLast_login());
				 initialValues.put("linkedin_id",trivia.getLinkedin_id());
				 initialValues.put("moderate",trivia.getModerate());
				 initialValues.put("twitter_id",trivia.getTwitter_id());
				 initialValues.put("public_account",trivia.getPublic_account());
				 initialValues.put("first_name", trivia.getFirst_name());	
				 initialValues.put("last_name",trivia.getLast_name());
				 initialValues.put("role",trivia.getRole());
				 initialValues.put("company",trivia.getCompany());
				 initialValues.put("linkedin_url",trivia.getLinkedin_url());
				 initialValues.put("twitter_user",trivia.getTwitter_user());
				 initialValues.put("facebook_url", trivia.getFacebook_url());	
				 initialValues.put("googleplus_url",trivia.getGoogleplus_url());
				 initialValues.put("site_url",trivia.getSite_url());
				 initialValues.put("photo_url",trivia.getPhoto_url());
				 initialValues.put("longitude",trivia.getLongitude());
				 initialValues.put("latitude", trivia.getLatitude());	
				 initialValues.put("long_bio",trivia.getLong_bio());
				 initialValues.put("user_token",trivia.getUser_token());
				 initialValues.put("phone",trivia.getPhone());
				 initialValues.put("eventid",eventid);
				  
				  // Inserting Row
				 Long tripid = cidatabase.insertOrThrow("userTable", null, initialValues);
				 tripid.intValue();
				 // Marked successful only after the insert returns, so a failed insert is rolled
				 // back together with the delete above.
				 cidatabase.setTransactionSuccessful();
				  
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println(e);
			}
			finally
			{
				cidatabase.endTransaction();
				if (cidatabase != null) 
					cidatabase.close();
			}		
	}
		
	/**
	 * True when tokenTable holds at least one row, whatever its value. A query error is logged and
	 * the method answers false.
	 */
	public boolean isToken() {
		Cursor cursor=null;
		boolean istoken= false;
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			cursor =  cidatabase.rawQuery("SELECT  access_token  FROM tokenTable", null);

			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
					istoken=true;
				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
			}
		} catch (SQLiteException e) {
			Log.e(TAG, "Could not open istoken in database");
		} catch (SQLException e) {
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + e.getMessage());
		} finally
		{
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return istoken;
	}

    /**
     * READ Functions
     * @return the stored access token, or null if there is none
     */

    public String getToken(){

        // Returns the access token from tokenTable, reading through every row so that the last one
        // read wins. It gives null when the table is empty or the query fails.
        String returnString = null;
        Cursor cMA = null;

        try {

            cidatabase = mDBHelper.getReadableDatabase();

            String sql = "SELECT  access_token  FROM tokenTable";

            cMA = cidatabase.rawQuery(sql , null);

            if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                do {
                    returnString = cMA.getString(0);
                } while (cMA.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }

            // Returning here still runs the finally, which closes the database and cursor before
            // the caller gets the token.
            return returnString;

        }catch (SQLiteException e) {
            Log.e(TAG, "Could not open evnts in database");
        }catch (SQLException se){
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + se.getMessage());
        } finally {
            if (cidatabase != null)
                cidatabase.close();

            if (cMA != null)
                cMA.close();

        }

        return  returnString;
    }



    /**
     * WRITE Functions
     * @param token
     */
    public void insertToken(Token token) {

        // Inserts only when no token row exists yet. A second call therefore leaves the first
        // token in place instead of replacing it. isToken has already closed the shared database,
        // so it is reopened as writable below.
        if (!isToken()) {
            cidatabase = mDBHelper.getWritableDatabase();

            try {
                cidatabase.beginTransaction();

                ContentValues mNewValues = new ContentValues();
                mNewValues.put("access_token", token.getAccess_token());

                // A null access token is stored as NULL; the row still exists afterwards, so
                // isToken reports true from then on.
                long rowsID = cidatabase.insertOrThrow("tokenTable", null, mNewValues);

                boolean insertSuccessful = (rowsID > 0);

                // Set only after the insert returned, so a failed insert rolls back and leaves the
                // table without a token.
                cidatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
            } finally {
                cidatabase.endTransaction();
                if (cidatabase != null) {
                    cidatabase.close();
                }
            }
        }
    }

    /**
     * WRITE Functions
     * @param AttendeeList
     */
    public void insertAttendeesList(List<Attendee> AttendeeList, String eventId) {
        // Shortcut that always replaces the event's attendees: it passes delete = true to the
        // three-argument form.
        insertAttendeesList(AttendeeList,  true, eventId);
    }

    /**
     * Writes attendees for one event into both attendeesTable and its full-text copy attendeesFTS.
     * With delete set and a non-empty list, the event's old rows are first removed from both
     * tables. With delete false the rows are appended, so an attendee already stored appears
     * twice.
     */
    public void insertAttendeesList(List<Attendee> AttendeeList, boolean delete, String eventId) {
        cidatabase = mDBHelper.getWritableDatabase();

        try {
            cidatabase.beginTransaction();
            // Unlike the other list inserts, this delete runs inside the transaction, so a failing
            // insert later restores the deleted rows too.
            if(AttendeeList != null && AttendeeList.size() > 0 && delete){
                cidatabase.delete( "attendeesTable",
                        "eventId = ?",
                        new String[] { eventId});
                cidatabase.delete( "attendeesFTS",
                        "eventId = ?",
                        new String[] { eventId});
            }

            for(Attendee ponent: AttendeeList) {

                ContentValues mNewValues = new ContentValues();
                ContentValues mNewFTSValues = new ContentValues();

                // The same 15 fields go to both tables. motto, longbio, public_profile and
                // linkedin_url are not written and stay NULL.
                mNewValues.put("eventId", eventId);

                mNewValues.put("guest_of", ponent.getGuest_of());

                mNewValues.put("ticket_id", ponent.getTicket_id());

                mNewValues.put("first_name", ponent.getFirst_name());

                mNewValues.put("last_name", ponent.getLast_name());

                mNewValues.put("role", ponent.getRole());

                mNewValues.put("company", ponent.getCompany());

                mNewValues.put("photo_url", ponent.getPhoto_url());

                mNewValues.put("email", ponent.getEmail());

                mNewValues.put("user_id", ponent.getUser_id());

                mNewValues.put("id", ponent.getId());

                mNewValues.put("confirmed", ponent.getConfirmed());

                mNewValues.put("updated", ponent.getUpdated());

                mNewValues.put("qr_code", ponent.getQr_code());

                mNewValues.put("category_id", ponent.getCategory_id());

                //FTS INSERT PREPERATION

                mNewFTSValues.put("eventId", eventId);

                mNewFTSValues.put("guest_of", ponent.getGuest_of());

                mNewFTSValues.put("ticket_id", ponent.getTicket_id());

                mNewFTSValues.put("first_name", ponent.getFirst_name());

                mNewFTSValues.put("last_name", ponent.getLast_name());

                mNewFTSValues.put("role", ponent.getRole());

                mNewFTSValues.put("company", ponent.getCompany());

                mNewFTSValues.put("photo_url", ponent.getPhoto_url());

                mNewFTSValues.put("email", ponent.getEmail());

                mNewFTSValues.put("user_id", ponent.getUser_id());

                mNewFTSValues.put("id", ponent.getId());

                mNewFTSValues.put("confirmed", ponent.getConfirmed());

                mNewFTSValues.put("updated", ponent.getUpdated());

                mNewFTSValues.put("qr_code", ponent.getQr_code());

                mNewFTSValues.put("category_id", ponent.getCategory_id());

                // Both inserts for one attendee happen back to back, so the two tables keep the
                // same rows as long as the transaction commits.
                long rowsID = cidatabase.insertOrThrow("attendeesTable", null, mNewValues);

                long rowsIDFTS = cidatabase.insertOrThrow("attendeesFTS", null, mNewFTSValues);
                boolean insertSuccessful = (rowsID > 0);
                insertSuccessful = (rowsIDFTS > 0);
            }
            // Reached only when every insert succeeded. Any exception skips this line, and
            // endTransaction then rolls everything back, including the delete.
            cidatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }


    /**
     *READ FROM THE PONENTS TABLE FOR FAVORITES SEARCH
     * */
    public ArrayList<Ponent> getMyFavsPonentsListBySearchWord(String eventId, String word, int filter){

        // Searches an event's favourite speakers (like status not 2) by prefix. filter 0 looks in
        // company, role, first_name and last_name; 1 in the two name columns; 2 in company; 3 in
        // role. Any other filter value leaves the predicate empty, the WHERE clause fails to
        // parse, and the catch returns an empty list.
        Cursor cMA = null;

        String predicado = "";

        // The search word is bound as a query argument
        List<String> wordArgs = new ArrayList<String>();
        String likeWord = word + "%";

        // Each ? added to the predicate gets one likeWord in wordArgs, so the two stay in step.
        // For filter 1 and word "An", wordArgs becomes "An%", "An%".
        if(filter == 0){
            predicado = "company LIKE ? OR "
                    + "role LIKE ? OR "
                    + "first_name LIKE ? OR "
                    + "last_name LIKE ?";
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
        }else if(filter == 2){
            predicado = "company LIKE ?";
            wordArgs.add(likeWord);
        }else if(filter == 3){
            predicado = "role LIKE ?";
            wordArgs.add(likeWord);
        }else if(filter == 1){
            predicado = "first_name LIKE ?" +
                    "  OR last_name LIKE ?";
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
        }

        // The parentheses keep the OR chain together, so the join conditions apply to every
        // alternative.
        predicado = " WHERE ( " + predicado + ")";


        ArrayList<Ponent> returnList = new ArrayList<Ponent>();

            try {

                cidatabase = mDBHelper.getReadableDatabase();

                // The event and status conditions sit in the ON clause of an inner join, which
                // filters the same way as a WHERE. DISTINCT * makes duplicate like rows for one
                // speaker collapse into a single result.
                String sql = "SELECT DISTINCT * FROM ponentsTable" +
                        " JOIN speakerLikeTable" +
                        " ON ponentsTable.id = speakerLikeTable.id" +
                        " AND ponentsTable.eventId = ?" +
                        " AND speakerLikeTable.status != 2" +
                        predicado +
                        " ";

                // The event id goes first because its ? comes before the predicate's markers in
                // the SQL. For event "7", filter 1 and word "An" the array is "7", "An%", "An%".
                List<String> queryArgs = new ArrayList<String>();
                queryArgs.add(eventId);
                queryArgs.addAll(wordArgs);

                cMA = cidatabase.rawQuery(sql , queryArgs.toArray(new String[0]));

                if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                    do {

                        // Positions 0-16 are ponentsTable's 17 columns in table order; the two
                        // like columns after them are not read.
                        Ponent ponent = new Ponent(cMA.getString(0),
                                cMA.getString(1),
                                cMA.getString(2),
                                cMA.getString(3),
                                cMA.getString(4),
                                cMA.getString(5),
                                cMA.getString(6),
                                cMA.getString(7),
                                cMA.getString(8),
                                cMA.getString(9),
                                cMA.getString(10),
                                cMA.getString(11),
                                cMA.getString(12),
                                cMA.getString(13),
                                cMA.getString(14),
                                cMA.getString(15),
                                cMA.getString(16));

                            returnList.add(ponent);

                    } while (cMA.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                    returnList = new ArrayList<Ponent>();
                }

            }catch (SQLiteException e) {
                Log.e(TAG, "Could not open 37 in database");
                returnList = new ArrayList<Ponent>();
            }catch (SQLException se){
                Log.e(TAG, "Could not getCategoryName data");
                Log.e(TAG, "Exception:" + se.getMessage());
                returnList = new ArrayList<Ponent>();
            } finally {
                if (cidatabase != null)
                    cidatabase.close();

                if (cMA != null)
                    cMA.close();

            }

        return  returnList;
    }
	/**
	 *READ FROM THE PONENTS TABLE OF AN EVENT BY SEARCH WORD
	 * */
	public ArrayList<Ponent> getPonentsListBySearchWord(String eventId, String word, int filter){
		
		// Searches all speakers of an event, favourites or not. filter 0 also matches the word
		// anywhere inside fullname; the other filter values work as in the favourites search. An
		// unknown filter leaves the word condition empty, so the SQL does not parse and an empty
		// list is returned.
		Cursor cMA = null;

        String predicado = "";

        // The search word is bound as a query argument
        List<String> wordArgs = new ArrayList<String>();
        String likeWord = word + "%";

        if(filter == 0){
            predicado = "company LIKE ? OR "
                    + "role LIKE ? OR "
                    + "first_name LIKE ? OR "
                    + "last_name LIKE ? OR "
                    + "fullname LIKE ?";
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
            // The fullname argument is a substring pattern rather than a prefix: "Ana Lo" finds
            // fullname "Maria Ana Lopez", which none of the prefix tests on single columns would
            // match.
            wordArgs.add("%" + word + "%");
        }else if(filter == 2){
            predicado = "company LIKE ?";
            wordArgs.add(likeWord);
        }else if(filter == 3){
            predicado = "role LIKE ?";
            wordArgs.add(likeWord);
        }else if(filter == 1){
            predicado = "first_name LIKE ?" +
                    "  OR last_name LIKE ?";
            wordArgs.add(likeWord);
            wordArgs.add(likeWord);
        }

        // The word conditions are grouped so that the event filter applies to all of them
        predicado = "(" + predicado + ") AND ponentsTable.eventId = ?";
        // The event id is added last because its ? now comes after all the word markers.
        wordArgs.add(eventId);

		predicado = " WHERE ( " + predicado + ")";

        ArrayList<Ponent> returnList = new ArrayList<Ponent>();

			try {

                cidatabase = mDBHelper.getReadableDatabase();

                // There is no ORDER BY, so the results come in the order SQLite yields them.
                String sql = "SELECT DISTINCT * FROM ponentsTable" + predicado;

                cMA = cidatabase.rawQuery(sql , wordArgs.toArray(new String[0]));

                if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
					do {

                        Ponent ponent = new Ponent(cMA.getString(0),
                                    cMA.getString(1),
                                    cMA.getString(2),
                                    cMA.getString(3),
                                    cMA.getString(4),
                                    cMA.getString(5),
                                    cMA.getString(6),
                                    cMA.getString(7),
                                    cMA.getString(8),
                                    cMA.getString(9),
                                    cMA.getString(10),
                                    cMA.getString(11),
                                    cMA.getString(12),
                                    cMA.getString(13),
                                    cMA.getString(14),
                                    cMA.getString(15),
                                    cMA.getString(16));

							returnList.add(ponent);

					} while (cMA.moveToNext());
			    } else {
                    System.out.println(" Cursor is null or empty");
                   returnList = new ArrayList<Ponent>();
                }

            }catch (SQLiteException e) {
                Log.e(TAG, "Could not open 38 in database");
                returnList = new ArrayList<Ponent>();
            }catch (SQLException se){
                Log.e(TAG, "Could not getCategoryName data");
                Log.e(TAG, "Exception:" + se.getMessage());
                returnList = new ArrayList<Ponent>();
            } finally {
				if (cidatabase != null)
					cidatabase.close();
				
				if (cMA != null)
			    	cMA.close();
			
            }
		
		return returnList;
	}


	/**
	 * @return Categories of Sponsors
     */

    public LinkedList<SponsorCategory> getCategoriesOfSponsorsByEventId(String eventId) {


        // Returns the sponsor categories stored for an event, in table order. sponsorCatTable's
        // four columns id, event_id, ame and translateof are passed by position.
        Cursor cMA = null;
        LinkedList<SponsorCategory> returnList = new LinkedList<>();

        try {
            cidatabase = mDBHelper.getReadableDatabase();

            String sql = "SELECT  *  FROM sponsorCatTable WHERE event_id = ?";

            cMA = cidatabase.rawQuery(sql, new String[] { eventId });

            if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                do {
                    SponsorCategory sponsorCategory = new SponsorCategory(cMA.getString(0),
                            cMA.getString(1),
                            cMA.getString(2),
                            cMA.getString(3));

                    returnList.add(sponsorCategory);
                } while (cMA.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                returnList = new LinkedList<>();
            }

        }catch (SQLiteException e) {
            Log.e(TAG, "Could not open 39 in database");
            returnList = new LinkedList<>();
        }catch (SQLException se){
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + se.getMessage());
            returnList = new LinkedList<>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();

            if (cMA != null)
                cMA.close();

        }

        return  returnList;
    }

    /**
     *READ FROM THE Sponsors TABLE FOR FAVORITES SEARCH
     * */
    public ArrayList<Sponsor> getMyFavsSponsorsList(String eventId){

        // Returns an event's sponsors that have a like row with a status other than 2. The join
        // compares sponsorTable.ig with the like id as text.
        Cursor cMA = null;

        ArrayList<Sponsor> returnList = new ArrayList<Sponsor>();

        try {

            cidatabase = mDBHelper.getReadableDatabase();

            String sql = "SELECT DISTINCT * FROM sponsorTable" +
                    " JOIN sponsorLikeTable" +
                    " ON sponsorTable.ig = sponsorLikeTable.id" +
                    " AND sponsorTable.eventId = ?" +
                    " AND status != 2";

            // The bare status in the SQL belongs to sponsorLikeTable, the only table in the join
            // with that column. Rows with a NULL status are left out.
            cMA = cidatabase.rawQuery(sql, new String[] { eventId });

            if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                do {

                    Sponsor sponsor = new Sponsor(cMA.getString(0),
                            cMA.getString(1),
                            cMA.getString(2),
                            cMA.getString(3),
                            cMA.getString(4),
                            cMA.getString(5),
                            cMA.getString(6),
                            cMA.getString(7),
                            cMA.getString(8));

                    returnList.add(sponsor);

                } while (cMA.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                returnList = new ArrayList<Sponsor>();
            }

        }catch (SQLiteException e) {
            Log.e(TAG, "Could not open 40 in database");
            returnList = new ArrayList<Sponsor>();
        }catch (SQLException se){
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + se.getMessage());
            returnList = new ArrayList<Sponsor>();
        } finally {
            if (cidatabase != null)
                cidatabase.close();

            if (cMA != null)
                cMA.close();

        }

        return  returnList;
    }

	
	/********
	 * Method to read favourite sponsors of specific category..
	 * @param eventId
	 * @param Categoryid
	 * @return
	 */
	public ArrayList<Sponsor> getMyFavsSponsorsListByCat(String eventId, String Categoryid) {
		// Returns an event's favourite sponsors, optionally limited to one category; an empty
		// Categoryid returns every category. A null Categoryid throws a NullPointerException
		// before the query runs.
		ArrayList<Sponsor> Sponsorslist = new ArrayList<Sponsor>();
		String WhereExp = "WHERE ";
		String[] whereArgs;
		if(!Categoryid.equals("")) {
			WhereExp = WhereExp + "(categoryId=? AND eventId=?)" ;
			// The arguments follow the order of their ? markers: category first, then event. For
			// category "3" and event "12" the array is "3", "12".
			whereArgs = new String[] { Categoryid, String.valueOf(eventId) };
		}
		else {
			WhereExp = WhereExp + "eventId=?";
			whereArgs = new String[] { String.valueOf(eventId) };
		}
		Cursor cur =null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			// The status condition sits in the join's ON clause and the event or category filter
			// in the WHERE. eventId and categoryId exist only in sponsorTable, so they need no
			// table prefix.
			String selectclause = "SELECT DISTINCT * FROM sponsorTable JOIN sponsorLikeTable ON sponsorTable.ig = sponsorLikeTable.id AND sponsorLikeTable.status != 2 "+WhereExp;
			cur = cidatabase.rawQuery(selectclause, whereArgs);

			if (cur != null && cur.moveToFirst() && cur.getCount() > 0) 
			{
				do {
					Sponsorslist.add(new Sponsor(
							cur.getString(0),
							cur.getString(1),
							cur.getString(2),
							cur.getString(3),
							cur.getString(4),
							cur.getString(5), 
							cur.getString(6), 
							cur.getString(7), 
							cur.getString(8)
							));
				} while (cur.moveToNext());
			}else
			{
				System.out.println(" Cursor is "+"null or empty");
				Sponsorslist = new ArrayList<Sponsor>();
			}
		}catch(SQLiteException e){
			Log.e(TAG, "Could not open 42 in database");
			Sponsorslist = new ArrayList<Sponsor>();
		}catch(SQLException sqle){
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + sqle.getMessage());
			Sponsorslist = new ArrayList<Sponsor>();
		}
		finally
		{
			//close database and cursor if they are open
			if (cidatabase != null) cidatabase.close();
			if (cur != null) cur.close();
		}
		return Sponsorslist;
	}



	/********
	 * Method to read favourite ponents with status != 2
	 * @param eventId
	 * @return ArrayList<Ponent>
	 */
	public ArrayList<Ponent> getMyFavsPonentsList(String eventId) {
		// Returns an event's favourite speakers (status not 2). There is no DISTINCT, so a speaker
		// with two like rows appears twice, unlike in the search version.
		ArrayList<Ponent> Sponsorslist = new ArrayList<Ponent>();
		Cursor cur = null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			String selectclause = "SELECT * FROM ponentsTable JOIN speakerLikeTable ON ponentsTable.id = speakerLikeTable.id AND ponentsTable.eventId = ? AND status != 2";
			// Only positions 0-16 are read, all from ponentsTable; the like columns after them are
			// not read.
			cur = cidatabase.rawQuery(selectclause, new String[] { String.valueOf(eventId) });

			if (cur != null && cur.moveToFirst() && cur.getCount() > 0) 
			{
				do {
					Sponsorslist.add(new Ponent(
							cur.getString(0),
							cur.getString(1),
							cur.getString(2),
							cur.getString(3),
							cur.getString(4),
							cur.getString(5), 
							cur.getString(6), 
							cur.getString(7), 
							cur.getString(8),
							cur.getString(9),
							cur.getString(10),
							cur.getString(11), 
							cur.getString(12), 
							cur.getString(13),
							cur.getString(14),
							cur.getString(15),
							cur.getString(16)
	
							));
				} while (cur.moveToNext());
			}else
			{
				System.out.println(" Cursor is "+"null or empty");
				Sponsorslist = new ArrayList<Ponent>();
			}
		}catch(SQLiteException e){
			Log.e(TAG, "Could not open 43 in database");
			Sponsorslist = new ArrayList<Ponent>();
		}catch(SQLException sqle){
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + sqle.getMessage());
			Sponsorslist = new ArrayList<Ponent>();
		}
		finally
		{
			//close database and cursor if they are open
			if (cidatabase != null) cidatabase.close();
			if (cur != null) cur.close();
		}
		return Sponsorslist;
	}



	/********
	 * Method to read favourite exhibitors with status != 2
	 * @param eventId
	 * @return ArrayList<Exhibitor>
	 */
	public ArrayList<Exhibitor> getMyFavsExhibitorList(String eventId) {
		// Returns an event's favourite exhibitors (status not 2). Rows with a NULL status are left
		// out here, although isExhibitorFavourite counts them as favourites.
		ArrayList<Exhibitor> Sponsorslist = new ArrayList<Exhibitor>();
		Cursor cur =null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			String selectclause = "SELECT * FROM exhibitorTable JOIN exhibitorLikeTable ON exhibitorTable.id = exhibitorLikeTable.id AND exhibitorTable.eventId = ? AND status != 2";
			cur = cidatabase.rawQuery(selectclause, new String[] { String.valueOf(eventId) });

			if (cur != null && cur.moveToFirst() && cur.getCount() > 0) 
			{
				do {
					// exhibitorTable has 21 columns, read in table order as positions 0-20; the
					// like columns follow and are not read.
					Sponsorslist.add( new Exhibitor(
							cur.getString(0),
							cur.getString(1),
							cur.getString(2),
							cur.getString(3),
							cur.getString(4),
							cur.getString(5), 
							cur.getString(6), 
							cur.getString(7), 
							cur.getString(8),
							cur.getString(9),
							cur.getString(10),
							cur.getString(11), 
							cur.getString(12), 
							cur.getString(13),
							cur.getString(14),
							cur.getString(15),
							cur.getString(16),
							cur.getString(17),	
							cur.getString(18),
							cur.getString(19),
							cur.getString(20)
							));
				} while (cur.moveToNext());
			}else
			{

				System.out.println(" Cursor is "+"null or empty");
				Sponsorslist = new ArrayList<Exhibitor>();
			}
		}catch(SQLiteException e){
			Log.e(TAG, "Could not open 44 in database");
			Sponsorslist = new ArrayList<Exhibitor>();
		}catch(SQLException sqle){
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + sqle.getMessage());
			Sponsorslist = new ArrayList<Exhibitor>();
		}
		finally
		{
			//close database and cursor if they are open
			if (cidatabase != null) cidatabase.close();
			if (cur != null) cur.close();
		}
		return Sponsorslist;
	}


	/*****************************************
	 * This method return a list of all ponents of this session from db
	 * @param sessionid - id of session
	 * @return Ponentsessionlist - list ponents, null if none were found or reading failed
	 */
	public ArrayList<Ponent> getPonentsSessionList(String sessionid)
	{
		// Reads the speakers stored for one session from ponentsessionTable. The Ponent is built
		// the same way as from ponentsTable, position by position.
		ArrayList<Ponent> Ponentsessionlist = new ArrayList<Ponent>();
		Cursor cur =null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			String selectclause = "SELECT  *  FROM ponentsessionTable WHERE sessionId = ?";
			cur = cidatabase.rawQuery(selectclause, new String[] { String.valueOf(sessionid) });

			if (cur != null && cur.moveToFirst() && cur.getCount() > 0) 
			{
				do {
					// In ponentsessionTable, positions 14 and 15 are sessionId and link, and empty
					// strings are passed in their place. Position 16 is fullname, which
					// insertPonentsSessionsList does not write, so it is null for rows stored
					// there.
					Ponentsessionlist.add(new Ponent(
							cur.getString(0),
							cur.getString(1),
							cur.getString(2),
							cur.getString(3),
							cur.getString(4),
							cur.getString(5), 
							cur.getString(6), 
							cur.getString(7), 
							cur.getString(8),
							cur.getString(9),
							cur.getString(10), 
							cur.getString(11), 
							cur.getString(12),
							cur.getString(13),
							"",
							"",
							cur.getString(16)));
				}while (cur.moveToNext());
			}else
			{
				System.out.println(" Cursor is "+"null or empty");
				Ponentsessionlist = null;
			}
		}catch(SQLiteException e){
			Log.e(TAG, "Could not open 45 in database");
			Ponentsessionlist = null;
		}catch(SQLException sqle){
			Log.e(TAG, "Could not getCategoryName data");
			Log.e(TAG, "Exception:" + sqle.getMessage());
			Ponentsessionlist = null;
		}
		finally
		{
			//close database and cursor if they are open
			if (cidatabase != null) cidatabase.close();
			if (cur != null) cur.close();
		}

		return Ponentsessionlist;
	}

	/**
	 * This Method inserts set of ponents object of a session into table
	 * @param ponentsessionList - list
	 * @param removefolder - not used
	 * @param sessionId - id of session
	 */
	public void insertPonentsSessionsList(List<Ponent>ponentsessionList,String removefolder,String sessionId)
	{
		// Replaces the speakers stored for a session. The delete runs only for a non-empty list,
		// outside the transaction. Rows inserted before a failing one are committed by the
		// finally.
		cidatabase = mDBHelper.getWritableDatabase();

		if(ponentsessionList != null && ponentsessionList.size() > 0)
			cidatabase.delete("ponentsessionTable","sessionId = ?",new String[] { sessionId });


		try
		{
			cidatabase.beginTransaction();
			// A null list throws here; the exception is caught and printed, and no row changes.
			for (Ponent ponent : ponentsessionList) {
				ContentValues ponentsessionvalues = new ContentValues();
				ContentValues FTSvalues = new ContentValues();

				// numsession, translation_of, link and fullname are not written, so they read back
				// as null.
				ponentsessionvalues.put("company", ponent.getCompany());
				ponentsessionvalues.put("email", ponent.getEmail());
				ponentsessionvalues.put("eventId", ponent.getEvent_id());
				ponentsessionvalues.put("first_name", ponent.getFirst_name());
				ponentsessionvalues.put("id", ponent.getId());
				ponentsessionvalues.put("language", ponent.getLanguaje());
				ponentsessionvalues.put("last_name", ponent.getLast_name());
				ponentsessionvalues.put("porder", ponent.getOrder());
				ponentsessionvalues.put("photo_url", ponent.getPhoto_url());
				ponentsessionvalues.put("role", ponent.getRole());
				ponentsessionvalues.put("description", ponent.getDescription());
				ponentsessionvalues.put("type", ponent.getType());
				ponentsessionvalues.put("sessionId", sessionId);

				final long insertStatus = cidatabase.insertOrThrow("ponentsessionTable", null, ponentsessionvalues);

				final int valueState = (insertStatus < 0) ? -1 : (insertStatus == 0)? 0 : 1;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println(e);
		}finally
		{
			cidatabase.setTransactionSuccessful();
			cidatabase.endTransaction(); 
			if(cidatabase != null) cidatabase.close();
		}
	}

	/*****
	 * Method to insert ponent into table
	 * @param ponentList
	 * @param removefolder
	 * @param eventId
	 */
	public void insertPonentsList(List<Ponent>ponentList,boolean removefolder, String eventId)
	{
		// Writes speakers into ponentsTable and the full-text table ponentsFTS. Old rows for
		// eventId are removed from both tables only when removefolder is true and the list is
		// non-empty; otherwise the rows are appended. The delete runs outside the transaction.
		cidatabase = mDBHelper.getWritableDatabase();

		if(ponentList != null && ponentList.size() > 0 && removefolder == true){
			// The delete uses the eventId parameter, while each new row takes its eventId from the
			// Ponent, so the two can differ.
			cidatabase.delete("ponentsTable","eventId = ?",new String[] { eventId });
			cidatabase.delete("ponentsFTS","eventId = ?",new String[] { eventId });

		}

		try
		{
			cidatabase.beginTransaction();
			for (Ponent ponent : ponentList) {
				ContentValues ponentvalues = new ContentValues();
				ContentValues FTSvalues = new ContentValues();

				ponentvalues.put("company", ponent.getCompany());
				ponentvalues.put("email", ponent.getEmail());
				ponentvalues.put("eventId", ponent.getEvent_id());
				ponentvalues.put("first_name", ponent.getFirst_name());
				ponentvalues.put("id", ponent.getId());
				ponentvalues.put("language", ponent.getLanguaje());
				ponentvalues.put("last_name", ponent.getLast_name());
				ponentvalues.put("porder", ponent.getOrder());
				ponentvalues.put("photo_url", ponent.getPhoto_url());
				ponentvalues.put("role", ponent.getRole());
				ponentvalues.put("description", ponent.getDescription());
				ponentvalues.put("rate", ponent.getRate());
				ponentvalues.put("translation_of", ponent.getTranslation_of());
				ponentvalues.put("type", ponent.getType());
				ponentvalues.put("link", ponent.getLink());
				// Concatenation turns a null name into the text "null": first name null and last
				// name "Lopez" give "null Lopez". The fullname substring search in
				// getPonentsListBySearchWord then matches on that text.
				String fullname = ponent.getFirst_name()+" "+ponent.getLast_name();
				ponentvalues.put("fullname", fullname);

				//values for ponentsFTS
				FTSvalues.put("company", ponent.getCompany());
				FTSvalues.put("email", ponent.getEmail());
				FTSvalues.put("eventId", ponent.getEvent_id());
				FTSvalues.put("first_name", ponent.getFirst_name());
				FTSvalues.put("id", ponent.getId());
				FTSvalues.put("language", ponent.getLanguaje());
				FTSvalues.put("last_name", ponent.getLast_name());
				FTSvalues.put("porder", ponent.getOrder());
				FTSvalues.put("photo_url", ponent.getPhoto_url());
				FTSvalues.put("role", ponent.getRole());
				FTSvalues.put("description", ponent.getDescription());

				// If the first insert throws, the FTS insert for that speaker never runs. The
				// finally then commits every pair written before it.
				final long insertStatus = cidatabase.insertOrThrow("ponentsTable", null, ponentvalues);
				long insertFTSStatus = cidatabase.insertOrThrow("ponentsFTS", null, FTSvalues);

				if(insertStatus > 0)
				{
					final int valueState = (insertFTSStatus < 0) ? -1 : (insertFTSStatus == 0)? 0 : 1;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println(e);
		}finally
		{
			cidatabase.setTransactionSuccessful();
			cidatabase.endTransaction(); 
			if(cidatabase != null) cidatabase.close();
		}
	}

	/*****
	 * Method to update the ponent rate
	 * @param rate
	 * @param ponentId
	 * @return always true
	 */
	public boolean updatePonentRate (String rate, String ponentId){
		// Stores a new rate on every ponentsTable row with this id. The full-text copy in
		// ponentsFTS keeps its NULL rate.
		cidatabase = mDBHelper.getWritableDatabase();
		try
		{
			cidatabase.beginTransaction();
			
			ContentValues rateValues = new ContentValues();
			rateValues.put("rate", rate);
			
			String[] whereArgs = new String[] {ponentId};
			// update does not insert, so an id with no row changes nothing; the row count is not
			// passed back.
			long  updatedRate = cidatabase.update("ponentsTable", rateValues, "id=?", whereArgs);
			final int valueState = (updatedRate < 0) ? -1 : (updatedRate == 0)? 0 : 1;
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println(e);
		}finally
		{
			// Committed even after a caught exception; a failed update has written nothing.
			cidatabase.setTransactionSuccessful();
			cidatabase.endTransaction(); 
			if(cidatabase != null) cidatabase.close();
		}
		return true;
		
	}

/**
 * Returns all speakers of an event in table order, with no sorting. An empty table or a query
 * error gives an empty list.
 */
public ArrayList<Ponent> getPonentsList(String eventId){

	ArrayList<Ponent>Other = new ArrayList<Ponent>();
	Cursor cursorStatus = null;
	try{
		cidatabase= mDBHelper.getReadableDatabase();
		String eventsDBUrl = "SELECT  *  FROM ponentsTable WHERE eventId = ?";
		// eventId is compared as text against the VARCHAR column; a null eventId here would make
		// the argument binding throw an IllegalArgumentException, which no catch handles.
		cursorStatus = cidatabase.rawQuery(eventsDBUrl, new String[]{eventId});

		if (cursorStatus != null && cursorStatus.moveToFirst()) {
			if (cursorStatus.getCount() > 0) {
				do {
					Ponent ponents = new Ponent(cursorStatus.getString(0),
							cursorStatus.getString(1),
							cursorStatus.getString(2),
							cursorStatus.getString(3),
							cursorStatus.getString(4),
							cursorStatus.getString(5),
							cursorStatus.getString(6),
							cursorStatus.getString(7),
							cursorStatus.getString(8),
							cursorStatus.getString(9),
							cursorStatus.getString(10),
							cursorStatus.getString(11),
							cursorStatus.getString(12),
							cursorStatus.getString(13),
							cursorStatus.getString(14),
							cursorStatus.getString(15),
							cursorStatus.getString(16));
					Other.add(ponents);
				} while (cursorStatus.moveToNext());
			}
		} else{
			System.out.println(" Cursor is null or empty");
			Other = new ArrayList<Ponent>();
		}
	} 
	catch(SQLiteException e){
		Log.e(TAG,"Could not open 46 in database");
		Other = new ArrayList<Ponent>();
	}
	catch (SQLException e) {
		Log.e(TAG,"Could not getCategoryName data");
		Log.e(TAG, "Exception:"+e.getMessage());
		Other = new ArrayList<Ponent>();
	}
	finally{
		if (cidatabase != null) {
			cidatabase.close();
		}
		if (cursorStatus != null) {
			cursorStatus.close();
		}
	}
	return Other;
}

// Returns null when the search finds nothing or the query fails.
public ArrayList<Ponent> getPonentsListFTSBySearchWord(String searchWord,String eventId){

	// An empty search word falls back to the full event list from getPonentsList, which is never
	// null. A null word throws a NullPointerException at once.
	ArrayList<Ponent>Other = new ArrayList<Ponent>();

	if (searchWord.equals("")){
		Other = getPonentsList(eventId);
	}
	else{
		Cursor cursorStatus = null;
		try{
			cidatabase= mDBHelper.getReadableDatabase();
			// INTERSECT keeps rows that appear in both result sets, comparing whole rows, and
			// drops duplicates. A speaker appears only when the word search and the event search
			// both match it.
			String eventsDBUrl = "SELECT  *  FROM ponentsFTS WHERE ponentsFTS MATCH ? INTERSECT SELECT  *  FROM ponentsFTS WHERE ponentsFTS MATCH ?";
			// Each word is a column-scoped prefix term. For searchWord "ana" this gives
			// "last_name: ana* OR first_name: ana* OR role: ana* OR company: ana*", which matches
			// "Anabel" in any of the four columns. Each further word adds the same four terms,
			// which FTS3 joins with AND.
			String wordMatch = ORMAttendee.matchEveryWord("last_name: ? OR first_name: ? OR role: ? OR company: ?", searchWord);
			// The event id becomes part of a full-text query scoped to the eventId column. It is
			// still bound as an argument, so it cannot change the SQL around it.
			String eventMatch = "eventId: "+eventId;
			System.out.println(eventsDBUrl);
			cursorStatus = cidatabase.rawQuery(eventsDBUrl, new String[]{wordMatch, eventMatch});
			// On a non-empty cursor the rows are added to the list created at the top; moveToFirst
			// succeeding already means getCount is above 0.
			if (cursorStatus != null && cursorStatus.moveToFirst()) {
				if (cursorStatus.getCount() > 0) {
					do {
						Ponent ponents = new Ponent(cursorStatus.getString(0),
								cursorStatus.getString(1),
								cursorStatus.getString(2),
								cursorStatus.getString(3),
								cursorStatus.getString(4),
								cursorStatus.getString(5),
								cursorStatus.getString(6),
								cursorStatus.getString(7),
								cursorStatus.getString(8),
								cursorStatus.getString(9),
								cursorStatus.getString(10),
								cursorStatus.getString(11),
								cursorStatus.getString(12),
								cursorStatus.getString(13),
								cursorStatus.getString(14),
								cursorStatus.getString(15),
								cursorStatus.getString(16));
						Other.add(ponents);
					} while (cursorStatus.moveToNext());
				}
			} else{
				System.out.println(" Cursor is null or empty");
				Other = null;
			}
		} 
		catch(SQLiteException e){
			Log.e(TAG,"Could not open evnts in database");
			Other = null;
		}
		catch (SQLException e) {
			Log.e(TAG,"Could not getCategoryName data");
			Log.e(TAG, "Exception:"+e.getMessage());
			Other = null;
		}
		finally{
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursorStatus != null) {
				cursorStatus.close();
			}
		}}
	return Other;
}

	/**
	 * Opens the "gdpublishing" database and owns its schema. It is an inner class so that its
	 * constructor can set the handler's DATABASE_PATH field.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper{
		DatabaseHelper(Context context){
			// No CursorFactory is passed, so the default cursors are used. SQLiteOpenHelper
			// compares DATABASE_VERSION with the version stored in the file on the first open and
			// calls onCreate or onUpgrade as needed.
			super(context, "gdpublishing", null, DATABASE_VERSION);
			if(context != null ){
				 DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
			}

		}

		/**
		 * Runs once, on the first open of a device with no database file. Every column is VARCHAR,
		 * except withorder in menuTable, so numbers and booleans come back as text. Only
		 * shareTable, eventsTable and leadsTable have primary keys; every other table accepts
		 * duplicate rows. The readers in this class depend on these column orders.
		 */
		@Override
		public void onCreate(SQLiteDatabase db){

			db.execSQL("create table userTable (id VARCHAR,username VARCHAR,email VARCHAR,forgotten_password_time VARCHAR,created_on VARCHAR,last_login VARCHAR,active VARCHAR,linkedin_id VARCHAR,twitter_id VARCHAR,moderate VARCHAR,user_alias VARCHAR,first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,linkedin_url VARCHAR,twitter_user VARCHAR,public_account VARCHAR,facebook_url VARCHAR,googleplus_url VARCHAR,site_url VARCHAR,photo_url VARCHAR,motto VARCHAR,longitude VARCHAR,latitude VARCHAR,long_bio VARCHAR,user_token VARCHAR,user_qr VARCHAR,phone VARCHAR,eventid VARCHAR,ticketId VARCHAR,delegateId VARCHAR)");
			db.execSQL("create table statusTable (eventId VARCHAR,feedStatus VARCHAR)");
			db.execSQL("create table shareTable (shareid VARCHAR PRIMARY KEY ,url VARCHAR,resourde_id VARCHAR,resource_type VARCHAR)");
			db.execSQL("create table chatTable (chatid VARCHAR,sender VARCHAR,receiver VARCHAR,lmmessage VARCHAR,lmread VARCHAR,lmtimestamp VARCHAR,lmuser VARCHAR,eventId VARCHAR,topic VARCHAR,topicId VARCHAR,type VARCHAR)");
			db.execSQL("create table chatToSendTable (topic VARCHAR,body VARCHAR,eventId VARCHAR)");
			db.execSQL("create table surveysTable (eventID VARCHAR,hasSpeakers VARCHAR,hasSessions VARCHAR,hasPostEvent VARCHAR,postEventWeb VARCHAR)");
			db.execSQL("create table tokenTable (access_token VARCHAR)");
			db.execSQL("create table configTable (private VARCHAR,eventId VARCHAR,urlmenu VARCHAR,jsonmenu VARCHAR,multilanguage VARCHAR,defaultlanguage VARCHAR,main_color VARCHAR,secondary_color VARCHAR,backgorund_color VARCHAR,bartint_color VARCHAR,barcolor_color VARCHAR,hasbanners VARCHAR,jsonmenu_string VARCHAR,wl VARCHAR)");
			db.execSQL("create table attendeesTable (eventId VARCHAR,guest_of VARCHAR,ticket_id VARCHAR,first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,user_id VARCHAR,id VARCHAR,confirmed VARCHAR,updated VARCHAR,qr_code VARCHAR,category_id VARCHAR,motto VARCHAR,longbio VARCHAR,public_profile VARCHAR,linkedin_url VARCHAR)");
			db.execSQL("create table exhibitorTable (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR,rate VARCHAR,twitter VARCHAR,linkedin VARCHAR,youtube VARCHAR,instagram VARCHAR,stand VARCHAR,link VARCHAR)");
			db.execSQL("create table exhibitorCategoryTable (id VARCHAR,categoryId VARCHAR,eventId VARCHAR)");
			db.execSQL("create table bannerTable (imagePath VARCHAR,timePreview VARCHAR,timeRotation VARCHAR,type VARCHAR,eventId VARCHAR,id VARCHAR)");
			db.execSQL("create table privilegesTable (eventId VARCHAR,favs VARCHAR,rate VARCHAR,note VARCHAR,linkedin VARCHAR)");
			// ponentsTable and ponentsessionTable both have 17 columns with the same first 14
			// names, which is what lets the same Ponent constructor read either by position.
			db.execSQL("create table ponentsTable (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR,rate VARCHAR,link VARCHAR,fullname VARCHAR)");
			db.execSQL("create table ponentsessionTable (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR,sessionId VARCHAR,link VARCHAR,fullname VARCHAR)");
			// FTS3 virtual tables ignore the declared column types, and each column can be
			// searched with MATCH, including the column-scoped form used in
			// getPonentsListFTSBySearchWord. Each mirrors the column list of its plain table.
			db.execSQL("CREATE VIRTUAL TABLE attendeesFTS USING fts3 (eventId VARCHAR,guest_of VARCHAR,ticket_id VARCHAR,first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,user_id VARCHAR,id VARCHAR,confirmed VARCHAR,updated VARCHAR,qr_code VARCHAR,category_id VARCHAR,motto VARCHAR,longbio VARCHAR,public_profile VARCHAR,linkedin_url VARCHAR)");
			db.execSQL("CREATE VIRTUAL TABLE ponentsFTS USING fts3 (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR,rate VARCHAR,link VARCHAR,fullname VARCHAR)");
			db.execSQL("create table notesTable (id VARCHAR,user_id VARCHAR,note VARCHAR,resource_type VARCHAR,resource_id VARCHAR,status VARCHAR)");
			db.execSQL("create table sessionTable (id VARCHAR,eventid VARCHAR,eventday VARCHAR,time VARCHAR,opening VARCHAR,description VARCHAR,shortdesc VARCHAR,room VARCHAR,title VARCHAR,sorder VARCHAR,stream VARCHAR,closing VARCHAR,rate VARCHAR,numspeakers VARCHAR,translation VARCHAR,isMeeting VARCHAR)");
			db.execSQL("create table memberTable (meetingId VARCHAR,firstName VARCHAR,lastName VARCHAR,userIs VARCHAR,company VARCHAR,role VARCHAR,photo VARCHAR)");
			// The like tables hold just an id and a text status, with no key, so uniqueness per id
			// depends on the callers.
			db.execSQL("create table sessionLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table speakerLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table exhibitorLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table sponsorLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table attendeeLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table dayTable (id VARCHAR,opening VARCHAR,closing VARCHAR,eventid VARCHAR,day VARCHAR)");
			db.execSQL("create table roomTable (id VARCHAR,name VARCHAR,eventid VARCHAR)");
			db.execSQL("create table streamTable (id VARCHAR,name VARCHAR,color VARCHAR,languaje VARCHAR,translationof VARCHAR,eventid VARCHAR,sorder VARCHAR)");
			db.execSQL("create table sessionponentTable (id VARCHAR,eventday VARCHAR,time VARCHAR,description VARCHAR,color VARCHAR,image VARCHAR,short_description VARCHAR,room VARCHAR,title VARCHAR,opening VARCHAR,closing VARCHAR,type VARCHAR,max_attendee VARCHAR,language VARCHAR,translation VARCHAR,streamId VARCHAR,register_session VARCHAR,speaker_alias VARCHAR,session_private VARCHAR,speaker_id VARCHAR,eventid VARCHAR)");
			db.execSQL("create table sponsorCatTable (id VARCHAR,event_id VARCHAR,ame VARCHAR,translateof VARCHAR)");
			db.execSQL("create table mapsTable (id VARCHAR,image VARCHAR,eventId VARCHAR)");
			db.execSQL("create table tabsTable (id VARCHAR,eventId VARCHAR,name VARCHAR,header VARCHAR,content VARCHAR)");
			db.execSQL("create table sponsorTable (ig VARCHAR,eventId VARCHAR,title VARCHAR,image VARCHAR,link VARCHAR,priority VARCHAR,categoryId VARCHAR,priorityType VARCHAR,description VARCHAR)");
			db.execSQL("create table registrationTable (id VARCHAR,question VARCHAR,type VARCHAR,language VARCHAR,response VARCHAR,attendeId VARCHAR)");
			db.execSQL("create table eventsTable (id VARCHAR PRIMARY KEY,ownerId VARCHAR,title VARCHAR,description VARCHAR,image VARCHAR,startTime VARCHAR,endTime VARCHAR,webSite VARCHAR,closed VARCHAR,timezone VARCHAR,venueAddress VARCHAR,venueName VARCHAR,latitude VARCHAR,longitude VARCHAR,language VARCHAR,url VARCHAR,isprivate VARCHAR,categoriId VARCHAR,twitterTag VARCHAR)");
			db.execSQL("create table eventsCategoryTable (id VARCHAR,status VARCHAR,name VARCHAR)");
			db.execSQL("create table mediaTable (mediaType VARCHAR,mediaId VARCHAR,mediaeventId VARCHAR,mediafileId VARCHAR,mediafileTitle VARCHAR,mediafileurl VARCHAR,mediafileMime VARCHAR)");
			db.execSQL("create table multilanguageTable (id VARCHAR,eventId VARCHAR,language VARCHAR)");
			db.execSQL("create table info (eventid VARCHAR,feedNonRead VARCHAR)");
			db.execSQL("create table firebaseSubscribed (suscription VARCHAR)");
			db.execSQL("create table menuTable (eventId VARCHAR,color VARCHAR,title VARCHAR,icon VARCHAR,witdh VARCHAR,heigth VARCHAR,action VARCHAR,object VARCHAR,is_private VARCHAR,withorder INT,colortxt VARCHAR,secondTitle VARCHAR)");
			db.execSQL("create table menuconfigTable (eventId VARCHAR,color VARCHAR,header VARCHAR,colortext VARCHAR,backimage VARCHAR)");
			db.execSQL("create table leadsTable (id VARCHAR PRIMARY KEY,attendeeId VARCHAR,rate VARCHAR,note VARCHAR,eventId VARCHAR,userId VARCHAR)");
			db.execSQL("create table cacheTable (id VARCHAR,timestamp VARCHAR DEFAULT '92233720368547758',eventId VARCHAR)");
			db.execSQL("create table chatGrupalTable (id VARCHAR,name VARCHAR,imageurl VARCHAR,eventId VARCHAR,attendeeId VARCHAR)");
			db.execSQL("create table ExhibitorsFilterGroup (eventId VARCHAR,groupId VARCHAR,name VARCHAR)");
			db.execSQL("create table ExhibitorsFilterCategory (eventId VARCHAR,groupId VARCHAR,categoryId VARCHAR,name VARCHAR,descripcion VARCHAR)");

	
		}
		
		/**
		 * Rebuilds the database from scratch on any version increase: each table is dropped and
		 * onCreate creates an empty schema, so no data is carried over. All changes happen in the
		 * transaction SQLiteOpenHelper opens for the upgrade, so a failure leaves the old version
		 * and data in place.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// The FTS3 shadow tables (such as attendeesFTS_content) also have type 'table', so
			// they are listed too. Sorting the CREATE VIRTUAL entries first means each virtual
			// table is dropped, together with its shadow tables, before those names come up. IF
			// EXISTS then turns the later drops into no-ops.
			Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata' ORDER BY sql LIKE 'CREATE VIRTUAL%' DESC", null);
			ArrayList<String> names = new ArrayList<String>();
			try {
				while (tables.moveToNext()) {
					names.add(tables.getString(0));
				}
			} finally {
				tables.close();
			}
			// All names are collected and the cursor closed before any DROP, so sqlite_master is
			// not changed while it is being read.
			for (String name : names) {
				db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
			}
			// Runs on the same db object within the upgrade transaction, so the new schema commits
			// together with the drops.
			onCreate(db);
		}
	}
	
	/**
	 * Copies the database file into the app's own external files folder and shows the resulting
	 * path in a toast. Any exception is caught and its text shown in a toast instead. Both toasts
	 * need a thread with a Looper, such as the main thread.
	 */
	public void exportDDBB(){
		try {
			// The app's own folder on external storage, which other apps cannot read.
			File sd = mContext.getExternalFilesDir(null);
			File data = Environment.getDataDirectory();

			// When external storage is unavailable, getExternalFilesDir returns null. That case,
			// and an unwritable folder, end the method without copying and without a message.
			if (sd != null && sd.canWrite()) {

				// The doubled slashes are collapsed by java.io.File, so joined with the data
				// directory this names the same file the helper opened.
				String currentDBPath = "//data//" + mContext.getPackageName()
						+ "//databases//gdpublishing";

				// The copy is written to that folder under the same name, and it replaces any
				// earlier export.
				String backupDBPath = "/gdpublishing";

				File currentDB = new File(data, currentDBPath);

				File backupDB = new File(sd, backupDBPath);

				// The source channel is opened before the inner try, so if creating the output
				// stream fails, the finally still closes it.
				FileChannel src = new FileInputStream(currentDB).getChannel();

				FileChannel dst = null;
				try {
					dst = new FileOutputStream(backupDB).getChannel();

					// The copy is a raw byte copy of the file, taken while the database may still
					// be open through this handler.
					dst.transferFrom(src, 0, src.size());
				} finally {
					try {
						src.close();
					} finally {
						if (dst != null) {
							dst.close();
						}
					}
				}
				// The message prefix "EXPORTADA " is followed by the full path of the copy.
				Toast.makeText(mContext, "EXPORTADA " + backupDB.toString(),

				Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Shows the exception's class and message; nothing is logged or rethrown.
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
		}

	}
}
