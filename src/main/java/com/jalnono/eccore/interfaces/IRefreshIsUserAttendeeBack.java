package com.jalnono.eccore.interfaces;

import android.content.Context;

/**
 * Outcome of the check whether the logged user attends the event. completedIn tells which action
 * asked for the check, and additionalData carries that action's argument.
 */
public interface IRefreshIsUserAttendeeBack {

    void onRefreshRequest(boolean shouldRefresh, int completedIn, Object additionalData);

    /**
     * stringError 0: the user has to log in; 1: the user does not attend the event.
     */
    void onRefreshRequestIsNotUser(int stringError, Context context);

    void onRefreshErrorRequest();

    void onRootedDevice();

}
