package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Stream;
import java.util.ArrayList;
import java.util.HashMap;

// DatabaseHandler provides helper methods to perform database inserts and queries.
public class DatabaseHandler extends StaticResources{

    private static String TAG = "DatabaseHandler";

    /**
     * Each method reopens this handle from the helper and closes it in its own finally block, so
     * it holds no open connection between calls.
     */
    SQLiteDatabase cidatabase = null;
    /**
     * Every method dereferences this helper without a null check, so it must be assigned before
     * any method is called.
     */
    DatabaseHelper mDBHelper = null;


    //CRUD STREAM TABLE
    // Function to get stream by ID
    public Stream getStreamsbyStreamId(String streamid) {
        Stream stream = null;
        Cursor c = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            // Indexes 0 to 6 follow the column order of streamTable, so that order must match the
            // Stream constructor arguments.
            String query = "SELECT   * FROM streamTable WHERE id = ?";
            c = cidatabase.rawQuery(query, new String[] { String.valueOf(streamid) });
            if (c != null && c.moveToFirst() && c.getCount() > 0) {
                // If several rows share the id, each one overwrites the last and the final row
                // read is returned. Null is returned when nothing matches or a query exception is
                // caught.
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

        cidatabase = mDBHelper.getWritableDatabase();
        // Existing rows for the event are removed only when the new list has at least one entry.
        // An empty or null list leaves the stored days as they were.
        if (DaysList != null && DaysList.size()>0 ) {
            cidatabase.delete("dayTable", "eventid = ?", new String[] { eventid });
        }

        try {
            cidatabase.beginTransaction();
            for (Days days : DaysList) {
                ContentValues cv = new ContentValues();
                cv.put("id", days.getId());
                cv.put("opening", days.getOpening());
                cv.put("closing", days.getClosing());
                // The eventid column is taken from each Days object, not from the eventid
                // argument. The delete above removes rows by the argument only.
                cv.put("eventid", days.getEvent_id());
                cv.put("day", days.getDay());

                // insertOrThrow raises on a constraint conflict, such as a duplicate id. The catch
                // below then ends the loop, so the days after the failing one are not inserted.
                long rowid = cidatabase.insertOrThrow("dayTable", null, cv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex);
        }
        finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) cidatabase.close();
        }
    }

    // Function to get days by Event id
    public ArrayList<Days> getDaysbyEventId(String eventid) {
        // An empty list is returned, never null, when nothing matches or a query exception is
        // caught.
        ArrayList<Days> daysList = new ArrayList<Days>();
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            // The list follows ascending day order. Indexes 0 to 4 follow the column order of
            // dayTable.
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

        Cursor cursor = null;
        // Keys are the day column (index 4) and values are the id column (index 0). When two rows
        // share a day value, the row read later overwrites the earlier one.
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

        Cursor cursor = null;
        Days  days = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query = "SELECT   * FROM dayTable WHERE id = ? ORDER BY day ASC ";
            cursor = cidatabase.rawQuery(query, new String[] { String.valueOf(id) });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // Rows are read in day order, so if several rows share the id, the one with the
                // highest day value is kept. Null is returned when none match.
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

        Cursor cursor = null;
        // A query that runs returns "0" when no sessions match, so this empty string is returned
        // only when the cursor is empty or an exception is caught.
        String sessioncount = "";
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            // COUNT(*) always yields exactly one row, so the loop runs once. The number comes back
            // as text, e.g. 12 matching sessions give "12".
            String query = "SELECT  COUNT (*) FROM sessionTable WHERE eventid = ?";
            cursor = cidatabase.rawQuery(query, new String[] { String.valueOf(id) });
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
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
        // An empty list is returned, never null, when no session has this event day or a query
        // exception is caught.
        ArrayList<Session> sessionList = new ArrayList<Session>();
        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String query1 = "SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable WHERE eventday = " + eventday +  " GROUP BY sessionTable.id";
            // SELECT * over the LEFT JOIN puts every sessionTable column first, at indexes 0 to
            // 15, then every streamTable column, at 16 to 22. A session with no matching stream
            // still comes back, with NULL in the stream columns. Rows are ordered by time.
            String query = "  SELECT   DISTINCT * FROM sessionTable LEFT JOIN streamTable ON sessionTable.stream=streamTable.id WHERE (eventday = ? ) ORDER BY time";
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
                     // When the join found no stream, getString returns null for each of these
                     // columns. The session then still gets a Stream object, but all its fields
                     // are null.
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


}
