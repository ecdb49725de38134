/*
 * Fetches an event's language list and stores it through ORMLanguages. A wrapper first asks
 * ORMCache whether the C_LANGUAGES table is due for a refresh before it builds any request. The
 * caller must queue the returned request itself and must handle a null return when no refresh is
 * needed.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Languages;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LanguagesService {


    public static CustomStringRequestContext getCachedRequest(Context context,VolleyResponseListener responseListener, String mEventID){
        CustomStringRequestContext request = null;
        // The refresh timestamp is written as soon as the request is built, before it is sent. So
        // later calls return null even if this request fails, until ORMCache again reports the
        // table as due.
        boolean shouldRefresh  = ORMCache.getInstance(context).doRefreshTable("C_LANGUAGES", mEventID);
        if  (shouldRefresh) {
            request = getLanguageRequest(context, responseListener,mEventID);
            ORMCache.getInstance(context).inserTimestampActual("C_LANGUAGES", mEventID);
        }
        // null means the cached languages still count as current and nothing should be queued.
        return request;
    }


    public static CustomStringRequestContext getLanguageRequest(final Context context,final  VolleyResponseListener responseListener,final  String mEventID){

        DatabaseHandler  databaseHandler = new DatabaseHandler(context);
        String URL = String.format("https://api.conference.example/api/v1/events/%s/languages", mEventID);
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Success only stores the parsed languages; onResponse is never called, so the
                // listener hears from this request only when parsing, storing or the network
                // fails.
                try {
                    Gson   gson = new Gson();
                    Type listType = new TypeToken<List<Languages>>() {}.getType();
                    ArrayList<Languages> languages = gson.fromJson(response.toString(), listType);
                    ORMLanguages.getInstance(context).insertLanguages(languages,mEventID);


                }catch (Exception e){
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

        return request;

    }
}
