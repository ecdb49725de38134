package com.jalnono.eccore.connector;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import org.json.JSONObject;

/**
 * JsonObjectRequest without the app's context: the URL is sent as given, with no language and no
 * headers, so the caller puts whatever the server needs into the URL.
 */
public class CustomJsonRequest extends JsonObjectRequest {

    private Request.Priority mPriority;


    public CustomJsonRequest(int method, String url, final JSONObject jsonRequest, final VolleyResponseListener volleyResponseListener, Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        // The method and body are passed through to Volley; volleyResponseListener is not used.
        super(method, url, jsonRequest, reponseListener, errorListener);
    }

    public void setPriority(Priority pPriority) {
        mPriority = pPriority;
    }

    @Override
    public Priority getPriority() {
        return mPriority == null ? Priority.NORMAL : mPriority;
    }

}
