/*
 * Holds one process-wide LogRecorder. init must run before getRecorder, which otherwise returns
 * null, and a repeated init replaces the recorder.
 */
package cn.uc.gamesdk.log;

import android.content.Context;

public class LogManager {
	private static String sdkDir;
	private static final String SDK_NAME = "ucgamesdk";
	private static LogRecorder recorder;
	
	public final static  void init(Context context,String version){
		// A version of "2.0" becomes "sdk_2.0", and the recorder stores that as its version field.
		sdkDir = String.format("sdk_%s",version);
		recorder = LogRecorder.createInstance(context,sdkDir,SDK_NAME);
	}
	
	public final static LogRecorder getRecorder(){
		return recorder;
	}
}
