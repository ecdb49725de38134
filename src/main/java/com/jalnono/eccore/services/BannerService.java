/*
 * Builds a Volley GET for an event's banners, stores the parsed Banner list through ORMBanner and
 * reports it with code 27. getCachedRequest checks ORMCache under the C_BANNERS key and builds the
 * request only when that table is due for refresh; otherwise it returns null, which callers must
 * handle before queuing.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Banner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BannerService extends BaseService {


    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, String eventId) {
        CustomStringRequestContext customStringRequestContext = null;
        // The refresh timestamp is saved as soon as the request is built, before it is queued or
        // answered. A call right after therefore returns null until doRefreshTable reports the
        // table due again.
        if (ORMCache.getInstance(context).doRefreshTable("C_BANNERS", eventId)) {
            customStringRequestContext = getRequest(context, responseListener, eventId);


            ORMCache.getInstance(context).inserTimestampActual("C_BANNERS", eventId);

        }

        return customStringRequestContext;
    }


    public static CustomStringRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {


        // Banners live under the apps path rather than the plain events path the other services
        // use.
        String action = String.format("https://api.portal.example/api/v1/apps/events/%s/banners", eventId);


        CustomStringRequestContext customRequest = new CustomStringRequestContext(mContext, Request.Method.GET, action, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Banner>>() {
                    }.getType();

                    // Gson returns a null list for a JSON null body, and that null is passed on to
                    // insertBannerList as is.
                    ArrayList<Banner> tempBannerList = gson.fromJson(response.toString(), listType);


                    ORMBanner.getInstance(mContext).insertBannerList(tempBannerList, eventId);
                    // The listener is optional here; both callbacks check it for null before use.
                    if (responseListener != null) {
                        responseListener.onResponse(tempBannerList, 27);
                    }

                } catch (Exception e) {
                    System.out.println(e.toString());
                    if (responseListener != null) {
                        responseListener.onError(e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (responseListener != null) {
                    responseListener.onError(error.toString());
                }
            }
        }) {
        };

        return customRequest;


    }


}
