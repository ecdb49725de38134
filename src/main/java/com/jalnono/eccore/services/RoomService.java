/*
 * Fetches an event's rooms as a JSON array and stores them in the local rooms table, with a
 * freshness check in front. getCachedRequest asks ORMCache whether "C_ROOMS" is due for this event
 * and only then builds the request through getRequest. The success handler inserts the rooms
 * through ORMRooms, stamps the "C_ROOMS" time, and then notifies the listener with code 12.
 * Requests are returned unsent for the caller to enqueue.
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
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Room;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomService extends BaseService {

    // Returns null when the cached rooms table is still fresh
    public static CustomJsonArrayRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {

        CustomJsonArrayRequestContext request = null;

        ORMCache orm = ORMCache.getInstance(context);
        boolean doRequest = orm.doRefreshTable("C_ROOMS",eventId);
        if(doRequest){
            request = getRequest(context,responseListener,eventId);
            // The refresh time is stamped once the rooms are stored, so a request that fails or is
            // never enqueued leaves the rooms table due for refresh.
        }

        return request;
    }

    /**
     * Builds a HIGH priority GET. No getHeaders override is given here, unlike SessionsService,
     * and responseListener goes both to the request constructor and into the callbacks.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
        JSONObject json = new JSONObject();
        new DatabaseHandler(mContext);
        // The id is joined by concatenation, so a null eventId yields the path
        // "events/null/rooms".
        String uri = "https://events-api.example/api/v1/events/" + eventId + "/rooms";
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, uri, json,
                responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {

                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Room>>() {
                            }.getType();
                            // For a List type Gson creates an ArrayList, which is what lets the
                            // cast on the next line succeed.
                            List<Room> pojoList = gson.fromJson(response.toString(), listType);
                            ArrayList<Room> list = (ArrayList<Room>) pojoList;

                            ORMRooms orm = ORMRooms.getInstance(mContext);
                            // The insert comes before the timestamp. If insertRoomsList throws,
                            // the catch runs, no time is stamped, and the table stays due for
                            // refresh.
                            orm.insertRoomsList(list, eventId);
                            ORMCache.getInstance(mContext).inserTimestampActual("C_ROOMS", eventId);

                            // The listener receives the same list that was just stored.
                            if (responseListener != null)
                                responseListener.onResponse(list, 12);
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
                });
        request.setPriority(Request.Priority.HIGH);

        return request;
    }

}
