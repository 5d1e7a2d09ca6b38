package com.cynevel.sdk;

/**
 * <b>Desc：inner SDK 自己用的版本号</b><br>
 */
public class Version {

	/**
	 * The SDK's own version, separate from the host app's version.
	 */
	public static final String VER = "1.3.1";
}
