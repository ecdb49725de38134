package com.jalnono.eccore.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import java.util.ArrayList;

/**
 * Read-only lookups over the local session, stream and like tables. Each method opens the database
 * through mDBHelper and closes it in its finally block, so no connection is held between calls.
 */
public class DatabaseHandler extends StaticResources {

	private static String TAG = "DatabaseHandler";

	SQLiteDatabase cidatabase = null;
	DatabaseHelper mDBHelper = null;

	/**
	 * Returns favourite sessions for one day whose title starts with the given word, optionally
	 * limited to one stream. A null streamId counts as no stream. On an empty result or a database
	 * error, an empty list is returned, never null.
	 */
	public ArrayList<Session> getFavsSessionsbyEventDayBySearchWordByStream(
			String title, String eventday, String streamId) {
		Cursor cursor = null;
		ArrayList<Session> sessionsList = new ArrayList<Session>();
		if(streamId == null){
			streamId = "";
		}
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String selectQuery = "  SELECT   DISTINCT * FROM "
					+ "sessionTable" + " LEFT JOIN " + "streamTable" 
					+ " ON " + "sessionTable.stream=streamTable.id"
					+ "  JOIN sessionLikeTable ON " + "sessionLikeTable.id =sessionTable.id"
					+ "  WHERE (" + "eventday" + " = CAST(? AS NUMERIC)  "
					+ (!streamId.equals("")?"AND  streamTable.id = CAST(? AS NUMERIC)":"")
					+ " AND " + "title" + " LIKE ? "
							+ " AND sessionLikeTable.status!=2 ) ORDER BY " + "sessionTable.time";
			// Arguments must be added in the same order as the ? placeholders: eventday, then
			// streamId only when the stream clause was added, then the search word.
			ArrayList<String> selectArgs = new ArrayList<String>();
			selectArgs.add(eventday);
			if (!streamId.equals("")) {
				selectArgs.add(streamId);
			}
			// The trailing % makes this a prefix match, so "Key" matches "Keynote". A null title
			// becomes the text "null%".
			selectArgs.add(title + "%");
							
			// the filter values and the search word are bound as arguments so quotes in them cannot break the query
			cursor = cidatabase.rawQuery(selectQuery, selectArgs.toArray(new String[selectArgs.size()]));
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

				do {
					// Column positions depend on SELECT * returning sessionTable columns first
					// (0-15), then streamTable (16-22), then sessionLikeTable. Changing the join
					// order or either table's columns shifts every index here.
					Session session = new Session(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), 
							cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),Boolean.parseBoolean(cursor.getString(15)));
					// Because of the LEFT JOIN, a session with no matching stream still gets a
					// Stream, built from NULL columns.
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
	 * Returns sessions for the day that have a like row. On an empty result or an error, an empty
	 * list is returned.
	 */
	public ArrayList<Session> getFavsSessionsbyEventDay(String eventday) {
		Cursor cursor = null;
		ArrayList<Session> sessionsList = new ArrayList<Session>();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String selectQueryffbf = "SELECT   DISTINCT * FROM "
										+ "sessionTable"
										+ " LEFT JOIN " + "streamTable"
										+ " WHERE " + "eventday" + " = CAST(? AS NUMERIC) GROUP BY " + "sessionTable.id";
							
			// This query has no status filter and no ORDER BY, so it includes like rows of any
			// status in whatever order SQLite yields them.
			String selectQuery = "  SELECT   DISTINCT * FROM "
									+ "sessionTable" + " LEFT JOIN " + "streamTable" 
									+ " ON " + "sessionTable.stream=streamTable.id"
									+ " JOIN sessionLikeTable ON " + "sessionLikeTable.id =sessionTable.id"
									+ "  WHERE (" + "eventday" + " = CAST(? AS NUMERIC))";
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
	 * Only status 1 counts here, while the other pending checks accept any non-zero status.
	 */
	public boolean isAnyFavoriteAttendeePending() {
		boolean regStatus = false;
		Cursor cursor = null;
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String selectQuery = "SELECT  id  FROM "
					+ "attendeeLikeTable" + " WHERE status=1";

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
	 * True when at least one like row has a non-zero status. A query error also returns false.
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
	

public boolean isAttendeeFavourite(String attendeeId) {		
		
		boolean result = false;
		Cursor cursor = null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			// Rows with status 2 do not count as a favourite. A missing row or a query error
			// returns false.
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



	public boolean isSponsorFavourite(String sponsorId) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			// Same rule as the attendee check: the row must exist with a status other than 2.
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
}
