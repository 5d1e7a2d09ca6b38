package com.cynevel.sdk.plugin.user;

import java.util.HashMap;

/**
 * Role data that a game submits, keyed by the SGInfoField names.
 */
public class UserExtraData extends HashMap<String, String> {

	/**
	 * Kept fixed so serialized data stays readable across builds.
	 */
	private static final long serialVersionUID = 1L;
}
