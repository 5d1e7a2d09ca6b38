package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the package flags that a build writes into META-INF/sg_sdk.properties of the APK
 * (debugEnable, testServer). A missing file or key reads as null.
 */
public class MetaInfReader {

	private static final String ENTRY = "META-INF/sg_sdk.properties";

	public static String getDebugEnable(Context context) {
		return readValue(context, "debugEnable");
	}

	public static boolean isTestServer(Context context) {
		return "true".equals(readValue(context, "testServer"));
	}

	private static String readValue(Context context, String key) {
		ZipFile apk = null;
		InputStream in = null;
		try {
			// The properties are read from the APK file itself, not from resources.
			apk = new ZipFile(context.getApplicationInfo().sourceDir);
			ZipEntry entry = apk.getEntry(ENTRY);
			if (entry == null) {
				return null;
			}
			Properties properties = new Properties();
			in = apk.getInputStream(entry);
			properties.load(in);
			return properties.getProperty(key);
		} catch (Exception e) {
			return null;
		} finally {
			// Closed in finally on every path, the early return included.
			StreamUtil.close(in);
			StreamUtil.close(apk);
		}
	}
}
