/*
 * Collects action names in an ArrayList in insertion order. Each constructor and addAction
 * overload only appends, so duplicates are kept.
 */
package com.cynevel.sdk.event;

import java.util.ArrayList;
import java.util.List;

public class EventAction {

	private List<String> mActions = new ArrayList<String>();

	public EventAction() {
	}

	public EventAction(String action) {
		mActions.add(action);
	}

	public EventAction(List<String> actions) {
		mActions.addAll(actions);
	}

	/**
	 * A single String argument binds to the one-argument constructor. Two or more arguments come
	 * here and are appended in argument order.
	 */
	public EventAction(String... actions) {
		for (String action : actions) {
			mActions.add(action);
		}
	}

	public void addAction(String action) {
		mActions.add(action);
	}

	public void addAction(String... actions) {
		for (String action : actions) {
			mActions.add(action);
		}
	}

	public void addAction(List<String> actions) {
		mActions.addAll(actions);
	}

}
