/*
 * Builds the JSON payloads this analytics layer sends or caches: install data with app and device
 * fields, user data, and event records. Events come in two shapes. One is a bare event object,
 * stored as UTF-8 bytes in the event table. The other wraps that object in a one-element "event"
 * array next to the auit and token fields, for immediate sending. queryCacheEventData reads a
 * batch of cached rows on a new thread, wraps their JSON in the same sending shape and hands it to
 * a QueryCallback. Each database access opens and closes the shared SGDatabaseUtils instance
 * around a single operation.
 */
package com.ixderia.analytics.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.cynevel.sdk.utils.OperatorUtils;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.Version;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.OperateData;
import com.ixderia.analytics.model.UserData;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.analytics.utils.json.KJSONArray;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import cn.uc.paysdk.common.utils.PackageUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DataFactory {
	
	
	/**
	 * 安装、激活接口数据
	 * @return JsonObject install data
	 */
	public static KJSONObject getInstallData(final Context pContext) {
		// A null context yields an empty object rather than null, so callers can still put keys
		// into the result or serialize it.
		KJSONObject rootObj = KJSONObject.createJsonObject();
		if (pContext == null) {
			return rootObj;
		}
		
		// Any exception while filling fields is printed and swallowed, and the object is returned
		// with only the keys set before the failure, for example app_data present but phone_data
		// absent.
		try {			
			rootObj.put("app_token", DeviceUtil.getAppToken(pContext));
			KJSONObject appConfigObj = KJSONObject.createJsonObject();	
			appConfigObj.put("sdk_version", Version.VER);
			appConfigObj.put("appkey", SGAgent.getAppKey());
			appConfigObj.put("channel", SGAgent.getChannel());
			appConfigObj.put("umeng", DeviceUtil.getUmengChannel(pContext));
			appConfigObj.put("package_name",pContext.getPackageName());
			appConfigObj.put("app_name", DeviceUtil.getAppName(pContext));
			appConfigObj.put("app_version", DeviceUtil.getVersionName(pContext));
			appConfigObj.put("app_versioncode", PackageUtil.getPackageVersionCode(pContext));
			rootObj.put("app_data", appConfigObj);
			rootObj.put("phone_token", DeviceUtil.getPhoneToken(pContext));
			KJSONObject deviceObj = KJSONObject.createJsonObject();
			deviceObj.put("imei", DeviceUtil.getIMEI(pContext));
			deviceObj.put("imsi", DeviceUtil.getImsi(pContext));
			deviceObj.put("iccid", DeviceUtil.getICCID(pContext));
			deviceObj.put("mac", DeviceUtil.getLocalMacAddress(pContext));
			deviceObj.put("platform", "android");
			deviceObj.put("phone_model", DeviceUtil.getModel());
			deviceObj.put("manufacturer", DeviceUtil.getManufacturer());
			deviceObj.put("os_version", DeviceUtil.getOSVersion());
			deviceObj.put("net_type", DeviceUtil.getNetworkClass(pContext));
			// The first two array entries are joined with "x", so {720, 1280} becomes "720x1280".
			int nSize[] = DeviceUtil.getScreenDispaly(pContext);
			deviceObj.put("screen", nSize[0] + "x" + nSize[1]);
			deviceObj.put("mobile", DeviceUtil.getNativePhoneNumber(pContext));
			deviceObj.put("sim_card_type", OperatorUtils.getOperator(pContext));
			rootObj.put("phone_data", deviceObj);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return rootObj;
	}	
	
	/**
	 * 玩家详细个人信息接口数据
	 * @return KJSONObject 该用户详细信息
	 */
	public static KJSONObject packUserData(final Context pContext, final UserData pData) {
		// Unlike getInstallData there is no try block here, so an exception from a getter reaches
		// the caller.
		KJSONObject rootObj = KJSONObject.createJsonObject(); 
		if (pContext == null || pData == null) {
			return rootObj;
		}		
		
		// The auit and both tokens head every upload payload built in this class; the user fields
		// sit in a nested "user_data" object.
		rootObj.put("auit", AppTools.getAuit(pContext));
		rootObj.put("app_token", DeviceUtil.getAppToken(pContext));
		rootObj.put("phone_token", DeviceUtil.getPhoneToken(pContext));
		
		KJSONObject userDataObj = KJSONObject.createJsonObject();
		userDataObj.put("m_user_id", pData.getAccountId());
		userDataObj.put("user_id", pData.getServerAccountId());
		userDataObj.put("server", pData.getServer());
		userDataObj.put("level", pData.getLevel());
		userDataObj.put("money", pData.getMoney());
		userDataObj.put("coin", pData.getCoin());
		userDataObj.put("score", pData.getScore());
		userDataObj.put("gender", pData.getGender());
		rootObj.put("user_data", userDataObj);
		return rootObj;
	}
	
	/**
	 * 在后台线程查询缓存的事件数据，结果通过callback返回
	 */
	public static void queryCacheEventData(final Context pContext, final int recordCount ,final QueryCallback pQueryCallback) {
		// With a null context the method returns without ever invoking the callback.
		if (pContext == null) {
			return;
		}
		
		// The query and the JSON building run off the caller's thread, and the callback is invoked
		// on this new thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					SGDatabaseUtils dbUtil = SGDatabaseUtils.getInstance(pContext);
					dbUtil.open();
					// recordCount caps how many cached rows one batch reads.
					SGDatabaseUtils.QueryData queryObj = dbUtil.queryDataFromEventWithLimit(recordCount);				
					// The database is closed as soon as the rows are read, before the payload is
					// built.
					dbUtil.close();
	
					KJSONObject resultObj = null;
					// When there is nothing to send, resultObj stays null but the callback below
					// still fires, so the receiver can tell an empty batch from a full one.
					if (queryObj == null || queryObj.idList == null || queryObj.idList.size() == 0) {
						SGDebug.i("queryCacheEventData >>> there is no more data need to send");
					} else {
						resultObj = KJSONObject.createJsonObject();
						resultObj.put("auit", AppTools.getAuit(pContext));
						resultObj.put("app_token", DeviceUtil.getAppToken(pContext));
						resultObj.put("phone_token", DeviceUtil.getPhoneToken(pContext));
						// jsonStr is parsed as JSON array text, so the query must already return
						// the cached records joined in array form.
						resultObj.put("event", KJSONArray.createJsonArray(queryObj.jsonStr));
					}
					if (pQueryCallback != null) {
						// queryObj goes to the callback along with the payload, so the receiver
						// can use its idList to know which rows this batch covers.
						pQueryCallback.onCallback(resultObj, queryObj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}) .start();
		
	}

	/////////////////////////////////////////////////////////////////////////
	// EventData  及 关联方法
	
	/**
	 * 玩家事件接口数据  -> 生成JSONObject（缓存数据用）
	 * @return KJSONObject
	 */
	private static KJSONObject packEventData(final Context pContext, final EventData pData) {
		// Builds only the event content, with no auit or tokens, so cached rows hold just this
		// object and the envelope is added when a batch is sent.
		KJSONObject rootObj = KJSONObject.createJsonObject();
		if (pContext == null || pData == null) {
			return rootObj;
		}
		
		rootObj.put("name", pData.getName());
		// A null or empty value is left out entirely instead of being sent as "".
		if (!TextUtils.isEmpty(pData.getValue())) {
			rootObj.put("value", pData.getValue());
		}
		rootObj.put("time", pData.getTime());
	
		Map<String, String> propertMap =  pData.getProperties();
		// Properties are copied key by key into a nested object; {"lv":"5"} becomes
		// "properties":{"lv":"5"}, and a null or empty map omits the key.
		if (propertMap != null && !propertMap.isEmpty()) {
			KJSONObject propertyObj = KJSONObject.createJsonObject();
			Set<String> keys = propertMap.keySet();
			for (String key : keys) {
				propertyObj.put(key, propertMap.get(key));
			}
			rootObj.put("properties", propertyObj);
		}
		SGDebug.d("DataFactory>>> packEventData = " + rootObj);
		return rootObj;
	}
	
	/**
	 * 玩家事件接口数据，上报模式使用
	 * @return KJSONObject 包含该事件的上报数据
	 */
	public static KJSONObject packNowSendEventData(final Context pContext, final EventData pData) {
		KJSONObject rootObj = KJSONObject.createJsonObject();
		if (pContext == null || pData == null) {
			return rootObj;
		}
		
		rootObj.put("auit", AppTools.getAuit(pContext));
		rootObj.put("app_token", DeviceUtil.getAppToken(pContext));
		rootObj.put("phone_token", DeviceUtil.getPhoneToken(pContext));
		
		// The event goes into a one-element array so a single immediate send has the same "event"
		// array shape as a cached batch from queryCacheEventData.
		KJSONObject eventObj = packEventData(pContext, pData);
		KJSONArray eventArrayObj = KJSONArray.createJsonArray();
		eventArrayObj.put(eventObj);
		rootObj.put("event", eventArrayObj);
		return rootObj;
	}
	
	/**
	 * 缓存EventData
	 */
	public static void addCacheEventData(final Context pContext, final EventData pData) {
		if (pContext == null || pData == null) {
			return;
		}
		
		KJSONObject eventObj = packEventData(pContext, pData);
		// The event name fills the "what" column and the serialized object fills the value column.
		addEventRecordToDbase(pContext, pData.getName(), eventObj);
	}
	
	
	/////////////////////////////////////////////////////////////////////////
	// EventDrive  及 关联方法	
	
	/**
	 * 玩家事件完成版 接口数据  -> 生成JSONObject（缓存数据用）
	 */
	private static KJSONObject packEventDataLine(final Context pContext, final EventDrive pData) {
		// Same layout as packEventData, plus unique_id and an optional op_data array.
		KJSONObject rootObj = KJSONObject.createJsonObject();
		if (pContext == null || pData == null) {
			return rootObj;
		}
		
		rootObj.put("unique_id", pData.getUniqueId());
		rootObj.put("name", pData.getName());
		if (!TextUtils.isEmpty(pData.getValue())) {
			rootObj.put("value", pData.getValue());
		}
		rootObj.put("time", pData.getTime());
	
		Map<String, String> propertMap =  pData.getProperties();
		if (propertMap != null && !propertMap.isEmpty()) {
			KJSONObject propertyObj = KJSONObject.createJsonObject();
			Set<String> keys = propertMap.keySet();
			for (String key : keys) {
				propertyObj.put(key, propertMap.get(key));
			}
			rootObj.put("properties", propertyObj);
		}
		
		// At most one operate record is included, but it is still placed in an array under
		// "op_data".
		OperateData opData = pData.getOperateData();
		if (opData != null) {
			KJSONObject opDataObj = KJSONObject.createJsonObject();
			opDataObj.put("name", opData.getName());
			// Unlike the event's own value, the operate value is written even when empty.
			opDataObj.put("value", opData.getValue());
			opDataObj.put("time", opData.getTime());
			
			KJSONArray opDataArrayObj = KJSONArray.createJsonArray();
			opDataArrayObj.put(opDataObj);
			rootObj.put("op_data", opDataArrayObj);
		}
		
		SGDebug.d("DataFactory>>> packEventDataLine = " + rootObj);
		return rootObj;
	}
	
	/**
	 * 玩家事件完成版 接口数据，上报模式使用
	 */
	public static KJSONObject packNowSendEventDataLine(final Context pContext, final EventDrive pData) {
		KJSONObject rootObj = KJSONObject.createJsonObject();
		if (pContext == null || pData == null) {
			return rootObj;
		}
		
		rootObj.put("auit", AppTools.getAuit(pContext));
		rootObj.put("app_token", DeviceUtil.getAppToken(pContext));
		rootObj.put("phone_token", DeviceUtil.getPhoneToken(pContext));
		
		// Same envelope as packNowSendEventData, wrapping the fuller event record.
		KJSONObject eventObj = packEventDataLine(pContext, pData);
		KJSONArray eventArrayObj = KJSONArray.createJsonArray();
		eventArrayObj.put(eventObj);
		rootObj.put("event", eventArrayObj);
		return rootObj;
	}
	
	
	/**
	 * 缓存EventDrive
	 */
	public static void addCacheEventDataLine(final Context pContext, final EventDrive pData) {
		if (pContext == null || pData == null) {
			return;
		}
		
		// Stored exactly like a plain event, so both kinds share the event table and are sent
		// together in batches.
		KJSONObject eventObj = packEventDataLine(pContext, pData);
		addEventRecordToDbase(pContext, pData.getName(), eventObj);
	}
	
	/**
	 * pWhere is written to the "what" column; obj is stored as its UTF-8 JSON text.
	 */
	public static void addEventRecordToDbase(final Context pContext, final String pWhere, final KJSONObject obj) {
		// Serialization happens outside the try; a null obj produces null content, which is still
		// passed to the insert.
		byte[] content = jsonObjToByteArray(obj);
		try {
			ContentValues val = new ContentValues();
			val.put("what", pWhere);
			val.put("value", content);
			SGDatabaseUtils dbUtil = SGDatabaseUtils.getInstance(pContext);
			dbUtil.open();
			dbUtil.insertToEvent(val);
			dbUtil.close();
		
			SGDebug.v("DataFactory>>>addEventRecordToDbase():what=" + pWhere);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a null object; UTF-8 is required on every Java platform, so the catch
	 * branch is not reached in practice.
	 */
	private static byte[] jsonObjToByteArray(final JSONObject obj) {
		byte[] results = null;
		if (obj != null) {
			try {
				results = obj.toString().getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

}
