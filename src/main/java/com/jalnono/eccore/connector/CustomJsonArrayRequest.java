package com.jalnono.eccore.connector;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a JSON object and reads a JSON array back. Like CustomJsonRequest, it has no context: the
 * URL is sent as given, with no language and no headers.
 */
public class CustomJsonArrayRequest extends JsonArrayRequest {

    private Request.Priority mPriority;
    private JSONObject mJsonRequest;


    public CustomJsonArrayRequest(int method, String url, final JSONObject jsonRequest, final VolleyResponseListener volleyResponseListener, Response.Listener<JSONArray> volleyReponseListener, Response.ErrorListener errorListener) {
        // The method is passed through to Volley; volleyResponseListener is not used.
        super(method, url, null, volleyReponseListener, errorListener);
        this.mJsonRequest = jsonRequest;
    }

    /**
     * The body is the JSON object given to the constructor, or none when it is null.
     */
    @Override
    public byte[] getBody() {
        try {
            return mJsonRequest == null ? null : mJsonRequest.toString().getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public void setPriority(Priority pPriority) {
        mPriority = pPriority;
    }

    @Override
    public Priority getPriority() {
        return mPriority == null ? Priority.NORMAL : mPriority;
    }

}
