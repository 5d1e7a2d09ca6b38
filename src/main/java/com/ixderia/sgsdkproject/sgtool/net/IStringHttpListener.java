/*
 * Receives either a String response body or a Volley error.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

public interface IStringHttpListener {
	public void onResponse(String response);

	public void onErrorResponse(VolleyError error);
}
