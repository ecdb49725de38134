package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley RequestQueue, made on first use with the application context.
 */
public class VolleyConnector {

    private static VolleyConnector mInstance;
    private RequestQueue mRequestQueue;


    private VolleyConnector(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The context is only read by the first call, which makes the queue.
     */
    public static synchronized VolleyConnector getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyConnector(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * The request builders return null when there is nothing to send (offline, no user), and
     * their result is handed here as it is, so a null request is not queued.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (request != null) {
            mRequestQueue.add(request);
        }
    }

    /**
     * Cancels every request in the queue; their listeners are not called.
     */
    public void cancelPendingRequests() {
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

}
