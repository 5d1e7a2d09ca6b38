/*
 * Compares dot-separated numeric versions part by part, so "1.10" beats "1.9". If the shared parts
 * match, more parts wins, making "1.2.0" greater than "1.2", and any unparsable part yields 0.
 */
package cn.uc.paysdk.common.utils;

public class VersionUtil {
	public static int versionCompare(String a, String b) {
		try {

			String[] va = a.split("\\.");
			String[] vb = b.split("\\.");
			int i = 0;
			while (i < (va.length <= vb.length ? va.length : vb.length)) {
				if (Integer.valueOf(va[i].trim()) > Integer.valueOf(vb[i].trim())) {
					return 1;
				} else if (Integer.valueOf(va[i].trim()) < Integer.valueOf(vb[i].trim())) {
					return -1;
				}
				i++;
			}
			if (va.length > vb.length) {
				return 1;
			} else if (va.length < vb.length) {
				return -1;
			}
		} catch (Throwable e) {
		}
		return 0;
	}
}
