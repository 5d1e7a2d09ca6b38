/*
 * Wraps one shared Volley RequestQueue in a lazily built singleton that sends GET and POST
 * requests for byte array, string and JSON responses. The static overloads resolve the singleton
 * from a Context and hand their arguments to the instance methods of the same name. GET overloads
 * that take a map turn it into a query string and then call the URL-only overload. Every request
 * carries one shared tag, so stopRequest cancels all pending requests sent through this class at
 * once. Listeners forward to the caller's VolleyCallback and skip it when it is null.
 */
package com.ixderia.analytics.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixderia.sgsdkproject.sgtool.net.ByteArrayRequest;
import com.ixderia.sgsdkproject.sgtool.net.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley 请求
 */
public class VolleyRequest {

    /**
     * There is a single tag for every request queued here, so cancelling by it affects all callers
     * of this class, not just one.
     */
    private static final String REQUEST_TAG = "request_tag";
    /**
     * This field is volatile for double-checked locking, so a thread that sees a non-null
     * reference also sees a fully built instance with its queue set.
     */
    private static volatile VolleyRequest mVolleyHttpRequest;
    private RequestQueue mRequestQueue;

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * racing threads from each building a queue. Only the first caller's Context is used, and it
     * is reduced to the application context so the singleton does not keep an Activity alive.
     * After creation the context argument is never touched, so even null is accepted, but a null
     * context on the first call throws.
     */
    public static VolleyRequest getInstance(Context context) {
        if (mVolleyHttpRequest == null) {
            synchronized(VolleyRequest.class) {
                if (mVolleyHttpRequest == null) {
                    mVolleyHttpRequest = new VolleyRequest(context.getApplicationContext());
                }
            }
        }
        return mVolleyHttpRequest;
    }

