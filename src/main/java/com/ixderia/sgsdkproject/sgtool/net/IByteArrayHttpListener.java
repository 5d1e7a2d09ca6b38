/*
 * Receives either a byte-array response body or a Volley error.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

public interface IByteArrayHttpListener {
	public void onResponse(byte[] response);

	public void onErrorResponse(VolleyError error);
}
