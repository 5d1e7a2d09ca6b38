/*
 * POST request that sends a string as its UTF-8 bytes with an octet-stream content type and
 * decodes the reply as text. Volley calls getBody and getHeaders while sending, then
 * parseNetworkResponse to build the result, then deliverResponse to hand it to the listener.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ByteStreamRequest extends Request<String> {

	private final Response.Listener<String> mListener;
	private String mByteData;

	private Map<String, String> mHeaders = new HashMap<String, String>(1);

	public ByteStreamRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String bData) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mByteData = bData;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			DataOutputStream dos = new DataOutputStream(bos);
			// The body is exactly the UTF-8 encoding of the string, e.g. "é" becomes the two bytes
			// 0xC3 0xA9 and "ab" the bytes 0x61 0x62.
			byte[] body = mByteData.getBytes("utf-8");
			dos.write(body, 0, body.length);
			dos.flush();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the response's Content-Type header. If that name is not
			// supported, the catch decodes with the platform default instead.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The same map is filled on each call, so repeated calls overwrite the one Content-Type
		// entry rather than adding to it.
		mHeaders.put("Content-Type", "application/octet-stream; charset=UTF-8");
		return mHeaders;
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	@Override
	public String getBodyContentType() {
		return "application/octet-stream; charset=UTF-8";
	}

}
