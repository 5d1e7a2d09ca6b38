/*
 * Receives either a request's parsed result or its VolleyError.
 */
package com.ixderia.analytics.network;

import com.android.volley.VolleyError;

public interface VolleyCallback<T> {
    void onResponse(T result);
    void onErrorResponse(VolleyError error);
}
