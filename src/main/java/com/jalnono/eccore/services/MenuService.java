/*
 * Builds Volley GET requests that download an event's menu, parse it into a Menu with Gson and
 * store it through ORMMenu for the current user. The cached builders decide whether a download is
 * needed. They build one when no menu is stored for the event or when ORMCache reports the C_MENU
 * table as due for refresh, and return null otherwise, so callers must check before queueing.
 * After a menu is stored, the response handler builds the tab request for the same event and
 * queues it, so a successful menu load is followed by a tab refresh.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Map;

public class MenuService extends BaseService {

    /**
     * The stored menu counts as missing when it is null or equals the empty string. In that case a
     * fresh download is built without touching the cache timestamp.
     */
    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, final String menuFile,final String eventId) {
        CustomStringRequestContext ret = null;
        if(ORMMenu.getInstance(context).getMenu(eventId) == null || ORMMenu.getInstance(context).getMenu(eventId).equals("")){
            ret = getRequest(context,responseListener,menuFile, eventId);
        }else{
            // With a menu already stored, a request is built only when the cache reports C_MENU
            // for this event as stale. The timestamp is recorded as soon as the request is built,
            // before it is sent or answered, so a failed download still counts as a refresh.
            if(ORMCache.getInstance(context).doRefreshTable("C_MENU",eventId)){
                ret = getRequest(context,responseListener, menuFile, eventId);
                ORMCache.getInstance(context).inserTimestampActual("C_MENU",eventId);
            }
        }
        return ret;
    }

    /**
     * Makes the same decision as the overload above, but takes the menu address from the event's
     * stored EventConfig. With no config for the event, null is returned in every case.
     */
    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, final String eventId) {
        CustomStringRequestContext ret = null;
        EventConfig conf = ORMConfig.getInstance(context).getConfigFromEvent(eventId);


        if(conf != null && (ORMMenu.getInstance(context).getMenu(eventId) == null || ORMMenu.getInstance(context).getMenu(eventId).equals(""))){
            ret = getRequest(context,responseListener,conf.getMenuurl(), eventId);
        }else{
            if(conf != null && ORMCache.getInstance(context).doRefreshTable("C_MENU",eventId)){
                ret = getRequest(context,responseListener, conf.getMenuurl(), eventId);
                ORMCache.getInstance(context).inserTimestampActual("C_MENU",eventId);
            }
        }
        return ret;
    }

    /**
     * Builds a menu request whatever the cache state and leaves the C_MENU timestamp untouched.
     * Null is returned only when the config or its menu url is missing, and both branches of the
     * check below build the same request.
     */
    public static CustomStringRequestContext getRefreshRequest(Context context, final VolleyResponseListener responseListener, String eventId, final EventConfig conf){
        CustomStringRequestContext ret = null;
        if(conf == null || conf.getMenuurl() == null){
            return ret;
        }
        if(ORMMenu.getInstance(context).getMenu(eventId) == null || ORMMenu.getInstance(context).getMenu(eventId).equals("")){
            ret = getRequest(context,responseListener,conf.getMenuurl(),eventId);
        }else{
            ret = getRequest(context,responseListener,conf.getMenuurl(),eventId);
        }
        return ret;
    }

    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String menuFile,final String eventId) {

        // Start time for the howLong call in the response handler. The measured span therefore
        // runs from building the request to the end of parsing and storing, including time spent
        // waiting in the queue.
        long ini = new Date().getTime();
        String requestUrl = "https://api.sample-host.example/api/v1/apps/72/menu/%s?"+ Utils.getLanguage(context);
        // The event id fills the %s. For example, eventId "42" gives .../menu/42? followed by the
        // language from Utils.
        final String formatedRequestUrl = String.format(requestUrl,eventId);
        CustomStringRequestContext postReq = new CustomStringRequestContext(context,Request.Method.GET,
                menuFile,new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Any exception during parsing or storing is printed and passed to the
                // listener through onError.
                boolean stored = false;
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<Menu>() {
                    }.getType();
                    Menu menu = gson.fromJson(response.toString(), type);
                    User user = ORMUser.getInstance(context).getUser();
                    ORMMenu.getInstance(context).insertMenu(menu,eventId, user);
                    // The tab request is built only after the menu is stored, for the same event
                    // and listener. A null result means the tab cache needs no refresh, so nothing
                    // is queued.
                    CustomStringRequestContext request = TabService.getCachedRequest(context,responseListener,eventId);
                    if(request != null)
                        VolleyConnector.getInstance(context).getRequestQueue().add(request);
                    howLong( getClass(),12,ini,new Date().getTime());
                    // This is set before the listener is called, so an exception thrown inside the
                    // listener's onResponse is printed but not reported back through onError.
                    stored = true;
                    if(responseListener!=null)
                        responseListener.onResponse(menu,9);
                }catch(Exception e){
                    e.printStackTrace();
                    if(responseListener!=null && !stored)
                        responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener!=null)
                    responseListener.onError(error.toString());
            }
        }){
            // Headers are built with a null user.
            @Override
            public Map<String, String> getHeaders() { return Utils.getHeaders(null, context); }

            // the menu endpoint is always used, whatever url was passed in
            @Override
            public String getUrl() {
                return formatedRequestUrl;
            }
        };

        return postReq;
    }
}
