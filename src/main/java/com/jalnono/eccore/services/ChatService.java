/*
 * Builds a GET for group chats and uses the same cached-request pattern as BannerService, keyed on
 * C_GRUPALCHAT. The response is parsed into ChatGroup objects, stored through ORMCharGrupal under
 * the event and user ids, and reported with code 35. The URL is a fixed branding constant, so
 * eventId and user_id never reach the server from this class; they only scope the local rows.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ChatGroup;
import com.jalnono.ecstaticresources.BrandingResources;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChatService extends BaseService {

    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, String eventId, final String user_id) {
        CustomStringRequestContext customStringRequestContext = null;
        // When the table is not due for refresh the method returns null, and the timestamp is
        // stored at build time, before any response.
        if (ORMCache.getInstance(context).doRefreshTable("C_GRUPALCHAT", eventId)) {
            customStringRequestContext = getRequest(context, responseListener, eventId, user_id);
            ORMCache.getInstance(context).inserTimestampActual("C_GRUPALCHAT", eventId);

        }

        return customStringRequestContext;
    }

    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final String user_id) {


        // The branding base URL is used unchanged as the action, with no query parameters or
        // custom headers added.
        String baseURL = BrandingResources.URL_PATH_GRUPAL_CHATS;
        String action = baseURL;

        CustomStringRequestContext customRequest = new CustomStringRequestContext(context, Request.Method.GET, action, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ChatGroup>>() {
                    }.getType();

                    ArrayList<ChatGroup> tempChatGroupList = gson.fromJson(response.toString(), listType);

                    ORMCharGrupal.getInstance(context).insertChatsGroupList(tempChatGroupList, eventId, user_id);
                    // Gson yields a null list for an empty or null body. That null is still handed
                    // to insertChatsGroupList but is not reported, so the listener hears nothing
                    // in that case.
                    if (responseListener != null && tempChatGroupList != null) {
                        responseListener.onResponse(tempChatGroupList, 35);
                    }

                } catch (Exception e) {
                    // Parse and storage exceptions are forwarded as their text, when a listener is
                    // present.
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
        });

        return customRequest;
    }


}
