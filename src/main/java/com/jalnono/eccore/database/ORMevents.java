/*
 * Stores and reads events and event categories in a local SQLite database through one shared
 * instance, which callers get from getInstance(Context). getInstance has to run first because it
 * sets the static helper that every other method uses to open the database. The bulk writers
 * replace a whole table inside one transaction, and insertEvent replaces a single row by id. The
 * readers build SELECT text from optional category, time-window and title-prefix parts, then turn
 * each cursor row into an Event or EventCategory by column position. Each method that opens the
 * database keeps the connection in a shared static field and closes it before returning.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ORMevents extends ORMbase{

    /**
     * Holds the helper from a new DatabaseHandler and is replaced on each getInstance call; every
     * method opens its database through it, so it stays null until getInstance has run once.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Holds the connection for the call in progress: each method reassigns it on entry and closes
     * it at the end. Because it is static, all callers of the instance share it.
     */
    private static SQLiteDatabase ciDatabase;
	/**
	 * Created eagerly when the class loads, so getInstance returns this same object every time;
	 * only the helper behind it changes.
	 */
	private static ORMevents ourInstance = new ORMevents();


	/**
	 * Each call swaps the static helper for one built on the given context, then returns the
	 * shared instance. Any caller holding an earlier reference also sees the new helper.
	 */
	public static ORMevents getInstance(Context context) {

		DatabaseHandler db = new DatabaseHandler(context);
		dbHelper = db.getData();

		return ourInstance;
	}

	/**
	 * Private, so ourInstance, reached through getInstance, is the only instance.
	 */
	private ORMevents() {
	}

	/**
	 * Replaces the events table with the given list. The delete and every insert share one
	 * transaction, so the table changes only if all rows go in. If any insertOrThrow fails,
	 * setTransactionSuccessful is skipped and endTransaction rolls back, which leaves the previous
	 * rows in place.
	 */
	public void insertEventsList(List<Event> eventList) {

		// Opens the writable connection into the shared field before the transaction starts; the
		// finally block closes it, so each call begins with a fresh open.
		ciDatabase = dbHelper.getWritableDatabase();

		long rowInsert;
		try {
	      ciDatabase.beginTransaction();
		// The delete runs only for a non-empty list, so an empty list leaves the stored events
		// untouched. A null list gets past this check and then makes the for loop throw, and the
		// catch below absorbs that.
		if(eventList != null && eventList.size() > 0){
		   ciDatabase.execSQL("DELETE FROM eventsTable");
		}

			for (Event event : eventList) {

				// These puts address columns by name, but the readers below take columns by
				// position. The table's column order therefore decides which Event field each
				// stored value later fills.
				ContentValues values = new ContentValues();

				values.put("id", event.getId());
				values.put("ownerId", event.getOwner_id());
				values.put("title", event.getTitle());
				values.put("description", event.getDescription());
				values.put("image", event.getImage());
				values.put("startTime", event.getStart_time());
				values.put("endTime", event.getEnd_time());
				values.put("webSite", event.getWebisite());
				values.put("closed", event.getClosed());
				values.put("timezone", event.getTimezone());
				values.put("venueAddress", event.getVenue_addess());
				values.put("venueName", event.getVenue_name());
				values.put("latitude", event.getLatitude());
				values.put("longitude", event.getLongitude());
				values.put("language", event.getDefault_languaje());
				values.put("url", event.getUrl());
				values.put("isprivate", event.getIsprivate());
				values.put("categoriId", event.getCategoryId());
                values.put("twitterTag", event.getTwitterTag());

				// inserting Row
				rowInsert = ciDatabase.insertOrThrow("eventsTable", null, values);
			}
			// Marks the transaction for commit; execution reaches this line only after the last
			// row was inserted without an exception.
			ciDatabase.setTransactionSuccessful();

		}catch(Exception e){
			// Any exception, including an SQLException from insertOrThrow, is printed here and not
			// rethrown, so the caller gets no signal that the replace was rolled back.
			e.printStackTrace();
			System.out.println(e);
		} finally {
	        // Commits if the success flag was set above; otherwise it discards the delete and any
	        // inserts made so far.
	        ciDatabase.endTransaction();
	        
            if (ciDatabase != null) {
            	ciDatabase.close(); 
            }
		}
	}

	/**
	 * Replaces the category table with the given list in one transaction, using the same
	 * commit-or-roll-back pattern as insertEventsList.
	 */
	public void insertCategoryEventsList(List<EventCategory> eventList) {

		ciDatabase = dbHelper.getWritableDatabase();

		long rowInsert;

		try {
			ciDatabase.beginTransaction();
			// This check tests only for null, unlike insertEventsList, so an empty list clears
			// every stored category and inserts nothing.
			if(eventList != null){
				ciDatabase.execSQL("DELETE FROM eventsCategoryTable");
			}
			for (EventCategory eventCategory : eventList) {

				ContentValues values = new ContentValues();

				// Writes three columns per category; getEventCategoryList reads three columns back
				// by position 0 to 2.
				values.put("id", eventCategory.getId());
				values.put("status", eventCategory.getStatus());
				values.put("name", eventCategory.getName());

				// inserting Row
				rowInsert = ciDatabase.insertOrThrow("eventsCategoryTable", null, values);

			}
			ciDatabase.setTransactionSuccessful();

		}catch(Exception e){
			e.printStackTrace();
			System.out.println(e);
		} finally {

			ciDatabase.endTransaction();
			if (ciDatabase != null) {
				ciDatabase.close();
			}

		}

	}

	/**
	 * Get an Event by its id
	 */
	public Event getEventById(String eventId) {

		// An empty id returns null without opening the database.
		if (!eventId.equals("")) {

			// The id goes into the SQL unquoted, so "42" produces WHERE id = 42 and the comparison
			// follows SQLite's type affinity for that column.
			String query = "SELECT " + " * " + " FROM eventsTable WHERE id = " + eventId;

			// Cursor from Query results
			Cursor cursor = null;
			Event event = null;

			try {
				ciDatabase = dbHelper.getReadableDatabase();
				cursor = ciDatabase.rawQuery(query, null);
				// When more than one row matches, each pass overwrites event, so the last row read
				// is returned; with no match, event stays null.
				if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
					do {

						// Reads columns by position 0 to 18 and passes them in that order to the
						// Event constructor, so the table's column order decides which field each
						// value fills.
						event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2), 
		                                  cursor.getString(3), cursor.getString(4), cursor.getString(5),
		                                  cursor.getString(6), cursor.getString(7), cursor.getString(8), 
		                                  cursor.getString(9), cursor.getString(10), cursor.getString(11),
		                                  cursor.getString(12), cursor.getString(13), cursor.getString(14),
		                                  cursor.getString(15), cursor.getString(16), cursor.getString(17),
		                                  cursor.getString(18));

					} while (cursor.moveToNext());

				} else {
					System.out.println(" Cursor is null or empty");
				}

			} catch (SQLiteException e) {
				// Errors are only logged. The method returns whatever event was built before the
				// failure, which is null if no row was read.
				Log.e("ContentValues", "Could not open events in database");
			} catch (SQLException e) {
				Log.e("ContentValues", "Could not getCategoryName data");
				Log.e("ContentValues", "Exception:"+e.getMessage());
			} finally {
				// close cursor if needed and the data base
				if (ciDatabase != null) {
					ciDatabase.close();
				}
				if (cursor != null) {
					cursor.close();
				}

			}

			return event;

		} else {

			return null;

		}

	}


	/**
	 * Stores one event. It first deletes any row with the same id, so the insert that follows
	 * replaces that event instead of adding a second row.
	 */
	public void insertEvent(Event event) {

		ciDatabase = dbHelper.getWritableDatabase();
		if (event != null) { 
	         ciDatabase.delete("eventsTable", "id = ?",
	                 new String[] { event.getId() });
		}

		long rowInsert;
		try {
	        ciDatabase.beginTransaction();
			// Uses the same 19 column names as insertEventsList, so single and bulk inserts
			// produce rows of the same shape.
			ContentValues values = new ContentValues();

			values.put("id", event.getId());
			values.put("ownerId", event.getOwner_id());
			values.put("title", event.getTitle());
			values.put("description", event.getDescription());
			values.put("image", event.getImage());
			values.put("startTime", event.getStart_time());
			values.put("endTime", event.getEnd_time());
			values.put("webSite", event.getWebisite());
			values.put("closed", event.getClosed());
			values.put("timezone", event.getTimezone());
			values.put("venueAddress", event.getVenue_addess());
			values.put("venueName", event.getVenue_name());
			values.put("latitude", event.getLatitude());
			values.put("longitude", event.getLongitude());
			values.put("language", event.getDefault_languaje());
			values.put("url", event.getUrl());
			values.put("isprivate", event.getIsprivate());
			values.put("categoriId", event.getCategoryId());
			values.put("twitterTag", event.getTwitterTag());
	
			rowInsert = ciDatabase.insertOrThrow("eventsTable", null, values);

		}catch(Exception e){
			e.printStackTrace();
			System.out.println(e);
		} finally {
			ciDatabase.setTransactionSuccessful();
	        ciDatabase.endTransaction();
	        
            if (ciDatabase != null) {
            	ciDatabase.close(); 
            } 
		} 

	}
	
	/**
	 * Get a list of Event by its CategoryId
	 */
	public ArrayList<Event> getEventsListByCategoryId(String categoryId) {

		// Starts empty, and every path below ends with this variable holding a list, so callers
		// receive a list rather than null.
		ArrayList<Event> eventsList = new ArrayList<Event>();

		// Cursor from Query results
		Cursor cursor = null;
		try {
			ciDatabase = dbHelper.getReadableDatabase();

			// The category id goes into the SQL unquoted, so "7" yields WHERE categoriId = 7. A
			// null categoryId becomes the text null, and in SQL the test = null matches no row.
			String query = "SELECT " + " * " + " FROM eventsTable WHERE categoriId = " + categoryId;

			cursor = ciDatabase.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
				do {

					// Uses the same positional mapping as getEventById; each row becomes one
					// Event, appended in cursor order.
					Event event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2), 
			                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
			                                cursor.getString(6), cursor.getString(7), cursor.getString(8), 
			                                cursor.getString(9), cursor.getString(10), cursor.getString(11),
			                                cursor.getString(12), cursor.getString(13), cursor.getString(14),
			                                cursor.getString(15), cursor.getString(16), cursor.getString(17),
			                                cursor.getString(18));

					// Adding event to list
					eventsList.add(event);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				// The list is already empty here because nothing was added; reassigning it matches
				// the error paths below, which also return a new empty list.
				eventsList = new ArrayList<Event>();
			}

		} catch (SQLiteException e) {
			Log.e("ContentValues", "Could not open events in database");
			// Replacing the list drops any events added before the error, so a failure partway
			// through the cursor returns nothing rather than a partial result.
			eventsList = new ArrayList<Event>();

		} catch (SQLException e) {
			Log.e("ContentValues", "Could not getCategoryName data");
			Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<Event>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				// Closes the database here; the next method reopens it through dbHelper.
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;

	} 
	
	/**
	 * Get a list of Event by its CategoryId and the start of its title
	 */
	public ArrayList<Event> getEventsListByNameByCategoryId(String searchText, String categoryId) {

		// Returns the rows in one category whose title starts with searchText.
		ArrayList<Event> eventsList = new ArrayList<Event>();

		// Cursor from Query results
		Cursor cursor = null;

		try {
			ciDatabase = dbHelper.getReadableDatabase();

			String query = "SELECT " + " * " + " FROM eventsTable WHERE ( " 
			                         + "categoriId = " + categoryId + " AND " 
			                         + "title LIKE ? ) ";

			// Only the title pattern is a bound argument. The trailing % makes it a prefix match,
			// so "Con" finds "Concert"; SQLite's default LIKE ignores ASCII case, so "concert"
			// also matches.
			cursor = ciDatabase.rawQuery(query, new String[] { searchText + "%" });

			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do { 
					Event event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2), 
			                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
			                                cursor.getString(6), cursor.getString(7), cursor.getString(8), 
			                                cursor.getString(9), cursor.getString(10), cursor.getString(11),
			                                cursor.getString(12), cursor.getString(13), cursor.getString(14),
			                                cursor.getString(15), cursor.getString(16), cursor.getString(17),
			                                cursor.getString(18));
					// Adding event to list
					eventsList.add(event);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				eventsList = new ArrayList<Event>();
			}

		} catch (SQLiteException e) {
			Log.e("ContentValues", "Could not open events in database");
			eventsList = new ArrayList<Event>();

		} catch (SQLException e) {
			Log.e("ContentValues", "Could not getCategoryName data");
			Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<Event>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;

	} 
	
	/**
	 * Title-prefix search narrowed by an optional category and an optional time window.
	 * typeTimeSelected 1 keeps events that have already ended, 2 keeps events whose end is still
	 * ahead, and any other value applies no time filter.
	 */
	public ArrayList<Event> getEventsListByNameByCategoryIdByTime(String searchText, String categoryId,int typeTimeSelected) {

		ArrayList<Event> eventsList = new ArrayList<Event>();
		
        // The current time is in milliseconds since the epoch and is compared directly with the
        // stored endTime, so endTime must be stored in the same unit for the window to work.
        Date date = new Date();

        String queryByTime = "";
        String queryBycategoryID = "";
        
        
        // Each optional part ends in AND so it can sit in front of the title clause, which is
        // always present. An empty or null categoryId leaves the category filter out.
        if(categoryId != null && !categoryId.equals("")){
        	queryBycategoryID = "categoriId = " + categoryId + " AND ";
        }
        
        if (typeTimeSelected == 1) { //pasados
           queryByTime = "endTime < " + date.getTime() + " AND ";
        } else if (typeTimeSelected == 2) { //incoming
           queryByTime = "endTime > " + date.getTime() + " AND ";
        }

		// Cursor from Query results
		Cursor cursor = null;

		try {
			ciDatabase = dbHelper.getReadableDatabase();

			// Example: with categoryId "5", typeTimeSelected 2 and current time 1000, the query
			// reads WHERE ( categoriId = 5 AND  endTime > 1000 AND title LIKE ? ). No ORDER BY is
			// added, so rows come back in SQLite's own order.
			String query = "SELECT " + " * " + " FROM eventsTable WHERE ( " 
			                         + queryBycategoryID + " " + queryByTime + 
			                         "title LIKE ? ) ";

			cursor = ciDatabase.rawQuery(query, new String[] { searchText + "%" });

			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do { 
					Event event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2), 
			                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
			                                cursor.getString(6), cursor.getString(7), cursor.getString(8), 
			                                cursor.getString(9), cursor.getString(10), cursor.getString(11),
			                                cursor.getString(12), cursor.getString(13), cursor.getString(14),
			                                cursor.getString(15), cursor.getString(16), cursor.getString(17),
			                                cursor.getString(18));
					// Adding event to list
					eventsList.add(event);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				eventsList = new ArrayList<Event>();
			}

		} catch (SQLiteException e) {
			Log.e("ContentValues", "Could not open events in database");
			eventsList = new ArrayList<Event>();

		} catch (SQLException e) {
			Log.e("ContentValues", "Could not getCategoryName data");
			Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<Event>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;

	} 
	
	/**
	 * Tells which lists of events (past, incoming) have entries for a category
	 */
	public int getWhichEventsListToShowWithCategory(String categoryId) {

        // Stays -1 when only past events exist, when none exist, or when a query fails. The method
        // returns 2 when both lists have entries and 3 when only incoming events exist.
        int returnInt = -1;
        Date date = new Date();

        String queryBycategoryID = "";
        
        
        if(categoryId != null && !categoryId.equals("")){
        	// Unlike the other builders, this part starts with AND, because it follows the endTime
        	// condition inside the parentheses.
        	queryBycategoryID = " AND categoriId = " + categoryId ;
        }

		Cursor cursor = null;
		Cursor cursorTemp = null;
        int pastList = 0;
        int incomingList = 0;

        try {
			ciDatabase = dbHelper.getReadableDatabase();

			// Each of the two queries returns a single COUNT row, so their ORDER BY clauses do not
			// affect the result.
			String queryPast = "SELECT " + " COUNT (*) " + " FROM eventsTable WHERE ( " 
	                         + "endTime < " + date.getTime() 
	                         + queryBycategoryID  + " ) "
	                         + " ORDER by endTime desc";
			
			String queryIncoming = "SELECT " + " COUNT (*) " + " FROM eventsTable WHERE ( " 
	                 + "endTime > " + date.getTime()
	                 + queryBycategoryID + " ) "
	                 + " ORDER by startTime asc";

			// Both cursors are opened before either is read, and both are closed in finally.
			cursor = ciDatabase.rawQuery(queryPast, null);
			cursorTemp = ciDatabase.rawQuery(queryIncoming, null);

			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
				pastList =+ cursor.getInt(0);

			} else {
				System.out.println(" Cursor is null or empty");
			}

            // COUNT
			if (cursorTemp != null && cursorTemp.moveToFirst() && cursorTemp.getCount() > 0 ) {
				incomingList =+ cursorTemp.getInt(0);

			} else {
				System.out.println(" Cursor is null or empty");
			}

            // For example, 4 past and 3 upcoming events give 2, 0 past and 3 upcoming give 3, and
            // 4 past with 0 upcoming matches neither branch and keeps -1. An event whose endTime
            // equals the current time is counted in neither query.
            if(pastList > 0 && incomingList > 0){
                returnInt = 2; //paseados + inconing
            } else if(pastList == 0 && incomingList > 0) {
				returnInt = 3; //incoming
            }

		} catch (SQLiteException e) {
			 Log.e("ContentValues", "Could not open events in database");
			 returnInt = -1;

		} catch (SQLException e) {
			 Log.e("ContentValues", "Could not getCategoryName data");
			 Log.e("ContentValues", "Exception:"+e.getMessage());
			 returnInt = -1;
		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}
			if (cursorTemp != null) {
				cursorTemp.close();
			}
		}

		return returnInt;

	} 
	
	/**
	 * Get a list of Event
	 */
	public ArrayList<Event> getEventsList() {

		ArrayList<Event> eventsList = new ArrayList<Event>();

		// Has no filter, so every stored event is returned in SQLite's row order.
		String query = "SELECT " + " * " + " FROM eventsTable";

		// Cursor from Query results
		Cursor cursor = null;

		try {
			ciDatabase = dbHelper.getReadableDatabase();
			cursor = ciDatabase.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
				do {

					Event event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
					                        cursor.getString(6), cursor.getString(7), cursor.getString(8),
					                        cursor.getString(9), cursor.getString(10), cursor.getString(11),
					                        cursor.getString(12), cursor.getString(13), cursor.getString(14),
					                        cursor.getString(15), cursor.getString(16), cursor.getString(17),
					                        cursor.getString(18));

					// Adding event to list
					eventsList.add(event);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				eventsList = new ArrayList<Event>();
			}

		} catch (SQLiteException e) {
			 Log.e("ContentValues", "Could not open events in database");
			eventsList = new ArrayList<Event>();

		} catch (SQLException e) {
			 Log.e("ContentValues", "Could not getCategoryName data");
			 Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<Event>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;
	}
	
	/**
	 * Get a list of past or incoming Event, optionally by category
	 */
	public ArrayList<Event> getEventsListPastOrIncoming(int pastIncomingInt, String categoryId) {

		// Chooses the WHERE and ORDER BY text from pastIncomingInt. 1 returns ended events with
		// the latest end first, 2 returns events not yet ended by earliest start, and 0 with a
		// category returns that category unordered; any other case appends nothing and returns
		// every event.
		ArrayList<Event> eventsList = new ArrayList<Event>();
        Date date = new Date();

        String queryByTime = "";
        String queryBycategoryID = "";
        
        
        // This part also works as a flag: the category-only branch below applies only when it is
        // non-empty.
        if(categoryId != null && !categoryId.equals("")){
        	queryBycategoryID = "categoriId = " + categoryId + " AND ";
        }
        
        if (pastIncomingInt == 1) { //pasados
           // Example with category 5 at time 1000: WHERE (categoriId = 5 AND endTime < 1000) ORDER
           // by endTime desc.
           queryByTime = " WHERE (" + queryBycategoryID + "endTime < " + date.getTime() + ")"
                       + " ORDER by endTime desc" ;
        } else if (pastIncomingInt == 2) { //incoming
           queryByTime = " WHERE (" + queryBycategoryID + "endTime > " + date.getTime() + ")"
                       + " ORDER by startTime asc ";
        }else if (pastIncomingInt == 0 && !queryBycategoryID.equals("")) { //by category only
        	queryByTime = " WHERE (categoriId = " + categoryId + ")";
         }

		// Cursor from Query results
		Cursor cursor = null;

		try {
			ciDatabase = dbHelper.getReadableDatabase();

			// queryByTime carries its own leading space and WHERE keyword, so an empty value
			// leaves a plain select of the whole table.
			String query = "SELECT " + " * " + " FROM eventsTable" + queryByTime;

			cursor = ciDatabase.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
				do {

					Event event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2), 
			                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
			                                cursor.getString(6), cursor.getString(7), cursor.getString(8), 
			                                cursor.getString(9), cursor.getString(10), cursor.getString(11),
			                                cursor.getString(12), cursor.getString(13), cursor.getString(14),
			                                cursor.getString(15), cursor.getString(16), cursor.getString(17),
			                                cursor.getString(18));

					// Adding event to list
					eventsList.add(event);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				eventsList = new ArrayList<Event>();
			}

		} catch (SQLiteException e) {
			 Log.e("ContentValues", "Could not open events in database");
			eventsList = new ArrayList<Event>();

		} catch (SQLException e) {
			 Log.e("ContentValues", "Could not getCategoryName data");
			 Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<Event>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;
	}
	
	/**
	 * Get a list 
     typeTimeSelected : 0 ==> no hay filtros.
     typeTimeSelected : 1 ==> filtros por pasados.
     typeTimeSelected : 2 ==> filtros por incoming.
     typeTimeSelected : 3 ==> todos, ordenados por inicio.
	 */
	public ArrayList<Event> getEventsListByNameByTime(String searchText, int typeTimeSelected) {

		ArrayList<Event> eventsList = new ArrayList<Event>();
		String queryByTime = "";
		String queryByPastOrIn = "";
        Date date = new Date();

        // Builds the time condition and its ordering separately. Type 3 keeps every event with a
        // positive endTime, sorted by start, and type 0 leaves both strings empty.
        if (typeTimeSelected == 1) { // pasados
    		queryByTime = "endTime < " + date.getTime();
    		queryByPastOrIn = " ORDER by endTime desc";
        } else if (typeTimeSelected == 2) { // incoming
    		queryByTime = "endTime > " + date.getTime();
    		queryByPastOrIn = " ORDER by startTime asc";
        } else if (typeTimeSelected == 3) { // all
    		queryByTime = "endTime > 0";
    		queryByPastOrIn = " ORDER by startTime asc";
        }

		// Cursor from Query results
		Cursor cursor = null;

		try {
	        ciDatabase = dbHelper.getReadableDatabase();
			
			String query;
			String[] queryArgs = null;
	        // An empty search text drops the title clause and passes no arguments. searchText is
	        // tested with equals, so it must not be null.
	        if(searchText.equals("")){
	        	query = "SELECT " + " * " + " FROM eventsTable WHERE ( " + queryByTime 
		                  + ")" + queryByPastOrIn;
	        	// Type 0 has no condition for the WHERE clause, so the query built just above is
	        	// replaced by a plain select of every event.
	        	if (typeTimeSelected == 0) { //select all
	        		query = "SELECT " + " * " + " FROM eventsTable"; 
	        	}
	        } else {
	    	   // For type 0, queryByTime is empty, so no AND is needed and the clause reduces to
	    	   // title LIKE ?.
	    	   if (typeTimeSelected == 0) { //title only
	      		  query = "SELECT " + " * " + " FROM eventsTable WHERE ( "
	      		              	+ queryByTime + "  title LIKE ?)" + queryByPastOrIn;
	    	   } else {  // for pastados or incoming
	           // Example for type 2, text "Jazz" and current time 1000: WHERE ( endTime > 1000 AND
	           // title LIKE ?) ORDER by startTime asc, with "Jazz%" bound to the placeholder.
	           query = "SELECT " + " * " + " FROM eventsTable WHERE ( "
	                 	+ queryByTime + " AND title LIKE ?)" + queryByPastOrIn ;
	    	   }
	    	   // The argument array is set only when the query contains a placeholder; the queries
	    	   // without search text get null.
	    	   queryArgs = new String[] { searchText + "%" };
	        }

			cursor = ciDatabase.rawQuery(query, queryArgs);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
				do {

					Event event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2), 
			                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
			                                cursor.getString(6), cursor.getString(7), cursor.getString(8), 
			                                cursor.getString(9), cursor.getString(10),cursor.getString(11),
			                                cursor.getString(12), cursor.getString(13), cursor.getString(14),
			                                cursor.getString(15), cursor.getString(16), cursor.getString(17),
			                                cursor.getString(18));

					// Adding event to list
					eventsList.add(event);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				eventsList = new ArrayList<Event>();
			}

		} catch (SQLiteException e) {
			Log.e("ContentValues", "Could not open events in database");
			eventsList = new ArrayList<Event>();

		} catch (SQLException e) {
			Log.e("ContentValues", "Could not getCategoryName data");
			Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<Event>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;

	}
	
	
   /**
	 * Get a list of Event whose title starts with the given text
	 */
	public ArrayList<Event> getEventsListByName(String searchText) {

		ArrayList<Event> eventsList = new ArrayList<Event>();

		// Cursor from Query results
		Cursor cursor = null;

		try {
			ciDatabase = dbHelper.getReadableDatabase();

			// Prefix match on title across all categories and times. An empty searchText binds
			// just %, which matches every row whose title is not null.
			String query = "SELECT " + " * " + " FROM eventsTable" 
			                         + " WHERE title LIKE ?";

			cursor = ciDatabase.rawQuery(query, new String[] { searchText + "%" });
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
				do {

					Event event = new Event(cursor.getString(0), cursor.getString(1), cursor.getString(2), 
			                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
			                                cursor.getString(6), cursor.getString(7), cursor.getString(8),
			                                cursor.getString(9), cursor.getString(10), cursor.getString(11),
			                                cursor.getString(12), cursor.getString(13), cursor.getString(14),
			                                cursor.getString(15), cursor.getString(16), cursor.getString(17),
			                                cursor.getString(18));

					// Adding event to list
					eventsList.add(event);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				eventsList = new ArrayList<Event>();
			}

		} catch (SQLiteException e) {
			Log.e("ContentValues", "Could not open events in database");
			eventsList = new ArrayList<Event>();

		} catch (SQLException e) {
			Log.e("ContentValues", "Could not getCategoryName data");
			Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<Event>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;

	}
	
   /**
	 * Get a list of EventCategory 
	 */
	public ArrayList<EventCategory> getEventCategoryList() {

		// Each category row is read by position into EventCategory, so the table's column order
		// decides which constructor argument receives each value.
		ArrayList<EventCategory> eventsList = new ArrayList<EventCategory>();

		String query = "SELECT " + " * " + " FROM eventsCategoryTable";

		// Cursor from Query results
		Cursor cursor = null;

		try {
			ciDatabase = dbHelper.getReadableDatabase();
			cursor = ciDatabase.rawQuery(query, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 ) {
				do {

					// Passes columns 0, 1 and 2 in that order.
					EventCategory eventCategory = new EventCategory(cursor.getString(0), 
	                                                                cursor.getString(1), 
	                                                                cursor.getString(2));

					// Adding category to list
					eventsList.add(eventCategory);

				} while (cursor.moveToNext());

			} else {
				System.out.println(" Cursor is null or empty");
				eventsList = new ArrayList<EventCategory>();
			}

		} catch (SQLiteException e) {
			 Log.e("ContentValues", "Could not open events in database");
			eventsList = new ArrayList<EventCategory>();

		} catch (SQLException e) {
			 Log.e("ContentValues", "Could not getCategoryName data");
			 Log.e("ContentValues", "Exception:"+e.getMessage());
			eventsList = new ArrayList<EventCategory>();

		} finally {
			// close cursor if needed and the data base
			if (ciDatabase != null) {
				ciDatabase.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return eventsList;
	}
}
