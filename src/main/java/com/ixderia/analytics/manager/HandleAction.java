/*
 * Runs the SDK's lifecycle: init decides whether install data must be sent, then starts the phone
 * online event and a heartbeat that uploads cached events in batches. User data and events are
 * either sent at once or cached through DataFactory. The choice depends on the event's report-now
 * flag and on whether an auit is stored. exitSdk sets a flag so a pending install callback cannot
 * start the heartbeat, then stops the timer, ends the online events and closes the database. The
 * constructor's Context is used by every call, and a null one makes most methods log and return.
 */
package com.ixderia.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.OperateData;
import com.ixderia.analytics.model.UserData;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HandleAction {
	private Context mAppContext = null;
	/**
	 * Created as a daemon timer, so it does not keep the process alive; startHeartBeat replaces it
	 * each time because a cancelled Timer cannot be rescheduled.
	 */
	private Timer mHeartBeatTimer = null;
	/**
	 * A fresh task is needed on each start, since a TimerTask that was scheduled or cancelled
	 * cannot be scheduled again.
	 */
	private TimerTask mTimerTask = null;
	/**
	 * Lets the anonymous classes below log against this instance, where `this` would mean the
	 * inner class.
	 */
	private HandleAction self = this;
	/**
	 * Set by exitSdk and never cleared, so an install callback that finishes after exit starts
	 * nothing.
	 */
	private boolean mExited = false;
	
	public HandleAction(final Context context) {
		mAppContext = context;
	}	

	public void startHeartBeat() {
		// Cancelling and nulling both timer and task first makes the null checks below always
		// build new ones.
		stopHeartBeat();
		
		if (mHeartBeatTimer == null) {
			mHeartBeatTimer = new Timer(true);
		}
		
		if (mAppContext == null) {
			SGDebug.print_e(self, "startHeartBeat Error, Context is NULL!!");
			return;
		}
		
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					SGDebug.v("mTimerTask>>> startHeartBeat !");
					// Each tick reads up to getMaxBatchReportCount rows on a new thread and sends
					// only when a non-empty batch came back.
					DataFactory.queryCacheEventData(mAppContext, SGAgent.getMaxBatchReportCount(), new QueryCallback() {
						public void onCallback(KJSONObject resultObj, SGDatabaseUtils.QueryData queryObj){
		        			if (resultObj != null && queryObj != null) {
		        				SGDebug.v(self," Start to send cache event!");
		        				RequestControl.getInstance().sendCacheEvent(resultObj, queryObj);
		        			}
		        		}					
					});
				}
	    	};
		}
		
		if (mHeartBeatTimer != null && mTimerTask != null) {
			// The first upload runs 2000 ms after scheduling, then repeats every
			// getHeartBeatTime() milliseconds; Timer.schedule rejects a period that is not
			// positive.
			mHeartBeatTimer.schedule(mTimerTask, 2000, SGAgent.getHeartBeatTime());
		}		
	}
	
	public void stopHeartBeat() {
		if (mHeartBeatTimer != null) {
			mHeartBeatTimer.cancel();
			mHeartBeatTimer = null;
		}
		
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}	
	
	/* *********************************************************************
	 * Basic interface
	 * *********************************************************************/
	/**
	 * 初始化方法
	 */
	public void init(final String pAppKey, final String pChannel) {	
		if (mAppContext == null) {
			SGDebug.print_e(self, "init Error:  Null context !!!");
			return;
		}
		
		// Empty values and the placeholders "unknow" and "unknown" are rejected in any letter
		// case, so "UNKNOWN" also fails.
		if (TextUtils.isEmpty(pAppKey) || TextUtils.isEmpty(pChannel) 
				|| "unknow".equalsIgnoreCase(pAppKey) || "unknow".equalsIgnoreCase(pChannel)
				|| "unknown".equalsIgnoreCase(pAppKey) || "unknown".equalsIgnoreCase(pChannel) ) {
			SGDebug.print_e(self, "init Error:, appkey and pChannel cannot be empty or 'unknown'!");
			return;
		}
		SGDebug.print_d(self, "Start init, appkey || pChannel = " + pAppKey + " || " + pChannel);
		
		String currentAuit = AppTools.getAuit(mAppContext);
		String oldPhoneToken = AppTools.getPhoneToken(mAppContext);
		String oldAppToken = AppTools.getAppToken(mAppContext);
		// Install data is sent when no auit is stored or when either stored token differs from the
		// value the device reports now.
		if (TextUtils.isEmpty(currentAuit) || (!oldPhoneToken.equals(DeviceUtil.getPhoneToken(mAppContext))) || (!oldAppToken.equals(DeviceUtil.getAppToken(mAppContext)))) {
			SGDebug.i(this, "init >>> Send install data !");
			RequestControl.getInstance().sendInstall(new SendInstallCallback(){
				public void onCallback(boolean result) {
					SGDebug.v(this, "init >>> Send install finish !");
					String newAuit = AppTools.getAuit(mAppContext);
					// The online event and heartbeat start only after a successful install that
					// leaves an auit, and not once exitSdk has run. If the install fails, both
					// stay off.
					if (!result || mExited || TextUtils.isEmpty(newAuit)) {
						return;
					}
					CommonEventControl.onPhoneOnlineEventStart();
					startHeartBeat();
				}
			});	
		} else {
			SGDebug.i(this, "init >>>The same, not need to send install !");
			// An auit exists and the tokens match, so the online event and heartbeat start right
			// away without an install request.
			CommonEventControl.onPhoneOnlineEventStart();
			startHeartBeat();
		}
	}	
	
	/**
	 * 玩家详细个人信息接口，限制上报存在变化字段
	 * @param pData 8个字段
	 */
	public void onReportUserData(UserData pData) {
		if (mAppContext == null) {
			SGDebug.print_e(self, "init Error:  Null context !!!");
			return;
		}
		if (pData != null) {
			KJSONObject currentUserObj = DataFactory.packUserData(mAppContext, pData);
			if (currentUserObj != null) {
				// The whole packed JSON string, auit and tokens included, is compared with the
				// stored copy, so any change in these fields triggers a report.
				if (!(currentUserObj.toString().equals(AppTools.getUserData(mAppContext)))) {
					// Without an auit, changed user data is neither sent nor cached.
					if (!TextUtils.isEmpty(AppTools.getAuit(mAppContext))) {
						SGDebug.v(this, "onReportUserData >> UserData start to Report !");
						RequestControl.getInstance().sendUserData(currentUserObj);
					}
				} else {
					SGDebug.v(this, "onReportUserData >> UserData The same,not need to Report !");
				}
			} 
		}
	}
	
	/**
	 * 玩家事件接口
	 */
	public void onEvent(EventData pData) {
		if (mAppContext == null) {
			SGDebug.print_e(this, "onEvent Error: Null context! Did you call the method 'init'?");
			return;
		}
		
		if (pData == null || TextUtils.isEmpty(pData.getName()) ) {
			SGDebug.print_w(this, "onEvent Error: EventData OR EventName cannot be null or empty !");
			return;
		}
		
		// The event is stamped when it is called, before packing, so a cached event keeps the time
		// it happened rather than when it is uploaded.
		pData.updateTime();
		
		String currentAuit = AppTools.getAuit(mAppContext);
		// An immediate send needs both the report-now flag and a stored auit; otherwise the event
		// is cached for the heartbeat.
		if (pData.isReportNow() && !TextUtils.isEmpty(currentAuit)) {
			SGDebug.v(this, "onEvent >> isReportNow !");
			KJSONObject obj = DataFactory.packNowSendEventData(mAppContext, pData);
			RequestControl.getInstance().sendNowEvent(obj);	
		} else {
			SGDebug.v(this, "onEvent >> Not need ReportNow ! Cache it!");
			DataFactory.addCacheEventData(mAppContext, pData);
		}
	}

	/**
	 * 玩家事件接口，完成版
	 */
	public void onEventLine(EventDrive pData) {
		if (mAppContext == null) {
			SGDebug.print_e(this, "onEvent Error: Null context! Did you call the method 'init'?");
			return;
		}
		
		if (pData == null || TextUtils.isEmpty(pData.getName()) ) {
			SGDebug.print_w(this, "onEvent Error: EventData OR EventName cannot be null or empty !");
			return;
		}
		
		pData.updateTime();
		// The attached operate record gets its own timestamp as well.
		OperateData od = pData.getOperateData();
		if (od != null) {
			od.updateTime();
		}
		
		String currentAuit = AppTools.getAuit(mAppContext);
		if (pData.isReportNow() && !TextUtils.isEmpty(currentAuit)) {
			SGDebug.v(this, "onEventLine >> isReportNow !");
			KJSONObject obj = DataFactory.packNowSendEventDataLine(mAppContext, pData);
			RequestControl.getInstance().sendNowEvent(obj);	
		} else {
			SGDebug.v(this, "onEventLine >> Not need ReportNow ! Cache it!");
			DataFactory.addCacheEventDataLine(mAppContext, pData);
		}
	}
	
	/**
	 * 退出SDK：停止心跳，结束在线事件并关闭数据库.
	 */
	public void exitSdk() {
		SGDebug.print_w(this, "exitSdk");
		// The flag is set before anything else, so an install callback that finishes later sees
		// it.
		mExited = true;
		
		stopHeartBeat();
		
		CommonEventControl.onPhoneOnlineEventEnd();
		// The user online event is ended only when one is active.
		if (CommonEventControl.isUserOnline()) {
			CommonEventControl.onUserOnlineEventEnd();
		}
		
		// Closes the shared database instance used by DataFactory.
		SGDatabaseUtils dbUtil = SGDatabaseUtils.getInstance(mAppContext);
		dbUtil.close();
	}	
}
