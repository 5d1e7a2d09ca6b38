/*
 * Holds one analytics event with its name, value, properties, id, send time and an
 * immediate-report flag. onEvent attaches operation data and hands the event to the HandleAction
 * given at construction, and updateTime stamps the time only once.
 */
package com.ixderia.analytics.model;

import com.ixderia.analytics.manager.AppTools;
import com.ixderia.analytics.manager.HandleAction;
import com.ixderia.analytics.utils.RandomUtils;

import java.util.Map;

public class EventDrive { //事件模型
	private String name="";//事件名
	private String value="";//事件值
	private String uniqueId = "";
	/**
	 * Zero means the event has not been stamped yet; updateTime fills it only while it is zero or
	 * below.
	 */
	private long time = 0;
	private boolean isReportNow = false;
	private OperateData operateData;
	private Map<String, String> properties;

	/*
	 * 	事件驱动-当有事件触发时选择回执管道进行上报规避
	 */
	private HandleAction mHandleAction;
	/**
	 * The name and uniqueId are fixed here, and the id comes from RandomUtils called with 6.
	 */
	public EventDrive(String eventName,HandleAction mHandleAction){
		this.name = eventName;
		this.mHandleAction = mHandleAction;
		this.uniqueId = RandomUtils.getCharAndNumr(6);
	}

    public OperateData getOperateData() {
        return operateData;
    }

    /**
     * The data is stored before the handler is notified, so the handler can read it through
     * getOperateData. With a null handler the data is only stored.
     */
    public void onEvent(OperateData mOperateData){
		this.operateData = mOperateData;
		if(mHandleAction != null){
			mHandleAction.onEventLine(this);
		}
	}

	public String getUniqueId() {
		return this.uniqueId;
	}

	/**
	 * Once set to a positive time, later calls leave it unchanged.
	 */
	public void updateTime(){
		if(this.time <= 0){
			time = AppTools.getTimeInterval(AppTools.getAppContext()) + System.currentTimeMillis();
		}
	}

	public long getTime() {
		return this.time;
	}

	public String getName() {
		return name;
	}



	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public boolean isReportNow() {
		return isReportNow;
	}

	public void setReportNow(boolean reportNow) {
		isReportNow = reportNow;
	}
}
