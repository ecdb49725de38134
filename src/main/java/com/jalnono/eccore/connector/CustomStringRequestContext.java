package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.jalnono.eccore.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * CustomStringRequest sent with the app's context: the language and the params given to setParams
 * go in the query string, and the headers come from Utils.getHeaders. A form body is whatever a
 * subclass returns from getParams. The type parameter is not used: the response is always
 * delivered as a String, and T only names the model the caller parses it into.
 */
public class CustomStringRequestContext<T> extends CustomStringRequest {

    private Request.Priority mPriority;
    private Context mContext;
    private Map<String, String> mParams = new HashMap<String, String>();
    private String mUrl;


    public CustomStringRequestContext(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * Rebuilt on every call from the base URL, so setParams replaces the query rather than adding
     * to it. The language part always follows "?", then each pair is added as "&key=value" exactly
     * as given.
     */
    @Override
    public String getUrl() {

        String mParamsString = "";
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                mParamsString += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return this.mUrl + "?" + getLanguage(mContext) + mParamsString;
    }

    public void setParams(Map<String, String> pParams) {
        mParams = pParams;
    }

    /**
     * Headers without a user; requests that act for the user override this with
     * Utils.getHeaders(user, context).
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Utils.getHeaders(null, mContext);
    }

    public void setPriority(Priority pPriority) {
        mPriority = pPriority;
    }

    @Override
    public Priority getPriority() {
        return mPriority == null ? Priority.NORMAL : mPriority;
    }

    public static String getLanguage(Context context) {
        return Utils.getLanguage(context);
    }

}
