package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Sponsor;
import java.util.ArrayList;
import java.util.List;

/*****
 *   In this class database related methods are used
 *   eg: insert data, select and store data into list, get data from table
 */
public class DatabaseHandler extends StaticResources {

	/**
	 * Every method reopens this shared handle from mDBHelper and closes it in its finally block,
	 * so it does not stay open between calls.
	 */
	SQLiteDatabase cidatabase=null;
	DatabaseHelper mDBHelper=null;

	private static String TAG = "DatabaseHandler";

	
	/********
	 * Method to read favourite sponsors of specific category..
	 * @param Categoryid
	 * @param eventId
	 * @return
	 */
	public ArrayList<Sponsor> getMyFavsSponsorsListByCat(String Categoryid, String eventId) {
		ArrayList<Sponsor> Sponsorslist = new ArrayList<Sponsor>();
		String WhereExp = "WHERE ";
		String[] whereArgs;
		// An empty category id drops the category filter and returns every favourite sponsor of
		// the event. A null category id throws here before the query runs.
		if(!Categoryid.equals("")) {
			WhereExp = WhereExp + "(categoryId=? AND eventId=?)" ;
			// String.valueOf on a null String yields "null", so a null eventId is bound as that
			// text rather than as SQL NULL.
			whereArgs = new String[] { Categoryid, String.valueOf(eventId) };
		}
		else {
			WhereExp = WhereExp + "eventId=?";
			whereArgs = new String[] { String.valueOf(eventId) };
		}
		Cursor cur =null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			// DISTINCT drops duplicate joined rows. The Sponsor fields come from positions 0 to 8
			// of the joined row, so the column order of the tables decides the mapping.
			String selectclause = "SELECT DISTINCT * FROM sponsorTable JOIN sponsorLikeTable ON sponsorTable.ig = sponsorLikeTable.id "+WhereExp;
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
		ArrayList<Ponent> Sponsorslist = new ArrayList<Ponent>();
		Cursor cur = null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			// The eventId and status conditions sit in the ON clause of an inner join, so they
			// filter rows just as a WHERE clause would.
			String selectclause = "SELECT * FROM ponentsTable JOIN speakerLikeTable ON ponentsTable.id = speakerLikeTable.id AND ponentsTable.eventId = ? AND status != 2";
			cur = cidatabase.rawQuery(selectclause, new String[] { String.valueOf(eventId) });

			if (cur != null && cur.moveToFirst() && cur.getCount() > 0) 
			{
				do {
					// Fields are read by positions 0 to 16 of the joined row, so reordering or
					// inserting columns in either table shifts every later field.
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
		ArrayList<Exhibitor> Sponsorslist = new ArrayList<Exhibitor>();
		Cursor cur =null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			String selectclause = "SELECT * FROM exhibitorTable JOIN exhibitorLikeTable ON exhibitorTable.id = exhibitorLikeTable.id AND exhibitorTable.eventId = ? AND status != 2";
			cur = cidatabase.rawQuery(selectclause, new String[] { String.valueOf(eventId) });

			if (cur != null && cur.moveToFirst() && cur.getCount() > 0) 
			{
				do {
					// Positions 0 to 20 of the joined row map to the Exhibitor constructor in
					// order, so a change in table column order shifts the fields.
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
		// This method returns null, not an empty list, when no row matches or reading fails, so
		// callers must check for null.
		ArrayList<Ponent> Ponentsessionlist = new ArrayList<Ponent>();
		Cursor cur =null;
		try {
			cidatabase = mDBHelper.getReadableDatabase();

			String selectclause = "SELECT  *  FROM ponentsessionTable WHERE sessionId = ?";
			cur = cidatabase.rawQuery(selectclause, new String[] { String.valueOf(sessionid) });

			if (cur != null && cur.moveToFirst() && cur.getCount() > 0) 
			{
				do {
					// Positions 14 and 15 are passed as empty strings rather than read, but
					// position 16 is still read, so the table needs at least 17 columns.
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
		cidatabase = mDBHelper.getWritableDatabase();

		// The delete runs before the transaction starts, and only for a non-empty list. An empty
		// list keeps the session's existing rows. A null list skips the delete, and the loop's
		// NullPointerException is then caught and printed.
		if(ponentsessionList != null && ponentsessionList.size() > 0)
			cidatabase.delete("ponentsessionTable","sessionId = ?",new String[] { sessionId });


		try
		{
			cidatabase.beginTransaction();
			for (Ponent ponent : ponentsessionList) {
				ContentValues ponentsessionvalues = new ContentValues();
				ContentValues FTSvalues = new ContentValues();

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
			// Marking the transaction successful in finally means it always commits, so after an
			// exception the rows inserted before it stay in the table.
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
		cidatabase = mDBHelper.getWritableDatabase();

		// Old rows are removed only when removefolder is true and the list is non-empty.
		// ponentsTable and ponentsFTS are cleared together for the event so the search table stays
		// in step with the main one.
		if(ponentList != null && ponentList.size() > 0 && removefolder == true){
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
				// With first name "A" and last name "B" this gives "A B". A null part is
				// concatenated as the text "null".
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
			// The transaction always commits here too, so a failed insert midway leaves the
			// earlier ponent rows and their search rows in place.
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
		// The result is true whether or not any row changed or the update failed.
		cidatabase = mDBHelper.getWritableDatabase();
		try
		{
			cidatabase.beginTransaction();
			
			ContentValues rateValues = new ContentValues();
			rateValues.put("rate", rate);
			
			String[] whereArgs = new String[] {ponentId};
			// update returns the number of changed rows, 0 when no ponent has this id. The filter
			// is on id alone, so rows with that id are changed in every event.
			long  updatedRate = cidatabase.update("ponentsTable", rateValues, "id=?", whereArgs);
			final int valueState = (updatedRate < 0) ? -1 : (updatedRate == 0)? 0 : 1;
			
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
		return true;
		
	}
}
