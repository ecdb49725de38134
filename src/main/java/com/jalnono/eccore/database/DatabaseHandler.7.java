package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.Stream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Reads and writes sponsors, speaker sessions and streams. Every method reopens the shared
 * cidatabase field through mDBHelper and closes it before returning.
 */
public class DatabaseHandler extends StaticResources {

	private static String TAG = DatabaseHandler.class.getSimpleName();
    SQLiteDatabase cidatabase = null;
    DatabaseHelper mDBHelper = null;

    /**
     * word must be non-null, because equals is called on it.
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
            // LIKE with a trailing % is a prefix match, and SQLite's LIKE ignores ASCII case. The
            // word "ac" matches "Acme" and "acorn". A % or _ inside word also acts as a wildcard.
            String sql = "SELECT  *  FROM sponsorTable WHERE eventId= ? AND title LIKE ? ORDER BY ig";

            cursor = cidatabase.rawQuery(sql, new String[]{event_id, word + "%"});
            // moveToFirst is false for an empty result. A query with no rows returns an empty
            // list, never null.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                    // Columns are read by position, so the constructor arguments follow
                    // sponsorTable's column order, not column names.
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
    public ArrayList<Sponsor> getSponsorsByCategory(String event_id, String category_id) {
        ArrayList<Sponsor> list_object = new ArrayList<Sponsor>();

        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            // No ORDER BY here, unlike the other sponsor queries, so the row order is whatever
            // SQLite returns.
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

    public void insertPonentsSessionList(ArrayList<SessionPonent> list, String event_id,String speaker_id ) {
        cidatabase = mDBHelper.getWritableDatabase();
        if (list != null && list.size() > 0) {
            // The delete runs before beginTransaction and commits on its own. It stands even if
            // every insert below fails. A null or empty list leaves the speaker's existing rows
            // untouched.
            cidatabase.delete("sessionponentTable", "speaker_id = ?", new String[]{speaker_id});
        }

        try {
            cidatabase.beginTransaction();
            // A null list throws here inside the try. The exception is caught and nothing is
            // inserted.
            for (SessionPonent object : list) {
                ContentValues values = new ContentValues();

                // The keys must match sessionponentTable's column names. insertOrThrow fails on an
                // unknown column or a constraint violation.
                values.put("id", object.getId());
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
                values.put("speaker_id", speaker_id);
                values.put("eventid", event_id);
                
                cidatabase.insertOrThrow("sessionponentTable", null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // The transaction is marked successful in finally, so when insertOrThrow fails
            // partway, the rows inserted before the failing one are still committed. The loop
            // stops at the first failure.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }
    public ArrayList<SessionPonent> getSessionBySpeaker(String event_id, String speaker_id) {
        ArrayList<SessionPonent> list_object = new ArrayList<SessionPonent>();

        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            // With SELECT * on a join, sessionponentTable's columns come first. The positional
            // reads 0 to 20 therefore follow sessionponentTable's column order, and sessionTable's
            // columns are not read. Only speaker_id filters the rows.
            String sql = "SELECT  *  FROM sessionponentTable" +
                    " JOIN sessionTable ON ( sessionTable.id= sessionponentTable.id ) " +
                    " WHERE speaker_id = ?";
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
    public void insertStreamList(ArrayList<Stream> list, String event_id) {
        cidatabase = mDBHelper.getWritableDatabase();
        if (list != null && list.size() > 0) {
            // The delete runs outside the transaction below and commits on its own. It removes
            // rows by the event_id argument, while the inserts store each stream's own
            // getEvent_id(). Rows whose stored id differs from event_id survive the next refresh.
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
    public LinkedList<Stream> getStreamsbyEventId(String event_id) {
        LinkedList<Stream> list_object = new LinkedList<Stream>();

        Cursor cursor = null;
        try {
            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT   * FROM streamTable WHERE eventid = ?";
            cursor = cidatabase.rawQuery(sql, new String[]{event_id});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {

                    // The seven positional reads follow streamTable's column order, not the order
                    // of the ContentValues puts in insertStreamList.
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
}
