/*
 * Produces the addresses of survey pages shown in web views and asks the backend whether an event
 * has session, speaker and post-event surveys. The web-view methods take the stored user from
 * ORMUser and append its token and id as query parameters; two of them hand the URL to the
 * listener and return null, while getPostEventSurveysWeb returns it. getCachedEventHasSurveys
 * checks the "C_SURVEYS" cache before getEventHasSurveys queues three flag requests, whose answers
 * are stored in ORMConfig.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Survey;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SurveysService extends BaseService {
    /**
     * Builds the session survey URL, e.g. event "E1", session "S2", user "U3" gives
     * .../events/E1/sessions/S2/webview_session_survey/U3 followed by user_token and user_id, and
     * delivers it synchronously with result code 24. No network request is made, and a stored user
     * must exist because its fields are read without a null check.
     */
    public static CustomStringRequestContext getEventSessionSurveysRequest(final Context context, final VolleyResponseListener responseListener, String mEventId, String mSurveyId, String mUserId) {


        final User user = ORMUser.getInstance(context).getUser();
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        String url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/sessions/%s/webview_session_survey/%s",mEventId,mSurveyId,mUserId);

        url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/sessions/%s/webview_session_survey/%s",mEventId,mSurveyId,mUserId);
        Map<String, String> params = new HashMap<>();
        url += "?user_token=" + user.getUser_token();
        url += "&user_id=" + user.getId();
        // The survey is shown in a web view, so only its URL is handed back
        responseListener.onResponse(url,24);
        return null;
    }

    /**
     * Same pattern for a speaker survey: the URL goes to the listener with result code 20 and null
     * is returned, so callers must not queue the result. A stored user is required because its
     * token and id are read directly.
     */
    public static CustomStringRequestContext getEventSpeakerSurveysRequest(final Context context, final VolleyResponseListener responseListener, String mEventId, String mSpeackerId, String mUserId) {


        final User mUser = ORMUser.getInstance(context).getUser();
        String url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/speakers/%s/webview_speaker_survey/%s",mEventId,mSpeackerId,mUserId);

        url += "?user_token=" + mUser.getUser_token();
        url += "&user_id=" + mUser.getId();
        responseListener.onResponse(url,20);
        return null;
    }



    public static String getPostEventSurveysWeb(final Context context,   String mEventId, String mSurveyId) {


        final User mUser = ORMUser.getInstance(context).getUser();
        String url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/webview_post_event_survey/%s",mEventId,mSurveyId);
        url += "?user_token=" + mUser.getUser_token();
        url += "&user_id=" + mUser.getId();
        // Unlike the two methods above, this one appends a language parameter from getLanguage and
        // returns the URL to the caller instead of using a listener.
        url+="&"+getLanguage(context, mEventId);
        return url;

    }

    public static void getCachedEventHasSurveys(final Context mContext, final VolleyResponseListener responseListener,final String mEventId) {

        long timestamp=System.currentTimeMillis();
        // The three flag requests are queued only when the cache says the event is due for
        // refresh, and "C_SURVEYS" is stamped right away, before any of their responses arrive.
        if (ORMCache.getInstance(mContext).doRefreshTable("C_SURVEYS", mEventId)) {
            getEventHasSurveys(mContext, responseListener, mEventId);
            ORMCache.getInstance(mContext).inserTimestampActual("C_SURVEYS", mEventId);
        }
    }

    public static void getEventHasSurveys(Context mContext,VolleyResponseListener mVolleyResponseListener,String mEventId) {
        // An empty event id queues nothing, while a null id throws here. The session and speaker
        // requests report through the same listener with the same result code, so their replies
        // cannot be told apart by code.
        if (!mEventId.equals("")) {

            VolleyConnector.getInstance(mContext).getRequestQueue().add(getEventSessionSurveysRequest(mContext, mVolleyResponseListener, mEventId, true));
            VolleyConnector.getInstance(mContext).getRequestQueue().add(getEventSessionSurveysRequest(mContext, mVolleyResponseListener, mEventId, false));
            // The post-event request never calls onResponse; only its failures reach the listener,
            // and its answer is visible only through ORMConfig.
            VolleyConnector.getInstance(mContext).getRequestQueue().add(gethasPostEventSurveysRequest(mContext, mVolleyResponseListener, mEventId));
        }
    }

    public static CustomStringRequestContext gethasPostEventSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId) {

        final User mUser = ORMUser.getInstance(mContext).getUser();
        String url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/have_post_event_survey",mEventId);
        Map<String, String> params = new HashMap<>();
        // Without a stored user the request is still built, just without user_id and user_token.
        if (mUser != null) {
            params.put("user_id", mUser.getId());
            params.put("user_token", mUser.getUser_token());
        }

        final CustomStringRequestContext request = new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            Gson gson = new Gson();
                            Type rootType = new TypeToken<Survey>() {
                            }.getType();
                            // An empty body makes Gson return null, so the following getShowSurvey
                            // call throws and the listener's onError receives the exception.
                            Survey mSurvey = gson.fromJson(response.toString(), rootType);


                            ORMConfig.getInstance(mContext).updatePostEventSurveys(mEventId, mSurvey.getShowSurvey());

                        } catch (Exception e) {
                            if (responseListener != null) {
                                responseListener.onError(e.toString());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseListener != null) {
                            responseListener.onError(error.toString());
                        }
                    }
                }
        );

        request.setParams(params);
        return request;
    }

    public static CustomStringRequestContext getEventSessionSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId, final boolean mSession) {

        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        String url = "";

        // true asks about session surveys and false about speaker surveys; the same flag is passed
        // to updateSurveys so ORMConfig can tell which kind the answer belongs to.
        if (mSession) {
            url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/have_sessions_surveys",mEventId);
        } else {
            url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/have_speakers_surveys",mEventId);
        }
        final CustomStringRequestContext request = new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            Type rootType = new TypeToken<Survey>() {
                            }.getType();
                            Survey mSurvey = gson.fromJson(response.toString(), rootType);
                            ORMConfig.getInstance(mContext).updateSurveys(mEventId, mSurvey.getShowSurvey(), mSession);
                            if (responseListener != null) {
                                // Both kinds report the show value with result code 6, after it
                                // has been written to ORMConfig.
                                responseListener.onResponse(mSurvey.getShowSurvey(), 6);
                            }

                        } catch (Exception e) {
                            if (responseListener != null) {
                                responseListener.onError(e.toString());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseListener != null) {
                            responseListener.onError(error.toString());
                        }
                    }
                }
        );
        return request;

    }
}
