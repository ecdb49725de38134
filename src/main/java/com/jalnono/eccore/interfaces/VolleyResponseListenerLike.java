package com.jalnono.eccore.interfaces;

/**
 * Result of a like / follow request: the parsed object, the operation type and the id of the
 * liked object, or an error message.
 */
public interface VolleyResponseListenerLike {

    void onResponse(Object response, int requestCode, String objectId);

    void onError(String message);

}
