package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.model.Token;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Each method opens its own database through mDBHelper, keeps it in the shared field cidatabase
 * and closes it in its finally block, so no connection stays open between calls.
 */
public class DatabaseHandler extends StaticResources {

    private static String TAG = "DatabaseHandler";
    SQLiteDatabase cidatabase = null;
    DatabaseHelper mDBHelper = null;

    /**
     * READ Functions
     * @return the stored access token, or null if there is none
     */

    public String getToken(){

        String returnString = null;
        Cursor cMA = null;

        try {

            cidatabase = mDBHelper.getReadableDatabase();

            String sql = "SELECT  access_token  FROM tokenTable";

            cMA = cidatabase.rawQuery(sql , null);

            // moveToFirst is false on an empty cursor, so the getCount check is reached only when
            // a row exists.
            if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                // Each row overwrites the last one, so the method returns the access_token of the
                // last row read.
                do {
                    returnString = cMA.getString(0);
                } while (cMA.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }

            // Returns null when the table is empty; the catch branches also fall through to null.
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

        // The insert happens only when isToken() returns false; otherwise the call does nothing.
        if (!isToken()) {
            cidatabase = mDBHelper.getWritableDatabase();

            try {
                cidatabase.beginTransaction();

                ContentValues mNewValues = new ContentValues();
                mNewValues.put("access_token", token.getAccess_token());

                long rowsID = cidatabase.insertOrThrow("tokenTable", null, mNewValues);

                boolean insertSuccessful = (rowsID > 0);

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
        // Defaults delete to true, so this overload replaces the event's attendees instead of
        // adding to them.
        insertAttendeesList(AttendeeList,  true, eventId);
    }

    public void insertAttendeesList(List<Attendee> AttendeeList, boolean delete, String eventId) {
        cidatabase = mDBHelper.getWritableDatabase();

        // The delete runs only for a non-empty list, so an empty list never clears the event's
        // stored attendees. Both tables are cleared so they hold the same rows per event.
        if(AttendeeList != null && AttendeeList.size() > 0 && delete){
            cidatabase.delete( "attendeesTable",
                    "eventId = ?",
                    new String[] { eventId});
            cidatabase.delete( "attendeesFTS",
                    "eventId = ?",
                    new String[] { eventId});
        }
        try {
            cidatabase.beginTransaction();

            for(Attendee ponent: AttendeeList) {

                // The FTS row repeats every column of the main row. A column added to one map must
                // be added to the other to keep the two tables in step.
                ContentValues mNewValues = new ContentValues();
                ContentValues mNewFTSValues = new ContentValues();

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

                // insertOrThrow throws on failure, which ends the loop at that attendee and goes
                // to the catch.
                long rowsID = cidatabase.insertOrThrow("attendeesTable", null, mNewValues);

                long rowsIDFTS = cidatabase.insertOrThrow("attendeesFTS", null, mNewFTSValues);
                boolean insertSuccessful = (rowsID > 0);
                insertSuccessful = (rowsIDFTS > 0);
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
     *READ FROM THE PONENTS TABLE FOR FAVORITES SEARCH
     * */
    public ArrayList<Ponent> getMyFavsPonentsListBySearchWord(String eventId, String word, int filter){

        Cursor cMA = null;

        String predicado = "";

        // The search word is bound as a query argument
        List<String> wordArgs = new ArrayList<String>();
        // Prefix match, for example word "ann" gives "ann%", which matches "Anna" because SQLite
        // LIKE ignores ASCII case. A % or _ typed in word also acts as a wildcard.
        String likeWord = word + "%";

        // Filter 0 searches all fields, 1 first and last name, 2 company, 3 role. Any other value
        // leaves the predicate empty, so " WHERE ( )" does not parse and the catch returns an
        // empty list.
        if(filter == 0){
            predicado = "company LIKE ? OR "
                    + "role LIKE ? OR "
                    + "first_name LIKE ? OR "
                    + "last_name LIKE ?";
            // One argument per ? in the predicate, in the same order.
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

        predicado = " WHERE ( " + predicado + ")";


        ArrayList<Ponent> returnList = new ArrayList<Ponent>();

            try {

                cidatabase = mDBHelper.getReadableDatabase();

                // DISTINCT compares every selected column, including those from speakerLikeTable,
                // so two like rows that differ in any column still give two results for the same
                // ponent.
                String sql = "SELECT DISTINCT * FROM ponentsTable" +
                        " JOIN speakerLikeTable" +
                        " ON ponentsTable.id = speakerLikeTable.id" +
                        " AND ponentsTable.eventId = ?" +
                        " AND speakerLikeTable.status != 2" +
                        predicado +
                        " ";

                List<String> queryArgs = new ArrayList<String>();
                // eventId goes first because its placeholder comes before the word placeholders in
                // the SQL text; the argument order must match the order of the ? marks.
                queryArgs.add(eventId);
                queryArgs.addAll(wordArgs);

                cMA = cidatabase.rawQuery(sql , queryArgs.toArray(new String[0]));

                if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                    do {

                        // Columns are read by position. With SELECT * over the join, the
                        // ponentsTable columns come first, so indices 0 to 16 follow that table's
                        // column order and the speakerLikeTable columns after them are ignored.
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
                    // An empty result gives an empty list, never null.
                    returnList = new ArrayList<Ponent>();
                }

            }catch (SQLiteException e) {
                Log.e(TAG, "Could not open 37 in database");
                // Query errors are logged and turned into an empty list, so callers cannot tell a
                // failure from no matches.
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
            // Only fullname uses a contains match; the other fields match from the start.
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
        // eventId is appended last because its placeholder now follows the word placeholders.
        wordArgs.add(eventId);

		predicado = " WHERE ( " + predicado + ")";

        ArrayList<Ponent> returnList = new ArrayList<Ponent>();

			try {

                cidatabase = mDBHelper.getReadableDatabase();

                // Unlike the favorites search, there is no join with speakerLikeTable here, so
                // every ponent of the event can match.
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


        Cursor cMA = null;
        LinkedList<SponsorCategory> returnList = new LinkedList<>();

        try {
            cidatabase = mDBHelper.getReadableDatabase();

            // This table is filtered by event_id, while the other tables use eventId.
            String sql = "SELECT  *  FROM sponsorCatTable WHERE event_id = ?";

            cMA = cidatabase.rawQuery(sql, new String[] { eventId });

            if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                do {
                    // Only the first four columns are read, by position.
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

        Cursor cMA = null;

        ArrayList<Sponsor> returnList = new ArrayList<Sponsor>();

        try {

            cidatabase = mDBHelper.getReadableDatabase();

            String sql = "SELECT DISTINCT * FROM sponsorTable" +
                    " JOIN sponsorLikeTable" +
                    " ON sponsorTable.ig = sponsorLikeTable.id" +
                    " AND sponsorTable.eventId = ?" +
                    " AND status != 2";

            cMA = cidatabase.rawQuery(sql, new String[] { eventId });

            if (cMA != null && cMA.moveToFirst() && cMA.getCount() > 0) {
                do {

                    // The first nine columns come from sponsorTable, which precedes
                    // sponsorLikeTable in SELECT *.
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
}
