package com.cynevel.sdk.utils;

import android.content.Context;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKTools {

	/**
	 * Reads the stream to its end as UTF-8; the caller closes it.
	 */
	public static String inputStreamToString(InputStream in) throws IOException {
		return new String(inputStreamToBytes(in), "UTF-8");
	}

	/**
	 * Reads the stream to its end; the caller closes it.
	 */
	public static byte[] inputStreamToBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4 KB chunks until read returns -1, so a stream that never ends blocks here.
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	/**
	 * The text of an asset file, or null when it is missing or unreadable.
	 */
	public static String getAssetConfigs(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			return inputStreamToString(in);
		} catch (IOException e) {
			// A missing asset and a read failure both give null; a caller cannot tell them apart.
			return null;
		} finally {
			// Runs on every path; in is still null when open itself threw.
			StreamUtil.close(in);
		}
	}

	/**
	 * The id of a resource of the app's package by name and type; 0 when there is none.
	 */
	public static int getResource(Context context, String name, String type) {
		// Looks only in the app's own package, not the framework's.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
