/*
 * Volley request for a JSON array response that is always sent as GET with a null body. Its URL is
 * built fresh on each getUrl call from the stored base URL, the language string from
 * Utils.getLanguage and any parameters given to setParams. Headers come from Utils.getHeaders for
 * the stored context. The priority falls back to NORMAL when none has been set, and parsing, retry
 * and error delivery keep the JsonArrayRequest behaviour.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * T names the model the caller parses the response into; the request itself does not use it.
 */
public class CustomJsonArrayRequestContext<T> extends JsonArrayRequest {

    private Request.Priority mPriority;
    private Context mContext;
    /**
     * Starts empty, so getUrl adds no parameters until setParams is called. setParams may replace
     * it with null, which getUrl also handles by adding nothing.
     */
    private Map<String, String> mParams = new HashMap<String, String>();
    private boolean slowConncection = false;
    private String mUrl;


    public CustomJsonArrayRequestContext(Context context, int method, String url, final JSONObject jsonRequest, final VolleyResponseListener volleyResponseListener, com.android.volley.Response.Listener<JSONArray> volleyReponseListener, Response.ErrorListener errorListener) {
        // Method.GET and a null body are passed whatever the method and jsonRequest arguments
        // hold.
        super(Method.GET, url, null, volleyReponseListener, errorListener);
        this.mContext = context;
        mUrl = url;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> respuesta = super.parseNetworkResponse(response);
        return respuesta;
    }

    @Override
    public String getUrl() {

        // Because the string is rebuilt on every call, parameters set after construction still
        // reach the request.
        String mParamsString = "";
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                mParamsString += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // With params {page=2}, the result is the base URL, then "?", the language string and
        // "&page=2". Keys and values are not URL-encoded, and their order follows the map's
        // iteration order.
        return this.mUrl + "?" + getLanguage(mContext) + mParamsString;
    }


    public void setParams(Map<String, String> pParams) {
        mParams = pParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Utils.getHeaders(null, mContext);
    }

    public void setPriority(Priority pPriority) {
        mPriority = pPriority;
    }

    @Override
    public Priority getPriority() {
        // Without a setPriority call, or after setPriority(null), the request is queued at NORMAL.
        return mPriority == null ? Priority.NORMAL : mPriority;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return super.getErrorListener();
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);

    }

    public static String getLanguage(Context context) {
        return Utils.getLanguage(context);
    }

}
