/*
 * Builds a high-priority GET for an event's exhibitor list and parses the JSON array into
 * Exhibitor objects. It stores them through ORMExhibitor for the event, then passes the list to
 * the listener with code 7. Where the branding flag says there is no exhibitor area, it fetches
 * exhibitors from the event's speakers endpoint, filtered by type, instead.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.ecstaticresources.BrandingResources;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ExhibitorService extends BaseService {


    public static CustomJsonArrayRequestContext getShortRequest(final Context mContext, final VolleyResponseListener responseListener, String mVisible, String mExhibitorType, String mLike, final String mEventId,final boolean isForSearch){

        HashMap<String, String> strParams = new HashMap<>();;
        String URL = String.format("https://api.conference.example/api/v1/events/%s/exhibitors", mEventId);

        // When HAS_EXHIBITOR_AREA is false, the URL is swapped and type=exhibitor is added, so the
        // same Exhibitor parsing runs on the speaker records returned.
        if(!BrandingResources.HAS_EXHIBITOR_AREA){
            URL = String.format("https://api.conference.example/api/v1/events/%s/speakers", mEventId);
            strParams.put("type","exhibitor");
        }

        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,URL,null, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                // Any exception, from parsing or from the insert, is printed and reported through
                // onError, so a failed store never reaches onResponse.
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Exhibitor>>() {}.getType();

                    ArrayList<Exhibitor> exhibitors = gson.fromJson(response.toString(), listType);
                    ORMExhibitor.getInstance(mContext).insertExhibitorList(exhibitors , true , mEventId);



                    if (responseListener != null) {
                        responseListener.onResponse(exhibitors, 7);
                    }

                }catch (Exception e){
                    System.out.println(e.toString());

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
        });

        request.setParams(strParams);
        // HIGH priority lets Volley take this request from its queue ahead of normal-priority
        // requests waiting at the same time.
        request.setPriority(Request.Priority.HIGH);

        return request;

    }

}
