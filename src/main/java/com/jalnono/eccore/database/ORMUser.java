/*
 * Keeps the signed-in user's profile in the SQLite table userTable and answers whether that user
 * attends a given event. A single instance is shared, but each getInstance call replaces the
 * static database helper with one built from the given Context, so getInstance must run before any
 * other method. Each read and write opens a handle into the shared static field and closes it
 * before returning, so no handle survives between calls. Attendance checks first consult the
 * attendees stored locally through ORMAttendee; the callback form falls back to a request on the
 * Volley queue when the event has none stored.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IRefreshIsUserAttendeeBack;
import com.jalnono.eccore.interfaces.VolleyResponseAttendeeListener;
import com.jalnono.eccore.model.MyAttendee;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.VolleyErrorModel;
import com.jalnono.eccore.services.AttendeesService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;

public class ORMUser extends ORMbase
{
    /**
     * Replaced on every getInstance call; every method reaches the database through it.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Reassigned by each method and closed before that method returns, so it carries no open
     * handle from one call to the next.
     */
    private static SQLiteDatabase cidatabase;
    private static ORMUser ourInstance = new ORMUser();

    /**
     * Returns the shared instance after building a fresh helper from mContext, so later calls use
     * the helper from the most recent Context passed here.
     */
    public static ORMUser getInstance(Context mContext)
    {
        dbHelper =new DatabaseHandler(mContext).getData();
        return ourInstance;
    }

    private ORMUser() {
    }

    /**
     * Removes every row of userTable; after this getUser returns null and getUserId returns an
     * empty string.
     */
    public void deleteUser()
    {
        cidatabase = dbHelper.getReadableDatabase();
        cidatabase.execSQL("DELETE FROM userTable");

        if (cidatabase != null)
            cidatabase.close();
    }



    // 0 = no user in the app, 1 = user not in the event, 2 = user attends the event
    public int statusOfUserForThisEvent(String eventId,Context mContext)
    {
        // Goes through getInstance again, which also rebuilds the helper from mContext before
        // reading the user row.
        User mUser=getInstance(mContext).getUser();
        if (mUser==null) {return 0;}
        // With no attendees stored for the event the answer is 1 without asking whether the user
        // is among them; otherwise isUserAttendee decides, and both FALSE and null give 1.
        if(ORMAttendee.getInstance(mContext).getAttendeeCount(eventId)==0) {return 1;}
        else if ( (Boolean.TRUE.equals(ORMAttendee.getInstance(mContext).isUserAttendee(mUser.getId(),eventId)) ) ){return 2;}
        else {return 1;}
    }

    /**
     * Callback form of the status check: at most one of back's methods is called, directly for
     * local answers or later from Volley on the network path, and from and object are handed back
     * unchanged so the caller can match the reply to its request.
     */
    public void statusOfUserForThisEvent(User mUser, boolean isInApplication, final String eventId, final Context mContext,final IRefreshIsUserAttendeeBack back, final int from,final Object object)
    {

        // A user outside the application goes straight to onRefreshRequest(true) without any user
        // or attendee lookup.
        if (!isInApplication){back.onRefreshRequest(true, from, object);}
        else if (mUser==null) {back.onRefreshRequestIsNotUser(0, mContext); }
        else if(ORMAttendee.getInstance(mContext).getAttendeeCount(eventId)!=0)
        {
            // TRUE gives onRefreshRequest(true) and FALSE gives onRefreshRequestIsNotUser(1); a
            // null result matches neither test, so no callback is made.
            if (Boolean.TRUE.equals(ORMAttendee.getInstance(mContext).isUserAttendee(mUser.getId(),eventId)) ) {back.onRefreshRequest(true, from, object);}
            else if ( Boolean.FALSE.equals(ORMAttendee.getInstance(mContext).isUserAttendee(mUser.getId(),eventId)) ) {back.onRefreshRequestIsNotUser(1, mContext);}
        }
        else if(ORMAttendee.getInstance(mContext).getAttendeeCount(eventId)==0)
        {


            // No attendees stored for this event: AttendeesService asks the server about this
            // event, and the answer arrives asynchronously in the listener below.
            VolleyConnector.getInstance(mContext).getRequestQueue().add(AttendeesService.getUserIdsRequest(mContext, new VolleyResponseAttendeeListener() {
                @Override
                public void onResponse(Object response, int numberOfPages)
                {
                    // The response has to be a Boolean; the cast throws for any other type.
                    Boolean mBool=(Boolean)response;
                   if (mBool){}
                    back.onRefreshRequest(mBool, from, object);
                }

                @Override
                public void onError(String error)
                {
                    // A string error counts as a failed request rather than as a negative answer.
                    back.onRefreshErrorRequest();

                }

                @Override
                public void onError(VolleyError error)
                {
                    // A server reply that carries a body is reported as a definite false; a
                    // missing response or body, or a charset that cannot be decoded, goes to
                    // onRefreshErrorRequest instead.
                    if (error.networkResponse != null) {
                        if (error.networkResponse.data != null) {
                            try {
                                // Decodes the body with the charset named in the response headers;
                                // an unknown charset throws UnsupportedEncodingException, handled
                                // by the catch.
                                String json = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                                Gson gson = new Gson();
                                VolleyErrorModel bad = gson.fromJson(json, new TypeToken<VolleyErrorModel>() {}.getType());

                                back.onRefreshRequest(false, from, object);


                            } catch (UnsupportedEncodingException try_ignored) {
                                back.onRefreshErrorRequest();
                            }
                            // Returning here keeps the trailing error callback from firing after a
                            // body has already been handled.
                            return;
                        }
                    }
                    back.onRefreshErrorRequest();
                }
            },eventId));

        }
    }


    /**
     * Applies the same local decision as the callback form with no network fallback: when the
     * event has no stored attendees, back is never called.
     */
    public void offlineStatusOfUserForThisEvent(String eventId,Context mContext, IRefreshIsUserAttendeeBack back, final int from, final Object object)
    {

        User mUser=getInstance(mContext).getUser();
        if (mUser==null) {back.onRefreshRequestIsNotUser(0, mContext); }
        else if(ORMAttendee.getInstance(mContext).getAttendeeCount(eventId)!=0)
        {
            // Unlike the callback form, a null from isUserAttendee falls into the else branch and
            // reports 1.
            if (Boolean.TRUE.equals(ORMAttendee.getInstance(mContext).isUserAttendee(mUser.getId(),eventId)) ) {back.onRefreshRequest(true, from, object);}
            else {back.onRefreshRequestIsNotUser(1, mContext);}
        }
    }

    public String getUserId(Context mContext)
    {
        // Yields the stored user's id, or an empty string when userTable has no row.
        User user=getInstance(mContext).getUser();
        if (user!=null)
            return user.getId();
        return "";

    }

    public  User getUser() {
        User offlineUser=null;
        // The start and end times bracket the query so its duration in milliseconds can be printed
        // at the end.
        long startTime = System.currentTimeMillis();

        Cursor cursor2 = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // Reads every row; the loop builds a User for each one and keeps only the last, so
            // with several rows the result is the last row the cursor returns.
            cursor2 = cidatabase.rawQuery("SELECT * FROM userTable", null);
            if (cursor2 != null && cursor2.moveToFirst() && cursor2.getCount() > 0 ) {

                do
                {
                    // Columns are passed by position, 0 through 31, so the constructor's parameter
                    // order has to match the column order of userTable; adding or reordering a
                    // column shifts every later field.
                    offlineUser = new User
                            (
                                    cursor2.getString(0),
                                    cursor2.getString(1),
                                    cursor2.getString(2),
                                    cursor2.getString(3),
                                    cursor2.getString(4),
                                    cursor2.getString(5),
                                    cursor2.getString(6),
                                    cursor2.getString(7),
                                    cursor2.getString(8),
                                    cursor2.getString(9),
                                    cursor2.getString(10),
                                    cursor2.getString(11),
                                    cursor2.getString(12),
                                    cursor2.getString(13),
                                    cursor2.getString(14),
                                    cursor2.getString(15),
                                    cursor2.getString(16),
                                    cursor2.getString(17),
                                    cursor2.getString(18),
                                    cursor2.getString(19),
                                    cursor2.getString(20),
                                    cursor2.getString(21),
                                    cursor2.getString(22),
                                    cursor2.getString(23),
                                    cursor2.getString(24),
                                    cursor2.getString(25),
                                    cursor2.getString(26),
                                    cursor2.getString(27),
                                    cursor2.getString(28),
                                    cursor2.getString(29),
                                    cursor2.getString(30),
                                    cursor2.getString(31)

                            );

                }while (cursor2.moveToNext());
            }
            else {
                System.out.println(" Cursor is null or empty");
            }
        }
        catch (SQLiteException e)
        {
            // On a query error the method logs and returns null, the same value as for an empty
            // table, so callers cannot tell the two cases apart.
            Log.e("ContentValues", "Could not open user in database");

        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:"+e.getMessage());
        }
        finally {
            if (cidatabase != null) {
                cidatabase.close();
            }

            if (cursor2 != null)
            {
                cursor2.close();
            }
        }
        long endTime   = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        System.out.println("USER - "+ String.valueOf(totalTime));
        return offlineUser;
    }

    /**
     * Copies the attendee's ticket id and category id into the ticketId and delegateId columns of
     * the row whose id equals userId.
     */
    public boolean updateCategoryAndTickedInfo(String id,String userId,Context mContext,MyAttendee mAttendee)
    {
        // Stays true unless the update throws, so an update that matches no row still returns
        // true.
        boolean result=true;

        cidatabase = dbHelper.getReadableDatabase();

        try
        {
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("ticketId", mAttendee.getTicketId());
            values.put("delegateId", mAttendee.getCategoryId());
            long affectedRows = cidatabase.update("userTable", values, "id=?", new String[]{userId});
            int status = (affectedRows < 0)? -1 : (affectedRows == 0)? 0 : 1;
            cidatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(e);
            result=false;
        }
        finally
        {
            cidatabase.endTransaction();
            if (cidatabase != null)
                cidatabase.close();

        }
        return result;
    }

