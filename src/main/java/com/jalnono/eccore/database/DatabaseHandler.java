package com.jalnono.eccore.database;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.utilities.Preferences;

/**
 * Wraps one DatabaseHelper for this context; each query and delete method opens its own connection
 * and closes it before returning.
 */
public class DatabaseHandler extends StaticResources {
    private static int DATABASE_VERSION = 61;
    private static String TAG = "DatabaseHandler";
    private String DATABASE_PATH;


    /**
     * Reassigned on every call and closed at the end of it, so no connection is held open between
     * calls.
     */
    SQLiteDatabase cidatabase = null;
    private Context mContext = null;
    DatabaseHelper mDBHelper=null;
    public ORMmaps ormMaps;

    public DatabaseHandler(Context context) {
        mContext = context;
        if(mDBHelper==null) {
            mDBHelper = new DatabaseHelper(mContext);
        }
    }


    public SQLiteDatabase getWritableDatabase() {
        return mDBHelper.getWritableDatabase();
    }
    public SQLiteDatabase getRedeableDatabase(){

        return mDBHelper.getReadableDatabase();
    }
    DatabaseHelper getData(){

        return mDBHelper;
    }
    /**
     * Resets the per-event preference values, keyed by event id, to 0L, then runs the two-argument
     * logout. A different event id leaves those keys untouched.
     */
    public void dologout(Context mContext,boolean isDeleteEvent, String event) {
        Preferences.put("C_LIKES_ATTENDEES_" + event, 0L, this.mContext);
        Preferences.put("C_LIKES_SESSIONS_" + event, 0L, this.mContext);
        Preferences.put("C_SESSIONS_" + event, 0L, this.mContext);
        Preferences.put("C_TABS_" + event, 0L, this.mContext);
        Preferences.put("C_ROOMS_" + event, 0L, this.mContext);
        Preferences.put("C_DAYS_" + event, 0L, this.mContext);
        Preferences.put("C_SURVEYS_" + event, 0L, this.mContext);
        Preferences.put("C_SPON_" + event, 0L, this.mContext);
        Preferences.put("C_SPON_CAT_" + event, 0L, this.mContext);
        Preferences.put("C_GRUPALCHAT_" + event, 0L, this.mContext);
        Preferences.put("C_MENU_" + event, 0L, this.mContext);
        Preferences.put("C_TOKEN_" + event, 0L, this.mContext);
        Preferences.put("C_BANNERS_" + event, 0L, this.mContext);
        Preferences.put("C_LANGUAGES_" + event, 0L, this.mContext);
        Preferences.put("C_NOTES_" + event, 0L, this.mContext);
        Preferences.put("C_LIKES_EXHIBITORS_" + event, 0L, this.mContext);
        Preferences.put("C_LIKES_SPEAKERS_" + event, 0L, this.mContext);
        Preferences.put("C_ATTENDEES_" + event, 0L, this.mContext);
        dologout(mContext, isDeleteEvent);
    }
    /**
     * Signs out of Firebase, cancels queued Volley requests and removes the user before any table
     * is emptied. With isDeleteEvent false, only user data is cleared (attendees, chats, notes,
     * likes, user); event content stays.
     */
    public void dologout(Context mContext,boolean isDeleteEvent) {
        FirebaseManager.getInstance().signOut();
        VolleyConnector.getInstance(this.mContext).cancelPendingRequests();
        ORMUser.getInstance(mContext).deleteUser();
        // commit() writes synchronously, so the cleared eventId is stored before the tables are
        // wiped.
        SharedPreferences.Editor prefs = mContext.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        prefs.putString("eventId","");
        prefs.commit();
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.execSQL("DELETE FROM attendeeLikeTable");

        cidatabase.execSQL("DELETE FROM attendeesTable");
        // Emptied together with attendeesTable so the two stay in step.
        cidatabase.execSQL("DELETE FROM attendeesFTS");
        cidatabase.execSQL("DELETE FROM chatTable");
        cidatabase.execSQL("DELETE FROM chatGrupalTable");
        // Event content is cleared only when the event itself is dropped, and the current event is
        // reset at the same time.
        if(isDeleteEvent) {
            cidatabase.execSQL("DELETE FROM info");
            ORMInfo.getInstance(mContext).inserEventActual("");
            cidatabase.execSQL("DELETE FROM ponentsTable");
            cidatabase.execSQL("DELETE FROM sessionTable");
            cidatabase.execSQL("DELETE FROM mapsTable");
            cidatabase.execSQL("DELETE FROM ponentsFTS");
            cidatabase.execSQL("DELETE FROM roomTable");
            cidatabase.execSQL("DELETE FROM sponsorTable");
            cidatabase.execSQL("DELETE FROM streamTable");
        }
        cidatabase.execSQL("DELETE FROM notesTable");

        cidatabase.execSQL("DELETE FROM sessionLikeTable");
        cidatabase.execSQL("DELETE FROM speakerLikeTable");
        cidatabase.execSQL("DELETE FROM exhibitorLikeTable");
        cidatabase.execSQL("DELETE FROM sponsorLikeTable");

        cidatabase.execSQL("DELETE FROM userTable");

        if (cidatabase != null) {
            cidatabase.close();
        }
        // Runs last, after the user row and tables are gone.
        Utils.setUserStatus(mContext);
    }
    /**
     * Unlike the two-argument logout, this does not delete the user through ORMUser, keeps the
     * stored eventId and does not touch chatGrupalTable. It always clears dayTable and the event
     * content tables; only info and the current event depend on isDeleteEvent.
     */
    public void dologout(Context mContext,boolean isDeleteEvent,int type) {
        FirebaseManager.getInstance().signOut();
        VolleyConnector.getInstance(this.mContext).cancelPendingRequests();
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.execSQL("DELETE FROM attendeeLikeTable");

        cidatabase.execSQL("DELETE FROM attendeesTable");
        cidatabase.execSQL("DELETE FROM attendeesFTS");
        cidatabase.execSQL("DELETE FROM chatTable");
        cidatabase.execSQL("DELETE FROM dayTable");
        if(isDeleteEvent) {
            cidatabase.execSQL("DELETE FROM info");
            ORMInfo.getInstance(mContext).inserEventActual("");

        }
        cidatabase.execSQL("DELETE FROM mapsTable");
        cidatabase.execSQL("DELETE FROM notesTable");

        cidatabase.execSQL("DELETE FROM ponentsTable");
        cidatabase.execSQL("DELETE FROM ponentsFTS");
        cidatabase.execSQL("DELETE FROM sessionTable");

        cidatabase.execSQL("DELETE FROM sessionLikeTable");
        cidatabase.execSQL("DELETE FROM roomTable");
        cidatabase.execSQL("DELETE FROM speakerLikeTable");
        cidatabase.execSQL("DELETE FROM exhibitorLikeTable");
        cidatabase.execSQL("DELETE FROM sponsorLikeTable");
        cidatabase.execSQL("DELETE FROM sponsorTable");
        cidatabase.execSQL("DELETE FROM streamTable");

        cidatabase.execSQL("DELETE FROM userTable");

        if (cidatabase != null) {
            cidatabase.close();
        }
        Utils.setUserStatus(mContext);
    }
    /**
     * Removes every like row with this id, whatever its status.
     */
    public void deletePonentsLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("speakerLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    public void deleteExhibitorsLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("exhibitorLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }

