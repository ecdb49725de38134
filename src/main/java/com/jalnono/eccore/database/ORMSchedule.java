/*
 * Keeps one-to-one meetings as session rows, with a matching liked-session row and member row for
 * each, and counts stored streams and sessions. insertMeetingList first clears the event's earlier
 * meeting rows from all three tables and then writes the new ones in a single transaction.
 * getMemberMeetingById reads a meeting's member row back by the session id, and the two count
 * methods share getCount. Every method uses the helper set by the latest getInstance call, so
 * getInstance has to be called first.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.MeetingMember;

import java.util.HashMap;
import java.util.List;

/**
 * Schedule data beyond the sessions DatabaseHandler keeps. Confirmed one-to-one meetings are
 * stored as sessions with isMeeting "true" and id "MT" + meeting id, together with a liked-session
 * row so that they appear in My schedule (insertSessionLikeList keeps "MT" ids), and a memberTable
 * row for the other person of the meeting.
 */
public class ORMSchedule extends ORMbase {

    private static ORMSchedule ourInstance = new ORMSchedule();
    /**
     * Replaced by every getInstance call. It is null before the first call, and then each method
     * throws a NullPointerException.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Reassigned by each method. The read methods close it in their finally blocks.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMSchedule getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMSchedule() {
    }

    /**
     * Replaces the event's meetings. days maps each Days.day value to its day id, which becomes
     * the session's eventday.
     */
    public void insertMeetingList(List<Meeting> meetings, String eventId, HashMap<String, String> days) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Shared by all three deletes: the event id, plus "true" as the isMeeting value that
            // marks meeting sessions.
            String[] eventArgs = new String[]{String.valueOf(eventId), "true"};
            // The member and like rows are found through the meeting sessions. Both of these
            // deletes must therefore run before the sessionTable delete, or the subqueries would
            // find no ids and the old rows would stay.
            cidatabase.delete("memberTable", "meetingId IN (SELECT id FROM sessionTable WHERE eventid = ? AND isMeeting = ?)", eventArgs);
            cidatabase.delete("sessionLikeTable", "id IN (SELECT id FROM sessionTable WHERE eventid = ? AND isMeeting = ?)", eventArgs);
            cidatabase.delete("sessionTable", "eventid = ? AND isMeeting = ?", eventArgs);
            for (Meeting meeting : meetings) {
                // The prefix is what marks a meeting in sessionTable and in the other two tables.
                // For example, meeting id 42 is stored as "MT42".
                String id = "MT" + meeting.getId();

                ContentValues session = new ContentValues();
                session.put("id", id);
                session.put("eventid", eventId);
                // The day id comes from the days map. A day missing from the map gives null, so
                // eventday is stored as null.
                session.put("eventday", days.get(meeting.getDay()));
                // The time column holds the same day value that the days lookup used.
                session.put("time", meeting.getDay());
                session.put("opening", meeting.getOpening());
                session.put("description", meeting.getDescription());
                session.put("shortdesc", "");
                session.put("room", meeting.getRoom());
                session.put("title", meeting.getTitle());
                session.put("sorder", "");
                session.put("stream", "");
                session.put("closing", meeting.getClosing());
                session.put("rate", "");
                // Meetings have no speaker rows, so the speaker count is stored as "0".
                session.put("numspeakers", "0");
                session.put("translation", "");
                session.put("isMeeting", "true");
                cidatabase.insertOrThrow("sessionTable", null, session);

                ContentValues like = new ContentValues();
                like.put("id", id);
                // A liked-session row with status "0" is written for every meeting, alongside its
                // session row.
                like.put("status", "0");
                cidatabase.insertOrThrow("sessionLikeTable", null, like);

                // A null member throws a NullPointerException in the next lines. The catch below
                // takes it, and the meetings after that one are not inserted.
                MeetingMember member = meeting.getMember();
                ContentValues memberValues = new ContentValues();
                memberValues.put("meetingId", id);
                memberValues.put("firstName", member.getFirst_name());
                memberValues.put("lastName", member.getLast_name());
                memberValues.put("userIs", member.getUser_id());
                memberValues.put("company", member.getCompany());
                memberValues.put("role", member.getRole());
                memberValues.put("photo", member.getPhoto());
                // The member row is keyed by the prefixed session id, which is the same id
                // getMemberMeetingById is called with.
                cidatabase.insertOrThrow("memberTable", null, memberValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The other person of the meeting stored as session meetingId, or null when there is none.
     */
    public MeetingMember getMemberMeetingById(String meetingId) {
        MeetingMember member = null;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // meetingId holds the prefixed session id, such as "MT42", and not the raw meeting id.
            cursor = cidatabase.rawQuery("SELECT meetingId, firstName, lastName, userIs, company, role, photo FROM memberTable WHERE meetingId = ?",
                    new String[]{String.valueOf(meetingId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                // When several rows match, each pass builds a new member, so the last one read is
                // returned.
                do {
                    member = new MeetingMember(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open memberTable in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return member;
    }

    // Number of stored streams, the categories the schedule can be filtered by.
    public int getCountScheduleCategories() {
        // The count comes from streamTable, not from a categories table.
        return getCount("SELECT COUNT(*) FROM streamTable");
    }

    // Number of stored sessions.
    public int getSessionsCount() {
        return getCount("SELECT COUNT(*) FROM sessionTable");
    }

    /**
     * Runs a single-column query and returns its first value. The query is a constant from the
     * callers, so no arguments are bound.
     */
    private int getCount(String sql) {
        int count = 0;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(sql, null);
            // COUNT(*) returns one row even for an empty table, so an empty table yields 0 through
            // this branch.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                count = cursor.getInt(0);
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open count in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // A database error also returns 0, which looks the same as an empty table.
        return count;
    }
}
