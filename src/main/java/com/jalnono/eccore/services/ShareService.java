/*
 * Asks the events API for a share link to one attendee, session, sponsor or speaker of an event.
 * The four methods differ only in the path segment and the kind tag. Each parses the body into
 * shareUrl, saves the link locally through ORMShare.updateShare as a Share keyed by kind and id,
 * and then hands the link string to the listener with code 14. Failures from the network or from
 * parsing and saving reach the listener's onError as text. Requests are returned unsent and have
 * no header override.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.shareUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareService {

    /**
     * Builds the attendee GET. eventId and the attendee id fill the path in that order: "5" and
     * "42" give "events/5/attendees/42/share_url".
     */
    public static CustomStringRequestContext getShareAttendeeRequest(final Context context, final VolleyResponseListener responseListener, String eventId, final String mAttendeeId) {
        new DatabaseHandler(context);

        String uri = "https://events-api.example/api/v1/events/%s/attendees/%s/share_url";
        String urlGet = String.format(uri, eventId, mAttendeeId);
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,
                urlGet,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Gson gson = new Gson();
                            // A TypeToken of a plain class yields the same Type as shareUrl.class,
                            // and the cast that follows is to the type already declared.
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            // Gson returns null for an empty body. url.getUrl() below then throws
                            // and the catch sends the message to onError, so onResponse is not
                            // called.
                            shareUrl pojoList = gson.fromJson(response.toString(), listType);
                            shareUrl url = (shareUrl) pojoList;

                            ORMShare orm = ORMShare.getInstance(context);
                            // The Share gets a key made of kind and id, then the link, the id and
                            // the kind tag: attendee "42" is keyed "attendee_42".
                            orm.updateShare(new Share("attendee_"+mAttendeeId,url.getUrl(),mAttendeeId,"attendee"));

                            // Called only after updateShare returns, so the link the listener
                            // receives has already been handed to ORMShare.
                            responseListener.onResponse(url.getUrl(), 14);

                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        responseListener.onError(error.toString());
                    }
                }
        );

        return request;
    }

    /**
     * Same flow as the attendee request, with the sessions path and the "session" tag; session "9"
     * is keyed "session_9".
     */
    public static CustomStringRequestContext getShareSessionRequest(final Context context, final VolleyResponseListener responseListener, String eventId, final String mSessionId) {
        new DatabaseHandler(context);

        String uri = "https://events-api.example/api/v1/events/%s/sessions/%s/share_url";
        String urlGet = String.format(uri, eventId, mSessionId);
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,
                urlGet,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            Gson gson = new Gson();
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            shareUrl pojoList = gson.fromJson(response.toString(), listType);
                            shareUrl url = (shareUrl) pojoList;

                            ORMShare orm = ORMShare.getInstance(context);
                            // The key prefix and the tag must stay "session" together, matching
                            // the pattern the other three kinds use.
                            orm.updateShare(new Share("session_"+mSessionId,url.getUrl(),mSessionId,"session"));

                            responseListener.onResponse(url.getUrl(), 14);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }
        );

        return request;
    }

    /**
     * Same flow as the attendee request, with the sponsors path and the "sponsor" tag; sponsor "3"
     * is keyed "sponsor_3".
     */
    public static CustomStringRequestContext getShareSponsorRequest(final Context context, final VolleyResponseListener responseListener, String eventId, final String mSponsorId) {
        new DatabaseHandler(context);

        String uri = "https://events-api.example/api/v1/events/%s/sponsors/%s/share_url";
        String urlGet = String.format(uri, eventId, mSponsorId);
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,
                urlGet,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            shareUrl pojoList = gson.fromJson(response.toString(), listType);
                            shareUrl url = (shareUrl) pojoList;

                            ORMShare orm = ORMShare.getInstance(context);
                            orm.updateShare(new Share("sponsor_"+mSponsorId,url.getUrl(),mSponsorId,"sponsor"));

                            responseListener.onResponse(url.getUrl(), 14);
                        } catch (Exception e) {
                            responseListener.onError(e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }
        );

        return request;
    }

    /**
     * Same flow as the attendee request, with the speakers path and the "speaker" tag; speaker "8"
     * is keyed "speaker_8".
     */
    public static CustomStringRequestContext getShareSpeakerRequest(final Context context, final VolleyResponseListener responseListener, String eventId, final String mSpeakerId) {

        String uri = "https://events-api.example/api/v1/events/%s/speakers/%s/share_url";
        String urlGet = String.format(uri, eventId, mSpeakerId);
        CustomStringRequestContext request = new CustomStringRequestContext(context, Request.Method.GET,
                urlGet,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<shareUrl>() {
                            }.getType();
                            shareUrl pojoList = gson.fromJson(response.toString(), listType);
                            shareUrl url = (shareUrl) pojoList;

                            ORMShare orm = ORMShare.getInstance(context);
                            orm.updateShare(new Share("speaker_"+mSpeakerId,url.getUrl(),mSpeakerId,"speaker"));

                            responseListener.onResponse(url.getUrl(), 14);
                        } catch (Exception e) {
                            // A parse error or a null url from an empty body lands here and
                            // reaches the caller as the exception's text.
                            responseListener.onError(e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }
        );

        return request;
    }

}
