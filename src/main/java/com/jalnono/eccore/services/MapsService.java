/*
 * Builds a high-priority GET for an event's maps and parses the JSON array into Maps objects. It
 * stores them through ORMmaps and passes the list to the listener with code 8. Parse, storage and
 * network failures all end in onError.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMmaps;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsService {

    public static CustomJsonArrayRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String mEventId){


        JSONObject jsonParams = new JSONObject();
        DatabaseHandler dbh = new DatabaseHandler(context);

        String URL = String.format("https://api.conference.example/api/v1/events/%s/maps", mEventId);


        // jsonParams is an empty JSON object passed as the body argument; the request sends no
        // user or query parameters.
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(context, Request.Method.GET,URL,jsonParams, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Maps>>() {}.getType();
                    ArrayList<Maps> maps = gson.fromJson(response.toString(), listType);
                    // insertMapsList receives no event id, so this call does not tie the stored
                    // maps to mEventId.
                    ORMmaps.getInstance(context).insertMapsList(maps);
                    // The listener is called without a null check here and in the error callback,
                    // so callers must always pass one.
                    responseListener.onResponse(maps, 8);

                }catch (Exception e){
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }

            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());

            }
        });
        request.setPriority(Request.Priority.HIGH);
        return request;

    }


}
