/*
 * Signs request parameters by joining them in name order with the key appended, then hashing the
 * result.
 */
package com.ixderia.sgsdkproject.sgtool;

import com.qq.e.comm.util.Md5Util;

import java.util.Map;
import java.util.TreeMap;

public class MD5Utils {

	/**
	 * MD5 of "k1=v1&k2=v2...&key=" + key, with the params sorted by name.
	 */
	public static String getMD5WithKey(Map<String, String> params, String key) {
		StringBuilder content = new StringBuilder();
		// Copying into a TreeMap sorts the entries by name; for example, {b=2, a=1} with key k is
		// hashed as "a=1&b=2&key=k".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		content.append("key=").append(key);
		return Md5Util.encode(content.toString());
	}
}
