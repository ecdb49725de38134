/*
 * Builds Volley requests that fetch, add, sync and remove the current user's likes of sessions,
 * speakers, exhibitors and sponsors, and the attendees the user follows, for an event. Most
 * factory methods load the stored user first and return null instead of a request when that user,
 * its id or its token is missing, so callers must check for null before queuing anything. Fetch
 * requests parse the JSON array reply with Gson, write it to the local database and then notify a
 * VolleyResponseListener, and the getCached variants build a fetch only when ORMCache reports that
 * the matching table needs a refresh. Single like and unlike requests take a URL pattern and an
 * operation_type code that picks the model class parsed from the reply, and when offline they
 * update FavoriteManager for some codes. Batch sync requests post whole lists as JSON in a "likes"
 * form field and pass only failures back to the listener.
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
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * All members are static factory methods and the class declares no fields; shared state lives in
 * DatabaseHandler, the ORM singletons, Preferences and FavoriteManager, which these methods read
 * and write.
 */
public class LikeService extends BaseService {

    /**
     * Returns a session-likes fetch only when ORMCache.doRefreshTable says the C_LIKES_SESSIONS
     * table needs syncing for event_id; otherwise it returns null and makes no network call. The
     * refresh timestamp is written as soon as the request is built, before it is queued or
     * answered, so later calls return null while doRefreshTable reports no refresh, even if this
     * request fails or is never sent.
     */
    public static CustomJsonArrayRequestContext getCachedSessionsRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {

        CustomJsonArrayRequestContext jsObjRequest = null;
        String tag_table = "C_LIKES_SESSIONS";
        // The table tag and event id together form the cache key, so each event is refreshed on
        // its own schedule.
        boolean isTableNeedSync = ORMCache.getInstance(context).doRefreshTable(tag_table, event_id);

        if (isTableNeedSync) {
            jsObjRequest = getSessionLikeRequest(context, responseListener, event_id);
            // This runs even when getSessionLikeRequest returned null because no usable user is
            // stored, so that case also marks the table as refreshed.
            ORMCache.getInstance(context).inserTimestampActual(tag_table, event_id);
        }

        return jsObjRequest;
    }

    /**
     * Same refresh gate as getCachedSessionsRequest, keyed on C_LIKES_ATTENDEES and delegating to
     * getAttendeeLikeRequest, which reads the user through ORMUser and stores the reply through
     * ORMAttendee.
     */
    public static CustomJsonArrayRequestContext getCachedAttendeesRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {

        CustomJsonArrayRequestContext jsObjRequest = null;
        String tag_table = "C_LIKES_ATTENDEES";
        boolean isTableNeedSync = ORMCache.getInstance(context).doRefreshTable(tag_table, event_id);

        if (isTableNeedSync) {
            jsObjRequest = getAttendeeLikeRequest(context, responseListener, event_id);
            // Marked refreshed at build time, before any reply arrives.
            ORMCache.getInstance(context).inserTimestampActual(tag_table, event_id);
        }

        return jsObjRequest;
    }


    /**
     * Same refresh gate keyed on C_LIKES_SPEAKERS; the fetch it builds comes from
     * getPonentsLikeRequest, which needs a non-null responseListener.
     */
    public static CustomJsonArrayRequestContext getCachedSpeakersRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {

        CustomJsonArrayRequestContext jsObjRequest = null;
        String tag_table = "C_LIKES_SPEAKERS";
        boolean isTableNeedSync = ORMCache.getInstance(context).doRefreshTable(tag_table, event_id);

        if (isTableNeedSync) {
            jsObjRequest = getPonentsLikeRequest(context, responseListener, event_id);
            // Recorded regardless of whether a request was produced.
            ORMCache.getInstance(context).inserTimestampActual(tag_table, event_id);
        }

        return jsObjRequest;
    }

