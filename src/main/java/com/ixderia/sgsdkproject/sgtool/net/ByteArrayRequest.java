/*
 * Volley request that returns the raw response body bytes unchanged, along with cache headers
 * parsed from the response. The listener is cleared in onFinish, so the request stops referring to
 * it once it completes.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 
 * 仅发送请求下载来源于服务端的数据，不需要对其他的数据进行处理
 * 
 */
public class ByteArrayRequest extends Request<byte[]> {
	private Response.Listener<byte[]> mListener;

	public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;

	}

	public ByteArrayRequest(String url, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener) {
		// Convenience form that issues a GET.
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		// Releasing the listener here is why deliverResponse checks for null before calling it.
		mListener = null;
	}

	@Override
	protected void deliverResponse(byte[] response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		return Response.success(response.data,
				HttpHeaderParser.parseCacheHeaders(response));

	}
}
