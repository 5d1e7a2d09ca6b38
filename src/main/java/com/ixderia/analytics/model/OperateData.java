package com.ixderia.analytics.model;

/**
 * One step of an EventDrive, such as start_time or end_time, with an event's name, value and
 * time.
 */
public class OperateData extends EventData {

	/**
	 * Adds nothing to EventData; only the type sets a step apart.
	 */
	public OperateData(String name) {
		super(name);
	}
}
