/*
 * Extends Volley's Request so the whole NetworkResponse reaches the listener unparsed, with
 * caching driven by the response's headers; the caller decides what to post and how to read the
 * returned bytes.
 */
package com.velrotor.ArabicHoroscope;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Posts the form fields of getParams() and hands back the raw response.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // parseCacheHeaders returns null when the headers forbid caching, and Volley then stores
        // nothing.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
