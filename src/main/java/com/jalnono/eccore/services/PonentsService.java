/*
 * Builds Volley GET requests for three kinds of data: the speakers of an event, the speakers of
 * one session and the sessions of one speaker. Each response handler parses the JSON array with
 * Gson into a Ponent or SessionPonent list. It then writes the list through a DatabaseHandler
 * keyed by the event and, where given, the session or speaker id, and passes it to the listener
 * with 1 as the code. Parse or storage failures and network errors go to the listener's onError.
 * The requests are returned unqueued with high priority, for the caller to queue.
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
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PonentsService extends BaseService {

    /**
     * The JSON body carries paging and filter values: limit and offset as given, type from mType,
     * id from the type argument, the event id, and the language for that event. Any exception
     * while filling it is ignored, and the body keeps the fields set so far.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final int offset, final int limit, final String type, final String id,final String mType, final String mEventId,final boolean isfirst) {

        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("limit",limit);
            jsonObject.put("offset",offset);
            jsonObject.put("type",mType);
            jsonObject.put("id",type);
            jsonObject.put("event_id",mEventId);
            jsonObject.put("languaje",getLanguage(mContext,mEventId));
        }catch (Exception e){}


        // Only the event id shapes the URL. For example, event 42 reads .../events/42/speakers.
        String requestUrl = String.format("https://api.sample-host.example/api/v1/events/%s/speakers",mEventId);

        HashMap<String,String> mParams = new HashMap<>();
        // A type parameter of "speaker" is attached through the request class's setParams.
        mParams.put("type", "speaker");
        new DatabaseHandler(mContext);

        CustomJsonArrayRequestContext data = new CustomJsonArrayRequestContext(mContext,Request.Method.GET,

                requestUrl,jsonObject,responseListener,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray jsonArray) {

                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<Ponent>>(){}.getType();
                    ArrayList<Ponent> ponents = gson.fromJson(jsonArray.toString(), type);

                    DatabaseHandler mdb = new DatabaseHandler(mContext);
                    // isfirst is handed to the list insert unchanged, so the caller chooses it for
                    // each page.
                    mdb.insertPonentsList(ponents, isfirst,mEventId);
                    responseListener.onResponse(ponents, 1);

                }catch(Exception e){
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        });

        data.setPriority(Request.Priority.HIGH);
        data.setParams(mParams);
        return data;
    }

    /**
     * Variant without a body or paging that loads the event's speakers in one call and stores them
     * with true as the insert's flag. Here the listener may be null.
     */
    public static CustomJsonArrayRequestContext getShortRequest(final Context mContext, final VolleyResponseListener responseListener, final String type, final String id,final String mType,final String mEventId,final boolean b) {

        final JSONObject jsonObject = null;


        String requestUrl = String.format("https://api.sample-host.example/api/v1/events/%s/speakers",mEventId);

        HashMap<String,String> mParams = new HashMap<>();
        mParams.put("type", "speaker");

        CustomJsonArrayRequestContext data = new CustomJsonArrayRequestContext(mContext,Request.Method.GET,

                requestUrl,jsonObject,responseListener,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray jsonArray) {

                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<Ponent>>(){}.getType();
                    ArrayList<Ponent> ponents = gson.fromJson(jsonArray.toString(), type);

                    DatabaseHandler mdb = new DatabaseHandler(mContext);
                    mdb.insertPonentsList(ponents, true,mEventId);

                    if(responseListener!=null)
                        responseListener.onResponse(ponents, 1);

                }catch(Exception e){

                    System.out.println(e.toString());
                    if(responseListener!=null)
                        responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener!=null)
                    responseListener.onError(error.toString());
            }
        });
        data.setParams(mParams);
        data.setPriority(Request.Priority.HIGH);
        return data;
    }

    /**
     * Loads the sessions of one speaker. For example, event 42 and speaker 9 read
     * .../events/42/speakers/9/sessions.
     */
    public static CustomJsonArrayRequestContext getSessionOfPonentsRequest(final Context context, final VolleyResponseListener responseListener,final String mEventId,final String mSpeakerId) {

        new DatabaseHandler(context);
        String requestUrl = String.format("https://api.sample-host.example/api/v1/events/%s/speakers/%s/sessions",mEventId,mSpeakerId);

        HashMap<String,String> mParams = new HashMap<>();

        // The user may be missing. Reading its id then throws inside the try, which drops the
        // user_id parameter, and the headers below are built from that null user.
        final User user = ORMUser.getInstance(context).getUser();
        try {
            mParams.put("user_id", user.getId());
        }catch(Exception e){}

        CustomJsonArrayRequestContext data = new CustomJsonArrayRequestContext(context,Request.Method.GET,
                                                                               requestUrl,null, responseListener,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<SessionPonent>>(){}.getType();
                    ArrayList<SessionPonent> sessionsOfPonents = gson.fromJson(jsonArray.toString(), type);

                    DatabaseHandler mdb = new DatabaseHandler(context);
                    // Both the event id and the speaker id are passed along with the parsed list
                    // to the insert.
                    mdb.insertPonentsSessionList(sessionsOfPonents,mEventId,mSpeakerId);
                    responseListener.onResponse(sessionsOfPonents, 1);

                }catch(Exception e){
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user,context);
            }
        };
        data.setParams(mParams);
        data.setPriority(Request.Priority.HIGH);
        return data;
    }

    /**
     * Loads the speakers of one session. The DatabaseHandler is created once here and reused by
     * the response handler, and no headers or parameters are added.
     */
    public static CustomJsonArrayRequestContext getPonentsOfSession(final Context context, final VolleyResponseListener responseListener, final String eventId, final String idSession) {

        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);


        String requestUrl = String.format("https://api.sample-host.example/api/v1/events/%s/sessions/%s/speakers",eventId,idSession);

        CustomJsonArrayRequestContext data = new CustomJsonArrayRequestContext(context,Request.Method.GET,
                requestUrl,null, responseListener,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<Ponent>>(){}.getType();
                    ArrayList<Ponent> sessionsOfPonents = gson.fromJson(jsonArray.toString(), type);
                    // Stored through insertPonentsSessionsList with the event and session ids,
                    // which is a different insert from the speaker-side insertPonentsSessionList
                    // above.
                    mDatabaseHandler.insertPonentsSessionsList(sessionsOfPonents,eventId,idSession);
                    responseListener.onResponse(sessionsOfPonents, 1);

                }catch(Exception e){
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        });
        data.setPriority(Request.Priority.HIGH);
        return data;
    }
}
