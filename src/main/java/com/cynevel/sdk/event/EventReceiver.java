/*
 * Base receiver that holds the action name it answers to. Subclasses still supply onReceive.
 */
package com.cynevel.sdk.event;

public abstract class EventReceiver implements IEventReceiver {

	private String mAction = "";

	public EventReceiver(String action) {
		mAction = action;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		this.mAction = action;
	}

}
