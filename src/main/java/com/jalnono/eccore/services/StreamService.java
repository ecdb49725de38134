/*
 * Fetches the live-stream list of one event from the backend, stores it in the local database and
 * hands it to a listener. getCachedRequest consults the cache table "C_STREAMS" and only then
 * delegates to getRequest, which builds the Volley request; the caller is expected to add the
 * returned request to a queue. Parsing, storage and notification all happen inside the success
 * callback, and any failure there or on the network is reported through the listener's onError.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamService extends BaseService {
    /**
     * Returns null when the cache says the event's streams need no refresh, so callers must check
     * the result before adding it to a request queue.
     */
    public static CustomJsonArrayRequestContext getCachedRequest(Context mContext, VolleyResponseListener responseListener,String mEventId) {


        CustomJsonArrayRequestContext request = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_STREAMS", mEventId)) {
            request = getRequest(mContext, responseListener, mEventId);
            // The timestamp is written as soon as the request is built, before any response
            // arrives, so the table counts as refreshed even if the fetch later fails.
            ORMCache.getInstance(mContext).inserTimestampActual("C_STREAMS", mEventId);
        }
        return request;
    }

    public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener,final String mEventId) {
        final JSONObject params = new JSONObject();
        String url = "https://dgpublishing.jalnono.com/api/v1/events/"+mEventId+"/streams";
        // A GET with an empty JSON body; the URL is the event's streams path, e.g. event "42"
        // gives .../events/42/streams.
        final CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, params,
                responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            Gson gson       =new Gson();
                            Type rootType = new TypeToken<List<Stream>>(){}.getType();
                            // Gson turns the JSON array into Stream objects; for a List target
                            // type it builds an ArrayList, which is why the raw cast in the insert
                            // call below works.
                            List<Stream> mStream= gson.fromJson(response.toString(), rootType);
                            DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

                            databaseHandler.insertStreamList((ArrayList) mStream,mEventId);

                            if (responseListener != null) {
                                // The list reaches the listener with result code 15 only after
                                // insertStreamList has returned; if parsing or insertion throws,
                                // onError is called instead.
                                responseListener.onResponse(mStream, 15);
                            }

                        } catch (Exception e) {
                            System.out.println(e.toString());
                            if (responseListener != null) {
                                responseListener.onError(e.toString());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseListener != null) {
                            responseListener.onError(error.toString());
                        }
                    }
                }
        );
        // High priority lets Volley dispatch this request ahead of normal-priority requests
        // already waiting in the queue.
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
