/*
 * Posts install data and user data to the init URL and events to the upload URL, each with its own
 * VolleyCallback that reads the reply's code and time. Install data is built fresh or taken from
 * the AppTools cache, and it is put back in that cache whenever a send fails. An event sent
 * immediately that fails goes into the event database through DataFactory. Cached events are
 * removed from that database on success, or after a failure once the table holds more than
 * SGAgent's maximum. All database deletes and counts run on newly started threads.
 */
package com.ixderia.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.constants.NetConstants;
import com.ixderia.analytics.network.VolleyCallback;
import com.ixderia.analytics.network.VolleyRequest;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.analytics.utils.json.KJSONArray;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Sends install data, user data and events to the server. Code 2000 is success, and every parsed
 * response's "time" updates the stored clock offset; a response without one leaves it.
 */
public class RequestControl {
	
	private Context mAppContext;
	/**
	 * volatile is needed for the double-checked locking in getInstance, so another thread cannot
	 * see a half-built instance.
	 */
	private static volatile RequestControl INSTANCE;
	
	private RequestControl() {
		// The context is read once, so whatever SGAgent returns at the first getInstance call is
		// kept for the singleton's whole life.
		mAppContext = SGAgent.getAppContext();
	}
	
	public static RequestControl getInstance() {
		if(INSTANCE == null) {
			synchronized (RequestControl.class) {
				if(INSTANCE == null) {
					INSTANCE = new RequestControl();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * <p>发送安装数据到服务器，优先使用缓存的安装数据。</p>
	 * @param pSendInstallCallback
	 */
	public void sendInstall(final SendInstallCallback pSendInstallCallback) {
		
		String installJsonData = AppTools.getInstallData(mAppContext);
		SGDebug.d(INSTANCE, "sendInstall >> 缓存的installJsonData=" + installJsonData);
		
		KJSONObject jsonObject = null;
		
		// Cached install data from an earlier failed send is preferred, and it is parsed only when
		// non-empty.
		if(!TextUtils.isEmpty(installJsonData)) {
			jsonObject = KJSONObject.createJsonObject(installJsonData);
		}
		
		// If nothing is cached, or createJsonObject returned null for the cached text, fresh
		// install data is built.
		if(jsonObject == null) {
			jsonObject = DataFactory.getInstallData(mAppContext);
		}
		
		// A final copy lets the anonymous callback re-cache exactly the payload that was sent.
		final KJSONObject installData = jsonObject;
		
		VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				SGDebug.i(INSTANCE, "sendInstall response:" + response);
				// A null response runs neither branch, so pSendInstallCallback is not invoked at
				// all in that case.
				if(response != null) {
					try {
						
						int code = response.optInt("code");
						long time = response.optLong("time");
						
						// The offset is updated before the code is checked, so rejected responses
						// that carry a "time" also adjust it.
						updateTimeInterval(time);
						
						if(code == 2000) {
							String auit = response.optString("auit");
							AppTools.setAuit(mAppContext, auit);
							// Clearing the cache on success means the next sendInstall builds new
							// data instead of resending this payload.
							AppTools.setInstallData(mAppContext, "");
							AppTools.setPhoneToken(mAppContext, DeviceUtil.getPhoneToken(mAppContext));
							AppTools.setAppToken(mAppContext, DeviceUtil.getAppToken(mAppContext));
							
							if(pSendInstallCallback != null) {
								pSendInstallCallback.onCallback(true);
							}
							
						} else {
							// The payload is cached only if nothing is cached yet, so an existing
							// cached value is never overwritten.
							if(TextUtils.isEmpty(AppTools.getInstallData(mAppContext))) {
								if(installData != null) {
									AppTools.setInstallData(mAppContext, installData.toString());
								}
							}
							if(pSendInstallCallback != null) {
								pSendInstallCallback.onCallback(false);
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						if(pSendInstallCallback != null) {
							pSendInstallCallback.onCallback(false);
						}
					} 
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors keep the same cache-once rule as a rejected reply.
				if(TextUtils.isEmpty(AppTools.getInstallData(mAppContext))) {
					if(installData != null) {
						AppTools.setInstallData(mAppContext, installData.toString());
					}
				}
				if(pSendInstallCallback != null) {
					pSendInstallCallback.onCallback(false);
				}
				SGDebug.print_w(INSTANCE, "sendInstall error:" + error);
			}
		};
		
		VolleyRequest.sendPostJsonObjectRequest(mAppContext, NetConstants.getUrlInit(), jsonObject, callback);
	}
	
	/**
	 * <p>发送用户数据到服务器，成功后缓存该数据。</p>
	 * @param bodyData
	 */
	public void sendUserData(final KJSONObject bodyData) {
		
		VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				SGDebug.i(INSTANCE, "sendUserData response:" + response);
				if(response != null) {
					try {
						
						int code = response.optInt("code");
						long time = response.optLong("time");
						
						updateTimeInterval(time);
						
						// User data is stored only after code 2000, and failures are just logged,
						// with no caching or retry.
						if(code == 2000) {
							if(bodyData != null) {
								AppTools.setUserData(mAppContext, bodyData.toString());
							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				SGDebug.print_w(INSTANCE, "sendUserData error:" + error);
			}
		};
		
		// This uses the same init URL as sendInstall.
		VolleyRequest.sendPostJsonObjectRequest(mAppContext, NetConstants.getUrlInit(), bodyData, callback);
	}
	
	/**
	 * 立即发送事件，失败时缓存到数据库。
	 * @param bodyData
	 */
	public void sendNowEvent(final KJSONObject bodyData) {
		
		VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				SGDebug.i(INSTANCE, "sendNowEvent response:" + response);
				if(response != null) {
					try {
						
						int code = response.optInt("code");
						long time = response.optLong("time");
						
						updateTimeInterval(time);
						
						// A non-2000 code, an exception or a network error caches the event, but a
						// null response caches nothing.
						if(code != 2000) {
							cacheFailureEventData(bodyData);
						}
					} catch (Exception e) {
						e.printStackTrace();
						cacheFailureEventData(bodyData);
					} 
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				SGDebug.print_w(INSTANCE, "sendNowEvent error:" + error);
				cacheFailureEventData(bodyData);
			}
		};
		
		VolleyRequest.sendPostJsonObjectRequest(mAppContext, NetConstants.getUrlUpload(), bodyData, callback);
	}
	
	/**
	 * 发送不成功后，把事件数据缓存到数据库中。
	 * @param bodyData
	 */
	private void cacheFailureEventData(KJSONObject bodyData) {
		if(bodyData != null) {
			// Only index 0 of the "event" array is stored, so a body with three events caches just
			// the first, under its "name".
			KJSONArray jsonArray = bodyData.getJSONArray("event");
			if(jsonArray != null) {
				KJSONObject eventData = jsonArray.getJSONObject(0);
				if(eventData != null) {
					String name = eventData.getString("name");
					DataFactory.addEventRecordToDbase(mAppContext, name, eventData);
					SGDebug.w(INSTANCE, "cacheFailureEventData name>>>" + name);
					SGDebug.w(INSTANCE, "cacheFailureEventData eventData>>>" + eventData);
				}
			}
		}
	}
	
	/**
	 * 发送缓存的事件。
	 * @param bodyData
	 * @param queryData
	 */
	public void sendCacheEvent(final KJSONObject bodyData, final SGDatabaseUtils.QueryData queryData) {
		
		VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				SGDebug.i(INSTANCE, "sendCacheEvent response:" + response);
				if(response != null) {
					try {
						
						int code = response.optInt("code");
						long time = response.optLong("time");
						
						updateTimeInterval(time);
						
						// Success deletes every id in queryData, while a failure defers to
						// checkToDelete, which keeps the rows unless the table is over the limit.
						if(code == 2000) {
							deleteQueryDataFromDatabase(queryData);
						} else {
							checkToDelete(queryData);
						}
					} catch (Exception e) {
						e.printStackTrace();
						checkToDelete(queryData);
					} 
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				SGDebug.print_w(INSTANCE, "sendCacheEvent error:" + error);
				checkToDelete(queryData);
			}
		};
		
		VolleyRequest.sendPostJsonObjectRequest(mAppContext, NetConstants.getUrlUpload(), bodyData, callback);
	}
	
	/**
	 * 从数据库中删除查询到的事件数据。
	 * @param queryData
	 */
	private void deleteQueryDataFromDatabase(final SGDatabaseUtils.QueryData queryData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(queryData != null) {
					List<String> idList = queryData.idList;
					if(idList != null && idList.size() > 0) {
						// The database is opened and closed for each id, so one failing delete is
						// logged and the remaining ids are still tried.
						for(String id : idList) {
							try {
								SGDatabaseUtils dbData = SGDatabaseUtils.getInstance(mAppContext);
								dbData.open();
								dbData.deleteFromEventById(id);
								dbData.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}
	
	/**
	 * 判断是否需要删除发送失败的事件数据。
	 * @param queryData
	 */
	private void checkToDelete(final SGDatabaseUtils.QueryData queryData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If the count query throws, count stays 0 and no rows are deleted.
				long count = 0;
				try {
					SGDatabaseUtils dbData = SGDatabaseUtils.getInstance(mAppContext);
					dbData.open();
					count = dbData.queryDataCountFromEvent();
					SGDebug.d("Send data fail ! Table count = " + count);
					dbData.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For example, with a maximum of 500 and 501 rows, the ids of the batch that just
				// failed are deleted on yet another thread.
				if(count > SGAgent.getMaxCacheEventCount()) {
					SGDebug.w("Count too long,need to delete !");
					deleteQueryDataFromDatabase(queryData);
				}
			}
		}).start();
	}
	
	/**
	 * 根据响应中的时间更新时间偏差值。
	 * @param serverTime
	 */
	private void updateTimeInterval(long serverTime) {
		// optLong gives 0 for a response with no "time".
		if (serverTime == 0) {
			return;
		}
		// A positive value means the server is ahead: with a server time of 1,000,005,000 and a
		// device time of 1,000,000,000 the offset is 5000 ms.
		long intervalTime = serverTime - System.currentTimeMillis();
		SGDebug.d(INSTANCE, "updateTimeInterval intervalTime=" + intervalTime);
		AppTools.setTimeInterval(mAppContext, intervalTime);
	}
	
}
