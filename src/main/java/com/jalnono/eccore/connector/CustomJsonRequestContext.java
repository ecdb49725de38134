/*
 * Volley request for a JSON object response that sends the given method and JSON body to the URL
 * held in mUrl, with headers from Utils.getHeaders for the stored context. setParams rewrites that
 * stored URL in place by appending the language string and the parameters, so it has to run before
 * the request is queued for the new URL to take effect.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import java.util.Map;

import org.json.JSONObject;

public class CustomJsonRequestContext extends JsonObjectRequest {

    private Request.Priority mPriority;
    private Context mContext;
    private String mUrl;


    public CustomJsonRequestContext(Context context, int method, String url, final JSONObject jsonRequest, final VolleyResponseListener volleyResponseListener, com.android.volley.Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, reponseListener, errorListener);
        this.mUrl = url;
        this.mContext = context;
    }


    @Override
    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Utils.getHeaders(null, mContext);
    }

    public void setParams(Map<String, String> pParams) {
        // Appends to mUrl rather than rebuilding it, so a second call adds another "?" segment
        // after the first.
        this.mUrl += "?" + getLanguage(mContext);
        if (pParams != null) {

            for (Map.Entry<String, String> pEntry : pParams.entrySet()) {
                // With {a=1}, the URL gains "?", the language string, then "&a=1&". Values are not
                // URL-encoded, and a null map adds only the language part.
                this.mUrl += "&" + pEntry.getKey() + "=" + pEntry.getValue() + "&";
            }
        }
    }

    public void setPriority(Priority pPriority) {
        mPriority = pPriority;
    }

    @Override
    public Priority getPriority() {
        // When no priority has been set, the Volley default from the parent class is used.
        return mPriority != null ? mPriority : super.getPriority();
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return super.getErrorListener();
    }

    public static String getLanguage(Context context) {
        return Utils.getLanguage(context);
    }

}
