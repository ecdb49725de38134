/*
 * Reads and writes event attendee data in the app's local SQLite database through one shared
 * instance. getInstance stores a DatabaseHandler's helper in a static field. Each database method
 * then opens a database from that helper, runs its SQL, and closes the database and cursor in a
 * finally block. Attendees are stored twice: in attendeesTable for plain queries and in
 * attendeesFTS for full-text search. Liked attendees live in attendeeLikeTable, which the
 * favorites queries join to attendeesTable, and one private mapper turns result rows into Attendee
 * objects by column position. SQLite failures are caught and logged, and each reader then returns
 * its own default: 0, false, an empty string, null or an empty list.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.MyAttendee;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A private constructor and an eagerly created static instance make this a singleton. All state
 * lives in static fields, so every caller shares one helper and one database reference.
 */
public  class ORMAttendee extends ORMbase {
    private static ORMAttendee ourInstance = new ORMAttendee();
    /**
     * Replaced on every getInstance call. Methods use it directly, so getInstance must run at
     * least once before any other method, or they throw NullPointerException.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static Context mContext;
    /**
     * Holds whichever database the last method opened; each method reassigns it before use and
     * closes it before returning.
     */
    private static SQLiteDatabase database;

    /**
     * Builds a fresh DatabaseHandler from the given context on each call, swaps its helper into
     * the shared static field, then returns the same single instance.
     */
    public static ORMAttendee getInstance(Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler (context);
        dbHelper = databaseHandler.getData ();
        return ourInstance;
    }

    private ORMAttendee() {
    }

    /**
     * Replaces the stored likes with the given list and writes every row with the same status. For
     * example, ids 7 and 9 with status "1" leave exactly the rows (7, "1") and (9, "1"). An empty
     * list skips the delete and inserts nothing, so old likes remain. A null list passes the size
     * check but throws at the loop; the catch logs it and the transaction ends without being
     * marked successful.
     */
    public  void insertAttendeeLikeList(List<LikeAttendees> likeAttendees, String status) {

        database = dbHelper.getReadableDatabase();

        try {
            database.beginTransaction();
            if (likeAttendees != null && likeAttendees.size() > 0) {
                // This runs inside the transaction, so the clear is applied together with the
                // inserts below.
                String query = "DELETE FROM attendeeLikeTable";
                database.execSQL(query);
            }

            // Each row stores getEventAttendeeId in the id column; the favorites queries join this
            // column to attendeesTable.user_id.
            for (LikeAttendees sttob : likeAttendees) {
                ContentValues values = new ContentValues();
                values.put("id", sttob.getEventAttendeeId());
                values.put("status", status);

                // insertOrThrow throws on a failed insert. The throw skips
                // setTransactionSuccessful, so endTransaction rolls back the delete and every
                // insert made so far.
                long insertOrThrow = database.insertOrThrow("attendeeLikeTable", null, values);
                int isInsertSuccess = insertOrThrow < 0 ? -1 : (insertOrThrow == 0 ? 0:1);

            }

            // Reached only when every insert succeeded; without it endTransaction discards the
            // whole batch.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // endTransaction commits when the transaction was marked successful and rolls back
            // otherwise.
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }


    }

    /**
     * Counts every attendee row across all events. COUNT(*) always yields exactly one row, so the
     * else branch runs only if the cursor is null, and any SQLite failure returns 0.
     */
    public int getAttendeeCount() {
        Cursor data = null;
        int count = 0;
        try {


            database = dbHelper.getReadableDatabase();

            String query = "SELECT COUNT  (*) " + " FROM attendeesTable";

            data = database.rawQuery(query, null);


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
               // The count arrives as text and is parsed, so a table with 3 rows gives "3" and
               // then 3.
               count = Integer.parseInt(data.getString(0));

            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            // data stays null when rawQuery throws, which is why it is checked before closing.
            if (data != null) {
                data.close();
            }
        }
        return count;
    }