    public void deleteAttendeeLike(String objectID) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("attendeeLikeTable", "id = ?",new String[]{objectID});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    public void deleteSponsorLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("sponsorLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    public void deleteSessionLike(String id) {
        cidatabase = mDBHelper.getWritableDatabase();
        cidatabase.delete("sessionLikeTable", "id = ?",new String[]{id});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }
    /**
     * Returns true if at least one row has this id and status other than 2. A NULL status makes
     * "status != 2" NULL in SQL, so those rows do not count here, unlike the speaker and exhibitor
     * checks. Any SQL error is logged and gives false.
     */
    public boolean isSessionFavourite(String sessionId) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT " + " id " + " FROM sessionLikeTable WHERE (id=? AND status != 2)";

            // String.valueOf turns a null id into the text "null", which is then matched as an
            // ordinary id.
            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(sessionId)});

            // Any matching row is enough; the loop only sets the same flag again.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            // SQLiteException is a subclass of SQLException, so SQLite errors stop here and the
            // next catch only sees other SQLException types.
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * True if a row has this id and its status is not 2 or is NULL. Errors are logged and give
     * false.
     */
    public boolean isPonentFavourite(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT " + " id " + " FROM speakerLikeTable WHERE id=? AND (status != 2 OR status IS NULL )";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * Same rule as isPonentFavourite, applied to exhibitorLikeTable.
     */
    public boolean isExhibitorFavourite(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT " + " id " + " FROM exhibitorLikeTable WHERE id=? AND (status != 2 OR status IS NULL )";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * Matches on id alone, so rows with status 2 also count. Errors give false.
     */
    public boolean isPonentFavouriteForAddOfflineAndOnline(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT " + " id " + " FROM speakerLikeTable WHERE id=?";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }
    /**
     * Matches on id alone in exhibitorLikeTable, including rows with status 2. Errors give false.
     */
    public boolean isExhibitortFavouriteForAddOfflineAndOnline(String id) {

        boolean status = false;

        Cursor cursor = null;
        try {

            cidatabase = mDBHelper.getReadableDatabase();
            String sql = "SELECT " + " id " + " FROM exhibitorLikeTable WHERE id=?";

            cursor = cidatabase.rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    status=true;
                } while (cursor.moveToNext());
            }else {
                System.out.println(" Cursor is null or empty");
            }

        } catch (SQLiteException ex) {
            Log.e(TAG, "Could not open evnts in database");
        } catch (SQLException ex) {
            Log.e(TAG, "Could not getCategoryName data");
            Log.e(TAG, "Exception:" + ex.getMessage());

        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

}
