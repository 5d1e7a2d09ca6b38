/*
 * Receives either a parsed JSONObject response or a failed request's Volley error.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IJsonObjectHttpListener {

    public void onResponse(JSONObject response);

    public void onErrorResponse(VolleyError error);
}
