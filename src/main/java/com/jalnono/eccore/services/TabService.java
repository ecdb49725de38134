/*
 * Downloads an event's additional tabs, saves them through ORMtabs and then notifies the listener
 * with the event's menu read back from ORMMenu. getCachedRequest always builds the request and
 * stamps the "C_TABS" cache table, while getRequest holds the network and parsing logic. Errors
 * from parsing, storage or the network all reach onError.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMtabs;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Tabs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TabService extends BaseService {
    /**
     * Unlike the other cached getters, no refresh check is made here: a request is returned on
     * every call and the cache timestamp is updated before it is sent.
     */
    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, String mEventId) {

        CustomStringRequestContext request = getRequest(context, responseListener,mEventId);
        ORMCache.getInstance(context).inserTimestampActual("C_TABS", mEventId);
        return request;
    }
    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String mEventId) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        String url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/additional_tabs",mEventId);
        final CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson       =new Gson();
                            Type rootType = new TypeToken<ArrayList<Tabs>>(){}.getType();
                            // The body must be a JSON array of tab objects; anything else makes
                            // Gson throw, which is routed to onError.
                            ArrayList<Tabs> tabs= gson.fromJson(response.toString(), rootType);

                            ORMtabs.getInstance(context).insertTabList(tabs, mEventId);

                            // The listener receives the stored menu, which includes the new tabs
                            Menu menu= ORMMenu.getInstance(context).getMenu(mEventId);

                            // If no menu is stored for the event, a successful download passes
                            // silently: neither onResponse nor onError is called.
                            if (responseListener != null && menu!=null) {
                                responseListener.onResponse(menu, 16);
                            }

                        } catch (Exception e) {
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
        return request;
    }
}