    /**
     * The constructor is private so that only getInstance can build the instance and no second
     * queue is created.
     */
    private VolleyRequest(Context context) {
        this.mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * This static overload and every other static one down to stopRequest(Context) only fetch the
     * singleton and pass the remaining arguments unchanged to the matching instance method.
     */
    public static void sendGetByteArrayRequest(Context context, final String url, final Map<String, String> params,
                                               final VolleyCallback<byte[]> callback) {
        getInstance(context).sendGetByteArrayRequest(url, params, callback);
    }

    public static void sendGetByteArrayRequest(Context context, final String url, final VolleyCallback<byte[]> callback) {
        getInstance(context).sendGetByteArrayRequest(url, callback);
    }

    public static void sendPostByteArrayRequest(Context context, final String url, final Map<String, String> params,
                                               final VolleyCallback<byte[]> callback) {
        getInstance(context).sendPostByteArrayRequest(url, params, callback);
    }

    public static void sendGetStringRequest(Context context, final String url, final Map<String, String> params,
                                            final VolleyCallback<String> callback) {
        getInstance(context).sendGetStringRequest(url, params, callback);
    }

    public static void sendGetStringRequest(Context context, final String url, final VolleyCallback<String> callback) {
        getInstance(context).sendGetStringRequest(url, callback);
    }

    public static void sendPostStringRequest(Context context, final String url, final Map<String, String> params,
                                             final VolleyCallback<String> callback) {
        getInstance(context).sendPostStringRequest(url, params, callback);
    }

    public static void sendPostStringRequest(Context context, final String url, final String params,
                                             final VolleyCallback<String> callback) {
        getInstance(context).sendPostStringRequest(url, params, callback);
    }

    public static void sendGetJsonObjectRequest(Context context, final String url, final Map<String, String> params,
                                                final VolleyCallback<JSONObject> callback) {
        getInstance(context).sendGetJsonObjectRequest(url, params, callback);
    }

    public static void sendGetJsonObjectRequest(Context context, final String url, final VolleyCallback<JSONObject> callback) {
        getInstance(context).sendGetJsonObjectRequest(url, callback);
    }

    public static void sendPostJsonObjectRequest(Context context, final String url, final JSONObject jsonObject,
                                                 final VolleyCallback<JSONObject> callback) {
        getInstance(context).sendPostJsonObjectRequest(url, jsonObject, callback);
    }

    public static void sendPostJsonObjectRequest(Context context, final String url, final String jsonString,
                                                 final VolleyCallback<JSONObject> callback) {
        getInstance(context).sendPostJsonObjectRequest(url, jsonString, callback);
    }

    public static void stopRequest(Context context) {
        getInstance(context).stopRequest();
    }

    /**
     * The method builds the GET URL from url plus the formatted map. If HttpUtils.format returns
     * s, a url of "/items" becomes "/items?" + s.
     */
    public void sendGetByteArrayRequest(String url, Map<String, String> params, VolleyCallback<byte[]> callback) {

        // The string starts empty so that a null or empty map leaves the URL untouched.
        String paramString = "";
        if(params != null && !params.isEmpty()) {
            paramString = HttpUtils.format(params);
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        // This check also covers a null or empty result from format, so a bare "?" is never
        // appended.
        if(paramString != null && paramString.length() > 0) {
            stringBuilder.append("?");
            stringBuilder.append(paramString);
        }
        sendGetByteArrayRequest(stringBuilder.toString(), callback);
    }

    /**
     * A null callback makes this fire-and-forget, and both the response and any error are dropped.
     */
    public void sendGetByteArrayRequest(String url, final VolleyCallback<byte[]> pVolleyCallback) {

        ByteArrayRequest request = new ByteArrayRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onErrorResponse(error);
                }
            }
        });
        // The tag is set before the request is queued, so stopRequest can cancel it from the
        // moment it is added.
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * The map is not copied here: getParams returns the same map object when Volley asks for it,
     * so changes made to it before sending still take effect.
     */
    public void sendPostByteArrayRequest(String url, final Map<String, String> pParams, final VolleyCallback<byte[]> pVolleyCallback) {

        ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onErrorResponse(error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return pParams;
            }
        };
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * This builds the query exactly as the byte array version does, then sends a plain GET that
     * returns the response as a String.
     */
    public void sendGetStringRequest(String url, Map<String, String> params, VolleyCallback<String> callback) {

        String paramString = "";
        if(params != null && !params.isEmpty()) {
            paramString = HttpUtils.format(params);
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if(paramString != null && paramString.length() > 0) {
            stringBuilder.append("?");
            stringBuilder.append(paramString);
        }
        sendGetStringRequest(stringBuilder.toString(), callback);
    }

    public void sendGetStringRequest(String url, final VolleyCallback<String> pVolleyCallback) {

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onErrorResponse(error);
                }
            }
        });
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * This sends a form POST. Volley's Request.getBody encodes whatever getParams returns as a
     * URL-encoded body, and a null map sends no body.
     */
    public void sendPostStringRequest(String url, final Map<String, String> params, final VolleyCallback<String> pVolleyCallback) {

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onErrorResponse(error);
                }
            }
        }) {
            // This returns the caller's map as it is at send time, not a copy taken when the
            // request was built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * This sends a raw string body instead of form fields. getBody is overridden, so getParams is
     * never consulted, while the content type stays StringRequest's default form type.
     */
    public void sendPostStringRequest(String url, final String params, final VolleyCallback<String> pVolleyCallback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onErrorResponse(error);
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                // UTF-8 is a charset every Java platform must support, so the catch exists only
                // because getBytes declares the checked exception. Returning null in either branch
                // means the POST goes out with no body.
                try {
                    return params == null ? null : params.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", params, "utf-8");
                    return null;
                }
            }
        };

        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    /**
     * This builds the query as the other GET overloads do, then expects a JSON object response.
     */
    public void sendGetJsonObjectRequest(String url, Map<String, String> params, VolleyCallback<JSONObject> callback) {

        String paramString = "";
        if(params != null && !params.isEmpty()) {
            paramString = HttpUtils.format(params);
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if(paramString != null && paramString.length() > 0) {
            stringBuilder.append("?");
            stringBuilder.append(paramString);
        }
        sendGetJsonObjectRequest(stringBuilder.toString(), callback);
    }

    /**
     * JsonObjectRequest parses the response body into a JSONObject. A body that is not valid JSON
     * arrives through onErrorResponse as a parse error, not through onResponse.
     */
    public void sendGetJsonObjectRequest(String url, final VolleyCallback<JSONObject> pVolleyCallback) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pVolleyCallback != null){
                    pVolleyCallback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onErrorResponse(error);
                }
            }
        });
        jsonObjectRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * The object is serialized to a string so both JSON POST overloads share one path, and a null
     * object stays null, which means no body is sent.
     */
    public void sendPostJsonObjectRequest(String url, final JSONObject jsonObject, final VolleyCallback<JSONObject> callback) {
        sendPostJsonObjectRequest(url, jsonObject == null ? null : jsonObject.toString(), callback);
    }

    /**
     * JsonObjectRequest sends jsonString as the body with a JSON content type, without checking
     * that it is valid JSON. The reply is parsed the same way as in the GET variant.
     */
    public void sendPostJsonObjectRequest(String url, String jsonString, final VolleyCallback<JSONObject> pVolleyCallback) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonString, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pVolleyCallback != null){
                    pVolleyCallback.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pVolleyCallback != null) {
                    pVolleyCallback.onErrorResponse(error);
                }
            }
        });

        jsonObjectRequest.setTag(REQUEST_TAG);
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * This cancels every queued or in-flight request that carries REQUEST_TAG. Volley delivers no
     * callbacks for cancelled requests, so callers are not told that they stopped.
     */
    public void stopRequest() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(REQUEST_TAG);
        }
    }
}
