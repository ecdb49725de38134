package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import java.util.List;

/**
 * Stores like status for sessions, speakers, exhibitors, attendees and sponsors in five tables
 * with an "id" and a "status" column. Each method opens the writable database through mDBHelper,
 * does its work in one transaction and closes the database again.
 */
public class DatabaseHandler extends StaticResources {

    /**
     * Reassigned by every method and closed at the end of each call, so no open connection is
     * carried from one call to the next.
     */
    SQLiteDatabase cidatabase = null;
    DatabaseHelper mDBHelper = null;

    /**
     * Adds one row keyed by the session's event id with the given status.
     */
    public void insertSessionLike(LikeSession likeSessions,String status) {
        boolean isAddedSuccefully = false;
        // Opening the database happens outside the try, so a failure here propagates to the
        // caller.
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeSessions.getEventSessionId());
            values.put("status",status);
            // insertOrThrow throws instead of returning -1. A rejected row, for example one
            // clashing with a table constraint on id, ends up in the catch and is printed rather
            // than reported.
            long insertId = cidatabase.insertOrThrow("sessionLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // Marking the transaction successful in finally means it commits even after an
            // exception, so nothing written in this method is rolled back.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * This overload takes no status and always writes "0" for the speaker row with this id.
     */
    public boolean updatePonentLike( String id) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status","0");

            // The id is bound as a parameter rather than placed in the clause text, so quotes in
            // it need no escaping. A null id fails at binding, inside the try, and is only
            // printed.
            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("speakerLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        // Always true, whether or not a row had this id and whether or not the update threw, so
        // the result does not report the outcome.
        return true;
    }
    /**
     * Sets the status of the attendee row with this id. Zero matched rows is not treated as an
     * error.
     */
    public boolean updateAttendeeLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("attendeeLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Sets the status of the session row with this id. Zero matched rows is not treated as an
     * error.
     */
    public boolean updateSessionLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("sessionLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }

    /**
     * Sets the status of the speaker row with this id to the given value.
     */
    public boolean updatePonentLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues args = new ContentValues();
            args.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("speakerLikeTable", args, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Sets the status of the exhibitor row with this id. Zero matched rows is not treated as an
     * error.
     */
    public boolean updateExhibitorLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues ContentValues = new ContentValues();
            ContentValues.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("exhibitorLikeTable", ContentValues, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Sets the status of the sponsor row with this id. Zero matched rows is not treated as an
     * error.
     */
    public boolean updateSponsorLike( String id,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues ContentValues = new ContentValues();
            ContentValues.put("status",status);

            String where = "id=?";
            String[] args2 = {id};
            long id2 = cidatabase.update("sponsorLikeTable", ContentValues, where,args2);
            if (id2 > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }

        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }
        return true;
    }
    /**
     * Adds one speakerLikeTable row keyed by the speaker's event id.
     */
    public void insertPonentLike(LikePonents likePonents,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likePonents.getEventSpeakerId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("speakerLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Adds one exhibitorLikeTable row, taking its id from getEventSpeakerId.
     */
    public void insertExhibitorLike(LikeExhibitors likeExhibitors,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeExhibitors.getEventSpeakerId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("exhibitorLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Adds one attendeeLikeTable row keyed by the attendee's event id.
     */
    public void insertAttendeeLike(LikeAttendees likeAttendees,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeAttendees.getEventAttendeeId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("attendeeLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Adds one sponsorLikeTable row keyed by the sponsor id.
     */
    public void insertSponsorLike(LikeSponsor likeSponsor,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("id",likeSponsor.getSponsorId());
            values.put("status",status);
            long insertId = cidatabase.insertOrThrow("sponsorLikeTable", null, values);
            if (insertId > 0) {
                isAddedSuccefully = true;
            } else {
                isAddedSuccefully = false;
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Replaces the non-"MT" session rows with the given list, giving every row the same status.
     */
    public void insertSessionLikeList(List<LikeSession> likeSessionsList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        // An empty or null list skips the delete, so existing rows are left as they are.
        if (likeSessionsList!=null&&likeSessionsList.size()>0){
            // Session ids beginning with "MT" survive this refresh. For example, "MT7" is kept
            // while "S7" is deleted. The other list methods clear their whole table.
            String deleteQuery = "DELETE FROM sessionLikeTable WHERE id NOT LIKE 'MT%'";
            // The delete runs before beginTransaction and commits on its own. If a later insert
            // throws, the old rows are already gone and only the inserts made before the failure
            // remain.
            cidatabase.execSQL(deleteQuery);
        }
        try {
            cidatabase.beginTransaction();
            // A null list passes the guard above and throws here. The exception is caught and
            // printed, and no row is written.
            for (LikeSession likeSessions:likeSessionsList) {
                ContentValues values = new ContentValues();
                values.put("id",likeSessions.getEventSessionId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("sessionLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            // Because this commits in finally, rows inserted before a failing element are kept.
            // With three items where the second throws, only the first is stored.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Replaces all speakerLikeTable rows with the given list, giving every row the same status.
     */
    public void insertPonentLikeList(List<LikePonents> likePonentsList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        // The table is cleared only when the list has at least one element.
        if (likePonentsList!=null&&likePonentsList.size()>0){
            String deleteQuery = "DELETE FROM speakerLikeTable";
            cidatabase.execSQL(deleteQuery);
        }
        try {
            cidatabase.beginTransaction();
            for (LikePonents likePonents:likePonentsList) {
                ContentValues values = new ContentValues();
                values.put("id",likePonents.getEventSpeakerId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("speakerLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Replaces all exhibitorLikeTable rows with the given list, giving every row the same status.
     */
    public void insertExhibitorsLikeList(List<LikeExhibitors> likeExhibitorsList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        if (likeExhibitorsList!=null&&likeExhibitorsList.size()>0){
            String deleteQuery = "DELETE FROM exhibitorLikeTable";
            cidatabase.execSQL(deleteQuery);
        }
        try {
            cidatabase.beginTransaction();
            for (LikeExhibitors likeExhibitors:likeExhibitorsList) {
                ContentValues values = new ContentValues();
                values.put("id",likeExhibitors.getEventSpeakerId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("exhibitorLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }

    /**
     * Replaces all sponsorLikeTable rows with the given list, giving every row the same status.
     */
    public void insertSponsorLikeList(List<LikeSponsor> likeSponsorList,String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        if (likeSponsorList!=null&&likeSponsorList.size()>0){
            String deleteQuery = "DELETE FROM sponsorLikeTable";
            cidatabase.execSQL(deleteQuery);
        }
        try {
            cidatabase.beginTransaction();
            for (LikeSponsor likeSponsor:likeSponsorList) {
                ContentValues values = new ContentValues();
                values.put("id",likeSponsor.getSponsorId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("sponsorLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
    /**
     * Replaces all attendeeLikeTable rows with the given list, giving every row the same status.
     */
    public void insertAttendeeLikeList(List<LikeAttendees> likeAttendeesList, String status) {
        boolean isAddedSuccefully = false;
        cidatabase = mDBHelper.getWritableDatabase();
        if (likeAttendeesList!=null&&likeAttendeesList.size()>0){
            String deleteQuery = "DELETE FROM attendeeLikeTable";
            // An exception from this delete is outside the try and propagates to the caller before
            // any insert runs.
            cidatabase.execSQL(deleteQuery);
        }
        try {
            cidatabase.beginTransaction();
            for (LikeAttendees likeAttendees:likeAttendeesList) {
                ContentValues values = new ContentValues();
                values.put("id",likeAttendees.getEventAttendeeId());
                values.put("status",status);
                long insertId = cidatabase.insertOrThrow("attendeeLikeTable", null, values);
                if (insertId > 0) {
                    isAddedSuccefully = true;
                } else {
                    isAddedSuccefully = false;
                }
            }
        } catch (Exception e) {
            isAddedSuccefully = false;
            e.printStackTrace();
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if(cidatabase != null)
                cidatabase.close();
        }

    }
}
