/*
 * Builds Volley requests for a user's notes: creating one by form POST, listing all of them by GET
 * and updating one by PUT, each aimed at the notes path of the current user. The user comes from
 * ORMUser or DatabaseHandler and counts as usable only when it, its id and its token are all
 * non-null. Parsed notes are written through ORMNotes, and the outcome goes to the
 * VolleyResponseListener either with 10 as the code or as an error string. The list request is
 * reached either directly or through the cache check, which builds it only when ORMCache marks
 * C_NOTES for the event as stale.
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
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotesService extends BaseService {
    /**
     * Returns null if no usable user is stored, and in that case shows the registration alert when
     * registerBack is given. Otherwise it returns an unqueued POST whose user_id parameter and
     * headers are fixed from the user read here.
     */
    public static CustomStringRequestContext getPostRequest(final Context context, final VolleyResponseListener responseListener,final String note,
                                                            final String resourceType,final String resourceId,final IUserRegistrationBack registerBack){

        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);

        HashMap<String,String> mParams = new HashMap<>();

        final User user = ORMUser.getInstance(context).getUser();
        if(user == null || user.getId() == null || user.getUser_token() == null) {
            if(registerBack != null)
                BaseService.showAlertUserLogged(context.getString(R.string.user_registration_required), registerBack, context);
            return null;
        }else{
            mParams.put("user_id",user.getId());
        }

        // The URL is fixed at build time from the user's id. For example, id "7" posts to
        // .../users/7/notes.
        String requestUrl = "https://api.sample-host.example/api/v1/users/"+user.getId()+"/notes";

        CustomStringRequestContext postReq = new CustomStringRequestContext(context,Request.Method.POST,
                requestUrl,new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Note supportNote = null;
                // On a JsonSyntaxException, or an empty body, which parses to null, supportNote
                // stays null, nothing is stored and the listener is still called with null.
                try {

                    supportNote = new Gson().fromJson(String.valueOf(response),Note.class);
                    if (supportNote == null) throw new JsonSyntaxException("empty note");
                    supportNote.setContext(context);

                    new DatabaseHandler(context);
                    ArrayList<Note>attachedList = new ArrayList<>();
                    attachedList.add(supportNote);
                    // The single created note is wrapped in a list so the list insert can be used.
                    // It is stored under the current user's id, with "0" as the last argument.
                    ORMNotes.getInstance(context).insertNotesListWithNoDelete(attachedList, user.getId(),"0");
                }catch (JsonSyntaxException jse){jse.printStackTrace();}

                if(responseListener!=null)
                    responseListener.onResponse(supportNote,10);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener!=null)
                    responseListener.onError(error.toString());
            }
        }){
            // This runs when the body is assembled, so the user is read again at that point from
            // DatabaseHandler. If the user is no longer usable, the listener gets USER ERROR and
            // an empty map is returned instead of the note fields.
            @Override
            protected Map<String, String> getParams(){

                Map<String,String>params = new HashMap<>();
                User currentUser = mDatabaseHandler.getUser();
                if (currentUser == null || currentUser.getId() == null || currentUser.getUser_token() == null){
                    if(responseListener != null)
                        responseListener.onError("USER ERROR");

                }else{
                    params.put("note", note);
                    params.put("resource_type",resourceType);
                    params.put("resource_id",resourceId);
                }
                return params;
            }


            // Headers use the user captured when the request was built, not the one re-read in
            // getParams.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Utils.getHeaders(user,context);
            }
        };
        postReq.setParams(mParams);
        return postReq;
    }

    /**
     * Unlike the menu cache, there is no check for stored notes. A request is built only when
     * ORMCache marks C_NOTES for this event as stale, and null is returned otherwise. The
     * timestamp is recorded at build time, before any answer arrives. The event id serves only as
     * the cache key; the request itself lists every note of the current user.
     */
    public static CustomJsonArrayRequestContext getCachedNotesRequest(final Context context, final VolleyResponseListener responseListener,final String eventId) {
        CustomJsonArrayRequestContext ret = null;
        if(ORMCache.getInstance(context).doRefreshTable("C_NOTES",eventId)){
            ret = getRequest(context,responseListener);
            ORMCache.getInstance(context).inserTimestampActual("C_NOTES",eventId);
        }

        return ret;
    }

    public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener) {

        final JSONObject jsonObject = new JSONObject();

        String userId = "";

        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        User currentUser = mDatabaseHandler.getUser();
        // Without a usable user the listener gets USER ERROR right away. The request is still
        // built and returned, with an empty id segment in the URL.
        if (currentUser == null || currentUser.getId() == null || currentUser.getUser_token() == null){
            if(responseListener != null)
                responseListener.onError("USER ERROR");
        }else{
            userId = currentUser.getId();
        }
        String requestUrl = "https://api.sample-host.example/api/v1/users/"+userId+"/notes";
        // Final copy of the id so the anonymous listener can capture it, since userId itself is
        // reassigned above.
        final String userId2 = userId;
        CustomJsonArrayRequestContext postReq = new CustomJsonArrayRequestContext(mContext,Request.Method.GET,
                requestUrl,jsonObject,responseListener,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<Note>>() {
                    }.getType();
                    // The whole JSON array is turned into Note objects through a TypeToken, so
                    // Gson keeps the element type.
                    ArrayList<Note> attachedList = gson.fromJson(jsonArray.toString(), type);

                     // The list is stored under the same id used in the URL, with "0" as the last
                     // argument, before the listener is told.
                     ORMNotes.getInstance(mContext).insertNotesList(attachedList, userId2,"0");

                    if(responseListener!=null)
                        responseListener.onResponse(attachedList,10);
                }catch(Exception e){

                    // Parse or storage failures are printed and reported through onError instead
                    // of onResponse.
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
        // High priority lets Volley take this request ahead of normal-priority ones waiting in the
        // same queue.
        postReq.setPriority(Request.Priority.HIGH);
        return postReq;
    }

    /**
     * Builds a PUT that replaces a note's text and resource link. The three fields go into the
     * JSON body here and again into the form map from getParams below. Like the list request, it
     * is still built when no usable user is stored, after USER ERROR has been sent.
     */
    public static CustomJsonRequestContext getPut3Request(final Context context, final VolleyResponseListener responseListener,final String note,
                                                          final String resourceType,final String resourceId,final String noteId){

        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);
        final JSONObject jsonObject = new JSONObject();
        // A failure to fill the JSON body is reported as "params error", but building continues
        // with whatever fields were already set.
        try{
            jsonObject.put("note",note);
            jsonObject.put("resource_type",resourceType);
            jsonObject.put("resource_id",resourceId);
        }catch(Exception e){
            responseListener.onError("params error");
        }
        String userId = "";

        User currentUser = mDatabaseHandler.getUser();
        if (currentUser == null || currentUser.getId() == null || currentUser.getUser_token() == null){
            responseListener.onError("USER ERROR");
        }else{
            userId = currentUser.getId();
        }

        // For example, user 7 and note 3 give .../users/7/notes/3.
        String requestUrl = "https://api.sample-host.example/api/v1/users/"+userId+"/notes/"+noteId;

        HashMap<String,String> mParams = new HashMap<>();

        final User user = currentUser;
        // user_id is sent only for a usable user; otherwise the parameter map stays empty.
        if(user != null && user.getId() != null && user.getUser_token() != null)
            mParams.put("user_id",user.getId());

        CustomJsonRequestContext data = new CustomJsonRequestContext(context,Request.Method.PUT,
                requestUrl,jsonObject,responseListener,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Note supportNote3 = null;
                try {
                    supportNote3 = new Gson().fromJson(String.valueOf(response),Note.class);
                    // The returned note is stored first and given its context afterwards, so the
                    // object handed to the listener carries the context.
                    ORMNotes.getInstance(context).updateNote(supportNote3,"0");
                    supportNote3.setContext(context);
                    if(responseListener!=null)
                        responseListener.onResponse(supportNote3,10);
                }catch (Exception e){
                    System.out.println(e.toString());
                    if(responseListener!=null)
                        responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(responseListener!=null)
                    responseListener.onError(error.toString());
            }
        }){
            // Re-checks the stored user as the POST does, reporting USER ERROR and returning an
            // empty map when it is no longer usable.
            @Override
            protected Map<String, String> getParams(){
                Map<String,String>params = new HashMap<>();
                User currentUser = mDatabaseHandler.getUser();
                if (currentUser == null || currentUser.getId() == null || currentUser.getUser_token() == null){
                    if(responseListener != null)
                        responseListener.onError("USER ERROR");
                }else{
                    params.put("note", note);
                    params.put("resource_type",resourceType);
                    params.put("resource_id",resourceId);
                }
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Utils.getHeaders(user,context);
            }
        };
        data.setPriority(Request.Priority.HIGH);
        data.setParams(mParams);
        return data;
    }
}
