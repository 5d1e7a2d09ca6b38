/*
 * Wraps one shared Volley request queue for sending GET and POST requests whose replies arrive as
 * byte arrays, strings or JSON objects, and passes each success or failure to a listener supplied
 * by the caller. Each static method takes a Context, gets the lazily built shared instance and
 * delegates to the matching instance method. GET methods that take a parameter map first build a
 * query string, then call their URL-only overload. Every request gets the same 30-second timeout
 * with no retries and the same tag, so stopRequest cancels all of them at once.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest {

	/**
	 * Created once in the constructor and shared by all requests; it is never replaced, so
	 * cancelling by tag reaches everything queued through this class.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile VolleyRequest mVolleyHttpRequest;
	/**
	 * Every request gets this one tag, so there is no way to cancel a single request or only one
	 * caller's requests.
	 */
	private static final String REQUEST_TAG = "request_tag";
	/**
	 * Used as the initial socket timeout in each DefaultRetryPolicy; with a retry count of 0, a
	 * request that gets no answer within 30 seconds fails once and goes to the error listener.
	 */
	public static final int TIMEOUT_MS = 30 * 1000;

	/**
	 * Creates the instance on the first call; the Context passed on later calls is ignored.
	 */
	public static VolleyRequest getInstance(Context context) {
		if (mVolleyHttpRequest == null) {
			synchronized (VolleyRequest.class) {
				if (mVolleyHttpRequest == null) {
					// The application context is kept instead of the caller's, so an Activity
					// passed here is not held by the queue after it is destroyed.
					mVolleyHttpRequest = new VolleyRequest(context.getApplicationContext());
				}
			}
		}
		return mVolleyHttpRequest;
	}

	private VolleyRequest(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * Each static overload below resolves the shared instance and delegates, so calling any of
	 * them creates the queue if it does not exist yet.
	 */
	public static void sendGetByteArrayRequest(Context context, String url,
			Map<String, String> params, IByteArrayHttpListener l) {
		VolleyRequest.getInstance(context).sendGetByteArrayRequest(url, params, l);
	}

	public static void sendGetByteArrayRequest(Context context, String url, IByteArrayHttpListener l) {
		VolleyRequest.getInstance(context).sendGetByteArrayRequest(url, l);
	}

	public static void sendPostByteArrayRequest(Context context, String url,
			Map<String, String> params, IByteArrayHttpListener l) {
		VolleyRequest.getInstance(context).sendPostByteArrayRequest(url, params, l);
	}

	public static void sendGetStringRequest(Context context, String url,
			Map<String, String> params, IStringHttpListener l) {
		VolleyRequest.getInstance(context).sendGetStringRequest(url, params, l);
	}

	public static void sendGetStringRequest(Context context, String url, IStringHttpListener l) {
		VolleyRequest.getInstance(context).sendGetStringRequest(url, l);
	}

	public static void sendPostStringRequest(Context context, String url,
			Map<String, String> params, IStringHttpListener l) {
		VolleyRequest.getInstance(context).sendPostStringRequest(url, params, l);
	}

	public static void sendGetJsonObjectRequest(Context context, String url,
			Map<String, String> params, IJsonObjectHttpListener l) {
		VolleyRequest.getInstance(context).sendGetJsonObjectRequest(url, params, l);
	}

	public static void sendGetJsonObjectRequest(Context context, String url, IJsonObjectHttpListener l) {
		VolleyRequest.getInstance(context).sendGetJsonObjectRequest(url, l);
	}
	
	public static void sendGetJsonRequestWithHeaders(Context context, String url,
			Map<String, String> headers, IJsonObjectHttpListener l) {
		VolleyRequest.getInstance(context).sendGetJsonRequestWithHeaders(url, headers, l);
	}

	public static void sendPostJsonObjectRequest(Context context, String url,
			Map<String, String> params, IJsonObjectHttpListener l) {
		VolleyRequest.getInstance(context).sendPostJsonObjectRequest(url, params, l);
	}

	public static void sendPostByteStreamRequest(Context context, String url, String bytes,
			IStringHttpListener l) {
		VolleyRequest.getInstance(context).sendPostByteStreamRequest(url, bytes, l);
	}

	/**
	 * Cancelling also goes through getInstance, so calling it before any request has been sent
	 * builds an empty queue.
	 */
	public static void stopRequest(Context context) {
		VolleyRequest.getInstance(context).stopRequest();
	}

	/**
	 * Example: if HttpUtils.format returns "a=1&b=2" for the map, "/list" becomes "/list?a=1&b=2";
	 * a null or empty map leaves the URL unchanged.
	 */
	public void sendGetByteArrayRequest(String url, Map<String, String> params,
			IByteArrayHttpListener l) {
		String paramString = "";
		if (params != null && !params.isEmpty()) {
			paramString = HttpUtils.format(params);
		}
		StringBuilder fullUrl = new StringBuilder(url);
		// Also covers format returning null or an empty string, so a bare "?" is never appended.
		if (paramString != null && paramString.length() > 0) {
			fullUrl.append("?");
			fullUrl.append(paramString);
		}
		sendGetByteArrayRequest(fullUrl.toString(), l);
	}

	/**
	 * The listener may be null; the response or error is then dropped silently.
	 */
	public void sendGetByteArrayRequest(String url, final IByteArrayHttpListener pByteArrayHttpListener) {
		ByteArrayRequest request = new ByteArrayRequest(Request.Method.GET, url,
				new Response.Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						if (pByteArrayHttpListener != null) {
							pByteArrayHttpListener.onResponse(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pByteArrayHttpListener != null) {
							pByteArrayHttpListener.onErrorResponse(error);
						}
					}
				});
		// The arguments are the timeout, the maximum number of retries and the backoff multiplier;
		// with zero retries the multiplier never takes effect.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// stopRequest matches on this shared tag; a request without it would survive cancelAll.
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}

	public void sendPostByteArrayRequest(String url, final Map<String, String> pParams,
			final IByteArrayHttpListener pByteArrayHttpListener) {
		ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, url,
				new Response.Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						if (pByteArrayHttpListener != null) {
							pByteArrayHttpListener.onResponse(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pByteArrayHttpListener != null) {
							pByteArrayHttpListener.onErrorResponse(error);
						}
					}
				}) {
			// Supplies the caller's map as the request parameters exactly as given, null included.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return pParams;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}

	/**
	 * Builds the query string the same way as the byte-array GET, then delegates to the URL-only
	 * string overload.
	 */
	public void sendGetStringRequest(String url, Map<String, String> params, IStringHttpListener l) {
		String paramString = "";
		if (params != null && !params.isEmpty()) {
			paramString = HttpUtils.format(params);
		}
		StringBuilder fullUrl = new StringBuilder(url);
		if (paramString != null && paramString.length() > 0) {
			fullUrl.append("?");
			fullUrl.append(paramString);
		}
		sendGetStringRequest(fullUrl.toString(), l);
	}

	public void sendGetStringRequest(String url, final IStringHttpListener pStringHttpListener) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (pStringHttpListener != null) {
							pStringHttpListener.onResponse(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pStringHttpListener != null) {
							pStringHttpListener.onErrorResponse(error);
						}
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}

	/**
	 * For a StringRequest, Volley encodes the map returned by getParams as a form-url-encoded POST
	 * body.
	 */
	public void sendPostStringRequest(String url, final Map<String, String> pParams,
			final IStringHttpListener pStringHttpListener) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (pStringHttpListener != null) {
							pStringHttpListener.onResponse(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pStringHttpListener != null) {
							pStringHttpListener.onErrorResponse(error);
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return pParams;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}

	/**
	 * Builds the query string the same way as the other GET overloads before delegating to the
	 * URL-only JSON overload.
	 */
	public void sendGetJsonObjectRequest(String url, Map<String, String> params,
			IJsonObjectHttpListener l) {
		String paramString = "";
		if (params != null && !params.isEmpty()) {
			paramString = HttpUtils.format(params);
		}
		StringBuilder fullUrl = new StringBuilder(url);
		if (paramString != null && paramString.length() > 0) {
			fullUrl.append("?");
			fullUrl.append(paramString);
		}
		sendGetJsonObjectRequest(fullUrl.toString(), l);
	}

	/**
	 * The explicit (JSONObject) cast selects the constructor that takes a JSONObject body, because
	 * a bare null would match more than one overload; null means the GET is sent without a body.
	 */
	public void sendGetJsonObjectRequest(String url, final IJsonObjectHttpListener pJsonObjectHttpListener) {
		// Volley parses the reply into a JSONObject; a reply that is not a JSON object reaches the
		// error listener as a parse error.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (pJsonObjectHttpListener != null) {
							pJsonObjectHttpListener.onResponse(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pJsonObjectHttpListener != null) {
							pJsonObjectHttpListener.onErrorResponse(error);
						}
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}
	
	/**
	 * Unlike sendGetJsonObjectRequest, this method has no parameter-map overload, so any query
	 * must already be part of url.
	 */
	public void sendGetJsonRequestWithHeaders(String url, final Map<String, String> headers,
			final IJsonObjectHttpListener pJsonObjectHttpListener) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (pJsonObjectHttpListener != null) {
							pJsonObjectHttpListener.onResponse(response);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (pJsonObjectHttpListener != null) {
							pJsonObjectHttpListener.onErrorResponse(error);
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// A null or empty map falls back to the superclass headers, so callers can pass
				// either without special handling.
				if (headers != null && !headers.isEmpty()) {
					return headers;
				} else {
					return super.getHeaders();
				}
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}

	/**
	 * The parameters are sent as a JSON body, not as form fields or a query string; for example, a
	 * map with a→1 is posted as {"a":"1"}.
	 */
	public void sendPostJsonObjectRequest(String url, final Map<String, String> params,
			final IJsonObjectHttpListener pJsonObjectHttpListener) {
		// Stays null when params is null or empty, or when the conversion throws; the request is
		// then posted without a JSON body.
		JSONObject jsonObject = null;
		if (params != null && !params.isEmpty()) {
			try {
				jsonObject = new JSONObject(params);
			} catch (Exception e) {
				// 捕获异常
			}
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (pJsonObjectHttpListener != null) {
							pJsonObjectHttpListener.onResponse(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pJsonObjectHttpListener != null) {
							pJsonObjectHttpListener.onErrorResponse(error);
						}
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}

	/**
	 * The bytes string is passed to ByteStreamRequest unchanged; the listener is called without a
	 * null check here, so callers must pass a non-null one.
	 */
	public void sendPostByteStreamRequest(String url, String bytes, final IStringHttpListener pStringHttpListener) {
		ByteStreamRequest request = new ByteStreamRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				pStringHttpListener.onResponse(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				pStringHttpListener.onErrorResponse(error);
			}
		}, bytes);

		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(REQUEST_TAG);
		mRequestQueue.add(request);
	}

	/**
	 * Cancels every request that carries the shared tag; Volley does not deliver replies for
	 * cancelled requests, so their listeners are not called.
	 */
	public void stopRequest() {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(REQUEST_TAG);
		}
	}

}
