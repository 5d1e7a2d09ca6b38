/*
 * Queries device connectivity on demand and keeps no state. ConnectivityManager answers whether
 * any network is connected and which transport is available. NetworkInterface supplies a local
 * address. A dialog posted to the UI thread lets the user jump to system settings.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cynevel.sdk.utils.SGDebug;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UNetworkUtils
{
	public static final String NETWORK_MODEL_WIFI = "WIFI";
	public static final String NETWORK_MODEL_MOBILE = "MOBILE";

	public static boolean isNetworkAvailable(Context context)
	{
		boolean isSuccess = false;
		ConnectivityManager ccManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (ccManager == null)
		{
			return isSuccess;
		}
		NetworkInfo[] networkInfos = ccManager.getAllNetworkInfo();
		if (networkInfos != null && networkInfos.length > 0)
		{
			// Returns false when the service is missing or the array is null or empty. The loop
			// stops at the first CONNECTED entry, so later networks are not logged.
			for (int i = 0; i < networkInfos.length; i++)
			{
				SGDebug.d("SGNetwork", i + "===状态===" + networkInfos[i].getState());
				SGDebug.d("SGNetwork", i + "===类型===" + networkInfos[i].getTypeName());
				if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED)
				{
					isSuccess = true;
					break;
				}
			}
		}
		return isSuccess;
	}

	public static String getNetworkModel(Context context)
	{
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is checked before mobile, so a device with both available reports WIFI.
		// isAvailable means the network could be used, not that it is connected. The result is an
		// empty string when neither is available.
		NetworkInfo wifiNetworkInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetworkInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable())
		{
			return NETWORK_MODEL_WIFI;
		}
		if (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable())
		{
			return NETWORK_MODEL_MOBILE;
		}
		return "";
	}

	public static String getNetworkIP()
	{
		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en != null && en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr != null && enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address in interface enumeration order, which
					// can be an IPv6 as well as an IPv4 address.
					if (inetAddress != null && !inetAddress.isLoopbackAddress())
					{
						return inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (SocketException ex)
		{
			ex.printStackTrace();
		}
		// The loopback text is returned when no interface has another address or enumeration
		// throws.
		return "127.0.0.1";
	}

	public static void OpenNetworkSetting(final Activity ccActivity) {
		// The dialog is built inside runOnUiThread so callers on any thread can use this. The
		// button labelled cancel only dismisses; the one labelled settings dismisses and then
		// opens the system settings screen.
		ccActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(ccActivity)
				.setTitle("没有网络连接")
				.setMessage("您可以在“设置”中为游戏打开网络。")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				})
	
				.setNegativeButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						ccActivity.startActivity(new Intent(
								Settings.ACTION_SETTINGS));
					}
				}).show();
			}
		});
	}

}
