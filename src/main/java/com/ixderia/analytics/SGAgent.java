/*
 * Serves as the static entry point of the analytics SDK. initSdk captures the application context,
 * applies debug flags, installs the crash handler, reads the app key and channel, and builds the
 * single HandleAction that reports go through. Event, payment, login and user-data calls either
 * build EventData for that HandleAction or delegate to CommonEventControl. onEvent and
 * onReportUserData do nothing while HandleAction is null, which is before initSdk and after
 * exitSdk. Settings such as setQP, setReportMode and setCatchUncaughtExceptions are plain static
 * fields read elsewhere, so they only affect code that runs after they are set.
 */
package com.ixderia.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.ixderia.analytics.manager.AppTools;
import com.ixderia.analytics.manager.CommonEventControl;
import com.ixderia.analytics.manager.HandleAction;
import com.ixderia.analytics.manager.SGCrashHandler;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.EventDrive;
import com.ixderia.analytics.model.UserData;
import com.ixderia.analytics.utils.HandlerUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MetaInfReader;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK数据统计Android统计分析组件
 */
public class SGAgent {
	
	/** 心跳间隔时间，180s */
	private static final int HEART_BEAT_TIME = 1000 * 60 * 3;
	/** 批量上报的最大条数，30条 */
	private static final int maxBatchReportCount = 30;
	/** 本地缓存最大条目数，默认是300条 */
    private static int maxCacheEventCount = 300;
    
	/**
	 * Selects which server pair NetConstants returns; it is read on every URL lookup, so set it
	 * before the SDK starts sending.
	 */
	public static boolean isQP (){
		return isQP;
	}
	
	public static void setQP( boolean qp ){
		isQP = qp;
	}
	
	/**
	 * Not range-checked: zero, negative or any other int is stored as given.
	 */
	public static void setMaxCacheEventCount(int maxCacheEventCount) {
		SGAgent.maxCacheEventCount = maxCacheEventCount;
	}

	public static int getMaxCacheEventCount() {
		return maxCacheEventCount;
	}

	/**
	 * Holds the name of the last lifecycle entry point called (initSdk, onResume, onPause or
	 * exitSdk); it is updated even when initSdk returns early.
	 */
	public static String LIFE_CYCLE_PASS = "";
    private static String mAppkey = "";
    private static String mChannel = "";
    // 默认为周期上报模式
	private static int reportMode = 1;
	/**
	 * Read only inside initSdk, so setCatchUncaughtExceptions(false) must come before initSdk to
	 * keep the crash handler from being installed.
	 */
	private static boolean isCatchE = true;
	
	private static boolean isOnlineGame = false;
	/**
	 * Cache for getOfflineGameAccountId; stays empty until a phone token longer than 8 characters
	 * is found.
	 */
	private static String mOfflineGameAccountId = "";
	private static boolean isQP = false;

	private static HandleAction mHandleAction;
	private static Context mAppContext;

	public static String getAppKey() {
		return mAppkey;
	}

	public static String getChannel() {
		return mChannel;
	}

	public static Context getAppContext() {
		return mAppContext;
	}
	
	public static void setDebugMode( boolean isDebug ){
		
		SGDebug.setDebugMode(isDebug);
		
	}
	
	public static void setReportMode( int mode ) {
		reportMode = mode;
	}
	
	public static int getReportMode(){
		return reportMode;
	}
	
	public static void setCatchUncaughtExceptions( boolean isCatch ){
		isCatchE = isCatch;
	}
	
	public static boolean isOnlineGame() {
		return isOnlineGame;
	}
	
	/**
	 * Takes the first 8 characters of the phone token and caches them. A null token or one of 8
	 * characters or fewer leaves the cache empty, so this returns "" and retries on the next call.
	 * Example: a 32-character token yields its first 8 characters.
	 */
	public static String getOfflineGameAccountId() {
		if (!TextUtils.isEmpty(mOfflineGameAccountId)) return mOfflineGameAccountId;
		String token = DeviceUtil.getPhoneToken(mAppContext);
		if (token != null && token.length() > 8) {
			mOfflineGameAccountId = token.substring(0, 8);
		}
		return mOfflineGameAccountId;
	}

	/**
	 * Applies manifest meta-data SG_DEBUG first, trimmed, honouring only "true" or "false". The
	 * SDK flag from MetaInfReader follows and can only switch debug on, so an SDK "true" wins over
	 * a manifest "false". Either may override an earlier setDebugMode call.
	 */
	private static void checkIfDebug() {
		String isDebugFromManifest = "";
        try {
			isDebugFromManifest = DeviceUtil.getAppMetaData(mAppContext, "SG_DEBUG");
		} catch (Exception e) {}
		if(isDebugFromManifest != null){
        	if("true".equals(isDebugFromManifest.trim())){
        		setDebugMode(true);
        	}else if("false".equals(isDebugFromManifest.trim())){
        		setDebugMode(false);
        	}
        }
		String isDebugFromSDK = MetaInfReader.getDebugEnable(mAppContext);
        if(isDebugFromSDK != null && "true".equals(isDebugFromSDK.trim())){
    		setDebugMode(true);
    	}
	}
	
