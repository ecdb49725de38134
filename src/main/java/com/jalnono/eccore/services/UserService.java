/*
 * Builds Volley requests for the user account calls of the backend: login, the registration
 * questionnaire fetch, the profile update and the profile fetch. Each static method only
 * constructs and returns a request, and the caller must add it to a queue. On success the JSON is
 * parsed with Gson and written to the local database through the ORM singletons before the
 * listener's onResponse gets the result and a numeric code. Failures reach onError as plain
 * strings. Login copies the token onto the user it stores, and the later calls read a stored user
 * for their id and headers.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserService extends BaseService {

    /**
     * Returns a POST login request whose callbacks parse the reply into a UserInfo, store its user
     * under eventId and report it with code 18.
     */
    public static CustomStringRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String user, final String password, final String eventId, final String app_id) {


        String url = "https://app-backend.example/api/v1/users/login";


        // Setup access to the string response
        CustomStringRequestContext request = new CustomStringRequestContext(mContext, Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any response whose top-level JSON object has a "status" key takes
                        // the error path.
                        if(!hasStatusKey(response)) {
                            UserInfo info = null;
                            try {
                                // String.valueOf leaves the body text unchanged. It only turns a
                                // null body into the text "null".
                                info = new Gson().fromJson(String.valueOf(response), UserInfo.class);

                                DatabaseHandler db = new DatabaseHandler(mContext);
                                // The token arrives beside the user object, not inside it, so it
                                // is copied onto the user before storing. The later requests read
                                // the stored user to build their headers.
                                info.getUser().setUser_token(info.getUser_token());
                                // The user row is inserted together with the event id passed to
                                // getRequest.
                                ORMUser.getInstance(mContext).insertUser(info.getUser(), eventId);

                                // Code 18 is also what the profile update reports, so a listener
                                // cannot tell the two apart by code alone.
                                responseListener.onResponse(info.getUser(), 18);

                            } catch (JsonSyntaxException e) {
                                // On malformed JSON the exception is printed and reported
                                // through onError.
                                e.printStackTrace();
                                responseListener.onError(e.toString());
                            }

                        }else{
                            // The server's own message is dropped and the localized login error
                            // text is sent instead.
                            responseListener.onError(mContext.getString(R.string.error_on_login));
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP error statuses arrive here and are passed on
                        // as the error's text.
                        responseListener.onError(error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The form fields come straight from the method arguments, so a null argument is
                // stored in the map as null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user", user);
                params.put("password", password);
                params.put("app_id", app_id);

                return params;
            }
        };
        return request;
    }


    /**
     * Returns true when the body is a JSON object with a top-level "status" key. For example,
     * {"status":"fail"} gives true.
     */
    private static boolean hasStatusKey(String response) {
        try {
            return new JSONObject(response).has("status");
        } catch (JSONException e) {
            // A body that is not a JSON object, such as an array or plain text, falls back to a
            // substring test. So "[{\"status\":1}]" also counts as having the key.
            return response.contains("status");
        }
    }

    // User MyRegistration

    public static CustomStringRequestContext getMyRegistrationRequest(final Context context, final VolleyResponseListener responseListener,final String eventId, boolean isPublic) {

        DatabaseHandler db = new DatabaseHandler(context);
        // The user id and user are read when the request is built, not when it is sent. Headers
        // therefore use the user as stored at that moment.
        final String userId = ORMUser.getInstance(context).getUserId(context);
        final User user = ORMUser.getInstance(context).getUser();

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);

        // An empty user id, a null attendee id or an empty attendee id all return null instead of
        // a request, so callers must check for null before queueing.
        if (!userId.equals("")) {
            final String myAttendeeId = ORMAttendee.getInstance(context).getAttendeeId(userId,eventId);

            if(myAttendeeId != null) {
                if (!myAttendeeId.equals("")) {
                    // With eventId "7" and attendee "42" this gives
                    // .../events/7/attendees/42/private_registration_questionarie. isPublic
                    // switches the last segment to the public questionnaire.
                    String url = String.format("https://app-backend.example/api/v1/events/%s/attendees/%s/private_registration_questionarie",eventId, myAttendeeId);
                    if (isPublic) {
                        url = String.format("https://app-backend.example/api/v1/events/%s/attendees/%s/public_registration_questionarie",eventId, myAttendeeId);
                    }

                    CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    // A substring check on the raw body. A body containing
                                    // "status" is reported with the login error text.
                                    if (!response.contains("status")) {
                                        ArrayList<Registration> list = null;
                                        Gson gson = new Gson();

                                        // The TypeToken keeps the generic element type, which a
                                        // plain List.class would lose, so Gson builds Registration
                                        // objects and not maps.
                                        Type type = new TypeToken<List<Registration>>() {
                                        }.getType();
                                        // Gson returns null for an empty body; the insert then
                                        // fails and the listener gets an error.
                                        list = gson.fromJson(response.toString(), type);
                                        DatabaseHandler db = new DatabaseHandler(context);
                                        // The list is saved under the attendee id. A false return
                                        // stops the call before onResponse, so the listener gets
                                        // exactly one callback.
                                        if (!ORMRegistration.getInstance(context).insertRegistrationList(list, myAttendeeId)) {
                                            responseListener.onError("registration not saved");
                                            return;
                                        }
                                        // Code 23 marks a registration list result for the
                                        // listener.
                                        responseListener.onResponse(list, 23);
                                    } else {
                                        responseListener.onError(context.getString(R.string.error_on_login));
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            responseListener.onError(error.toString());

                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            // Headers are built from the user captured when the request was
                            // created.
                            return Utils.getHeaders(user, context);

                        }
                    };

                    // The map holds only user_id, and it may be empty-valued only if userId was
                    // empty, which the guard above already excludes.
                    request.setParams(params);
                    return request;
                }
            }
        }
        // Also reached when the user id is empty or the attendee lookup finds nothing.
        return null;

    }

    /**
     * Returns a PUT request that sends the profile fields as a JSON body to update_profile and, on
     * success, updates the stored user and reports it with code 18.
     */
    public static CustomJsonRequestContext getPutUpdateUserRequest( final Context mContext, final VolleyResponseListener responseListener, String first_name, String last_name, String company, String role, String phone, String site_url, String long_bio, String facebook_url, String twitter_user, String linkedin_url, String googleplus_url, String picture_url, Double latitude, Double longitude, String userIdPar, String myAttendeeId) {


        DatabaseHandler db = new DatabaseHandler(mContext);
        JSONObject params = new JSONObject();
        try {
            params.put("first_name", first_name);
            params.put("last_name", last_name);
            params.put("long_bio", long_bio);
            params.put("company", company);
            params.put("facebook_url", facebook_url);
            params.put("googleplus_url", googleplus_url);
            // latitude and longitude are boxed Doubles put as objects, so their JSON form follows
            // JSONObject's handling of those values.
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("linkedin_url", linkedin_url);
            // The motto field is filled from long_bio, so both keys carry the same text.
            params.put("motto", long_bio);
            params.put("phone", phone);
            params.put("site_url", site_url);
            params.put("user_id", userIdPar);
            params.put("twitter_user", twitter_user);
            params.put("role", role);
            params.put("attendee_id", myAttendeeId);

        } catch (Exception e) {
            // After this error the method still goes on to build and return the request, with
            // whatever fields were put before the failure.
            responseListener.onError("params error");
        }

        String userId = "";
        Map<String, String> paramsURL = new HashMap<String, String>();

        // The user is read through DatabaseHandler here, while the registration request reads it
        // through ORMUser.
        User user = db.getUser();
        // Both id and token must be present. Otherwise onError fires and the returned request
        // is cancelled, so it is never sent.
        if (user != null && user.getId() != null && user.getUser_token() != null) {
            userId = user.getId();
            paramsURL.put("user_id", user.getId());
        } else {
            responseListener.onError("USER ERROR");
        }


        // With no valid user, userId stays empty and the URL becomes .../users//update_profile,
        // but that request is cancelled below.
        String url = "https://app-backend.example/api/v1/users/" + userId + "/update_profile";

        CustomJsonRequestContext request = new CustomJsonRequestContext(mContext, Request.Method.PUT, url, params, responseListener,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        UserInfo info = null;
                        try {
                            // The JSONObject is turned back into text so Gson can map it onto
                            // UserInfo.
                            info = new Gson().fromJson(String.valueOf(response), UserInfo.class);

                            DatabaseHandler db = new DatabaseHandler(mContext);
                            // updateUser is used here, while login uses insertUser, so the row is
                            // expected to exist already.
                            ORMUser.getInstance(mContext).updateUser(info.getUser());
                            responseListener.onResponse(info.getUser(), 18);

                        } catch (Exception e) {
                            // The broad catch also turns a null info or a null user inside the
                            // reply into an onError call instead of a crash.
                            System.out.println(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        responseListener.onError(error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user, mContext);

            }
        };
        request.setParams(paramsURL);
        // The missing user_id key is the marker for a failed user check. Cancelling ensures the
        // queue never delivers this request, while the caller still gets a non-null object.
        if (!paramsURL.containsKey("user_id")) request.cancel();
        // HIGH priority lets the queue take this request ahead of normal-priority ones waiting
        // with it.
        request.setPriority(Request.Priority.HIGH);
        return request;

    }


    /**
     * Fetches the stored user's profile and refreshes the local row. It has the same id and token
     * check as the update, with the same cancelled request when that check fails.
     */
    public static CustomJsonRequestContext getUserInfoRequest( final Context mContext, final VolleyResponseListener responseListener) {
        DatabaseHandler db = new DatabaseHandler(mContext);
        String userId = "";
        Map<String, String> params = new HashMap<String, String>();

        User user = db.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {
            userId = user.getId();
            params.put("user_id", user.getId());
        } else {
            responseListener.onError("USER ERROR");
        }

        // With user id "5" this gives .../users/5. An empty id leaves .../users/, which is
        // cancelled below.
        String url = "https://app-backend.example/api/v1/users/" + userId;

        // A null JSON body is passed because this is a GET with no content.
        CustomJsonRequestContext request = new CustomJsonRequestContext(mContext, Request.Method.GET, url, null, responseListener,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        UserInfo info = null;
                        try {
                            info = new Gson().fromJson(String.valueOf(response), UserInfo.class);

                            DatabaseHandler db = new DatabaseHandler(mContext);
                            ORMUser.getInstance(mContext).updateUser(info.getUser());
                            // Code 38 tells the listener the result came from a profile fetch, not
                            // from login or an update.
                            responseListener.onResponse(info.getUser(), 38);

                        } catch (Exception e) {
                            System.out.println(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        responseListener.onError(error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user, mContext);

            }
        };
        request.setParams(params);
        // Same cancellation as the update: without a stored id and token the request is returned
        // but cancelled.
        if (!params.containsKey("user_id")) request.cancel();
        request.setPriority(Request.Priority.HIGH);
        return request;

    }

}