    /**
     * Same refresh gate keyed on C_LIKES_EXHIBITORS, delegating to getExhibitorsLikeRequest.
     */
    public static CustomJsonArrayRequestContext getCachedExhibitorsRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {

        CustomJsonArrayRequestContext jsObjRequest = null;
        String tag_table = "C_LIKES_EXHIBITORS";
        boolean isTableNeedSync = ORMCache.getInstance(context).doRefreshTable(tag_table, event_id);

        if (isTableNeedSync) {
            jsObjRequest = getExhibitorsLikeRequest(context, responseListener, event_id);
            ORMCache.getInstance(context).inserTimestampActual(tag_table, event_id);
        }

        return jsObjRequest;
    }

    /**
     * Same refresh gate keyed on C_LIKES_SPONSORS, delegating to getSponsorsLikeRequest.
     */
    public static CustomJsonArrayRequestContext getCachedSponsorsRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {

        CustomJsonArrayRequestContext jsObjRequest = null;
        String tag_table = "C_LIKES_SPONSORS";
        boolean isTableNeedSync = ORMCache.getInstance(context).doRefreshTable(tag_table, event_id);

        if (isTableNeedSync) {
            jsObjRequest = getSponsorsLikeRequest(context, responseListener, event_id);
            ORMCache.getInstance(context).inserTimestampActual(tag_table, event_id);
        }

        return jsObjRequest;
    }

    /**
     * Builds a GET for the user's session likes in event_id. The user comes from DatabaseHandler;
     * if it is missing or lacks an id or token the listener, when non-null, receives "USER ERROR"
     * synchronously and null is returned. This is the only fetch here that checks responseListener
     * for null before each call.
     */
    public static CustomJsonArrayRequestContext getSessionLikeRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        final User user = databaseHandler.getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        if (user == null) {
            if (responseListener != null) {
                responseListener.onError("USER ERROR");
            }
            return null;
        }

        // A user row can exist without an id or token, so both are checked separately from the
        // null user check.
        if (user.getId() == null || user.getUser_token() == null) {
            if (responseListener != null) {
                responseListener.onError("USER ERROR");
            }
            return null;
        }

        // The event id fills the first placeholder and the user id the second, so event 7 and user
        // 12 give a path ending in events/7/sessions/likes/12.
        String url = String.format("https://api.eventplatform.example/api/v1/events/%s/sessions/likes/%s", event_id, user.getId());

        // user_id travels both in the URL path and in the params map handed over by setParams
        // below.
        params.put("user_id", user.getId());
        final CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext<List<LikeSession>>(context, Request.Method.GET, url, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikeSession>>() {
                    }.getType();
                    // Gson reads the array through its text form into LikeSession objects; a reply
                    // of [] yields an empty list, which is still passed to insertSessionLikeList
                    // and to the listener.
                    ArrayList<LikeSession> model = gson.fromJson(jsonArray.toString(), listType);
                    DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    // The list is written locally with the flag "0" before the listener is
                    // notified, so a listener that rereads the database already sees the new rows.
                    databaseHandler.insertSessionLikeList(model, "0");

                    if (responseListener != null) {
                        responseListener.onResponse(model, 3);
                    }

                } catch (Exception e) {
                    // Parse and database failures are caught here and reach the listener as the
                    // exception's text instead of escaping the callback.
                    System.out.println(e.toString());
                    if (responseListener != null) {
                        responseListener.onError(e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (responseListener != null) {
                    // Network and HTTP failures arrive as VolleyError and are reduced to their
                    // toString() text.
                    responseListener.onError(error.toString());
                }
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it performs the request, so Utils.getHeaders runs
                // then, using the user captured when the request was built.
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        // HIGH priority lets Volley dispatch this fetch ahead of lower-priority requests waiting
        // in the same queue.
        request.setPriority(Request.Priority.HIGH);

        return request;
    }

    /**
     * Builds a GET for the user's speaker likes in event_id and stores the reply through
     * insertPonentLikeList. Unlike getSessionLikeRequest it calls responseListener without a null
     * check, so a non-null listener is required, including on the USER ERROR early returns.
     */
    public static CustomJsonArrayRequestContext getPonentsLikeRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        HashMap<String, String> params = new HashMap<String, String>();
        final User user = databaseHandler.getUser();

        if (user == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            responseListener.onError("USER ERROR");
            return null;
        }


        String userID = user.getId();


        // user_id is put again a few lines below with the same value; a HashMap keeps a single
        // entry, so the params hold it once.
        params.put("user_id", user.getId());

        String url = String.format("https://api.eventplatform.example/api/v1/events/%s/speakers/likes/%s", event_id, userID);

        // The user cannot be null here because the null case returned above, so this put always
        // runs.
        if (user != null) {
            params.put("user_id", user.getId());
        }

        final CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext<List<LikePonents>>(context, Request.Method.GET, url, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikePonents>>() {
                    }.getType();
                    // A JSON array whose elements do not match LikePonents makes Gson throw, which
                    // the catch below turns into onError.
                    ArrayList<LikePonents> model = gson.fromJson(jsonArray.toString(), listType);
                    DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    // Stored with flag "0" first, then reported, as in the session fetch.
                    databaseHandler.insertPonentLikeList(model, "0");
                    // The list is reported only after the local write succeeds; a failing insert
                    // skips this call and goes to the catch.
                    responseListener.onResponse(model, 3);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Every Volley failure, including timeouts and non-2xx replies, is forwarded as
                // text with no retry logic here.
                responseListener.onError(error.toString());
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built per send from the captured user and context.
                Map headers = Utils.getHeaders(user, context);

                return headers;
            }
        };
        request.setParams(params);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }

