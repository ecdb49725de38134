/*
 * Static helpers for service classes. They pass alerts on to Utils and build query-string parts
 * from the stored user; each part starts with "&", or is empty when no user is stored, so callers
 * can add it to a URL as it is.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.User;

public abstract class BaseService {

    /**
     * Static, so every service shares it; only dismissProgressFavoriteDialog clears it.
     */
    private static ProgressDialog mProgressDialog;

    public static void showAlertUserLogged(String alertText, IUserRegistrationBack delegate, Context context){
        Utils.showAlertUserLogged(alertText, delegate, context);
    }


    public static void showAlertNotAttendee(Context context){
        Utils.showAlert(context.getString(R.string.user_attendance_required), context);
    }

    /**
     * Example: a stored user with token abc gives "&user_token=abc", and no stored user gives "".
     */
    public static String getUserToken(Context context){
        User user = ORMUser.getInstance(context).getUser();

        if(user != null)
            return "&user_token=" + user.getUser_token();
        else
            return "";
    }

    public static String getUserID(Context context){
        User user = ORMUser.getInstance(context).getUser();

        if(user != null)
            return "&user_id=" + user.getId();
        else
            return "";
    }

    /**
     * The language comes from Utils for the context alone.
     */
    public static String getLanguage(Context context, String eventId){
        return  Utils.getLanguage(context);
    }


    public static void showAlertOffline(String alertText, Context context){
        Utils.showAlert(alertText, context);
    }

    protected static void dismissProgressFavoriteDialog()
    {
        if(mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    //region TIME
    /**
     * Returns the elapsed time between startTime and endTime.
     */
    public static long howLong(Object obj, int userId, long startTime, long endTime){

        // Example: startTime 1000 and endTime 1500 give 500, in whatever unit both use; a start
        // after the end gives a negative value.
        long diff = endTime - startTime;

        return diff;
    }
}
