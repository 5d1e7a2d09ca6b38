package com.cynevel.sdk.common;

import java.util.HashMap;

/**
 * Named values that plugins hand to the SDK and back.
 */
public class DataBundle extends HashMap<String, String> {

	/**
	 * Kept fixed so serialized bundles stay readable across builds.
	 */
	private static final long serialVersionUID = 1L;
}
