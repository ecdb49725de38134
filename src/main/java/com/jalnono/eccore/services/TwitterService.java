/*
 * Fetches Twitter's oEmbed markup for a hashtag page and passes the embed HTML to the listener
 * with result code 34. The request goes to the public publish.twitter.com endpoint rather than the
 * event backend, and parse or network failures are reported through onError whenever a listener is
 * given.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Twitter;
import com.google.gson.Gson;

public class TwitterService {
    public static StringRequest getTwitterRequest(final Context mContext, final VolleyResponseListener responseListener, String mEventId, String mHashtag) {
        DatabaseHandler databaseHandler = new DatabaseHandler(mContext);
        String url = String.format("https://dgpublishing.jalnono.com/api/v1/events/%s/languages",mEventId);
        url += "?access_token=" + ORMToken.getInstance(mContext).getToken();
        // The '#' is stripped so "#devconf" becomes .../hashtag/devconf; a null hashtag throws
        // here before any request is built.
        url="https://publish.twitter.com/oembed?url=https://twitter.com/hashtag/"+mHashtag.replace("#","");
        final StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The oEmbed reply is a JSON object whose html field carries the embed
                            // markup; only that field is forwarded, and a null or malformed body
                            // goes to onError.
                            Twitter twitter = new Gson().fromJson( String.valueOf(response.toString()), Twitter.class);
                            if (responseListener != null) {
                                responseListener.onResponse(twitter.getHtml(), 34);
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
                        if(responseListener!=null){
                            responseListener.onError(error.toString());
                        }
                    }
                }
        );
        return request;
    }
}
