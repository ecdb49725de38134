package com.jalnono.eccore.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import java.util.ArrayList;

/**
 * Query methods over the local event tables. Each method returns a fresh list that is empty when
 * there are no rows or the query fails. It never returns null and never throws SQL errors to the
 * caller.
 */
public class DatabaseHandler extends StaticResources {

    private static String TAG = DatabaseHandler.class.getSimpleName();

	/**
	 * This handle is shared by every method. Each call reopens it and closes it in its finally
	 * block, so no open connection outlives a call.
	 */
	SQLiteDatabase cidatabase = null;


	/**
	 * This must be set before any query method runs. When it is null, getReadableDatabase throws a
	 * NullPointerException that none of the catch blocks handle.
	 */
	DatabaseHelper mDBHelper = null;


	/******************************************************** Session *******************************************************************/

	public  ArrayList<Session> getFavsSessionsbyEventDayBySearchWord(String searchWord, String eventDay)
	{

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


			// Arguments bind to the placeholders in order: day first, then the pattern. Appending
			// "%" makes a prefix match, so "key" matches "keynote" but not "monkey".
			c= cidatabase.rawQuery(rawQuery, new String[]{eventDay, searchWord + "%"});
			if (c != null  && c.moveToFirst()  && c.getCount()>0) {

				do{

					// The indexes rely on SELECT * column order, which follows the join order.
					// Columns 0-15 are the session and 16-22 are the stream. A column added to
					// sessionTable shifts every later index.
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
			// SQLiteException is a subclass of SQLException, so it has to be caught first.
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
	
	public  ArrayList<Session> getMySessionsbyEventDay(String eventDay)
	{		
		
		ArrayList<Session> allSessions= new ArrayList<Session>();

		Cursor c = null;	
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			String columnToString = "DISTINCT *";
			String whereStatement = "( eventday = ?" + " AND sessionLikeTable.id = sessionTable.id" +")" ;


			String rawQuery ="SELECT   ";
			rawQuery += columnToString;
			// GROUP BY leaves one row per session id.
			rawQuery += " FROM sessionTable LEFT JOIN streamTable JOIN sessionLikeTable WHERE " +  whereStatement +
						" GROUP BY sessionTable.id" ;


			c= cidatabase.rawQuery(rawQuery, new String[]{eventDay});
			if (c != null  && c.moveToFirst()  && c.getCount()>0) {
				
            	do{
            		Session mSession= new Session(c.getString(0), c.getString(1), c.getString(2), c.getString(3),c.getString(4),c.getString(5),c.getString(6), 
                    		c.getString(7),c.getString(8),c.getString(9),c.getString(10),c.getString(11),c.getString(12),c.getString(13),c.getString(14),
                    		Boolean.parseBoolean(c.getString(15)));
					// The same column layout as the favourites search applies: 0-15 session, 16-22
					// stream.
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
		
		ArrayList<String> allPonents= new ArrayList<String>();

		Cursor c = null;	
		try {

			cidatabase = mDBHelper.getReadableDatabase();

			// Only ids are read, as strings, and rows with status 2 are skipped.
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
		ArrayList<LikeAttendees> mLikeAttendees= new ArrayList<>();

		Cursor c = null;

		// With no user, no query runs and the list stays empty.
		User mUser = getUser();
		if(mUser!=null) {
			try {

				cidatabase = mDBHelper.getReadableDatabase();

				// Only rows with status 1 are collected. Column 0 becomes the liked id, paired
				// with the current user's id.
				c = cidatabase.rawQuery("SELECT  * FROM attendeeLikeTable WHERE status=1", null);
				if (c != null && c.moveToFirst() && c.getCount() > 0) {

					do {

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
		ArrayList<LikePonents> mLikePonents= new ArrayList<>();

		Cursor c = null;

		User mUser = getUser();
		if(mUser!=null) {
			try {

				cidatabase = mDBHelper.getReadableDatabase();

				// Only exhibitor rows with status 1 are collected. Each one pairs column 0 with
				// the current user's id.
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




}
