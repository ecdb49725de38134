/*
 * Volley request that delivers the raw response body as a String, decoded with the charset named
 * in the response headers. Its cache entry keeps the body, ETag, server date and headers but sets
 * both expiry times to zero. As a result, Volley treats any cached copy as expired and sends the
 * request to the network, where the kept ETag allows a conditional request.
 */
package com.jalnono.eccore.connector;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;

public class CustomStringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    public CustomStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public CustomStringRequest(int method, String url, Response.Listener< String> listener, VolleyResponseListener responseListener, Response.Listener<JSONArray> jsonArrayListener, Response.ErrorListener errorListener) {
        // Always issues a GET; only listener and errorListener are passed on to the main
        // constructor.
        this(Method.GET, url, listener,  errorListener);

    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // HttpHeaderParser.parseCharset falls back to ISO-8859-1 when the Content-Type header
            // names no charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Reached when the header names a charset the platform cannot decode; the body is then
            // decoded with the platform's default charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed, parseIgnoreCacheHeaders(response));
    }

    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        Map < String, String > headers = response.headers;
        // Stays 0 when the response carries no Date header.
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;
        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        serverEtag = headers.get("ETag");
        // A ttl and softTtl of 0 lie in the past for any current clock, so the entry counts as
        // expired as soon as it is stored.
        final long cacheExpired = 0 ;
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = cacheExpired;
        entry.ttl = cacheExpired;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }
}
