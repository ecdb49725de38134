/*
 * Fetches an event's sponsors and sponsor categories and stores them locally.
 * getCachedSponsorRequest and getCachedSponsorCategoriesRequest check ORMCache under "C_SPON" and
 * "C_SPON_CAT" and return null while the table is fresh. Otherwise they build the request through
 * getRequest or getSponsorCategoriesRequest and stamp the refresh time at once. Sponsors arrive as
 * a string body that is parsed, saved through DatabaseHandler and passed on with code 2.
 * Categories arrive as a JSON array, are saved through ORMsponsors and are passed on with code 36.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsorService extends BaseService {

    // Returns null when the cached sponsors table is still fresh
    public static CustomStringRequestContext getCachedSponsorRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {

        CustomStringRequestContext request = null;

        ORMCache orm = ORMCache.getInstance(context);
        boolean doRequest = orm.doRefreshTable("C_SPON",eventId);
        if(doRequest){
            request = getRequest(context,responseListener,eventId);
            // The time is stamped as soon as the request is built, before it is sent. Until
            // ORMCache next reports "C_SPON" as due, later calls return null whatever becomes of
            // this request.
            orm.inserTimestampActual("C_SPON",eventId);
        }

        return request;
    }

    // Returns null when the cached sponsor categories table is still fresh
    public static CustomJsonArrayRequestContext getCachedSponsorCategoriesRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {

        CustomJsonArrayRequestContext request = null;

        ORMCache orm = ORMCache.getInstance(context);
        boolean doRequest = orm.doRefreshTable("C_SPON_CAT",eventId);
        if(doRequest){
            request = getSponsorCategoriesRequest(context,responseListener,eventId);
            // Same ordering as for sponsors: "C_SPON_CAT" is stamped while the request is still
            // unsent.
            orm.inserTimestampActual("C_SPON_CAT",eventId);
        }

        return request;
    }

    /**
     * Builds the sponsors GET as a string request. The DatabaseHandler is created once here and
     * captured by the response handler that later stores the list.
     */
    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {
        new JSONObject();
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);
        String uri = "https://events-api.example/api/v1/events/%s/sponsors";
        // eventId "5" gives "events/5/sponsors", and a null eventId gives "events/null/sponsors".
        String urlGet =  String.format(uri,eventId);
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,
                urlGet,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Sponsor>>() {
                            }.getType();
                            // The body text is parsed as a JSON array of Sponsor. A body of any
                            // other shape throws, and the catch reports it through onError.
                            List<Sponsor> pojoList = gson.fromJson(response.toString(), listType);
                            // Gson fills List types with an ArrayList, so this cast succeeds.
                            ArrayList<Sponsor> list = (ArrayList<Sponsor>) pojoList;

                            // The list is saved before the listener is called, so code 2 arrives
                            // with the sponsors already in the database.
                            mDatabaseHandler.insertSponsorList(list, eventId);

                            if (responseListener != null)
                                responseListener.onResponse(list, 2);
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
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Utils.getHeaders receives null in place of a user; the user store is not read
                // for this request.
                return Utils.getHeaders(null, context);
            }

        };
        return request;
    }

    /**
     * Builds the categories GET at HIGH priority. It has no header override, and responseListener
     * goes both to the request constructor and into the callbacks.
     */
    public static CustomJsonArrayRequestContext getSponsorCategoriesRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
        JSONObject json = new JSONObject();

        String uri = "https://events-api.example/api/v1/events/%s/sponsors_categories";
        String urlGet = String.format(uri, eventId);
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, urlGet, json,
                responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {

                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<SponsorCategory>>() {
                            }.getType();
                            List<SponsorCategory> pojoList = gson.fromJson(response.toString(), listType);
                            // The cast holds because Gson builds an ArrayList for the List type
                            // above.
                            ArrayList<SponsorCategory> list = (ArrayList<SponsorCategory>) pojoList;

                            ORMsponsors orm = ORMsponsors.getInstance(mContext);
                            // Categories are stored before the listener hears of them. If the
                            // insert throws, the listener gets onError instead of the list.
                            orm.insertSponsorCatList(list, eventId);

                            if (responseListener != null)
                                responseListener.onResponse(list, 36);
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
