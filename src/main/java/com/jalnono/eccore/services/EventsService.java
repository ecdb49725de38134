/*
 * Builds two GET requests for event data. One filters events by id through the id_where_in
 * parameter and stores them via ORMevents; the other loads every event category. Both report with
 * code 6, so a listener serving both can only tell them apart by the payload type. ClientService
 * chains the first request when a single-event app lacks its event locally.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventsService extends BaseService {


	public static CustomStringRequestContext getEventListByIdRequest(final Context mContext, final VolleyResponseListener responseListener, String eventIds) {



		CustomStringRequestContext customRequest= null;


		String action = String.format("https://api.portal.example/api/v1/events");

		HashMap<String, String> getParams = new HashMap<>();

		// eventIds is sent as a single string parameter; ClientService passes one event id here.
		getParams.put("id_where_in",eventIds);
		User user = ORMUser.getInstance(mContext).getUser();
		if (user != null) {
			// When logged in, both user_id and user_token go into the params, whereas the attendee
			// requests send only user_id as a parameter.
			getParams.put("user_id", user.getId());
			getParams.put("user_token", user.getUser_token());
		}

		customRequest = new CustomStringRequestContext(mContext, Request.Method.GET, action, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {

					Gson gson = new Gson();
					Type listType = new TypeToken<List<Event>>(){}.getType();

					ArrayList<Event> tempEventList = gson.fromJson(response.toString(),listType);
					DatabaseHandler db = new DatabaseHandler(mContext); 

					ORMevents.getInstance(mContext).insertEventsList(tempEventList);
					// After inserting, the whole stored table is read back, so the listener
					// receives every saved event, not only the ones just fetched.
					ArrayList<Event> eventList =ORMevents.getInstance(mContext).getEventsList();

					// The listener is optional in this request; both callbacks check it for null.
					if (responseListener != null) {
						responseListener.onResponse(eventList, 6);
					}
				} catch (Exception e) {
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
		customRequest.setParams(getParams);
		return customRequest;

	}

	/**
	 * Takes no user and sends no params. The listener is called without null checks, so it must be
	 * non-null.
	 */
	public static CustomStringRequestContext getEventCategoryListRequest(final Context mContext, final VolleyResponseListener responseListener) {



		CustomStringRequestContext customRequest = null;


		String action = String.format("https://api.portal.example/api/v1/categories_events");

		customRequest = new CustomStringRequestContext(mContext, Request.Method.GET, action, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {

					Gson gson = new Gson();
					Type listType = new TypeToken<List<EventCategory>>() {
					}.getType();

					ArrayList<EventCategory> tempEventCategoryList = gson.fromJson(response.toString(), listType);

					// Categories are stored before the listener is told, and the parsed list, not
					// a read-back, is what gets reported.
					ORMevents.getInstance(mContext).insertCategoryEventsList(tempEventCategoryList);

					responseListener.onResponse(tempEventCategoryList, 6);

				} catch (Exception e) {
					responseListener.onError(e.toString());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				responseListener.onError(error.toString());
			}
		});

		return customRequest;

	}

}
