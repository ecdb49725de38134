/*
 * Loads an event's day list using the cached-request pattern, keyed on C_DAYS. getCachedRequest
 * returns null until ORMCache reports the table due for refresh. getRequest builds a GET whose
 * response is parsed into Days objects, written through DatabaseHandler.insertDaysList and
 * reported with code 19.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Days;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaysService extends BaseService {


	public static CustomJsonArrayRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener, String eventId) {
		CustomJsonArrayRequestContext customStringRequestContext=null;
		if (ORMCache.getInstance(context).doRefreshTable("C_DAYS", eventId)) {
			customStringRequestContext =  getRequest(context, responseListener,eventId);




			// As in BannerService, the timestamp is stored when the request is built, before any
			// response arrives.
			ORMCache.getInstance(context).inserTimestampActual("C_DAYS",eventId);
		}

		return customStringRequestContext;
	}





	public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {

		
		// An empty JSONObject is passed as the body of this GET, where the attendee requests pass
		// null.
		JSONObject jsonObject = new JSONObject();


		DatabaseHandler db = new DatabaseHandler(mContext);
		String  action= ""; 
		// The event id is concatenated into the path as given.
		action = "https://api.portal.example/api/v1/events/"+eventId+"/days";

		CustomJsonArrayRequestContext customRequest = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, action, jsonObject,responseListener, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				try {



					Gson gson = new Gson();
					Type listType = new TypeToken<List<Days>>(){}.getType();

					ArrayList<Days> tempDaysList = gson.fromJson(response.toString(),listType);
					DatabaseHandler db = new DatabaseHandler(mContext);
					// Days are stored through a new DatabaseHandler rather than an ORM singleton
					// like the other services use.
					db.insertDaysList(tempDaysList, eventId);  
					if (responseListener != null) {
						responseListener.onResponse(tempDaysList, 19);
					}
				} catch (Exception e) {
					System.out.println(e.toString());
					if (responseListener != null) {
						responseListener.onError(e.toString());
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
		});

		// HIGH priority puts the day list ahead of lower-priority requests waiting in the same
		// queue.
		customRequest.setPriority(Request.Priority.HIGH);
		return  customRequest;


	}



}
