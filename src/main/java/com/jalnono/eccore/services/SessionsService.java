/*
 * Fetches an event's sessions as a JSON array, stores them through DatabaseHandler, stamps the
 * "C_SESSIONS" refresh time, and then passes the list to the listener with code 13.
 * getCachedRequest consults ORMCache first and returns null while the table is fresh; otherwise it
 * returns the request built by getRequest. This request carries the stored user's id as "user_id"
 * and sends headers from Utils.getHeaders for that user.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SessionsService extends BaseService {

    // Returns null when the cached sessions table is still fresh
    public static CustomJsonArrayRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {

        CustomJsonArrayRequestContext request = null;

        ORMCache orm = ORMCache.getInstance(context);
        boolean doRequest = orm.doRefreshTable("C_SESSIONS",eventId);
        if(doRequest){
            request = getRequest(context,responseListener,eventId);
            // The refresh time is stamped once the sessions are stored, so a non-null result must
            // be enqueued for the sessions table to be filled.
        }

        return request;
    }

    /**
     * Returns the request unsent and at HIGH priority; adding it to a queue is up to the caller.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {
        HashMap<String, String> params = new HashMap<String, String>();

        String uri = "https://events-api.example/api/v1/events/" + eventId + "/sessions";
        final User user = ORMUser.getInstance(context).getUser();
        // With no stored user, user.getId() throws and the empty catch swallows it. Params then
        // stays empty, while the null user is still passed to Utils.getHeaders at send time.
        try {
            params.put("user_id", user.getId());
        } catch (Exception e) {
        }
        new Date().getTime();
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(context, Request.Method.GET, uri, null,
                responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {

                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Session>>() {
                            }.getType();
                            // For a List type Gson creates an ArrayList, so the cast on the next
                            // line succeeds.
                            List<Session> pojoList = gson.fromJson(response.toString(), listType);
                            ArrayList<Session> list = (ArrayList<Session>) pojoList;

                            DatabaseHandler db = new DatabaseHandler(context);
                            // Sessions are stored before the timestamp, so a failed insert leaves
                            // the table due for refresh and its exception is reported through
                            // onError.
                            db.insertSessionList(list, eventId);
                            ORMCache.getInstance(context).inserTimestampActual("C_SESSIONS", eventId);

                            if (responseListener != null)
                                responseListener.onResponse(list, 13);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            if (responseListener != null)
                                responseListener.onError(e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (responseListener != null)
                            responseListener.onError(error.toString());
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                // Evaluated when Volley sends the request, from the user captured when it was
                // built.
                return Utils.getHeaders(user, context);
            }

        };
        request.setParams(params);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }

}
