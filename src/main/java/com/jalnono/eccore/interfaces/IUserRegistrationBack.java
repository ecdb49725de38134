package com.jalnono.eccore.interfaces;

import android.content.Context;

/**
 * Called when the user accepts the "registration required" alert.
 */
public interface IUserRegistrationBack {

    void onUserRegistrationRequest(Context context);

    void onUserRegistrationRequestWithEventId(Context context, String eventId);

}
