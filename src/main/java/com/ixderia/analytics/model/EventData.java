package com.ixderia.analytics.model;

import com.ixderia.analytics.manager.AppTools;

import java.util.Map;

/**
 * One event that a game or the SDK reports: a name, an optional value and properties, and the
 * time it happened.
 */
public class EventData {
	private String name = "";
	private String value = "";
	private long time = 0;
	private boolean isReportNow = false;
	/**
	 * Null until setProperties is called.
	 */
	private Map<String, String> properties;

	public EventData(String name) {
		this.name = name;
	}

	/**
	 * Stamps the server time once, as EventDrive does.
	 */
	public void updateTime() {
		// Only the first call stamps the event; a time already set is kept. The interval is added
		// to the device clock: an interval of 5000 on a clock of 1000000 gives 1005000.
		if (this.time <= 0) {
			time = AppTools.getTimeInterval(AppTools.getAppContext()) + System.currentTimeMillis();
		}
	}

	public long getTime() {
		return time;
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

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public boolean isReportNow() {
		return isReportNow;
	}
}
