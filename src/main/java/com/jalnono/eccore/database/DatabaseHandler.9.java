package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import java.util.ArrayList;

/**
 * Each method opens the database through mDBHelper, stores it in cidatabase and closes it before
 * returning, so the field holds no open connection between calls.
 */
public class DatabaseHandler extends StaticResources {
	private static String TAG = "DatabaseHandler";
	
	SQLiteDatabase cidatabase = null;
	DatabaseHelper mDBHelper = null;
	
	
	public ArrayList<Session> getSessionsbyEventDayBySearchWord(String word,String day) {
		Cursor cursor=null;
		ArrayList<Session> SessionList=new ArrayList<Session>();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			// This first query is replaced on the next line and never run.
			String query="SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ?)";
			// the search word is bound as an argument
			query="  SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ? AND title LIKE ?  AND sessionTable.id  NOT LIKE  'MT%' ) ORDER BY time";
			// The word is a prefix pattern. An empty word matches every title, and % or _ typed in
			// the word act as wildcards. Ids starting with MT are excluded.
			cursor =  cidatabase.rawQuery(query, new String[] { day, word + "%" });
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				do {
					// Columns 0 to 15 are sessionTable's and 16 to 22 are streamTable's, because
					// SELECT * over the join lists the left table first. Adding a column to
					// sessionTable shifts every stream index.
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
		// Failures opening or querying the database are logged and turn into an empty list, so
		// callers cannot tell an error from no matches.
		return SessionList;
	}
	
	
	public ArrayList<Session> getSessionsbyEventDayBySearchWordByStream(String word,String day,String stream) {
		Cursor cursor=null;
		ArrayList<Session> SessionList=new ArrayList<Session>();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String  query="";
			// the search word is bound as an argument
			boolean byStream = !stream.equals("");
			query="  SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ?  "+(byStream ? "AND  streamTable.id = ?" :"")+" AND title LIKE ?  AND sessionTable.id NOT LIKE  'MT%') ORDER BY sessionTable.time";
			
			// The array order must follow the placeholders: day, then stream only when filtering
			// by stream, then the title pattern. Dropping or reordering one shifts every later
			// binding.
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
	public Session getSessionsbyId(String id) {
		Cursor cursor=null;
		Session model = new Session();
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			String query="SELECT   * FROM sessionTable WHERE id = ?";
					
			cursor =  cidatabase.rawQuery(query, new String[] { id });
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				// If several rows share the id, the loop keeps the last one. When no row matches,
				// an empty Session is returned, never null.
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
	
	public void insertSessionList(ArrayList<Session> list, String eventid) {
		cidatabase = mDBHelper.getWritableDatabase() ;
		   // Deleting query
		   if (list != null && list.size() > 0)
		   {
			   // The delete runs before the transaction begins, so it stays applied even when the
			   // inserts below fail. An empty or null list deletes nothing.
			   cidatabase.delete("sessionTable", "eventid = ? AND isMeeting = \"0\"", new String[]{eventid});
		   }
	
			try
			{

				cidatabase.beginTransaction();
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
					 // Every session written here is marked as not a meeting, which matches the
					 // delete above, which only removes rows with isMeeting "0".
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
				
				// This runs in finally, so rows inserted before an exception stay committed and
				// the remaining rows are left out.
				cidatabase.setTransactionSuccessful();
				cidatabase.endTransaction();
				if (cidatabase != null) 
					cidatabase.close();
			}	
	}
	
	
	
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
	
	
	public boolean updateUser(User trivia ) {
		cidatabase = mDBHelper.getWritableDatabase() ;
		 
		boolean worked=true;
 
		try
		{
		
			cidatabase.beginTransaction();	 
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
			worked=true;
		}
		finally
		{   
			
			cidatabase.setTransactionSuccessful();
			cidatabase.endTransaction();
			if (cidatabase != null) 
				cidatabase.close();
		}
		// Every path here returns true, including the catch, so callers cannot tell whether an
		// update happened or matched a row.
		return worked;
	}	
	
	public void insertUser(User trivia, String eventid) {
		cidatabase = mDBHelper.getWritableDatabase();
		
		
		   // Deleting query
		   if (trivia != null)
		   {
			   cidatabase.delete("userTable", "id = ?", new String[]{trivia.getId()});
		   }
		   
		
			try
			{
				// A null user skips the delete, then throws inside this try on the first getter.
				// The catch swallows it and the transaction is rolled back.
				cidatabase.beginTransaction();		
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
				 // back. The delete above has already been applied outside the transaction.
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
		
	public boolean isToken() {
		Cursor cursor=null;
		boolean istoken= false;
		try {
			cidatabase = mDBHelper.getReadableDatabase();
			cursor =  cidatabase.rawQuery("SELECT  access_token  FROM tokenTable", null);

			// True when tokenTable has at least one row. The access_token value itself is never
			// read, so a row whose token is null still counts.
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
}
