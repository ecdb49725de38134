/*
 * Builds a GET request for the files attached to one sponsor, speaker, session or exhibitor of an
 * event, chosen by resourceType. A successful body is parsed into a list of Files and stored
 * through ORMMedia with the same resource id, type and event. The list is then passed to the
 * listener with code 25. The user read at build time supplies both the user_id parameter and the
 * request headers.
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
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilesService extends BaseService {

    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final String resourceId,final int resourceType){

        // resourceType 0 selects sponsors, 1 speakers, 2 sessions and 3 exhibitors; any other
        // value leaves URL as the empty string.
        String URL = "";
        if (resourceType == 0){
            URL = String.format("https://api.conference.example/api/v1/events/%s/sponsors/%s/files", eventId, resourceId);
        }else if  (resourceType == 1){
            URL = String.format("https://api.conference.example/api/v1/events/%s/speakers/%s/files", eventId, resourceId);
        }else if  (resourceType == 2){
            URL = String.format("https://api.conference.example/api/v1/events/%s/sessions/%s/files", eventId, resourceId);
        }else if (resourceType == 3){
            URL = String.format("https://api.conference.example/api/v1/events/%s/exhibitors/%s/files", eventId, resourceId);
        }

        final User user= ORMUser.getInstance(context).getUser();
        HashMap<String, String> strParams;
        strParams = new HashMap<>();
        if (user != null && user.getId() != null && user.getUser_token() != null ){
            strParams.put("user_id", user.getId());
        }
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Parsing and storing share one try block, so a failure in either is reported
                // through onError. Here the listener is called without a null check, so callers
                // must pass one.
                try {
                    Gson  gson = new Gson();
                    Type listType = new TypeToken<List<Files>>() {}.getType();
                    ArrayList<Files> files = gson.fromJson(response.toString(), listType);

                    // resourceId, resourceType and eventId are the same values that chose the URL,
                    // so the stored files line up with the resource that was asked for.
                    ORMMedia.getInstance(context).insertMediaList(files, resourceId, resourceType,eventId);
                    responseListener.onResponse(files, 25);


                }catch (Exception e){

                    responseListener.onError(e.toString());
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
            public Map<String, String> getHeaders() throws AuthFailureError {

                return Utils.getHeaders(user, context);
            }

        };
        request.setParams(strParams);

        return request;
    }
}
