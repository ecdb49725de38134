/*
 * Groups the lead and note requests for the stored user. There is a GET that downloads the user's
 * leads for an event and a POST that records a lead with a rating and note for an attendee. Two
 * PUT requests save notes on a resource, one for a note list and one for a single note by id. Each
 * parses the server's JSON with Gson, writes the result through ORMleads or ORMNotes, and then
 * notifies the listener with a fixed code. A user counts as present only when it has both an id
 * and a token.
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
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadsService extends BaseService {

    /**
     * Builds the high-priority GET for the stored user's leads in an event. The user id is part of
     * the path, and the same user object supplies the headers.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context, final String mEventId, final VolleyResponseListener responseListener){

        JSONObject jsonParams = new JSONObject();
        DatabaseHandler dbh = new DatabaseHandler(context);


        String mUserId = "";
        final User user = ORMUser.getInstance(context).getUser();
        // Without a complete user, the listener is told USER ERROR at once, yet a request is still
        // built and returned with an empty user segment in the path. The listener must not be null
        // on this path.
        if (user != null && user.getId() != null && user.getUser_token() != null ){
            mUserId = user.getId();

        }else{
            mUserId = "";

            responseListener.onError("USER ERROR");
        }

        final String URL = String.format("https://api.conference.example/api/v1/events/%s/leads/%s", mEventId, mUserId);
        DatabaseHandler dbHandler = new DatabaseHandler(context);
        HashMap<String, String> strParams;

        strParams = new HashMap<>();
        // This tests only that a user exists, so user_id can be put with a null value when the
        // stored user has no id.
        if (user != null){
            strParams.put("user_id", user.getId());
        }

        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(context, Request.Method.GET,URL,jsonParams, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Lead>>() {}.getType();
                    // The server answers with an array of leads; they are stored for mEventId
                    // before the listener receives the same list with code 29.
                    ArrayList<Lead> leadsFromServer = gson.fromJson(response.toString(), listType);
                    ORMleads.getInstance(context).insertLeadsList(leadsFromServer, mEventId);

                    if (responseListener != null) {
                        responseListener.onResponse(leadsFromServer, 29);
                    }

                }catch (Exception e){
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }

            }
        },new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The error path calls the listener directly, so this method needs a non-null
                // listener.
                responseListener.onError(error.toString());

            }
        }){

            @Override
            public Map<String, String> getHeaders() {

                return Utils.getHeaders(user , context);
            }

        };
        request.setParams(strParams);
        request.setPriority(Request.Priority.HIGH);

        return request;

    }


    /**
     * Builds a POST that records a lead for attendeeid with rate and note. When no complete user
     * is stored, it returns null, after an alert if a registration callback was passed.
     */
    public static CustomStringRequestContext getPostRequest(final Context context, final VolleyResponseListener responseListener,final String mEventId,final String attendeeid, final String note,final String rate,IUserRegistrationBack iUserRegistrationBack){

                                 final DatabaseHandler dbh = new DatabaseHandler(context);
                                final HashMap<String, String> strParams;
                                strParams = new HashMap<>();

                                String mUserId = "";
                                User user = dbh.getUser();
                                if (user != null && user.getId() != null && user.getUser_token() != null ){
                                    mUserId = user.getId();

                                }else{
                                    mUserId = "";


                                    // The alert is shown only when a callback was passed; either
                                    // way the caller gets null and nothing is sent.
                                    if (iUserRegistrationBack != null) {
                                        String message = context.getString(R.string.user_registration_required);
                                        showAlertUserLogged(message,iUserRegistrationBack,context);
                                    }
                                    return null;
                                }

                                final String URL = String.format("https://api.conference.example/api/v1/events/%s/leads/%s", mEventId, mUserId);

                                // user_id goes to setParams here, while attendee, rate and note
                                // come from the getParams override below.
                                strParams.put("user_id",mUserId);

                                CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.POST, URL, new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {

                                        // The reply is parsed as an array of leads and stored for
                                        // the event, but the listener receives the note string
                                        // passed in, not the parsed list. No try block surrounds
                                        // this, so a parse or storage exception does not reach
                                        // onError.
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<Lead>>() {}.getType();
                                        ArrayList<Lead> leads = gson.fromJson(response.toString(), listType);
                                        ORMleads.getInstance(context).insertLeadsList(leads, mEventId);
                                        if (responseListener != null) {
                                            responseListener.onResponse(note, 29);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        if (responseListener != null) {
                                            responseListener.onError(error.toString());
                                        }
                                    }

                                }){
                                    @Override
                                    protected Map<String,String> getParams(){

                                        // getParams reads the user again when Volley builds the
                                        // body. If the user was removed after the request was
                                        // created, it sends an empty map and reports USER ERROR.
                                        HashMap<String, String> strParams;
                                        strParams = new HashMap<>();

                                        User user = dbh.getUser();
                                        if (user != null && user.getId() != null && user.getUser_token() != null ){
                                            strParams.put("attendee_id", attendeeid);
                                            strParams.put("rate", rate);
                                            strParams.put("note", note);


                                        }else{
                                            if (responseListener != null) {
                                                 responseListener.onError("USER ERROR");
                                            }
                                        }

                                        return strParams;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {

                                        // Headers use the user read when the request was built,
                                        // not the one read again inside getParams.
                                        return Utils.getHeaders(user , context);
                                    }

                                };
                                request.setParams(strParams);
                                return request;
    }




    /**
     * Builds a high-priority PUT to the user's notes endpoint, with the note and its resource in a
     * JSON body. It stores the returned note list for that user.
     */
    public static CustomJsonArrayRequest getPUT2Request(final Context context, final VolleyResponseListener responseListener,final String note, final String resource_type, final String resource_id,final String note_id){

        DatabaseHandler dbh = new DatabaseHandler(context);
        JSONObject jsonParams = new JSONObject();
        String mUserId = "";
        User user = dbh.getUser();

        // A missing or partial user reports USER ERROR, but the method still returns a request
        // whose path has an empty user id.
        if (user != null && user.getId() != null && user.getUser_token() != null ){
            mUserId = user.getId();

        }else{
            mUserId = "";

            if (responseListener != null) {
                responseListener.onError("USER ERROR");
            }
        }

        final String URL = "https://api.conference.example/api/v1/users/"+mUserId+"/notes";

        JSONObject json = new JSONObject();
        try {
            // This checks only that a user exists, so the id is still sent when the user lacks a
            // token.
            json.put("user_id", user != null ? user.getId() : null);
            json.put("note", note);
            json.put("resource_type", resource_type);
            json.put("resource_id", resource_id);




        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This copy lets the response callback store the notes under the same id that was used in
        // the path.
        final String user_id = mUserId;
        // This request type takes no Context and has no header override, unlike the lead requests
        // above.
        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.PUT,URL,json, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Note>>() {}.getType();
                    ArrayList<Note> notes =gson.fromJson(response.toString(), listType);
                    // Notes are stored under user_id with the fixed value "0", and then the list
                    // goes to the listener with code 10.
                    ORMNotes.getInstance(context).insertNotesList(notes , user_id , "0");

                    if (responseListener != null) {
                        responseListener.onResponse(notes, 10);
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

        request.setPriority(Request.Priority.HIGH);
        return request;

    }
    /**
     * Builds a high-priority PUT that updates one note, identified by noteId. It sends the access
     * and user tokens as query parameters instead of through a header override.
     */
    public static CustomJsonRequest getPut3Request(final Context context, final VolleyResponseListener responseListener,final String note, final String resource_type,final String resource_id,final String noteId){

        DatabaseHandler dbh = new DatabaseHandler(context);

        JSONObject json = new JSONObject();
        try {
            json.put("note", note);
            json.put("resource_type", resource_type);
            json.put("resource_id", resource_id);

        } catch (Exception e) {
            // A JSON error is reported here but does not stop the method, so the request is still
            // built with whatever fields were set.
            responseListener.onError("params error");
        }

        User user = dbh.getUser();
        String mUserId = "";

        if (user != null && user.getId() != null && user.getUser_token() != null ){
            mUserId = user.getId();

        }else{
            mUserId = "";
            // USER ERROR is reported, but the method continues and builds a request with an empty
            // user segment in the path.
            responseListener.onError("USER ERROR");
        }

        String URL = "https://api.conference.example/api/v1/users/"+mUserId+"/notes/"+noteId;
        String ACCESS_TOKEN = ORMToken.getInstance(context).getToken();
        // The access token comes from ORMToken, and the user token comes from the stored user, or
        // is empty without one. With access token abc and user token xyz, the URL ends in
        // ?access_token=abc&user_token=xyz.
        String QUERY_PARAMS = "?access_token="+ACCESS_TOKEN+"&user_token="+(user != null ? user.getUser_token() : "");

        URL = URL+QUERY_PARAMS;

        CustomJsonRequest request = new CustomJsonRequest(Request.Method.PUT,URL,json, responseListener, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {

                try {
                    Gson gson = new Gson();
                    // The reply is a single note object. It is written back through updateNote
                    // with "0", and only then given the Context before the listener receives it
                    // with code 10.
                    Note note = gson.fromJson(String.valueOf( response ), Note.class);
                    ORMNotes.getInstance(context).updateNote(note,"0");
                    note.setContext(context);

                    if (responseListener != null) {
                        responseListener.onResponse(note , 10);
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
                System.out.println(error.toString());
                if (responseListener != null) {

                    responseListener.onError(error.toString());
                }
            }
        });

        request.setPriority(Request.Priority.HIGH);
        return request;

    }

}
