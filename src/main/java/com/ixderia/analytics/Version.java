package com.ixderia.analytics;

public class Version {
	
	/**
	 * A compile-time constant, so other classes inline it and must be recompiled when it changes.
	 */
	public final static String VER = "1.0.7";//sdk 版本号
}
