package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.database.ORMUser;

/**
 * Singleton that tells what the stored user may do in an event.
 */
public class UserManager {

    private static Context mContext;
    private static UserManager ourInstance = new UserManager();

    /**
     * Every call replaces the static context; later calls use the last one passed in.
     */
    public static UserManager getInstance(Context context) {
        mContext = context;
        return ourInstance;
    }

    private UserManager() {
    }

    /**
     * 0 = no user stored, 1 = user not an attendee of eventId, 2 = user attends eventId.
     */
    public int userStatus(String eventId) {
        return ORMUser.getInstance(mContext).statusOfUserForThisEvent(eventId, mContext);
    }
}
