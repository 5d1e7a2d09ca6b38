/*
 * Tracks two duration events, phone_online and user_online, and builds the three payment events,
 * all sent through SGAgent. A start call creates an EventDrive, sets it to report immediately and
 * sends a start_time operation. The matching end call turns immediate reporting off and sends
 * end_time on the same drive, doing nothing if start never ran. For offline games the phone start
 * also calls SGAgent.login with an empty UserData, which starts user_online, and the phone end
 * calls logout, so the user session follows the phone session.
 */
package com.ixderia.analytics.manager;

import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.OperateData;
import com.ixderia.analytics.model.UserData;

import java.util.HashMap;
import java.util.Map;

public class CommonEventControl {
	
	/**
	 * Created when the class loads, so getInstance never returns null and the static helpers all
	 * share these drives and the online flag.
	 */
	private static CommonEventControl INSTANCE = new CommonEventControl();
	private EventDrive phoneOnlineEventDrive = null;
	private EventDrive userOnlineEventDrive = null;
	/**
	 * True from userOnlineEventStart until userOnlineEventEnd; an end call without a prior start
	 * leaves it unchanged.
	 */
	private boolean isUserOnline = false;
	
	private CommonEventControl() {
		
	}
	
	public static CommonEventControl getInstance() {
		return INSTANCE;
	}
	
	public static void onPhoneOnlineEventStart () {
		CommonEventControl.getInstance().phoneOnlineEventStart();
		if (!SGAgent.isOnlineGame()) {
			SGAgent.login(new UserData());
		}
	}
	
	public static void onPhoneOnlineEventEnd () {
		CommonEventControl.getInstance().phoneOnlineEventEnd();
		if (!SGAgent.isOnlineGame()) {
			SGAgent.logout();
		}
	}
	
	public static void onUserOnlineEventStart () {
		CommonEventControl.getInstance().userOnlineEventStart();
	}
	
	public static void onUserOnlineEventEnd () {
		CommonEventControl.getInstance().userOnlineEventEnd();
	}
	
	public static boolean isUserOnline() {
		return CommonEventControl.getInstance().isUserOnline;
	}
	
	/**
	 * 记录手机在线时长
	 */
	public void phoneOnlineEventStart () {
		// Each start replaces the earlier drive without ending it, so only the latest phone_online
		// drive ever receives end_time.
		phoneOnlineEventDrive = SGAgent.createEventDrive("phone_online");
		phoneOnlineEventDrive.setReportNow(true);
		OperateData operateData = new OperateData("start_time");
		phoneOnlineEventDrive.onEvent(operateData);
	}
	
	public void phoneOnlineEventEnd () {
		if ( phoneOnlineEventDrive != null ){
			phoneOnlineEventDrive.setReportNow(false);
			OperateData operateData = new OperateData("end_time");
			phoneOnlineEventDrive.onEvent(operateData);
		}
	}
	/**
	 * 游戏用户在线时长
	 */
	public void userOnlineEventStart () {
		isUserOnline = true;
		// Same replacement rule as phone_online: a second login before logout drops the earlier
		// user_online drive.
		userOnlineEventDrive = SGAgent.createEventDrive("user_online");
		userOnlineEventDrive.setReportNow(true);
		OperateData operateData = new OperateData("start_time");
		userOnlineEventDrive.onEvent(operateData);
	}
	
	public void userOnlineEventEnd () {
		if ( userOnlineEventDrive != null ){
			isUserOnline = false;
			userOnlineEventDrive.setReportNow(false);
			OperateData operateData = new OperateData("end_time");
			userOnlineEventDrive.onEvent(operateData);
		}
	}
	/**
	 * 收益状态记录
	 * @param state
	 * @param productId
	 * @param payWay
	 */
	public void paySuccEvent( int state, String productId, String payWay ){
		// Example: paySuccEvent(1, "gold", "card") sends user_pay with value "1" and properties
		// product_id=gold, pay_type=card.
		EventData eventData = new EventData("user_pay");
		eventData.setValue(String.valueOf(state));
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("product_id", productId);
		properties.put("pay_type", payWay);
		eventData.setProperties(properties);
		SGAgent.onEvent(eventData);
	}
	
    public void payBeginEvent(String productID, String payWay) {
        // Unlike pay_end and user_pay, pay_begin carries no value, only the product and
        // payment-type properties.
        EventData eventData = new EventData("pay_begin");
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("product_id", productID);
        properties.put("pay_type", payWay);
        eventData.setProperties(properties);
        SGAgent.onEvent(eventData);
    }
    
    public void payEndEvent(int state, String productID, String payWay) {
        EventData eventData = new EventData("pay_end");
        eventData.setValue(String.valueOf(state));
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("product_id", productID);
        properties.put("pay_type", payWay);
        eventData.setProperties(properties);
        SGAgent.onEvent(eventData);
    }

}
