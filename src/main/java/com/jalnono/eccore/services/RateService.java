/*
 * Builds Volley requests that read and write a user's rating of a speaker or a session against the
 * events API. Each static method formats the path from the ids, reads the stored user through
 * ORMUser for the "user_id" param and for Utils.getHeaders, and returns the request unsent, so the
 * caller must add it to a queue. Speaker rates from a response are parsed into the private
 * RateInfo and written to the local database through DatabaseHandler.updatePonentRate, while
 * session rates are never stored. The GET variants hand the rate string to a
 * VolleyResponseListener; the PUT variants take no listener and only print failures.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RateService {


    /**
     * Builds a GET for one speaker rating. On success it stores the rate locally and only then
     * passes it to responseListener with code 11, so the caller receives a rate that is already in
     * the database.
     */
    public static CustomStringRequestContext getPonentRateRequest(final Context context,
                                                                  final VolleyResponseListener responseListener,
                                                                  String userId, String speakerId) {

        String uri = "https://events-api.example/api/v1/users/%s/rate_speaker/%s";
        // Ids fill the path in the order user, then speaker: userId "7" and speakerId "3" give a
        // path ending "users/7/rate_speaker/3". A null id is formatted as the text "null".
        final String urlPost =  String.format(uri,userId,speakerId);
        // The user is read once, when the request is built, and that same object feeds both the
        // params and the headers computed later at send time.
        final User user = ORMUser.getInstance(context).getUser();
        HashMap<String, String> params = new HashMap<>();
        // "user_id" is added only when a user exists and has both an id and a token; with no login
        // the params map stays empty.
        if (user != null) {
            if (user.getId() != null &&
                    user.getUser_token() != null) {
                params.put("user_id", user.getId());
            }
        }
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,
                urlPost,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Gson gson = new Gson();
                        // The String overload of valueOf returns the body unchanged. Gson maps the
                        // JSON keys id, userId, speakerId and rate onto RateInfo.
                        RateInfo info = gson.fromJson(String.valueOf(response), RateInfo.class);
                        DatabaseHandler db = new DatabaseHandler(context);
                        // The row to update is chosen by the speakerId in the response body, not
                        // the one used to build the path.
                        db.updatePonentRate(info.getRate(), info.getSpeakerId());
                        responseListener.onResponse(info.getRate(), 11);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (responseListener != null)
                            responseListener.onError(error.toString());
                    }
                }
        )
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Evaluated when Volley sends the request, using the user captured above.
                return Utils.getHeaders(user, context);
            }

        };

        request.setParams(params);

        return request;
    }

    /**
     * Builds a PUT that sends {"rate": rate} for a speaker. The returned body is parsed and its
     * rate written locally, but no listener is called, so the caller gets no result.
     */
    public static CustomJsonRequestContext getPutUpdatePonentRateRequest(final Context context,
                                                                         String rate, String speakerId,
                                                                         String userId) {

        new DatabaseHandler(context);
        JSONObject json = new JSONObject();
        // JSONObject.put fails only on a null key or a non-finite number, neither of which can
        // occur here. A null rate removes the key, and the body is then sent as {}.
        try {
            json.put("rate", rate);
        } catch (Exception e) {
        }

        String uri = "https://events-api.example/api/v1/users/%s/rate_speaker/%s";
        final String urlPost =  String.format(uri,userId,speakerId);
        final User user = ORMUser.getInstance(context).getUser();
        HashMap<String, String> params = new HashMap<>();
        if (user != null) {
            if (user.getId() != null &&
                    user.getUser_token() != null) {
                params.put("user_id", user.getId());
            }
        }
        CustomJsonRequestContext request = new CustomJsonRequestContext(context, Request.Method.PUT, urlPost, json,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {

                            Gson gson = new Gson();
                            // valueOf on a JSONObject calls its toString, turning the parsed body
                            // back into JSON text for Gson.
                            RateInfo info = gson.fromJson(String.valueOf(response), RateInfo.class);
                            DatabaseHandler db = new DatabaseHandler(context);
                            // Parse or database failures are caught and printed here, so they
                            // never reach the error listener below.
                            db.updatePonentRate(info.getRate(), info.getSpeakerId());


                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Utils.getHeaders(user, context);
            }

        };

        request.setParams(params);
        // HIGH lets Volley's queue dispatch this ahead of waiting requests of lower priority, such
        // as the rating GETs here, which leave priority unset.
        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Builds a GET for one session rating. Unlike the speaker variant it stores nothing and only
     * passes the rate to responseListener with code 11.
     */
    public static CustomStringRequestContext getSessionRateRequest(final Context context,
                                                                   final VolleyResponseListener responseListener,
                                                                   String userId, String sessionId) {


        String uri = "https://events-api.example/api/v1/users/%s/rate_session/%s";
        final String urlPost = String.format(uri, userId, sessionId);
        final User user = ORMUser.getInstance(context).getUser();
        HashMap<String, String> params = new HashMap<>();
        // Here "user_id" is added whenever a user exists, even if its id or token is null.
        if (user != null) {
            params.put("user_id", user.getId());
        }
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,
                urlPost,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        RateInfo info = gson.fromJson(String.valueOf(response), RateInfo.class);
                        responseListener.onResponse(info.getRate(), 11);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        responseListener.onError(error.toString());
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user, context);
            }

        };

        request.setParams(params);

        return request;
    }

    /**
     * Builds a PUT that sends {"rate": rate} for a session. The body is parsed into RateInfo but
     * neither stored nor reported, and both parse errors and Volley errors are only printed.
     */
    public static CustomJsonRequestContext getPutUpdateSessionRateRequest(final Context context,
                                                                          String rate, String sessionId,
                                                                          String userId) {

        new DatabaseHandler(context);

        JSONObject json = new JSONObject();
        try {
            json.put("rate", rate);
        } catch (Exception e) {
        }


        String uri = "https://events-api.example/api/v1/users/%s/rate_session/%s";
        final String urlPost = String.format(uri, userId, sessionId);

        HashMap<String, String> params = new HashMap<>();
        final User user = ORMUser.getInstance(context).getUser();
        if (user != null) {
            params.put("user_id", user.getId());
        }
        CustomJsonRequestContext request = new CustomJsonRequestContext(context, Request.Method.PUT, urlPost, json,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {

                            Gson gson = new Gson();
                            RateInfo info = gson.fromJson(String.valueOf(response), RateInfo.class);


                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        System.out.println(error.toString());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return Utils.getHeaders(user, context);
            }

        };

        request.setParams(params);
        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Holds one rating from the API. Each field is bound to the JSON key of the same name, and
     * rate is kept as a String so it can be handed unchanged to updatePonentRate and to the
     * listener.
     */
    private class RateInfo implements Serializable {


        @SerializedName("id") String id;
        @SerializedName("userId") String userId;
        @SerializedName("speakerId") String speakerId;
        @SerializedName("rate") String rate;

        public RateInfo(String id, String userId, String speakerId, String rate){
            this.id = id;
            this.userId = userId;
            this.speakerId = speakerId;
            this.rate = rate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSpeakerId() {
            return speakerId;
        }

        public void setSpeakerId(String speakerId) {
            this.speakerId = speakerId;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }



    }

}
