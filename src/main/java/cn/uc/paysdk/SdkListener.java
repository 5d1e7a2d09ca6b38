/*
 * A lazily created shared callback that, for id 0, takes the Intent stored under "intent" and
 * starts SDKActivity with it in a new task. SDKCore.initCore binds it to the init Activity.
 */
package cn.uc.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.face.listener.CallbackListener;

/**
 * 接收回调数据，并用其中的Intent启动SDKActivity
 */
public class SdkListener implements CallbackListener<Bundle, Bundle> {
	private static SdkListener _sdklistener;
	private Context context = null;

	public static SdkListener getSdkListener() {
		if (_sdklistener == null) {
			_sdklistener = new SdkListener();
		}
		return _sdklistener;
	}

	@Override
	public Bundle callback(int id, Bundle data) {
		Bundle returnData = new Bundle();
		// Any other id is ignored, and an empty bundle is returned in every case.
		if(id!=0){
			return returnData;
		}

		Intent i = data.getParcelable("intent");
		// NEW_TASK lets startActivity work from a context that is not an Activity; with no stored
		// context, nothing is started.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context != null) {
			i.setClass(context, SDKActivity.class);
			context.startActivity(i);
		}
		return returnData;
	}

	/**
	 * Replaces the stored context on each call and returns the shared instance.
	 */
	public SdkListener init(Context context) {
		this.context = context;
		return _sdklistener;
	}
}
