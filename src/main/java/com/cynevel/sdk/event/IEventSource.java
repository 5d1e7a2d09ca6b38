/*
 * Describes an event by two strings: its name and its message.
 */
package com.cynevel.sdk.event;

/**
 * 事件对象
 * */
public interface IEventSource {
	
	public String getEventName();
	
	public String getEventMessage();
	
}
