package com.ixderia.sgsdkproject.sgtool;

import java.util.TreeMap;

/**
 * Request parameters kept sorted by name.
 */
public class SGTreeMap extends TreeMap<String, String> {

	/**
	 * Declared because TreeMap is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
