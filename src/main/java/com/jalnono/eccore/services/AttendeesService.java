/*
 * Builds Volley requests against the event attendees endpoints. Each method only constructs a
 * request and returns it; none of them sends it, so the caller must add it to a request queue.
 * When a response arrives, the callback parses the JSON with Gson and writes the results through
 * the ORM singletons, then notifies a VolleyResponseListener or VolleyResponseAttendeeListener.
 * The User is fixed when the request is built, either read from ORMUser or passed in, and that
 * same User supplies the user_id parameter and the headers from Utils.getHeaders. Most callbacks
 * catch parse and storage failures and turn them into onError calls.
 */
package com.jalnono.eccore.services;

import android.content.Context;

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
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseAttendeeListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.MyAttendee;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendeesService extends BaseService {


    /**
     * Delegates straight to getAttRequest with no ORMCache freshness check, so it always returns a
     * new non-null request. The getCachedRequest methods of the other services can return null
     * instead.
     */
    public static CustomJsonArrayRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, String eventId) {
        return getAttRequest(context, responseListener, eventId);
    }

    public static CustomJsonArrayRequestContext getAttRequest(final Context context, final VolleyResponseListener responseListener, final String mEventId) {

        // The event id goes into the path as given. getBasicAttRequest and getUserIdsRequest hit
        // the same endpoint and differ only in the fields they request.
        String action = String.format("https://api.portal.example/api/v1/events/%s/attendees", mEventId);
        HashMap<String, String> getParams = new HashMap<>();
        // This is the broadest of the three field lists. It adds users.public_account to the basic
        // list, and role, company, category, ticket and linkedin fields to the user-ids list.
        getParams.put("fields", "attendance.first_name,attendance.last_name,attendance.role,attendance.company,users_data.photo_url,attendance.user_id,attendance.id,users.public_account,attendance.category_id,attendance.ticket_id,users_data.linkedin_url");


        // The user is read once at build time and captured as final, so the headers and user_id
        // reflect whoever was logged in then, not when the response arrives. With no stored user
        // the user_id parameter is simply left out.
        final User user = ORMUser.getInstance(context).getUser();
        if (user != null) {
            getParams.put("user_id", user.getId());
        }

        CustomJsonArrayRequestContext customRequest = new CustomJsonArrayRequestContext(context, Request.Method.GET, action, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Attendee>>() {
                    }.getType();

                    // The TypeToken keeps the generic element type, so Gson builds Attendee
                    // objects instead of plain maps.
                    ArrayList<Attendee> attendeeList = gson.fromJson(response.toString(), listType);

                    //real  insert 
                    MyAttendee mine = ORMAttendee.getInstance(context).insertAttendeesList(attendeeList, mEventId, user);
                    // Takes the MyAttendee returned by the user-aware insert above and stores its
                    // category and ticket info on the user for this event.
                    ORMUser.getInstance(context).updateCategoryAndTickedInfo(mEventId, user.getId(), context, mine);

                    // The list is then stored again through the two-argument overload, the same
                    // call getUserIdsRequest uses.
                    ORMAttendee.getInstance(context).insertAttendeesList(attendeeList, mEventId);
                    // The C_ATTENDEES timestamp is written only after both inserts and the user
                    // update have succeeded, so an exception earlier leaves the cache entry
                    // unchanged.
                    ORMCache.getInstance(context).inserTimestampActual("C_ATTENDEES", mEventId);
                    if (responseListener != null) {
                        // The listener receives the parsed list itself, not rows read back from
                        // the database, together with code 0.
                        responseListener.onResponse(attendeeList, 0);
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON shape Gson cannot map, is reported as the
                    // fixed message ATTNOTFOUND rather than the exception text.
                    System.out.println(e.toString());
                    if (responseListener != null) {
                        responseListener.onError("ATTNOTFOUND");
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null) {
                    responseListener.onError(error.toString());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                // Headers are built from the user captured at build time, not from whoever is
                // logged in when Volley asks for them.
                return Utils.getHeaders(user, context);
            }
        };

        customRequest.setParams(getParams);
        // HIGH priority lets Volley dispatch this ahead of lower-priority requests waiting in the
        // same queue.
        customRequest.setPriority(Request.Priority.HIGH);
        // Tag 0 is shared by all three attendee-list requests, so RequestQueue.cancelAll with that
        // tag cancels them together.
        customRequest.setTag("0");

        return customRequest;
    }

    /**
     * Takes the User from the caller instead of ORMUser. It only runs the user-aware insert and
     * the category update, and it neither stores the plain list again nor touches the cache
     * timestamp. The listener is called without null checks, so responseListener must be non-null.
     */
    public static CustomJsonArrayRequestContext getBasicAttRequest(final Context context, final VolleyResponseListener responseListener, final String mEventId, final User user) {

        String action = String.format("https://api.portal.example/api/v1/events/%s/attendees", mEventId);
        HashMap<String, String> getParams = new HashMap<>();
        // Same fields as getAttRequest minus users.public_account.
        getParams.put("fields", "attendance.user_id,attendance.id,attendance.category_id,attendance.ticket_id,attendance.first_name,attendance.last_name,attendance.role,attendance.company,users_data.photo_url,users_data.linkedin_url");

        if (user != null) {
            getParams.put("user_id", user.getId());
        }

        CustomJsonArrayRequestContext customRequest = new CustomJsonArrayRequestContext(context, Request.Method.GET, action, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Attendee>>() {
                    }.getType();

                    ArrayList<Attendee> tempAttendeesList = gson.fromJson(response.toString(), listType);

                    MyAttendee mine = ORMAttendee.getInstance(context).insertAttendeesList(tempAttendeesList, mEventId, user);
                    ORMUser.getInstance(context).updateCategoryAndTickedInfo(mEventId, user.getId(), context, mine);
                    // Reports the caller's User, not the attendee list, with code 37.
                    responseListener.onResponse(user, 37);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError("ATTNOTFOUND");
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
                return Utils.getHeaders(user, context);
            }
        };

        customRequest.setParams(getParams);
        customRequest.setPriority(Request.Priority.HIGH);
        customRequest.setTag("0");

        return customRequest;
    }


    /**
     * Fetches a slimmer attendee list mainly to learn whether the logged-in user attends the
     * event. The result handed to the listener is that boolean.
     */
    public static CustomJsonArrayRequestContext getUserIdsRequest(final Context context, final VolleyResponseAttendeeListener responseListener, final String mEventId) {

        DatabaseHandler db = new DatabaseHandler(context);

        String action = String.format("https://api.portal.example/api/v1/events/%s/attendees", mEventId);
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("fields", "attendance.user_id,attendance.id,users.public_account,attendance.first_name,attendance.last_name,users_data.photo_url");

        final User user = ORMUser.getInstance(context).getUser();
        if (user != null) {
            getParams.put("user_id", user.getId());
        }


        CustomJsonArrayRequestContext customRequest = new CustomJsonArrayRequestContext(context, Request.Method.GET, action, null, responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    // the logged user takes part in the event if its id appears as a value in the list
                    User u = ORMUser.getInstance(context).getUser();
                    boolean found = false;
                    // The user is read again at response time, apart from the one captured for
                    // headers. The test is a text search of the raw JSON for a colon followed by
                    // the quoted id. For id 42, the body [{"user_id":"42"}] contains :"42" and
                    // matches. With no stored user, u.getId() throws and the catch reports the
                    // exception through onError.
                    if (response.toString().contains(":\"" + u.getId() + "\"")) {
                        found = true;
                        // On a match, the event is recorded for the logged user before the list is
                        // parsed.
                        ORMUser.getInstance(context).updateEventLogged(mEventId, u.getId(), context);
                    }


                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Attendee>>() {
                    }.getType();


                    ArrayList<Attendee> tempAttendeesList = gson.fromJson(response.toString(), listType);
                    DatabaseHandler db = new DatabaseHandler(context);

                    // The list is stored whether or not the user was found.
                    ORMAttendee.getInstance(context).insertAttendeesList(tempAttendeesList, mEventId);
                    // The listener gets the boolean from the text search, with code 0.
                    responseListener.onResponse(found, 0);

                } catch (Exception e) {
                    System.out.println(e.toString());
                    // Here the exception text is forwarded, not the ATTNOTFOUND message used by
                    // the other two list requests.
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String jsonError = null;
                try {
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        jsonError = new String(error.networkResponse.data, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The listener is passed the VolleyError object itself rather than its string
                // form.
                responseListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                return Utils.getHeaders(user, context);
            }
        };

        customRequest.setPriority(Request.Priority.HIGH);
        customRequest.setParams(getParams);
        customRequest.setTag("0");

        return customRequest;
    }


    /**
     * Fetches one attendee by id and stores that attendee's QR code on the matching user row via
     * updateUserQR.
     */
    public static CustomStringRequestContext getAttendeeInfoRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, String atendeeId) {

        JSONObject jsonObject = new JSONObject();
        DatabaseHandler db = new DatabaseHandler(mContext);

        String action = String.format("https://api.portal.example/api/v1/events/%s/attendees/%s", eventId, atendeeId);

        HashMap<String, String> getParams = new HashMap<>();
        final User user = ORMUser.getInstance(mContext).getUser();
        if (user != null) {
            getParams.put("user_id", user.getId());
        }


        CustomStringRequestContext customRequest = new CustomStringRequestContext(mContext, Request.Method.GET, action, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Attendee attendee;
                try {
                Gson gson = new Gson();
                Type listType = new TypeToken<Attendee>() {
                }.getType();


                // The body is a single JSON object, so the TypeToken here names just Attendee, not
                // a list.
                attendee = gson.fromJson(response, listType);

                ORMUser.getInstance(mContext).updateUserQR(attendee.getQr_code(), attendee.getUser_id());
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                    // Returning here keeps onResponse from also running after onError, and it is
                    // what lets the compiler treat attendee as assigned below.
                    return;
                }
                // This call sits outside the try, so an exception thrown by the listener itself is
                // not turned into onError.
                responseListener.onResponse(attendee, 0);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                return Utils.getHeaders(user, mContext);
            }
        };

        customRequest.setParams(getParams);

        return customRequest;

    }

    /**
     * When attendeId is empty, nothing is built and the method returns null, so callers must check
     * before queuing. Otherwise the request fetches that attendee's public registration
     * questionnaire.
     */
    public static CustomStringRequestContext getRegistrationRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String attendeId) {

        CustomStringRequestContext customRequest = null;
        DatabaseHandler db = new DatabaseHandler(mContext);

        HashMap<String, String> getParams = new HashMap<>();
        final User user = ORMUser.getInstance(mContext).getUser();
        if (user != null) {
            getParams.put("user_id", user.getId());
        }
        if (!attendeId.equals("")) {
            String action = String.format("https://api.portal.example/api/v1/events/%s/attendees/%s/public_registration_questionarie", eventId, attendeId);
            customRequest = new CustomStringRequestContext(mContext, Request.Method.GET, action, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A body containing the text status anywhere is treated as a failure and
                    // reported with the error_on_login string. Anything else is parsed as a list
                    // of Registration. This callback has no try block, so a parse failure is not
                    // caught here.
                    if (!response.contains("status")) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Registration>>() {
                        }.getType();


                        ArrayList<Registration> tempRegistrationList = gson.fromJson(response.toString(), listType);
                        DatabaseHandler db = new DatabaseHandler(mContext);
                        // insertRegistrationList signals failure by returning false. In that case
                        // the listener gets an error and onResponse is skipped.
                        if (!ORMRegistration.getInstance(mContext).insertRegistrationList(tempRegistrationList, attendeId)) {
                            responseListener.onError("registration not saved");
                            return;
                        }
                        // On success the parsed list is reported with code 23.
                        responseListener.onResponse(tempRegistrationList, 23);
                    } else {
                        responseListener.onError(mContext.getString(R.string.error_on_login));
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

                    return Utils.getHeaders(user, mContext);
                }
            };
            customRequest.setParams(getParams);

        }
        return customRequest;
    }

}