    /**
     * Same count restricted to one event through a bound eventId. An event with no rows yields 0,
     * the same value returned on failure.
     */
    public int getAttendeeCountFromEvent(String eventId) {
        Cursor data = null;
        int count = 0;
        try {


            database = dbHelper.getReadableDatabase();

            String query = "SELECT COUNT  (*) " + " FROM attendeesTable WHERE eventId = ?";

            data = database.rawQuery(query, new String[]{eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                count = Integer.parseInt(data.getString(0));

            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return count;
    }

    /**
     * Runs exactly the same query as getAttendeeCountFromEvent and returns the same result for the
     * same eventId.
     */
    public int getAttendeeCount(String eventId) {
        Cursor data = null;
        int count = 0;
        try {


            database = dbHelper.getReadableDatabase();

            String query = "SELECT COUNT  (*) " + " FROM attendeesTable WHERE eventId = ?";

            data = database.rawQuery(query, new String[]{eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                count = Integer.parseInt(data.getString(0));

            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return count;
    }

    /**
     * Changes only motto and longbio of the row whose id matches. Returns true only when at least
     * one row was updated.
     */
    public boolean updateAttendee(Attendee attendee) {
        // getReadableDatabase returns the same writable handle as getWritableDatabase unless the
        // database can only be opened read-only. In that case the update throws and the method
        // returns false.
        database = dbHelper.getReadableDatabase();

        int updateReturn = 0;
        ContentValues description;
        try {
            database.beginTransaction();
            description = new ContentValues();
            description.put("motto", attendee.getMotto());
            description.put("longbio", attendee.getLong_bio());

            String whereClause = "id=?";
            // Matches on the attendee's id column, not user_id. A null attendee throws inside the
            // try and the method returns false.
            String[] whereArgs = new String[]{attendee.getId()};
            updateReturn = database.update("attendeesTable", description, whereClause, whereArgs);


            int isUpdateSuccess = updateReturn < 0 ? -1 : (updateReturn == 0 ? 0:1);

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
            // The finally block still runs after this return, ending the transaction and closing
            // the database.
            return false;
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }
        // update reports how many rows changed, so 0 means no row had this id.
        return updateReturn > 0;
    }


    /**
     * A user counts as an attendee of an event when at least one row pairs that user_id with the
     * eventId. An empty userId returns false without touching the database, and a null one throws
     * at the equals check.
     */
    public Boolean isUserAttendee(String userId, String eventId) {
        Boolean isAttendee = false;
        Cursor data = null;
        if(!userId.equals("")) {
            try {

                database = dbHelper.getReadableDatabase();

                String query = "SELECT  * " + " FROM attendeesTable WHERE user_id = ? AND eventId=?";

                data = database.rawQuery(query, new String[]{userId, eventId});


                if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                    // The loop only confirms that rows exist; one row or ten both give true.
                    do {

                        isAttendee = true;
                    } while (data.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            } catch (SQLiteException e) {
                Log.e("ContentValues", "Could not open events in database");
                isAttendee = false;
            } catch (SQLException e) {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
                isAttendee = false;
            } finally {
                if (database != null) {
                    database.close();
                }
                if (data != null) {
                    data.close();
                }
            }
        }
        return isAttendee;
    }

    /**
     * Reads the current event id from the info table, then looks up this user's attendee row for
     * that event. If info has several rows, the first column of the last row wins. If info is
     * empty or the user has no row for that event, the result is null.
     */
    public Attendee getAttendeeInfo(String userId) {
        Cursor data = null;
        Cursor data2 = null;
        String eventId = "";

        Attendee attendee = null;
        try {

            database = dbHelper.getReadableDatabase();

            String query = "SELECT   * FROM info";

             data = database.rawQuery(query, null);


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                        eventId = data.getString(0);




                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }

            // Skips the second lookup when no event id was found, leaving attendee null.
            if(!eventId.equals("")) {

                query = "SELECT " + " * " + " FROM attendeesTable WHERE user_id = ? AND eventId = ?";

                // Runs on the same open handle as the info query; the finally block closes that
                // handle and both cursors.
                data2 = database.rawQuery(query, new String[]{userId, eventId});


                if ((data2 != null) && data2.moveToFirst() && data2.getCount() > 0) {
                    do {

                        // Each row overwrites the previous one, so with duplicate rows the last
                        // one returned is kept.
                        attendee = contructAttendeWithCursor(data2);


                    } while (data2.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
            attendee = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            attendee = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
            if (data2 != null) {
                data2.close();
            }
        }
        return attendee;
    }

    /**
     * Lists the public attendees of one event, sorted by first name and then last name. Callers
     * must handle null: it is returned both when the event has no public attendees and when the
     * query fails, never an empty list.
     */
    public ArrayList<Attendee> getAttendeesList(String eventId) {
        ArrayList<Attendee> mAttendeeList = new ArrayList<Attendee>();
        Cursor data = null;
        try {

            database = dbHelper.getReadableDatabase();

            String query = "SELECT " + " * " + " FROM attendeesTable WHERE eventId = ? AND " +  "public_profile = 1 " + " ORDER by first_name COLLATE NOCASE ASC, last_name COLLATE NOCASE ASC";

            // This assignment replaces the query above, so only this one runs. It compares
            // public_profile with the text '1'. NOCASE folds ASCII letters only, so "anna" and
            // "Anna" sort together.
            query = "SELECT " + " * " + " FROM attendeesTable WHERE (eventId = ? AND public_profile" + " = '1' )" + " ORDER by first_name COLLATE NOCASE ASC, last_name COLLATE NOCASE ASC";

            data = database.rawQuery(query, new String[]{eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    Attendee attendee = contructAttendeWithCursor(data);
                    mAttendeeList.add(attendee);
                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeList = null;
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 34 in database");
            mAttendeeList = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeList = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeList;
    }
    /**
     * Lists every attendee of the event except the one whose id equals the given id. There is no
     * public_profile filter, and rows are sorted by first name and then last name. Like
     * getAttendeesList, it returns null rather than an empty list when nothing matches or the
     * query fails.
     */
    public ArrayList<Attendee> getAttendeesChatList(String eventId, String id) {
        ArrayList<Attendee> mAttendeeList = new ArrayList<Attendee>();
        Cursor data = null;
        try {

            database = dbHelper.getReadableDatabase();

            String query = "SELECT " + " * " + " FROM attendeesTable WHERE (eventId = ? AND id != ?)" + " ORDER by first_name COLLATE NOCASE ASC, last_name COLLATE NOCASE ASC";

            data = database.rawQuery(query, new String[]{eventId, id});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    Attendee attendee = contructAttendeWithCursor(data);
                    mAttendeeList.add(attendee);
                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeList = null;
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 34 in database");
            mAttendeeList = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeList = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeList;
    }

    /**
     * Builds an Attendee from columns 0 through 18 by position, not by name. Every query that
     * feeds it must therefore return the attendee columns first, in the order the Attendee
     * constructor expects. In the JOIN queries, SELECT * lists attendeesTable's columns before
     * attendeeLikeTable's.
     */
    private Attendee contructAttendeWithCursor(Cursor data) {
        Attendee attendee = new Attendee(data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5), data.getString(6), data.getString(7), data.getString(8), data.getString(9), data.getString(10), data.getString(11), data.getString(12), data.getString(13), data.getString(14), data.getString(15), data.getString(16), data.getString(17), data.getString(18));
        return attendee;
    }

    /**
     * Resolves a scanned code to an attendee of one event. The same code is bound twice, so it can
     * match either qr_code or id; code "42" finds a row whose qr_code is "42" or whose id is "42".
     * An empty eventId returns null without querying, and with several matches the last row wins.
     */
    public Attendee getAttendeeInfoFromQR(String attendeeCode, String eventId) {
        Attendee attendee = null;
        Cursor data = null;
        try {

            database = dbHelper.getReadableDatabase();

            // The database is already open here, so the empty-eventId path still opens and closes
            // it. A null eventId throws at this check and is not caught by the SQLite handlers
            // below.
            if (!eventId.equals("")) {

                String query = "SELECT " + " * " + " FROM attendeesTable WHERE (qr_code = ? OR " + "id = ?) AND eventId = ?";

                data = database.rawQuery(query, new String[]{attendeeCode, attendeeCode, eventId});


                if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                    do {


                        attendee = contructAttendeWithCursor(data);


                    } while (data.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
            attendee = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            attendee = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return attendee;
    }

    /**
     * Same lookup as getAttendeeInfoFromQR but by id alone. It returns null when eventId is empty
     * or nothing matches, and the last row wins if several match.
     */
    public Attendee getAttendeeInfoFromAttendeeId(String attendeeId, String eventId) {
        Attendee attendee = null;
        Cursor data = null;
        try {

            database = dbHelper.getReadableDatabase();

            if (!eventId.equals("")) {

                String query = "SELECT " + " * " + " FROM attendeesTable WHERE id = ? AND eventId = ?";

                data = database.rawQuery(query, new String[]{attendeeId, eventId});


                if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                    do {


                        attendee = contructAttendeWithCursor(data);


                    } while (data.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                }
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
            attendee = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            attendee = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return attendee;
    }

    /**
     * Returns the attendee id for a user within an event, or an empty string when there is no row
     * or the query fails. With several rows, the last id read is returned.
     */
    public String getAttendeeId(String attendeeUserId, String eventId) {
        String id = "";
        Cursor data = null;
        try {

            database = dbHelper.getReadableDatabase();

            String query = "SELECT " + " id " + " FROM attendeesTable WHERE user_id = ? AND eventId = ?";

            data = database.rawQuery(query, new String[]{attendeeUserId, eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    id = data.getString(0);

                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
            id = "";
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            id = "";
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return id;

    }

    /**
     * Lists the liked attendees of an event by joining attendeesTable.user_id to the ids stored by
     * insertAttendeeLikeList. Unlike getAttendeesList, it returns an empty list, never null, when
     * nothing matches or the query fails.
     */
    public ArrayList<Attendee> getMyFavsAttendeesList(String eventId) {

        ArrayList<Attendee> mAttendeeList = new ArrayList<Attendee>();

        Cursor data = null;
        try {


            database = dbHelper.getReadableDatabase();

            String query = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.user_id = attendeeLikeTable.id AND attendeesTable.eventId = ?";

            // Only this second query runs. Likes with status 2 are dropped, and with no ORDER BY
            // the row order is whatever SQLite produces.
            query = "SELECT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.user_id = attendeeLikeTable.id AND attendeesTable.eventId = ? AND status != 2";

            data = database.rawQuery(query, new String[]{eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    Attendee attendee = contructAttendeWithCursor(data);
                    mAttendeeList.add(attendee);
                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeList = new ArrayList<Attendee>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 35 in database");
            mAttendeeList = new ArrayList<Attendee>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeList = new ArrayList<Attendee>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeList;
    }


    /**
     * Replaces this event's attendees in both attendeesTable and its full-text mirror
     * attendeesFTS, so the list screens and the search screens read the same rows. Both deletes
     * run only for a non-empty list, so an empty list leaves the stored attendees as they are.
     * Both deletes run inside the same transaction as the inserts.
     */
    public void insertAttendeesList(List<Attendee> listOfAttendees, String eventId) {


        // Opens the writable handle, since this method deletes and inserts.
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            if (listOfAttendees != null && listOfAttendees.size() > 0) {
                // Only this event's rows are removed; attendees stored for other events stay.
                database.delete("attendeesTable", "eventId = ?", new String[]{eventId});
                database.delete("attendeesFTS", "eventId = ?", new String[]{eventId});
            }

            // A null list passes the size check and throws here. The catch logs it and the
            // transaction ends without commit, so nothing is deleted.
            for (Attendee attendee : listOfAttendees) {
                ContentValues values = new ContentValues();
                // Separate values for the full-text table, which receives the same columns as
                // attendeesTable except category_id.
                ContentValues matchValues = new ContentValues();

                values.put("eventId", eventId);
                values.put("first_name", attendee.getFirst_name());
                values.put("company", attendee.getCompany());
                values.put("photo_url", attendee.getPhoto_url());
                values.put("guest_of", attendee.getGuest_of());
                values.put("last_name", attendee.getLast_name());
                values.put("role", attendee.getRole());
                values.put("user_id", attendee.getUser_id());
                values.put("id", attendee.getId());
                values.put("updated", attendee.getUpdated());
                values.put("email", attendee.getEmail());
                values.put("confirmed", attendee.getConfirmed());
                values.put("ticket_id", attendee.getTicket_id());
                values.put("qr_code", attendee.getQr_code());
                values.put("category_id", attendee.getCategory_id());
                values.put("public_profile", attendee.getPublic_account());
                values.put("linkedin_url", attendee.getLinkedin());


                matchValues.put("eventId", eventId);
                matchValues.put("first_name", attendee.getFirst_name());
                matchValues.put("company", attendee.getCompany());
                matchValues.put("photo_url", attendee.getPhoto_url());
                matchValues.put("guest_of", attendee.getGuest_of());
                matchValues.put("last_name", attendee.getLast_name());
                matchValues.put("role", attendee.getRole());
                matchValues.put("user_id", attendee.getUser_id());
                matchValues.put("id", attendee.getId());
                matchValues.put("updated", attendee.getUpdated());
                matchValues.put("email", attendee.getEmail());
                matchValues.put("confirmed", attendee.getConfirmed());
                matchValues.put("ticket_id", attendee.getTicket_id());
                matchValues.put("qr_code", attendee.getQr_code());
                matchValues.put("public_profile", attendee.getPublic_account());
                matchValues.put("linkedin_url", attendee.getLinkedin());


                // Each attendee goes into both tables. If either insertOrThrow throws, the catch
                // skips setTransactionSuccessful, and the deletes and all earlier inserts are
                // rolled back, keeping the two tables in step.
                long insertOrThrow = database.insertOrThrow("attendeesTable", null, values);
                long matcOrThrow = database.insertOrThrow("attendeesFTS", null, matchValues);
                if (insertOrThrow > 0) {
                    int isInsertSuccess = matcOrThrow < 0 ? -1 : (matcOrThrow == 0 ? 0:1);
                }

            }
            // Marked only after every attendee has been written to both tables.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }
    }
    /**
     * Unlike the other overload, this one writes nothing to attendeesTable. It scans the list for
     * attendees whose user_id equals the user's id and copies the ticket id and category id into
     * the user's userTable row as ticketId and delegateId. It returns a MyAttendee with those two
     * values from the last match, or null when none matches.
     */
    public MyAttendee insertAttendeesList(List<Attendee> listOfAttendees, String eventId,User user) {
        MyAttendee myAttendee = null;
        database = dbHelper.getWritableDatabase();

        try {
            database.beginTransaction();

            for (Attendee attendee : listOfAttendees) {
                ContentValues values = new ContentValues();
                // With a non-empty list, a null user throws on the first attendee; the catch logs
                // it and null is returned.
                if (user.getId().equals(attendee.getUser_id())) {

                    values.put("ticketId", attendee.getTicket_id());
                    values.put("delegateId", attendee.getCategory_id());
                    myAttendee = new MyAttendee(attendee.getTicket_id(),attendee.getCategory_id());

                    String whereClause = "id=?";
                    String[] whereArgs = new String[]{user.getId()};

                     // The update targets userTable by the user's own id, so repeated matches
                     // rewrite the same row.
                     database.update("userTable", values, whereClause, whereArgs);

                }


            }


        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
            if (database != null) {
                database.close();
            }
        }
        return myAttendee;
    }

    /**
     * Lists every attendee of the event with no public_profile filter, sorted by last name and
     * then first name, ignoring ASCII case. Returns null when the event has no rows or the query
     * fails.
     */
    public ArrayList<Attendee> getAttendeesListOrderByLastName(String eventId) {
        ArrayList<Attendee> mAttendeeList = new ArrayList<Attendee>();
        Cursor data = null;
        try {

            database = dbHelper.getReadableDatabase();

            String query = "SELECT " + " * " + " FROM attendeesTable WHERE eventId = ?" + " ORDER by last_name COLLATE NOCASE ASC, first_name COLLATE NOCASE ASC";

            data = database.rawQuery(query, new String[]{eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    Attendee attendee = contructAttendeWithCursor(data);
                    mAttendeeList.add(attendee);
                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeList = null;
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 34 in database");
            mAttendeeList = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeList = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeList;
    }

    /**
     * Collects the user_id column, not id, of every attendee in the event, private profiles
     * included. An empty list means there were no rows or the query failed.
     */
    public ArrayList<String> getAttendeesIdList(String eventId) {
        ArrayList<String> mAttendeeIdList = new ArrayList<String>();
        Cursor data = null;
        try {

            database = dbHelper.getReadableDatabase();

            String query = "SELECT " + " user_id " + " FROM attendeesTable WHERE eventId = ?";

            data = database.rawQuery(query, new String[]{eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {


                    mAttendeeIdList.add(data.getString(0));


                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeIdList = new ArrayList<String>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 34 in database");
            mAttendeeIdList = new ArrayList<String>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeIdList = new ArrayList<String>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeIdList;
    }

    // Repeats the column expression once per word of the search, with each "?" replaced by the
    // word as a prefix term. Words are split where the FTS tokenizer splits (ASCII characters
    // other than letters and digits), so quotes and other punctuation typed by the user never
    // reach the expression. FTS3 joins the repeats with AND, so every word must match in one of
    // the columns.
    static String matchEveryWord(String columns, String search) {
        String match = "";
        // For example, columns "role: ?" and the search "Ann-Marie  Lee" split into Ann, Marie and
        // Lee, giving "role: Ann* role: Marie* role: Lee* ". Characters from U+0080 upward stay
        // inside words.
        for (String word : search.split("[^A-Za-z0-9\\u0080-\\uFFFF]+")) {
            // A leading separator makes split return an empty first element, and an empty search
            // gives one empty element. Both are skipped, so an empty search yields an empty
            // expression.
            if (!word.equals("")) {
                match += columns.replace("?", word + "*") + " ";
            }
        }
        return match;
    }

    /**
     * Full-text search over one event's public attendees. An empty search term skips full text and
     * returns getAttendeesList, which can be null. Otherwise the result is a list, empty when
     * nothing matches or the query fails.
     */
    public ArrayList<Attendee> getAttendeesListFTSBySearchWord(String attendeeNameToSearch, String eventId, int searchIndex) {

        String whereClause = "";

        // searchIndex: 0 all fields, 1 name, 2 company, 3 role
        if (searchIndex == 0) {

            // Each "?" becomes a prefix term, once per word. For example, searchIndex 1 with
            // "ann" builds "first_name: ann* OR last_name: ann*". A searchIndex other than 0 to 3
            // leaves the expression empty.
            whereClause = "company" + ": ?" + " OR " + "role" + ": ?" + " OR " + "first_name" + ": ?" + " OR " + "last_name" + ": ?";

        } else if (searchIndex == 2) {

            whereClause = "company" + ": ?";

        } else if (searchIndex == 3) {

            whereClause = "role" + ": ?";

        } else if (searchIndex == 1) {

            whereClause = "first_name" + ": ?" + " OR " + "last_name" + ": ?";
        }
        // Built before the empty check, so for an empty term the expression goes unused. A term
        // made only of punctuation is not empty, so it takes the full-text path with no search
        // words in the expression.
        whereClause = matchEveryWord(whereClause, attendeeNameToSearch);

        ArrayList<Attendee> attendeeList = new ArrayList<>();
        if (attendeeNameToSearch.equals("")) {
            attendeeList = getAttendeesList(eventId);
        } else {

            Cursor data = null;
            try {

                database = dbHelper.getReadableDatabase();
                // The first half keeps public rows matching every search word, and the second
                // keeps rows whose eventId column matches the event. INTERSECT returns only rows
                // present in both and removes duplicates. With no ORDER BY, the order is
                // unspecified.
                String query = "SELECT  * " + " FROM attendeesFTS WHERE public_profile = '1' AND attendeesFTS MATCH ? INTERSECT SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH ?";
                // Prints the template with its ? placeholders, not the bound values.
                System.out.println(query);
                // The bound event term is "eventId: " followed by the id, for example "eventId:
                // 12", which limits the second MATCH to that column.
                data = database.rawQuery(query, new String[]{whereClause, "eventId: " + eventId});

                if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                    do {

                        Attendee attendee = contructAttendeWithCursor(data);
                        attendeeList.add(attendee);
                    } while (data.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                    attendeeList = new ArrayList<>();
                }
            } catch (SQLiteException e) {
                Log.e("ContentValues", "Could not open evnts in database");
                attendeeList = new ArrayList<>();
            } catch (SQLException e) {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
                attendeeList = new ArrayList<>();
            } finally {
                if (database != null) {
                    database.close();
                }
                if (data != null) {
                    data.close();
                }
            }
        }
        return attendeeList;
    }

    /**
     * Same search sorted by last name and then first name, but with no public_profile filter on
     * the full-text side. An empty term falls back to getAttendeesListOrderByLastName. No matches
     * or a failed query return null instead of an empty list.
     */
    public ArrayList<Attendee> getAttendeesListFTSBySearchWordOrderedByLastName(String attendeeNameToSearch, String eventId, int searchIndex) {

        String whereClause = "";

        if (searchIndex == 0) {

            whereClause = "company" + ": ?" + " OR " + "role" + ": ?" + " OR " + "first_name" + ": ?" + " OR " + "last_name" + ": ?";

        } else if (searchIndex == 2) {

            whereClause = "company" + ": ?";

        } else if (searchIndex == 3) {

            whereClause = "role" + ": ?";

        } else if (searchIndex == 1) {

            whereClause = "first_name" + ": ?" + " OR " + "last_name" + ": ?";
        }
        whereClause = matchEveryWord(whereClause, attendeeNameToSearch);

        ArrayList<Attendee> attendeeList = new ArrayList<>();
        if (attendeeNameToSearch.equals("")) {
            attendeeList = getAttendeesListOrderByLastName(eventId);
        } else {

            Cursor data = null;
            try {

                database = dbHelper.getReadableDatabase();
                // This ORDER BY sorts the whole INTERSECT result, not just the second SELECT.
                String query = "SELECT  * " + " FROM attendeesFTS WHERE attendeesFTS MATCH ? INTERSECT SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH ? ORDER by last_name COLLATE NOCASE ASC, first_name COLLATE NOCASE ASC ";
                System.out.println(query);
                data = database.rawQuery(query, new String[]{whereClause, "eventId: " + eventId});

                if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                    do {

                        Attendee attendee = contructAttendeWithCursor(data);
                        attendeeList.add(attendee);
                    } while (data.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                    attendeeList = null;
                }
            } catch (SQLiteException e) {
                Log.e("ContentValues", "Could not open evnts in database");
                attendeeList = null;
            } catch (SQLException e) {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
                attendeeList = null;
            } finally {
                if (database != null) {
                    database.close();
                }
                if (data != null) {
                    data.close();
                }
            }
        }
        return attendeeList;
    }

    /**
     * Full-text search for chat that leaves out the attendee with the given id and applies no
     * public_profile filter. An empty term falls back to getAttendeesChatList, which can return
     * null. The full-text path returns an empty list when nothing matches or the query fails.
     */
    public ArrayList<Attendee> getAttendeesChatListFTSBySearchWord(String attendeeNameToSearch, String eventId, int searchIndex, String id) {

        String whereClause = "";

        if (searchIndex == 0) {

            whereClause = "company" + ": ?" + " OR " + "role" + ": ?" + " OR " + "first_name" + ": ?" + " OR " + "last_name" + ": ?";

        } else if (searchIndex == 2) {

            whereClause = "company" + ": ?";

        } else if (searchIndex == 3) {

            whereClause = "role" + ": ?";

        } else if (searchIndex == 1) {

            whereClause = "first_name" + ": ?" + " OR " + "last_name" + ": ?";
        }
        whereClause = matchEveryWord(whereClause, attendeeNameToSearch);

        ArrayList<Attendee> attendeeList = new ArrayList<>();
        if (attendeeNameToSearch.equals("")) {
            attendeeList = getAttendeesChatList(eventId, id);
        } else {

            Cursor data = null;
            try {

                database = dbHelper.getReadableDatabase();
                String query = "SELECT  * " + " FROM attendeesFTS WHERE attendeesFTS MATCH ? INTERSECT SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH ? AND public_profile = 1";

                // Only this query runs. The id!= condition sits in the second SELECT, and because
                // INTERSECT keeps only rows found in both, the given id is excluded from the
                // result. Three arguments bind in order: the word expression, the event term, then
                // the id to leave out.
                query = "SELECT  * " + " FROM attendeesFTS WHERE attendeesFTS MATCH ?"
                        + " INTERSECT SELECT  *  FROM attendeesFTS WHERE attendeesFTS MATCH ?"
                        + " AND id!= ?";
                data = database.rawQuery(query, new String[]{whereClause, "eventId: " + eventId, id});

                if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                    do {

                        Attendee attendee = contructAttendeWithCursor(data);
                        attendeeList.add(attendee);
                    } while (data.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                    attendeeList = new ArrayList<>();
                }
            } catch (SQLiteException e) {
                Log.e("ContentValues", "Could not open evnts in database");
                attendeeList = new ArrayList<>();
            } catch (SQLException e) {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
                attendeeList = new ArrayList<>();
            } finally {
                if (database != null) {
                    database.close();
                }
                if (data != null) {
                    data.close();
                }
            }
        }
        return attendeeList;
    }

    /**
     * Same as getMyFavsAttendeesList but sorted by last name and then first name. Returns an empty
     * list, never null, when there are no rows or the query fails.
     */
    public ArrayList<Attendee> getMyFavsAttendeesListOrderedByLastName(String eventId) {

        ArrayList<Attendee> mAttendeeList = new ArrayList<Attendee>();

        Cursor data = null;
        try {


            database = dbHelper.getReadableDatabase();

            String query = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.user_id = attendeeLikeTable.id AND attendeesTable.eventId = ?";

            query = "SELECT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.user_id = attendeeLikeTable.id AND attendeesTable.eventId = ? AND status != 2"+" ORDER by last_name COLLATE NOCASE ASC, first_name COLLATE NOCASE ASC ";

            data = database.rawQuery(query, new String[]{eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    Attendee attendee = contructAttendeWithCursor(data);
                    mAttendeeList.add(attendee);
                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeList = new ArrayList<Attendee>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 35 in database");
            mAttendeeList = new ArrayList<Attendee>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeList = new ArrayList<Attendee>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeList;
    }

    /**
     * Prefix search over the favorites using LIKE instead of full-text. The term gets a trailing
     * "%", so "ann" becomes "ann%" and matches "Anna". SQLite LIKE ignores ASCII case, and any "%"
     * or "_" typed by the user also acts as a wildcard. Like the plain favorites lists, this
     * query excludes likes with status 2.
     */
    public ArrayList<Attendee> getMyFavsAttendeesListBySearchWordOrderedByLastName(String eventId, String attendeeNameToSearch, int searchIndex) {

        // Java string concatenation turns a null term into "null%". An empty term becomes "%",
        // which matches every non-null value in the searched columns.
        String searchPattern = attendeeNameToSearch + "%";
        List<String> selectionArgs = new ArrayList<String>();
        // eventId is added first because the ? in the JOIN's ON clause comes before the WHERE
        // placeholders. The pattern copies that follow must match the LIKE count of the chosen
        // branch, for example four for searchIndex 0.
        selectionArgs.add(eventId);
        String whereClause = "";

        if (searchIndex == 0) {

            whereClause = "company" + " LIKE ? OR " + "role" + " LIKE ? OR " + "first_name" + " LIKE ? OR " + "last_name" + " LIKE ?";
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);

        } else if (searchIndex == 2) {

            whereClause = "company" + " LIKE ?";
            selectionArgs.add(searchPattern);

        } else if (searchIndex == 3) {

            whereClause = "role" + " LIKE ?";
            selectionArgs.add(searchPattern);

        } else if (searchIndex == 1) {

            whereClause = "first_name" + " LIKE ? "+" OR " + "last_name" + " LIKE ?";
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);
        }
        // The parentheses keep the OR alternatives together, so the status filter appended below
        // applies to all of them. A searchIndex outside 0 to 3 leaves " WHERE ( )", which SQLite
        // rejects, and the catch then returns null.
        whereClause = " WHERE ( "+ whereClause+")";

        ArrayList<Attendee> mAttendeeList = new ArrayList<Attendee>();

        Cursor data = null;
        try {


            database = dbHelper.getReadableDatabase();

            // With searchIndex 1 and term "ann", the statement reads ... AND
            // attendeesTable.eventId = ? WHERE ( first_name LIKE ?  OR last_name LIKE ?) AND
            // status != 2 ..., bound to eventId, "ann%" and "ann%". DISTINCT drops identical
            // joined rows.
            String query = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.user_id = attendeeLikeTable.id AND attendeesTable.eventId = ?"+ whereClause+ " AND status != 2  ORDER by last_name COLLATE NOCASE ASC, first_name COLLATE NOCASE ASC ";

            data = database.rawQuery(query, selectionArgs.toArray(new String[0]));


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    Attendee attendee = contructAttendeWithCursor(data);
                    mAttendeeList.add(attendee);
                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                // null, not an empty list, signals both no match and, in the catches below, a
                // failed query.
                mAttendeeList = null;
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 36 in database");
            mAttendeeList = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeList = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeList;
    }

    /**
     * Same LIKE search over favorites as the ordered variant, with the same argument order and the
     * same status 2 exclusion, but no ORDER BY. Returns null when nothing matches, when
     * searchIndex is outside 0 to 3, or when the query fails.
     */
    public ArrayList<Attendee> getMyFavsAttendeesListBySearchWord(String eventId, String attendeeNameToSearch, int searchIndex) {

        String searchPattern = attendeeNameToSearch + "%";
        List<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(eventId);
        String whereClause = "";

        if (searchIndex == 0) {

            whereClause = "company" + " LIKE ? OR " + "role" + " LIKE ? OR " + "first_name" + " LIKE ? OR " + "last_name" + " LIKE ?";
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);

        } else if (searchIndex == 2) {

            whereClause = "company" + " LIKE ?";
            selectionArgs.add(searchPattern);

        } else if (searchIndex == 3) {

            whereClause = "role" + " LIKE ?";
            selectionArgs.add(searchPattern);

        } else if (searchIndex == 1) {

            whereClause = "first_name" + " LIKE ? "+" OR " + "last_name" + " LIKE ?";
            selectionArgs.add(searchPattern);
            selectionArgs.add(searchPattern);
        }
        whereClause = " WHERE ( "+ whereClause+")";

        ArrayList<Attendee> mAttendeeList = new ArrayList<Attendee>();

        Cursor data = null;
        try {


            database = dbHelper.getReadableDatabase();

            String query = "SELECT DISTINCT * FROM attendeesTable JOIN attendeeLikeTable ON attendeesTable.user_id = attendeeLikeTable.id AND attendeesTable.eventId = ?"+ whereClause+ " AND status != 2";

            // selectionArgs becomes an array in insertion order, so the eventId binds to the ON
            // clause and the patterns bind to the LIKE placeholders.
            data = database.rawQuery(query, selectionArgs.toArray(new String[0]));


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do {

                    Attendee attendee = contructAttendeWithCursor(data);
                    mAttendeeList.add(attendee);
                } while (data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeList = null;
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open 36 in database");
            mAttendeeList = null;
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeList = null;
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeList;
    }

    /**
     * Looks for this user's rows in the event whose public_profile is 0. Returns false when such a
     * row has a non-null id and true when no such row exists, so a user with no row in the event
     * also gets true. A query failure leaves the initial false.
     */
    public boolean isPublicProfile(String userId, String eventId) {
        boolean isAttendee = false;
        Cursor data = null;
        try {


            database = dbHelper.getReadableDatabase();

            String query = "SELECT " + " id " + " FROM attendeesTable WHERE user_id = ? AND eventId = ?"+" AND public_profile = 0 ";

            data = database.rawQuery(query, new String[]{userId, eventId});


            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                // Only the first matching row is examined.
                if (data.getString(0) != null)
                {
                    isAttendee = false;
                }
                else
                {
                    isAttendee = true;
                }


            } else {
                System.out.println(" Cursor is null or empty");
                isAttendee = true;
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open events in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return isAttendee;
    }

    /**
     * Returns the user_id of every attendee in the event whose public_profile is '0'. No rows or a
     * failed query give an empty list.
     */
    public ArrayList<String> getPrivateAttendeesList(String eventId) {
        ArrayList<String> mAttendeeIdList = new ArrayList<String>();
        Cursor data = null;
        try {

           // The query string is built before the database is opened; only the rawQuery below runs
           // it.
           String query = "SELECT  attendeesTable.user_id " + "FROM  attendeesTable " + " WHERE  "
                   + "(attendeesTable.eventId = ? AND attendeesTable.public_profile='0') ";

            database = dbHelper.getReadableDatabase();

            data =  database.rawQuery(query, new String[]{eventId});

            if ((data != null) && data.moveToFirst() && data.getCount() > 0) {
                do{

                    mAttendeeIdList.add(data.getString(0));


                }while(data.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                mAttendeeIdList = new ArrayList<String>();
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open evnts in database");
            mAttendeeIdList = new ArrayList<String>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            mAttendeeIdList = new ArrayList<String>();
        } finally {
            if (database != null) {
                database.close();
            }
            if (data != null) {
                data.close();
            }
        }
        return mAttendeeIdList;

    }

}
