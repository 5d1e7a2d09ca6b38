/*
 * Declares one callback that handles an EventSource and returns a boolean.
 */
package com.cynevel.sdk.event;

/**
 * 事件接收类
 * */
public interface IEventReceiver {
	
	public boolean onReceive(EventSource event);
	
}
