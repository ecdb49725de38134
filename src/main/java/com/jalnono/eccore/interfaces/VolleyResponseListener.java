package com.jalnono.eccore.interfaces;

/**
 * Result of a backend request: the parsed object with the request code that identifies it, or an
 * error message.
 */
public interface VolleyResponseListener {

    void onResponse(Object response, int requestCode);

    void onError(String message);

}
