/*
 * Stores and reads per-event configuration and survey flags in a local SQLite database through one
 * shared instance. getInstance sets the static helper, so it must be called before any other
 * method; only getMenuUrl checks for a missing helper. Each method opens a database from that
 * helper into the shared static field, runs one query or one batch of writes, and closes it in
 * finally. configTable rows map by column position into EventConfig and EventStyle objects.
 * surveysTable rows are keyed by eventID and each row carries one flag column.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.model.EventStyle;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;
import java.util.Date;

public class ORMConfig extends ORMbase {

    // Database fields
    private static SQLiteDatabase database;
    /**
     * Replaced on every getInstance call, so the helper from the most recent context serves all
     * later calls; it is null until the first getInstance call.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ORMConfig ourInstance = new ORMConfig();

    public static ORMConfig getInstance(Context context) {
        // A new DatabaseHandler is built on each call and its helper overwrites the previous one
        // before the shared instance is returned.
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMConfig() {

    }

    /**
     * Returns the config built from the last configTable row matching eventId, or null when no row
     * matches or a query error is caught. Columns are read by position: 0 to 5 feed the config
     * fields, 6 to 10 the style, and 13 the last constructor argument. Columns 11 and 12 are
     * skipped, so reordering the table's columns silently changes which values land where.
     */
    public EventConfig getConfigFromEvent(String eventId){
        Cursor cursor = null;
        EventConfig config = null;
        try {
            database = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  *  FROM configTable WHERE eventId = ?";
            // String.valueOf on a null eventId yields the text null, which is then bound as the
            // parameter, so it matches only a row storing that text.
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            // moveToFirst returns false for an empty result, so the do-while body runs only when
            // at least one row exists.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount()  > 0) {
                do {
                    EventStyle style = new EventStyle(cursor.getString(6),cursor.getString(7), cursor.getString(8),cursor.getString(9), cursor.getString(10));

                    // Privileges are not read from privilegesTable here; every returned config
                    // gets a fresh EventPrivileges with four true flags and an empty string.
                    config = new EventConfig(cursor.getString(0),style , cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5),new EventPrivileges(true,true,true,true, ""),cursor.getString(13));


                } while(cursor.moveToNext());

            }else System.out.println( " Cursor is null or empty");

        }catch(SQLiteException ex){
            Log.e("ContentValues",  "Could not open events in database");
            // Resetting matters because a failure on a later row would otherwise return the config
            // built from an earlier row.
            config = null;
        }
        catch (SQLException ex){
            Log.e("ContentValues",  "Could not getCategoryName data");
            Log.e("ContentValues",  "Exception:"+ex.getMessage());
            config = null;
        }finally {
            // don't forget to close the database here
            if(database!= null) database.close();
            if(cursor != null) cursor.close();
        }
        return config;
    }

    /**
     * checkSessions selects the hasSessions column, otherwise hasSpeakers; the SQL drops rows
     * where that column is NULL. Returns true if any remaining row stores the text true, false
     * when none does, when no rows exist, or when a query error is caught. Example: rows false
     * then true give true, because exist is never reset once set.
     */
    public boolean getSurveySessionOrSpeaker(String eventId, boolean checkSessions){
        Cursor cursor = null;
        boolean exist = false;
        try {
            database = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  hasSessions  FROM surveysTable WHERE eventID = ? and hasSessions NOT NULL ";
            if (!checkSessions) {
                selectQuery = "SELECT  hasSpeakers  FROM surveysTable WHERE eventID = ? and hasSpeakers NOT NULL ";
            }
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.moveToFirst()  && cursor.getCount() > 0) {
                do {
                    // ""+true is the text true and equals is case-sensitive, so stored values such
                    // as TRUE or 1 count as false; getString cannot be null here because the query
                    // excludes NULL values.
                    if(cursor.getString(0).equals(""+true)){
                        exist = true;
                    }


                } while(cursor.moveToNext());

            }else System.out.println( " Cursor is null or empty");

        }catch(SQLiteException ex){
            Log.e("ContentValues",  "Could not open events in database");
            exist = false;
        }
        catch (SQLException ex){
            Log.e("ContentValues",  "Could not getCategoryName data");
            Log.e("ContentValues",  "Exception:"+ex.getMessage());
            exist = false;
        }finally {
            // don't forget to close the database here
            if(database!= null) database.close();
            if(cursor != null) cursor.close();
        }
        return exist;
    }

    /**
     * Returns postEventWeb from the last row of this event whose hasPostEvent is not NULL, or an
     * empty string when no such row exists or a query error is caught.
     */
    public String getSurveyPostSessionWeb(String eventId){
        Cursor cursor = null;
        String webAddress = "";
        try {
            database = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  postEventWeb  FROM surveysTable WHERE (eventID = ? AND hasPostEvent NOT NULL )";
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.moveToFirst()  && cursor.getCount() > 0) {
                do {
                    webAddress = cursor.getString(0);

                } while(cursor.moveToNext());

            }else System.out.println( " Cursor is null or empty");

        }catch(SQLiteException ex){
            Log.e("ContentValues",  "Could not open events in database");
            webAddress = "";
        }
        catch (SQLException ex){
            Log.e("ContentValues",  "Could not getCategoryName data");
            Log.e("ContentValues",  "Exception:"+ex.getMessage());
            webAddress = "";
        }finally {
            // don't forget to close the database here
            if(database!= null) database.close();
            if(cursor != null) cursor.close();
        }
        return webAddress;
    }

    /**
     * Three-state result: 0 means no row with a non-null hasPostEvent or a caught error, 1 means
     * the last such row stores true, 2 means it stores anything else. Example: rows true then
     * false give 2, since each row overwrites the previous value and the query has no ORDER BY to
     * fix the row order.
     */
    public int getSurveyPostSession(String eventId){
        Cursor cursor = null;
        int postEventSession = 0;
        try {
            database = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  hasPostEvent  FROM surveysTable WHERE eventID = ? AND hasPostEvent NOT NULL";
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.moveToFirst()  && cursor.getCount() > 0) {
                do {
                    if(cursor.getString(0).equals(""+true)){
                        postEventSession = 1;
                    }else{
                        postEventSession = 2;
                    }

                } while(cursor.moveToNext());

            }else System.out.println( " Cursor is null or empty");

        }catch(SQLiteException ex){
            Log.e("ContentValues",  "Could not open events in database");
            postEventSession = 0;
        }
        catch (SQLException ex){
            Log.e("ContentValues",  "Could not getCategoryName data");
            Log.e("ContentValues",  "Exception:"+ex.getMessage());
            postEventSession = 0;
        }finally {
            // don't forget to close the database here
            if(database!= null) database.close();
            if(cursor != null) cursor.close();
        }
        return postEventSession;
    }

    /**
     * Returns true once configTable holds at least one row, which setUpApp guarantees by always
     * adding the client-wide entry; an empty table or a caught error returns false.
     */
    public boolean isAppSetUp() {
        Cursor cursor = null;
        boolean firstTimeLogin = false;
        try {
            database = dbHelper.getReadableDatabase();
            String selectQueryCount = "SELECT COUNT  (*)  FROM configTable";
            cursor = database.rawQuery(selectQueryCount, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // COUNT(*) yields exactly one row; its integer is read as text and parsed back, so
                // for 3 rows the text 3 becomes 3 and the result is true.
                int count = Integer.parseInt(cursor.getString(0));
                if(count>0)  {
                    firstTimeLogin = true;
                }
            }else System.out.println(" Cursor is null or empty");
        }catch(SQLiteException ex){
            Log.e("ContentValues",  "Could not open events in database");
        }
        catch (SQLException ex){
            Log.e("ContentValues",  "Could not getCategoryName data");
            Log.e("ContentValues",  "Exception:"+ex.getMessage());
        }finally {
            if(database!= null)
                database.close();
            if(cursor != null)
                cursor.close();
        }
        return firstTimeLogin;
    }


    /**
     * Replaces every configTable row with the client's event configs plus one client-wide entry,
     * and adds a privilegesTable row for each config that has privileges. A null client does
     * nothing. The deletes and inserts share one transaction and setTransactionSuccessful is
     * reached only after the last insert, so an exception from insertOrThrow rolls everything back
     * and the previous rows remain.
     */
    public void setUpApp(Client client, User user){
        if (client != null) {
            // Opened outside the try, so a failure to open the database propagates to the caller
            // instead of being caught below.
            database = dbHelper.getWritableDatabase();
            ArrayList<EventConfig> clientConfigs = client.getEventsConfig();
            try {

                database.beginTransaction();
                // These deletes run in the same transaction as the inserts below. Privileges are
                // wiped only when user is null.
                database.execSQL("delete from configTable");
                if (user == null) {
                    database.execSQL("delete from privilegesTable");
                }
                int row = -1;
                // One ContentValues is reused for all configs; each pass puts all eleven keys
                // again before inserting, so no value from the previous config carries over.
                ContentValues values = new ContentValues();
                // Appends the client-wide entry, with the client style, eventId -1 and null
                // privileges, to the list getEventsConfig returned; null privileges means it gets
                // no privilegesTable row.
                clientConfigs.add(new EventConfig("", client.getStyle(), "-1", "", "", "", "", null,""));
                // Runs after the append, so setcolors also sees the client-wide entry.
                Styles.getInstance().setcolors(clientConfigs);
                for (EventConfig config : clientConfigs) {
                    values.put("barcolor_color", config.getStyle().getBarColor());
                    values.put("bartint_color", config.getStyle().getBarTintColor());
                    values.put("private", config.getIsprivate());
                    values.put("urlmenu", config.getMenuurl());
                    values.put("eventId", config.getEventId());
                    values.put("multilanguage" , "");
                    values.put("defaultlanguage" , "");
                    values.put("jsonmenu_string", config.getJsonmenuString());
                    values.put("wl", config.getWl());
                    values.put("main_color", config.getStyle().getMainColor());
                    values.put("secondary_color", config.getStyle().getSecondaryColor());
                    // insertOrThrow throws on failure; the catch below then skips
                    // setTransactionSuccessful, and endTransaction rolls back the whole batch.
                    long temp = database.insertOrThrow("configTable", null, values);
                    // Maps the insert result to three states: a negative id gives -1, 0 gives 0,
                    // and any positive row id, for example 42, gives 1.
                    row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
                    EventPrivileges privileges = config.getPrivileges();
                    if(privileges!= null) {
                        ContentValues privilegeValues = new ContentValues();
                        privilegeValues.put("favs", privileges.getFavs());
                        privilegeValues.put("note", privileges.getNote());
                        privilegeValues.put("eventId", config.getEventId());
                        privilegeValues.put("rate", privileges.getRate());
                        privilegeValues.put("linkedin", privileges.gethasLinkendin());
                        temp = database.insertOrThrow("privilegesTable", null, privilegeValues);
                        row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
                    }

                }
                database.setTransactionSuccessful();
            } catch (Exception managerException) {
                managerException.printStackTrace();
                System.out.println(managerException);
            } finally {
                // don't forget to close the database here
                database.endTransaction();
                if(database!= null) database.close();
            }
        }


    }

    /**
     * Updates existing configTable rows in place, matched by eventId, with the same values
     * setUpApp writes except wl, main_color and secondary_color, which keep their stored values. A
     * config with no matching row is not inserted. Privilege rows are updated only when user is
     * null. setTransactionSuccessful sits in finally, so updates made before a caught exception
     * are committed rather than rolled back.
     */
    public void updateApp(Client client, User user){

        if (client != null  ) {
            database = dbHelper.getWritableDatabase();
            ArrayList<EventConfig> clientConfigs = client.getEventsConfig();
            try {

                database.beginTransaction();
                int row = -1;
                ContentValues values = new ContentValues();
                // The client-wide entry is appended here too, so the row stored under eventId -1
                // is refreshed with the client style.
                clientConfigs.add(new EventConfig("", client.getStyle(), "-1", "", "", "", "", null,""));
                Styles.getInstance().setcolors(clientConfigs);
                for (EventConfig config : clientConfigs) {
                    values.put("barcolor_color", config.getStyle().getBarColor());
                    values.put("bartint_color", config.getStyle().getBarTintColor());
                    values.put("private", config.getIsprivate());
                    values.put("urlmenu", config.getMenuurl());
                    values.put("eventId", config.getEventId());
                    values.put("multilanguage" , "");
                    values.put("defaultlanguage" , "");
                    values.put("jsonmenu_string", config.getJsonmenuString());
                    long temp = -1;
                    String selection = "eventId=?";
                    String[] selectionArgs = {config.getEventId()};
                    // update returns the number of rows changed, so an eventId absent from
                    // configTable gives 0 and row becomes 0.
                    temp = database.update( "configTable", values, selection, selectionArgs);
                    row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
                    // Only favs, note, eventId and rate are written; the linkedin value that
                    // setUpApp stores keeps its stored value.
                    if(user == null && config.getPrivileges() != null) {
                        EventPrivileges privileges = config.getPrivileges();
                        ContentValues privilegeValues = new ContentValues();
                        privilegeValues.put("favs", privileges.getFavs());
                        privilegeValues.put("note", privileges.getNote());
                        privilegeValues.put("eventId", config.getEventId());
                        privilegeValues.put("rate", privileges.getRate());
                        temp = -1;
                        selection = "eventId=?";
                        selectionArgs = new String[]{config.getEventId()};
                        temp = database.update( "privilegesTable", privilegeValues,  selection, selectionArgs);
                        row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
                    }

                }
            } catch (Exception managerException) {
                managerException.printStackTrace();
                System.out.println(managerException);
            } finally {
                // don't forget to close the database here
                database.setTransactionSuccessful();
                database.endTransaction();
                if(database!= null) database.close();
            }
        }
    }

    /**
     * Replaces this event's hasSessions row, or its hasSpeakers row when isSession is false, with
     * a new row holding only that flag and eventID. The delete runs before the transaction begins,
     * so it stays applied even if the insert then fails, leaving the event with no row for that
     * flag.
     */
    public void updateSurveys(String eventId, String hasData, boolean isSession){
        database = dbHelper.getWritableDatabase();
        int row = -1;
        ContentValues values = new ContentValues();
        if(isSession){
            // The delete uses the same NOT NULL condition the readers use, so rows carrying the
            // other flag for this event are left untouched.
            database.execSQL("DELETE FROM surveysTable WHERE eventID = ? AND hasSessions NOT NULL", new Object[]{eventId});
            values.put("hasSessions", hasData);
            values.put("eventID",eventId);

        } else{
            database.execSQL("DELETE FROM surveysTable WHERE eventID = ? AND hasSpeakers NOT NULL", new Object[]{eventId});
            values.put("hasSpeakers", hasData);
            values.put("eventID",eventId);
        }

        try {

            // setTransactionSuccessful is called in finally, so the insert commits whenever it did
            // not throw.
            database.beginTransaction();
            long temp = database.insertOrThrow( "surveysTable", null, values);
            row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
        } catch (Exception managerException) {
            managerException.printStackTrace();
            System.out.println(managerException);
        } finally {
            // don't forget to close the database here
            database.setTransactionSuccessful();
            database.endTransaction();
            if(database!= null) database.close();
        }
    }

    /**
     * Replaces this event's hasPostEvent row with a new one holding only hasPostEvent and eventID;
     * as in updateSurveys, the delete runs before the transaction and is not undone if the insert
     * fails.
     */
    public void updatePostEventSurveys(String eventId, String hasData) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        int row = -1;
        database.execSQL("DELETE FROM surveysTable WHERE eventID = ? AND hasPostEvent NOT NULL", new Object[]{eventId});
        values.put("hasPostEvent", hasData);
        values.put("eventID",eventId);
        String now = new Date().getTime()+"";
        try {
            database.beginTransaction();
            long temp = database.insertOrThrow( "surveysTable", null, values);
            row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
        } catch (Exception managerException) {
            managerException.printStackTrace();
            System.out.println(managerException);
        } finally {
            // don't forget to close the database here
            database.setTransactionSuccessful();
            database.endTransaction();
            if (database != null) database.close();
        }
    }

    /**
     * Builds one EventConfig per configTable row, using the same column positions as
     * getConfigFromEvent and including the client-wide entry; an empty table or a caught error
     * yields an empty list.
     */
    public ArrayList<EventConfig> getConfigList() {
        Cursor cursor = null;
        ArrayList<EventConfig> eventsInfo = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  *  FROM configTable";
            cursor = database.rawQuery(selectQuery, null);

// looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()  && cursor.getCount() > 0) {
                do {
                    EventStyle style = new EventStyle(cursor.getString(6),cursor.getString(7), cursor.getString(8),cursor.getString(9), cursor.getString(10));
                    eventsInfo.add(new EventConfig(cursor.getString(0),style , cursor.getString(1), cursor.getString(2),cursor.getString(3), cursor.getString(4), cursor.getString(5),new EventPrivileges(true,true,true,true, ""),cursor.getString(13)));
                } while(cursor.moveToNext());
            }else System.out.println(" Cursor is null or empty");
        }catch(SQLiteException ex){
            Log.e("ContentValues",  "Could not open events in database");
            // A fresh list replaces any rows already added, so a failure partway through returns
            // nothing rather than a partial list.
            eventsInfo = new ArrayList<>();
        }
        catch (SQLException ex){
            Log.e("ContentValues",  "Could not getCategoryName data");
            Log.e("ContentValues",  "Exception:"+ex.getMessage());
            eventsInfo = new ArrayList<>();
        }finally {
            if(database!= null)
                database.close();
            if(cursor != null)
                cursor.close();
        }
        return eventsInfo;
    }

    /**
     * Returns the eventId of each configTable row except the client-wide one; a caught error
     * yields an empty list, never a partial one.
     */
    public ArrayList<String> getEventList() {
        Cursor cursor = null;
        ArrayList<String> eventsInfo = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();

            String selectQuery = "SELECT  eventId  FROM configTable";
            cursor = database.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()  && cursor.getCount() > 0) {
                do {
                    // skip the client-wide entry stored under id -1
                    if(!"-1".equals(cursor.getString(0)))
                        eventsInfo.add(cursor.getString(0));
                } while(cursor.moveToNext());
            }else System.out.println(" Cursor is null or empty");
        }catch(SQLiteException ex){
            Log.e("ContentValues",  "Could not open events in database");
            eventsInfo = new ArrayList<>();
        }
        catch (SQLException ex){
            Log.e("ContentValues",  "Could not getCategoryName data");
            Log.e("ContentValues",  "Exception:"+ex.getMessage());
            eventsInfo = new ArrayList<>();
        }finally {
            if(database!= null)
                database.close();
            if(cursor != null)
                cursor.close();
        }
        return eventsInfo;
    }

    /**
     * Stores data in jsonmenu_string of the row with this eventId. The result is true whether or
     * not a row matched or an exception was caught, so it cannot be used to detect failure.
     */
    public boolean updateMenuJson(String data, String eventId){
        database = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            database.beginTransaction();
            values.put("jsonmenu_string", data);
            long temp = -1;
            String selection = "eventId=?";
            String[] selectionArgs = {eventId};
            // Zero changed rows, when no row has this eventId, is not treated as an error.
            temp = database.update( "configTable", values, selection, selectionArgs);
            int row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
        } catch (Exception managerException) {
            managerException.printStackTrace();
            System.out.println(managerException);
        } finally {
            // don't forget to close the database here
            database.setTransactionSuccessful();
            database.endTransaction();
            if(database!= null) database.close();
        }
        return true;
    }

    /**
     * Writes data to the jsonmenu column, a different column from the jsonmenu_string and urlmenu
     * columns read by getMenuJsonString and getMenuUrl; returns true on every path that reaches
     * the end.
     */
    public boolean updateMenuJsonURL(String data, String eventId){
        database = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            database.beginTransaction();
            values.put("jsonmenu", data);
            long temp = -1;
            String selection = "eventId=?";
            String[] selectionArgs = {eventId};
            temp = database.update( "configTable", values, selection, selectionArgs);
            int row = (int) (temp < 0 ? -1 : temp == 0 ? 0 : 1);
        } catch (Exception managerException) {
            managerException.printStackTrace();
            System.out.println(managerException);
        } finally {
            // don't forget to close the database here
            database.setTransactionSuccessful();
            database.endTransaction();
            if(database!= null) database.close();
        }
        return true;
    }

    /**
     * Reads jsonmenu_string from the first row matching eventId without looping; returns an empty
     * string when nothing matches or a query error is caught.
     */
    public String getMenuJsonString(String eventId) {
        Cursor cursor = null;
        String data = "";
        try {
            database = dbHelper.getReadableDatabase();

            String selectQuery = "SELECT  jsonmenu_string  FROM configTable WHERE eventId = ?";
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                data = cursor.getString(0);
            } else System.out.println(" Cursor is null or empty");
        } catch (SQLiteException ex) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException ex) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + ex.getMessage());
        } finally {
            if (database != null)
                database.close();
            if (cursor != null)
                cursor.close();
        }
        return data;
    }


    /**
     * Reads urlmenu from the first row matching eventId, returning an empty string when nothing
     * matches or an error is caught.
     */
    public String getMenuUrl(String eventId) {
        Cursor cursor = null;
        String selectQuery = "";
        String url = "";
        // This null check means a call made before getInstance returns an empty string; the other
        // methods use dbHelper without such a check.
        if(dbHelper != null){
            try{
                database = dbHelper.getReadableDatabase();
                selectQuery = "SELECT  urlmenu  FROM configTable WHERE eventId = ?";
                cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});
                if (cursor != null && cursor.moveToFirst()  && cursor.getCount() > 0) {
                    url = cursor.getString(0);
                }else System.out.println(" Cursor is null or empty");
            }catch(SQLiteException ex){
                Log.e("ContentValues",  "Could not open events in database");

            }
            catch (SQLException ex){
                Log.e("ContentValues",  "Could not getCategoryName data");
                Log.e("ContentValues",  "Exception:"+ex.getMessage());

            }finally {
                if(database!= null)
                    database.close();
                if(cursor != null)
                    cursor.close();
            }
        }

        return url;
    }

}
