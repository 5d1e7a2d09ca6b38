/*
 * Turns a broadcast with the ad-notify action into a posted notification by reading the title,
 * text, index, icon and target activity name from the intent extras and passing them to
 * SGNotifyUtil.sendNotify.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IxdeRiaAdNotifyReceiver extends BroadcastReceiver {

	public static final String actionIxdeRiaSendAdNotify = "com.ixderia.sgsdkutils.sendadnotify";

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// The constant is the receiver of equals, so a null action is ignored rather than
		// throwing, and so is any other action.
		if (actionIxdeRiaSendAdNotify.equals(action)) {
			// 发送通知
			String currentTitle = intent.getStringExtra("title");
			String currentText = intent.getStringExtra("text");
			// Missing index or icon extras arrive as 0.
			int currentIndex = intent.getIntExtra("index", 0);
			int currentIcon = intent.getIntExtra("icon", 0);
			String targetActivityName = intent.getStringExtra("activityname");
			SGNotifyUtil.sendNotify(context, currentIndex, currentTitle, currentText, currentIcon, targetActivityName);
		}
	}

	
}
