/*
 * Builds a high-priority GET for a user's confirmed one-to-one meetings in an event. The response
 * array is parsed into Meeting objects and stored through ORMSchedule, together with the event's
 * day map read from the database at build time. The database is then exported through Utils, and
 * the listener receives the list with code 30. The cached entry point does no cache check of its
 * own and simply delegates.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MeetingsService extends BaseService {

    public static CustomJsonArrayRequestContext getCachedRequest(  Context context,VolleyResponseListener responseListener,String  mEventId, User  mUser){
        CustomJsonArrayRequestContext request = getRequest(context, responseListener, mEventId, mUser);
        return request;
    }

    /**
     * user must not be null: its id is read at once to build the path, before any request exists.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context mContext,final  VolleyResponseListener responseListener, final String mEventId, User user){

        DatabaseHandler dbh = new DatabaseHandler(mContext);
        // The day map is read once here and captured by the callback, so days stored after this
        // call are not seen by insertMeetingList.
        HashMap days = dbh.getHashDaysbyEventId(mEventId);
        final String URL = String.format("https://api.conference.example/api/v1/onetoone/event_user_confirmed_meetings/%s/%s", mEventId,user.getId());
        HashMap<String, String> strParams;
        strParams = new HashMap<>();
        // fields is fixed, so every call asks for the same attendance and user attributes.
        strParams.put("fields","attendance.user_id,attendance.id,users.public_account");
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,URL,null, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                try {

                    Gson gson = new Gson();

                    Type listType = new TypeToken<List<Meeting>>() {}.getType();
                    ArrayList<Meeting> meetings = gson.fromJson(response.toString(), listType);
                    ORMSchedule.getInstance(mContext). insertMeetingList(meetings, mEventId, days);
                    // The export runs after the insert and before the listener. Any exception it
                    // throws lands in the catch and turns the success into onError.
                    Utils.exportDatabase(mContext);
                    if (responseListener != null) {
                        responseListener.onResponse(meetings, 30);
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
        request.setPriority(Request.Priority.HIGH);

        return request;

    }


}
