/*
 * Immutable pair of an event name and a message, fixed at construction and returned unchanged by
 * the IEventSource getters.
 */
package com.cynevel.sdk.event;

public class EventSource implements IEventSource {

	private final String mEventName;
	private final String mEventMessage;

	public EventSource(String eventName, String eventMessage) {
		mEventName = eventName;
		mEventMessage = eventMessage;
	}

	@Override
	public String getEventName() {
		return mEventName;
	}

	@Override
	public String getEventMessage() {
		return mEventMessage;
	}
}
