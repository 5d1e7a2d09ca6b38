/*
 * Receives the cached-event upload payload, or null when nothing is cached, along with the raw
 * query result.
 */
package com.ixderia.analytics.manager;

import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.json.KJSONObject;

public interface QueryCallback {
	public void onCallback(KJSONObject result, SGDatabaseUtils.QueryData queryData);
}
