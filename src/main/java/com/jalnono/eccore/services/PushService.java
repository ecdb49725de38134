/*
 * Builds a form POST to the push endpoint that asks for a notification with the given text to be
 * sent to a device token for an event. It returns null when no event is given. It also returns
 * null when no usable user is stored, showing the registration alert in that case if a callback is
 * given. The built request is returned unqueued, and its success handler does nothing, so the
 * listener only hears of network failures or of USER ERROR from getParams.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;

import java.util.HashMap;
import java.util.Map;

public class PushService extends BaseService {
    public static CustomStringRequestContext getPostRequest(final Context context, final VolleyResponseListener responseListener,
                                                            final String userToken, final String note, final IUserRegistrationBack registerBack, final Event event){

        CustomStringRequestContext data = null;

        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);
        // The event is checked before the user, so a missing event returns null without any alert.
        if(event == null){
            return data;
        }else{
            final User user = ORMUser.getInstance(context).getUser();
            if(user == null || user.getId() == null || user.getUser_token() == null) {
                if(registerBack != null)
                    BaseService.showAlertUserLogged(context.getString(R.string.user_registration_required), registerBack,context);
                return null;
            }

            user.getId();
            event.getId();

            // user_id and event_id go in through setParams, while the notification fields come
            // from getParams when the body is built.
            HashMap<String,String> mParams = new HashMap<>();
            if(user!=null){
                mParams.put("user_id",user.getId());
                mParams.put("event_id", event.getId());
            }

            String requestUrl = "https://api.sample-host.example/api/v1/push";

            data = new CustomStringRequestContext(context,Request.Method.POST,
                    requestUrl,new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(responseListener!=null)
                        responseListener.onError(error.toString());
                }
            }){
                // The user is read again at send time; if it is no longer usable, USER ERROR is
                // reported and an empty map is returned. Otherwise note fills both notification
                // and data, userToken becomes "to", and owner_id and event_id come from the event.
                @Override
                protected Map<String, String> getParams(){

                    Map<String,String>params = new HashMap<>();
                    User currentUser = mDatabaseHandler.getUser();
                    if (currentUser == null || currentUser.getId() == null || currentUser.getUser_token() == null){
                        if(responseListener != null)
                            responseListener.onError("USER ERROR");
                    }else{
                        String currentEventId = event.getId();

                        params.put("to", userToken);
                        params.put("notification", note);
                        params.put("owner_id", event.getOwner_id());
                        params.put("event_id", currentEventId);
                        params.put("data", note);
                    }
                    return params;
                }


                // Headers use the user read when the request was built.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return Utils.getHeaders(user,context);
                }
            };
            data.setParams(mParams);
            return data;
        }
    }

}