    /**
     * Builds a GET for the user's exhibitor likes in event_id; same user checks, params and
     * priority as getPonentsLikeRequest, with the reply stored through insertExhibitorsLikeList. A
     * non-null responseListener is required.
     */
    public static CustomJsonArrayRequestContext getExhibitorsLikeRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final User user = databaseHandler.getUser();

        if (user == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        String userID = user.getId();

        HashMap<String, String> params = new HashMap<String, String>();

        // Always true at this point, since a null user returned earlier.
        if (user != null) {
            params.put("user_id", user.getId());
        }

        // Event id first, user id second, e.g. event 7 and user 12 end in
        // events/7/exhibitors/likes/12.
        String url = String.format("https://api.eventplatform.example/api/v1/events/%s/exhibitors/likes/%s", event_id, userID);

        final CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext<List<LikeExhibitors>>(context, Request.Method.GET, url, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikeExhibitors>>() {
                    }.getType();
                    ArrayList<LikeExhibitors> model = gson.fromJson(jsonArray.toString(), listType);
                    DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    // The database write comes before the listener call, so a failed write reports
                    // an error instead of a result.
                    databaseHandler.insertExhibitorsLikeList(model, "0");
                    responseListener.onResponse(model, 3);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                responseListener.onError(error.toString());
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = Utils.getHeaders(user, context);

                return headers;
            }
        };
        request.setParams(params);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }

    /**
     * Builds a GET for the user's sponsor likes in event_id, stored through insertSponsorLikeList;
     * like the speaker and exhibitor fetches, it requires a non-null responseListener.
     */
    public static CustomJsonArrayRequestContext getSponsorsLikeRequest(final Context context, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final User user = databaseHandler.getUser();
        if (user == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        String userID = user.getId();

        HashMap<String, String> params = new HashMap<String, String>();

        if (user != null) {
            params.put("user_id", user.getId());
        }

        // Event id fills the first placeholder, user id the second.
        String url = String.format("https://api.eventplatform.example/api/v1/events/%s/sponsors/likes/%s", event_id, userID);

        final CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext<List<LikeSponsor>>(context, Request.Method.GET, url, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikeSponsor>>() {
                    }.getType();
                    ArrayList<LikeSponsor> model = gson.fromJson(jsonArray.toString(), listType);
                    DatabaseHandler databaseHandler = new DatabaseHandler(context);
                    // Stored with flag "0" before the listener call.
                    databaseHandler.insertSponsorLikeList(model, "0");
                    responseListener.onResponse(model, 3);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                responseListener.onError(error.toString());
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }

    /**
     * Builds a GET for the attendees the user follows in event_id. This fetch reads the user
     * through ORMUser rather than DatabaseHandler and writes the reply through
     * ORMAttendee.insertAttendeeLikeList.
     */
    public static CustomJsonArrayRequestContext getAttendeeLikeRequest(final Context mContext, final VolleyResponseListener responseListener, String event_id) {
        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

        final User user = ORMUser.getInstance(mContext).getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        // user_id is added before the null checks under its own guard, so a missing user still
        // reaches the USER ERROR return below without a NullPointerException.
        if (user != null) {
            params.put("user_id", user.getId());
        }


        if (user == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        // Requests are only built for a user that has both an id and a token; otherwise the
        // listener hears USER ERROR and null is returned.
        if (user.getId() == null || user.getUser_token() == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        //URL
        String url = String.format("https://api.eventplatform.example/api/v1/events/%s/attendees/follows/%s", event_id, user.getId());

        final CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext<List<LikeAttendees>>(mContext, Request.Method.GET, url, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikeAttendees>>() {
                    }.getType();
                    ArrayList<LikeAttendees> model = gson.fromJson(jsonArray.toString(), listType);
                    DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
                    // Attendee follows are stored through ORMAttendee with flag "0", separately
                    // from the DatabaseHandler tables the other fetches use.
                    ORMAttendee.getInstance(mContext).insertAttendeeLikeList(model, "0");
                    responseListener.onResponse(model, 3);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                responseListener.onError(error.toString());
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                // Same header source as the other fetches, using mContext.
                Map headers = Utils.getHeaders(user, mContext);
                return headers;
            }
        };
        // Priority and params are set on the finished request before it is handed to the caller.
        request.setPriority(Request.Priority.HIGH);
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that uploads a batch of speaker likes. When the user, its id or its token is
     * missing it returns null without calling the listener, so callers cannot tell that case from
     * a successful build except by the null.
     */
    public static CustomStringRequestContext getPostAddSincroPonentsRequest(final Context context, final VolleyResponseListenerLike responseListener, final ArrayList<LikePonents> listLikePonents, String event_id) {
        HashMap<String, String> params = new HashMap<String, String>();

        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final User user = databaseHandler.getUser();

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }

        String userID = user.getId();

        // The user id fills both placeholders, so user 12 gives a path ending in
        // users/12/likes_speakers/12.
        String url = String.format("https://api.eventplatform.example/api/v1/users/%s/likes_speakers/%s", userID, userID);


        params.put("user_id", user.getId());


        final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A success reply is not forwarded to responseListener; whatever the reply text,
                // only failures reach the caller, through onError.
                if (!response.toString().equals("{\"likes\":[]}")) {
                    Gson gson = new Gson();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Volley failures are the only signal the caller receives from this request.
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // This map is separate from the params passed to setParams; it carries the whole
                // list as one JSON string under likes, plus user_id and user_token.
                Map<String, String> params = new HashMap<String, String>();
                // Gson writes the list as a JSON array, so an empty list is still sent, as [].
                String json_update = new Gson().toJson(listLikePonents);
                params.put("likes", json_update);
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come from Utils.getHeaders with the captured user.
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that uploads a batch of sponsor likes, with the same silent null returns, body
     * fields and error-only reporting as getPostAddSincroPonentsRequest.
     */
    public static CustomStringRequestContext getPostAddSincroSponsorsRequest(final Context context, final VolleyResponseListenerLike responseListener, final ArrayList<LikeSponsor> listLikeSponsors, String event_id) {
        HashMap<String, String> params = new HashMap<String, String>();

        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final User user = databaseHandler.getUser();

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }

        String userID = user.getId();
        params.put("user_id", user.getId());

        // Both placeholders take the user id, e.g. users/12/likes_sponsors/12 for user 12.
        String url = String.format("https://api.eventplatform.example/api/v1/users/%s/likes_sponsors/%s", userID, userID);


        final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Only failures are reported; a success reply is dropped.
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The whole sponsor list is serialized to one JSON array string for the likes
                // field.
                String json_update = new Gson().toJson(listLikeSponsors);
                params.put("likes", json_update);
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that uploads a batch of session likes, reading the user through ORMUser. Its
     * body carries only the likes field, without user_id or user_token, so on the request side the
     * user is identified by the URL and whatever Utils.getHeaders adds.
     */
    public static CustomStringRequestContext getPostAddSincroSessionsRequest(final Context context, final VolleyResponseListenerLike responseListener, final ArrayList<LikePostSession> listLikeSponsors, String event_id) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        HashMap<String, String> params = new HashMap<String, String>();
        final User user = ORMUser.getInstance(context).getUser();
        // user_id is added before the null checks, guarded on its own; a null user still returns
        // null below.
        if (user != null) {
            params.put("user_id", user.getId());
        }

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }

        String userID = user.getId();

        // The pattern has a single placeholder, so the URL ends in likes_sessions/12 for user 12.
        String url = String.format("https://api.eventplatform.example/api/v1/users/likes_sessions/%s", userID, userID);

        final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // As with the other batch posts, only failures reach the listener.
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The list of LikePostSession entries becomes one JSON array string; no user
                // fields are added to this body.
                String json_update = new Gson().toJson(listLikeSponsors);
                params.put("likes", json_update);
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that uploads a batch of attendee follows; it takes no event id, and the URL
     * carries only the user id, e.g. follows_users/12.
     */
    public static CustomStringRequestContext getPostAddSincroAttendeesRequest(final Context context, final VolleyResponseListenerLike responseListener, final ArrayList<LikeAttendees> listLikeAttendees) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        HashMap<String, String> params = new HashMap<String, String>();

        final User user = databaseHandler.getUser();

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }
        // user_id is added only after both user checks pass.
        params.put("user_id", user.getId());

        String userID = user.getId();
        String url = String.format("https://api.eventplatform.example/api/v1/users/follows_users/%s", userID);


        final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // The listener hears about failures only; success replies are not forwarded.
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The body sends the follow list under likes together with user_id and user_token,
                // matching the other DatabaseHandler-based batch posts.
                String json_update = new Gson().toJson(listLikeAttendees);
                params.put("likes", json_update);
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a DELETE that removes one like or follow. url is a format pattern with two
     * placeholders filled with the user id then objectID, so user 12 and object 40 turn a pattern
     * ending in %s/likes/%s into one ending in 12/likes/40. A missing user, id or token sends USER
     * ERROR to the listener and returns null; offline, no request is built either.
     */
    public static CustomStringRequestContext getDeleteLikeRequest(final Context context, final VolleyResponseListenerLike responseListener, String objectID, String url, final int operation_type) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final User user = databaseHandler.getUser();

        if (user == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            responseListener.onError("USER ERROR");
            return null;
        }

        // The caller's pattern is replaced by the filled URL, so the pattern must hold exactly
        // these two placeholders in this order.
        url = String.format(url, user.getId(), objectID);

        long timestamp = System.currentTimeMillis();


        HashMap<String, String> params = new HashMap<String, String>();
        if (user != null) {
            params.put("user_id", user.getId());
        }

        // Utils.isOnline decides between building the request and the offline branch below, which
        // never returns a request.
        if (Utils.isOnline(context)) {
            final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.DELETE, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    // operation_type picks the class Gson parses the reply into: 0 and 1 give
                    // Session, 2 and 3 Ponent, 4 and 5 Sponsor, 6 and 7 Attendee, 8 and 9
                    // Exhibitor. Parsing runs outside any try, so a malformed reply throws from
                    // fromJson here, while an empty reply gives a null model that is still passed
                    // on.
                    if (operation_type == 0) {
                        Session model = gson.fromJson(String.valueOf(response), Session.class);
                        // On every branch the favorite progress dialog is dismissed before the
                        // listener runs, and the listener gets the model, the same code and the
                        // objectID.
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 1) {
                        Session model = gson.fromJson(String.valueOf(response), Session.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 2) {
                        Ponent model = gson.fromJson(String.valueOf(response), Ponent.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 3) {
                        Ponent model = gson.fromJson(String.valueOf(response), Ponent.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 4) {
                        Sponsor model = gson.fromJson(String.valueOf(response), Sponsor.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 5) {
                        Sponsor model = gson.fromJson(String.valueOf(response), Sponsor.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 6) {
                        Attendee model = gson.fromJson(String.valueOf(response), Attendee.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 8) {
                        Exhibitor model = gson.fromJson(String.valueOf(response), Exhibitor.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type,objectID);
                    } else if (operation_type == 9) {
                        Exhibitor model = gson.fromJson(String.valueOf(response), Exhibitor.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else if (operation_type == 7) {
                        Attendee model = gson.fromJson(String.valueOf(response), Attendee.class);
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse(model, operation_type, objectID);
                    } else {
                        // Any code outside 0 to 9 skips parsing and reports the string NONE as the
                        // result.
                        dismissProgressFavoriteDialog();
                        responseListener.onResponse("NONE", operation_type, objectID);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    // The dialog is dismissed on failure too, so it never stays open whichever
                    // callback Volley invokes.
                    dismissProgressFavoriteDialog();
                    responseListener.onError(error.toString());
                }
            }) {
                //This is for Headers If You Needed
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map headers = Utils.getHeaders(user, context);
                    return headers;
                }
            };
            // params carries only user_id; no request body is defined for this DELETE.
            request.setParams(params);
            return request;
        } else {
            // Offline: only this operation type updates the local favorites
            if (operation_type == 2) {
                FavoriteManager.getInstance(context).removePonentFromFavorites(objectID);
            }
            // The listener is told NOT CONNECTION ERROR even after the local removal for code 2,
            // and null is returned so nothing is queued.
            responseListener.onError("NOT CONNECTION ERROR");
            return null;
        }
    }

    /**
     * Builds a POST that sends a batch of speaker likes to be removed. The body shape matches
     * getPostAddSincroPonentsRequest: the list as JSON under likes, plus user_id and user_token,
     * and only failures are reported.
     */
    public static CustomStringRequestContext getPostDeleteSincroPonentsRequest(final Context context, final VolleyResponseListenerLike responseListener, final ArrayList<LikePonents> listLikePonents, String event_id) {
        HashMap<String, String> params = new HashMap<String, String>();

        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final User user = databaseHandler.getUser();

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }

        String userID = user.getId();

        // The pattern has one placeholder, giving a path ending in users/12/delete_likes_speakers
        // for user 12.
        String url = String.format("https://api.eventplatform.example/api/v1/users/%s/delete_likes_speakers", userID, userID);


        params.put("user_id", user.getId());


        final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Success replies are not forwarded; the listener hears only errors.
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The removed likes are serialized as one JSON array string.
                String json_update=new Gson().toJson(listLikePonents);

                params.put("likes", json_update);
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that sends a batch of sponsor likes to be removed, with the same checks, body
     * fields and error-only reporting as the speaker version.
     */
    public static CustomStringRequestContext getPostDeleteSincroSponsorsRequest(final Context context, final VolleyResponseListenerLike responseListener, final ArrayList<LikeSponsor> listLikeSponsors, String event_id) {
        HashMap<String, String> params = new HashMap<String, String>();

        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        final User user = databaseHandler.getUser();

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }

        String userID = user.getId();

        // Both placeholders take the user id, e.g. users/12/delete_likes_sponsors/12.
        String url = String.format("https://api.eventplatform.example/api/v1/users/%s/delete_likes_sponsors/%s", userID, userID);


        params.put("user_id", user.getId());


        final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The sponsor list to remove goes out as one JSON array under likes.
                String json_update=new Gson().toJson(listLikeSponsors);
                params.put("likes", json_update);
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that sends a batch of attendee follows to be removed, reading the user through
     * ORMUser. It is the only request here that builds its headers inline instead of calling
     * Utils.getHeaders.
     */
    public static CustomStringRequestContext getPostDeleteSincroAttendeesRequest(final Context mContext, final VolleyResponseListenerLike responseListener, final ArrayList<LikeAttendees> listLikeAttendees) {
        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();
        final User user = ORMUser.getInstance(mContext).getUser();

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }
        // user_id is put here and again two lines below with the same value; the map keeps one
        // entry.
        params.put("user_id", user.getId());

        String userID = user.getId();
        // The pattern has one placeholder, so user 12 gives a path ending in
        // users/12/delete_follows_users.
        String url = String.format("https://api.eventplatform.example/api/v1/users/%s/delete_follows_users", userID, userID);
        params.put("user_id", user.getId());


        final CustomStringRequestContext request = new CustomStringRequestContext<String>(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String json_update = new Gson().toJson(listLikeAttendees);
                // Same body as the attendee add: follow list as JSON, user_id and user_token.
                params.put("likes", json_update);
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = new HashMap();
                // The content type is declared as form-encoded, matching the key/value body built
                // in getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // The signature header value is read from preferences under the key aut on each
                // send.
                String signature = Preferences.getString("aut", "", mContext);
                if (user != null) {
                    // The user is always non-null here since null users return before the request
                    // is built, so User-Token is always set.
                    headers.put("User-Token", user.getUser_token());
                }
                // The bearer token is read from ORMToken when headers are requested, not when the
                // request is built.
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that sends a batch of session likes to be removed, reading the user through
     * ORMUser; like the session add, its body holds only the likes field.
     */
    public static CustomStringRequestContext getPostDeleteSincroSessionsRequest(final Context context, final VolleyResponseListenerLike responseListener, final ArrayList<LikePostSession> listLikeSessions, String event_id) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);

        HashMap<String, String> params = new HashMap<String, String>();
        final User user = ORMUser.getInstance(context).getUser();

        if (user == null) {
            return null;
        }

        if (user.getId() == null || user.getUser_token() == null) {
            return null;
        }

        String userID = user.getId();
        params.put("user_id", user.getId());

        // The pattern has one placeholder, so the URL ends in delete_likes_sessions/12 for user
        // 12.
        String url = String.format("https://api.eventplatform.example/api/v1/users/delete_likes_sessions/%s", userID, userID);


        final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Only failures reach the listener.
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // No user_id or user_token is added to this body, only the serialized list.
                String json_update = new Gson().toJson(listLikeSessions);
                params.put("likes", json_update);
                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = Utils.getHeaders(user, context);
                return headers;
            }
        };
        request.setParams(params);

        return request;
    }

    /**
     * Builds a POST that adds one like or follow, gated on ORMUser.statusOfUserForThisEvent for
     * event_id: only status 2 goes on to build a request. Status 0 and 1 report USER ERROR and
     * show an alert, and any other status returns null without calling the listener. Every path
     * except the online status-2 one returns null.
     */
    public static CustomStringRequestContext getPostLikeRequest(final String event_id, final Context context, final VolleyResponseListenerLike responseListener, String objectID, String url, final int operation_type, final IUserRegistrationBack userCallback) {
        // The user is read without a null check; at status 2 user.getId() is called directly, so
        // that status needs a stored user.
        final User user = ORMUser.getInstance(context).getUser();
        final int isUserStaff = ORMUser.getInstance(context).statusOfUserForThisEvent(event_id, context);

        HashMap<String, String> params = new HashMap<String, String>();
        if (isUserStaff == 2 ) {
            // Same pattern filling as getDeleteLikeRequest: user id first, objectID second.
            url = String.format(url, user.getId(), objectID);

            params.put("user_id", user.getId());
            if (Utils.isOnline(context)) {
                final CustomStringRequestContext request = new CustomStringRequestContext<String>(context, Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Same code-to-model mapping as getDeleteLikeRequest. Codes 2, 6 and 9
                        // also record the favorite in FavoriteManager with flag "0": for 2 before
                        // the listener is called, for 6 and 9 after it, so only a code-2 listener
                        // already sees the new favorite there.
                        if (operation_type == 0) {
                            Session model = gson.fromJson(String.valueOf(response), Session.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                        } else if (operation_type == 1) {
                            Session model = gson.fromJson(String.valueOf(response), Session.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                        } else if (operation_type == 2) {
                            Ponent model = gson.fromJson(String.valueOf(response), Ponent.class);
                            dismissProgressFavoriteDialog();
                            FavoriteManager.getInstance(context).addPonentToFavorites(objectID, "0");
                            responseListener.onResponse(model, operation_type, objectID);
                        } else if (operation_type == 3) {
                            Ponent model = gson.fromJson(String.valueOf(response), Ponent.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                        } else if (operation_type == 4) {
                            Sponsor model = gson.fromJson(String.valueOf(response), Sponsor.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                        } else if (operation_type == 5) {
                            Sponsor model = gson.fromJson(String.valueOf(response), Sponsor.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                        } else if (operation_type == 6) {
                            Attendee model = gson.fromJson(String.valueOf(response), Attendee.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                            FavoriteManager.getInstance(context).addAttendeeToFavorites(objectID, "0");
                        } else if (operation_type == 7) {
                            Attendee model = gson.fromJson(String.valueOf(response), Attendee.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                        } else if (operation_type == 9) {
                            Exhibitor model = gson.fromJson(String.valueOf(response), Exhibitor.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                            FavoriteManager.getInstance(context).addExhibitorToFavorites(objectID, "0");
                        } else if (operation_type == 8) {
                            Exhibitor model = gson.fromJson(String.valueOf(response), Exhibitor.class);
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse(model, operation_type, objectID);
                        }  else {
                            dismissProgressFavoriteDialog();
                            responseListener.onResponse("NONE", operation_type, objectID);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // The dialog is dismissed before the error is reported, as on the success
                        // path.
                        dismissProgressFavoriteDialog();

                        responseListener.onError(error.toString());
                    }
                }) {

                    //This is for Headers If You Needed
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map headers = Utils.getHeaders(user, context);
                        return headers;
                    }

                };
                // Only user_id goes into params; no getParams override is defined, so no form
                // fields are added here.
                request.setParams(params);

                return request;

            } else{
                // Offline: store the favorite locally, flagged with "1"
                if (operation_type == 2) {
                    FavoriteManager.getInstance(context).addPonentToFavorites(objectID, "1");
                } else if (operation_type == 6) {
                    FavoriteManager.getInstance(context).addAttendeeToFavorites(objectID, "1");
                } else if (operation_type == 9) {
                    FavoriteManager.getInstance(context).addExhibitorToFavorites(objectID, "1");
                }


                // Codes other than 2, 6 and 9 change nothing locally when offline, and every code
                // still gets NOT CONNECTION ERROR before null is returned.
                responseListener.onError("NOT CONNECTION ERROR");
            }
        } else {
            // Status 0 reports the error first and then shows the registration-required alert,
            // passing userCallback along with the text.
            if (isUserStaff == 0) {
                responseListener.onError("USER ERROR");
                String text = context.getString(R.string.user_registration_required);
               showAlertUserLogged(text,userCallback,context);
            } else if (isUserStaff == 1) {
                // Status 1 reports the same USER ERROR text as status 0 but shows the not-attendee
                // alert instead.
                responseListener.onError("USER ERROR");
                showAlertNotAttendee(context);
            }

        }
        // Reached by every path except the online status-2 branch, which returned its request
        // above.
        return null;
    }
}