    public static void initSdk(Context context, boolean isOnlineGame){
    	
    	LIFE_CYCLE_PASS = "initSdk";
    	// A non-null HandleAction means the SDK is already started, so repeat calls stop here
    	// without touching context, crash handler or keys.
    	if (mHandleAction != null) return;
    	
    	// The application context is kept rather than the caller's, because it is held in static
    	// fields here and in AppTools.
    	mAppContext = context.getApplicationContext();
    	AppTools.setAppContext(mAppContext);
    	SGAgent.isOnlineGame = isOnlineGame;
    	
    	checkIfDebug();
    	
    	if ( isCatchE ){
        	SGCrashHandler crashHandler = SGCrashHandler.getInstance();
            crashHandler.init(mAppContext);
        }
    	
    	mAppkey = DeviceUtil.getAppKey(context);
        mChannel = DeviceUtil.getChannel(context);
		
        HandlerUtils.init(mAppContext);
        
        // Built last because init needs the key and channel read above; once assigned it also
        // trips the early-return guard for later initSdk calls.
        mHandleAction = new HandleAction(mAppContext);
        mHandleAction.init(mAppkey, mChannel);
    }
    
    public static void onResume(Context context) {
		LIFE_CYCLE_PASS = "onResume";
	}
    
    public static void onPause(Context context){
    	LIFE_CYCLE_PASS = "onPause";
    }
    
    
    public static void exitSdk() {

		LIFE_CYCLE_PASS = "exitSdk";
		// Clearing the reference after shutdown makes later reports no-ops and lets initSdk start
		// again.
		if (mHandleAction != null) {
			mHandleAction.exitSdk();
			mHandleAction = null;
		}

    }
    
    public static void onReportUserData( UserData userData ){
    	if (mHandleAction != null) {
    		// For offline games both account ids on the caller's UserData are overwritten with the
    		// device-derived id before reporting.
    		if (!isOnlineGame) {
	    		userData.setAccountId(getOfflineGameAccountId());
	    		userData.setServerAccountId(getOfflineGameAccountId());
    		}
			mHandleAction.onReportUserData(userData);
		}
    }
    
    /**
     * Reports the user data first, then starts the user_online duration event that logout ends.
     */
    public static void login(UserData userData) {
    	onReportUserData(userData);
    	CommonEventControl.onUserOnlineEventStart();
    }
    
    // 结束用户在线时长记录
    public static void logout() {
    	CommonEventControl.onUserOnlineEventEnd();
    }

	public static int getHeartBeatTime() {
		return HEART_BEAT_TIME;
	}

	public static int getMaxBatchReportCount() {
		return maxBatchReportCount;
	}

	public static void onEvent(String event) {
		onEvent(new EventData(event));
	}

	public static void onEvent(String event, String value) {
		EventData eventData = new EventData(event);
		eventData.setValue(value);
		onEvent(eventData);
	}

	/**
	 * Every onEvent overload ends here; the event is dropped without error when the SDK is not
	 * initialised.
	 */
	public static void onEvent(EventData eventData) {
		if (mHandleAction != null) {
			mHandleAction.onEvent(eventData);
		}
	}
	
	/**
	 * Passes the current HandleAction as is, which is null before initSdk or after exitSdk.
	 */
	public static EventDrive createEventDrive( String event ){
		return new EventDrive(event, mHandleAction);
	}

	public static void onPaySuccEvent (int state, String productID, String payWay) {
		CommonEventControl.getInstance().paySuccEvent(state, productID, payWay);
	}
	/**
	 * 游戏后台接口出错事件
	 * @param url
	 * @param msg
	 */
	public static void reportServerException (String url, String msg) {
		// Builds a server_exception event with msg as its value and url as its only property.
		EventData eventData = new EventData("server_exception");
		eventData.setValue(msg);
		Map<String, String> map = new HashMap<String, String>();
		eventData.setProperties(map);
		map.put("url", url);
		onEvent(eventData);
	}

	public static void onPayBeginEvent(String productID, String payWay) {
		CommonEventControl.getInstance().payBeginEvent(productID, payWay);
	}

	public static void onPayEndEvent(int state, String productID, String payWay) {
		CommonEventControl.getInstance().payEndEvent(state, productID, payWay);
	}
	
	
	
}
