package com.jalnono.eccore.interfaces;

import com.android.volley.VolleyError;

/**
 * A VolleyResponseListener for attendee requests, which can also hand on the VolleyError itself,
 * so the caller can read the network response.
 */
public interface VolleyResponseAttendeeListener extends VolleyResponseListener {

    void onError(VolleyError error);

}
