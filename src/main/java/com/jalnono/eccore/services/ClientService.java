/*
 * Fetches the app's client configuration, applies it locally and records three flags in the given
 * SharedPreferences before reporting the Client with code 4. When there are at most two event
 * configs and the first event is not yet stored, it chains an EventsService request for that
 * event. On that path the listener hears about the Client only after the event request responds.
 * Every error along the way ends in responseListener.onError, so the listener must be non-null.
 */
package com.jalnono.eccore.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.EventConfig;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ClientService extends BaseService {

    public static CustomJsonRequestContext getNewRequest(final SharedPreferences sharedPref, final Context mContext, final VolleyResponseListener responseListener) {

        DatabaseHandler db = new DatabaseHandler(mContext);


        String action = "https://api.portal.example/api/v1/apps/YOUR_APP_ID";

        CustomJsonRequestContext customRequest = new CustomJsonRequestContext(mContext, Request.Method.GET, action, null, responseListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Client client = new Gson().fromJson(String.valueOf(response), Client.class);

                    // setUpApp receives the user stored at response time, which may be null when
                    // nobody is logged in.
                    ORMConfig.getInstance(mContext).setUpApp(client, ORMUser.getInstance(mContext).getUser());

                    // More than two event configs count as multi-event: three gives true, two
                    // gives false.
                    Boolean ismultievent = client.getEventsConfig().size() > 2;

                    SharedPreferences.Editor editor = sharedPref.edit();

                    editor.putBoolean("ISPRIVATE", client.isPrivateApp());
                    editor.putBoolean("ismultievent", ismultievent);
                    editor.putBoolean("hasCategories", client.isHasCategories());

                    // The first config's id is read before the branch. An empty list throws
                    // IndexOutOfBoundsException, which the catch below reports through onError.
                    final String eventId = ((EventConfig) client.getEventsConfig().get(0)).getEventId();
                    // With exactly two configs and the first marked with the string true, the app
                    // is forced private even if isPrivateApp was false. The value is compared as a
                    // String.
                    if (client.getEventsConfig().size() == 2 && ((EventConfig) client.getEventsConfig().get(0)).getIsprivate().equals("true")) {
                        editor.putBoolean("ISPRIVATE", true);
                    }
                    // commit writes synchronously, so the flags are saved before the chained
                    // request is queued or the listener runs.
                    editor.commit();

                    // Only single-event setups whose first event is missing locally fetch it now.
                    // Multi-event apps and already stored events go straight to the listener.
                    if (!ismultievent && ORMevents.getInstance(mContext).getEventById(eventId) == null) {
                        //get event by Id and add to the queue the second request
                        VolleyConnector.getInstance(mContext).getRequestQueue().add(EventsService.getEventListByIdRequest(mContext, new VolleyResponseListener() { //add the request to the queue
                            @Override
                            public void onError(String message) {
                                responseListener.onError(message);
                            }

                            @Override
                            public void onResponse(Object response, int from) {
                                // The event list passed in is ignored. The outer listener receives
                                // the Client with code 4, exactly as in the direct branch.
                                responseListener.onResponse(client, 4);

                            }
                        }, ((EventConfig) client.getEventsConfig().get(0)).getEventId()));
                    } else {
                        responseListener.onResponse(client, 4);
                    }

                } catch (Exception e) {

                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                responseListener.onError(error.toString());
            }
        });
        // HIGH priority lets this configuration request be dispatched ahead of lower-priority
        // requests already in the queue.
        customRequest.setPriority(Request.Priority.HIGH);
        return customRequest;

    }

}