/**
 * Writes url into photo_url for the row with userId. It returns false without touching the table
 * when getInstance has not yet set the helper or no handle is obtained.
 */
public boolean updatePictureUser(String url,String userId)
{
    boolean result=true;
    if(dbHelper==null) {
        System.out.println("SSSS-  dbhelper NULL");
        return false;
    }
    cidatabase = dbHelper.getReadableDatabase();
    if(cidatabase==null) {
        System.out.println("SSSS-  cidatabase NULL");
        return false;
    }


    try
    {
        cidatabase.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("photo_url", url);

        long affectedRows = cidatabase.update("userTable", values, "id=?", new String[]{userId});
        int status = (affectedRows < 0)? -1 : (affectedRows == 0)? 0 : 1;
        cidatabase.setTransactionSuccessful();
    }
    catch (Exception e)
    {
        e.printStackTrace();
        System.out.println(e);
        result=false;
    }
    finally
    {
        cidatabase.endTransaction();
        if (cidatabase != null)
            cidatabase.close();

    }
    return result;
}

    /**
     * Records id as the current event in two places: shared preferences under the key eventId, and
     * the eventid column of the user's row. The return value reflects only the table update.
     */
    public boolean updateEventLogged(String id,String userId,Context mContext)
    {
        boolean result=true;


        SharedPreferences.Editor editor = mContext.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        editor.putString("eventId", id);
        // commit writes synchronously, so the preference is stored before the table update starts.
        editor.commit();


        cidatabase = dbHelper.getReadableDatabase();

        try
        {
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("eventid", id);

            long affectedRows = cidatabase.update("userTable", values, "id=?", new String[]{userId});
            int status = (affectedRows < 0)? -1 : (affectedRows == 0)? 0 : 1;
            cidatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(e);
            result=false;
        }
        finally
        {
            cidatabase.endTransaction();
            if (cidatabase != null)
                cidatabase.close();

        }
        return result;
    }

    /**
     * Replaces any stored row for mUser's id with a fresh insert of its fields plus eventId, all
     * in one transaction.
     */
    public void insertUser(User mUser,String eventId) {

        cidatabase = dbHelper.getWritableDatabase();

        try
        {
            cidatabase.beginTransaction();
            if (mUser!=null) {
                // Deleting first leaves at most one row per id. If the insert then throws, the
                // transaction is never marked successful and endTransaction rolls back the delete,
                // so the old row stays.
                cidatabase.delete("userTable", "id = ?", new String[]{mUser.getId()});
            }
            // user_qr is not among the inserted values, so a re-inserted user starts without a
            // stored QR value.
            ContentValues values = new ContentValues();
            values.put("active", mUser.getActive());
            values.put("user_alias", mUser.getUser_alias());
            values.put("created_on", mUser.getCreated_on());
            values.put("email", mUser.getEmail());
            values.put("forgotten_password_time", mUser.getForgotten_password_time());
            values.put("id", mUser.getId());
            values.put("last_login", mUser.getLast_login());
            values.put("linkedin_id", mUser.getLinkedin_id());
            values.put("moderate", mUser.getModerate());
            values.put("twitter_id", mUser.getTwitter_id());
            values.put("public_account", mUser.getPublic_account());
            values.put("first_name", mUser.getFirst_name());
            values.put("last_name", mUser.getLast_name());
            values.put("role", mUser.getRole());
            values.put("company", mUser.getCompany());
            values.put("linkedin_url", mUser.getLinkedin_url());
            values.put("twitter_user", mUser.getTwitter_user());
            values.put("facebook_url", mUser.getFacebook_url());
            values.put("googleplus_url", mUser.getGoogleplus_url());
            values.put("site_url", mUser.getSite_url());
            values.put("photo_url", mUser.getPhoto_url());
            values.put("longitude", mUser.getLongitude());
            values.put("latitude", mUser.getLatitude());
            values.put("long_bio", mUser.getLong_bio());
            values.put("user_token", mUser.getUser_token());
            values.put("phone", mUser.getPhone());
            values.put("eventid",eventId);
            values.put("delegateId", mUser.getDelegateType());
            values.put("ticketId", mUser.getTicketId());


            // insertOrThrow raises an SQLException on failure instead of returning -1. The catch
            // only prints it, so the caller gets no signal that the insert failed.
            long rowId = cidatabase.insertOrThrow("userTable", null, values);
            int status = (rowId < 0) ? -1 : (rowId == 0) ? 0 : 1;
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

    /**
     * Stores anserPosition in the user_qr column of the row whose id equals Id. updateUser does
     * not write this column, so the value survives profile refreshes, and failures are only
     * printed.
     */
    public void updateUserQR(String anserPosition,String Id)
    {

        cidatabase = dbHelper.getWritableDatabase();
        try
        {
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("user_qr", anserPosition);

            long affectedRows = cidatabase.update("userTable", values, "id=?", new String[]{Id});
            int status = (affectedRows < 0)? -1 : (affectedRows == 0)? 0 : 1;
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



    /**
     * Rewrites the profile columns only. id, user_token, eventid, delegateId and ticketId keep
     * their stored values, so a profile refresh keeps the token and event selection. Returns
     * false when the update throws.
     */
    public boolean updateUser(User mUser) {

        boolean result=true;

        cidatabase = dbHelper.getWritableDatabase();
        try
        {
            cidatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("active", mUser.getActive());
            values.put("user_alias", mUser.getUser_alias());
            values.put("created_on", mUser.getCreated_on());
            values.put("email", mUser.getEmail());
            values.put("forgotten_password_time", mUser.getForgotten_password_time());
            values.put("last_login", mUser.getLast_login());
            values.put("linkedin_id", mUser.getLinkedin_id());
            values.put("moderate", mUser.getModerate());
            values.put("twitter_id", mUser.getTwitter_id());
            values.put("public_account", mUser.getPublic_account());
            values.put("first_name", mUser.getFirst_name());
            values.put("last_name", mUser.getLast_name());
            values.put("role", mUser.getRole());
            values.put("company", mUser.getCompany());
            values.put("linkedin_url", mUser.getLinkedin_url());
            values.put("twitter_user", mUser.getTwitter_user());
            values.put("facebook_url", mUser.getFacebook_url());
            values.put("googleplus_url", mUser.getGoogleplus_url());
            values.put("site_url", mUser.getSite_url());
            values.put("photo_url", mUser.getPhoto_url());
            values.put("longitude", mUser.getLongitude());
            values.put("latitude", mUser.getLatitude());
            values.put("long_bio", mUser.getLong_bio());
            values.put("phone", mUser.getPhone());

            // Matches on mUser.getId(); when no row has that id nothing changes and the method
            // still returns true.
            long affectedRows = cidatabase.update("userTable", values, "id=?", new String[]{mUser.getId()});
            int status = (affectedRows < 0)? -1 : (affectedRows == 0)? 0 : 1;
            cidatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(e);
            result=false;
        }
        finally
        {
            cidatabase.endTransaction();
            if (cidatabase != null)
                cidatabase.close();

        }
        return result;
    }

}
