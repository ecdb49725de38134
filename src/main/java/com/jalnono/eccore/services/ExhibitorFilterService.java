/*
 * Builds a GET request for an event's exhibitor categories. On success it parses the body into one
 * ExhibitorFilter, stores it for that event through ORMExhibitor, and then passes it to the
 * listener with code 39. The stored user is read once, when the request is built, and the
 * body-parameter and header overrides both capture it. So a later login or logout does not change
 * a request that already exists. Both callbacks forward to the listener only when one was given.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ExhibitorFilter;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class ExhibitorFilterService extends BaseService {


    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String mEventId){

        final String URL = String.format("https://api.conference.example/api/v1/events/%s/exhibitors_categories", mEventId);

        Map<String, String> params = new HashMap<>();

        User user = ORMUser.getInstance(context).getUser();

        HashMap<String, String> strParams;

        strParams = new HashMap<>();

        User u = ORMUser.getInstance(context).getUser();
        // user_id is added only when the stored user has both an id and a token; a missing or
        // partial user sends no id at all.
        if (u != null && u.getId() != null && u.getUser_token() != null ){
            strParams.put("user_id", u.getId());
        }
        CustomStringRequestContext exhibitorsRequest = new CustomStringRequestContext(context,Request.Method.GET, URL , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                try {

                    // Only JsonSyntaxException is caught, so an exception thrown by the database
                    // insert is not turned into an onError call.
                    ExhibitorFilter  exhibitorFilter = gson.fromJson(String.valueOf(response), ExhibitorFilter.class);
                    // The filter is written to the store for mEventId before the listener is told,
                    // so storage comes first on every successful reply.
                    ORMExhibitor.getInstance(context).insertExhibitorFilterList(exhibitorFilter , mEventId);

                    if (responseListener != null) {
                        responseListener.onResponse(exhibitorFilter, 39);
                    }
                }	catch (JsonSyntaxException e) {
                    if (responseListener != null) {
                        responseListener.onError(e.toString());
                    }
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (responseListener != null) {
                    responseListener.onError(error.toString());
                }
            }
        })
        {


            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                Gson gson = new Gson();


                // This uses the same completeness check as the query map, but the body also
                // carries the user token next to the id.
                if (u != null && u.getId() != null && u.getUser_token() != null ){
                    params.put("user_id", u.getId());
                    params.put("user_token", u.getUser_token());
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Utils.getHeaders(u, context);
            }


        };
        exhibitorsRequest.setParams(strParams);

        return exhibitorsRequest;
    }
}
