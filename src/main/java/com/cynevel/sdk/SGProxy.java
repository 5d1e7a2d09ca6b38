/*
 * A single shared object that a game calls from its Application and main Activity to drive the
 * SDK. onAppAttachBaseContext builds a list of IApplicationListener objects by reflection from
 * plugin configuration. onAppCreate stores the Application, forwards the event to those listeners,
 * starts Bork and loads the plugin config. init(Activity, ...) stores the activity, resolves the
 * debug and test-server flags from manifest meta-data and MetaInfReader, then starts the handler,
 * record, user, pay, push, config, ads and, optionally, analytics modules. Activity lifecycle
 * calls fan out to registered IActivityListeners, and user events are posted to the UI thread
 * through the stored activity, so init must run before any notify call.
 */
package com.cynevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynevel.record.RecordAgent;
import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.common.CpServerConfigRequestCallback;
import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.sdk.common.IActivityListener;
import com.cynevel.sdk.common.IApplicationListener;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.push.PushProxy;
import com.cynevel.sdk.plugin.user.IEventListener;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.HandlerUtils;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MetaInfReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lab.mob.kert.Bork;

/**
 * <b>Desc：SDK代理类</b><br>
 */
public class SGProxy {

	/**
	 * volatile is required for the double-checked locking in getInstance, so another thread never
	 * sees a reference to a partly constructed object.
	 */
	private static volatile SGProxy instance = null;
	
	private IUserListener mUserListener;
	private IEventListener mEventListener;

	//是否旗谱进来的包
	private boolean isQP = false;
	/**
	 * Defaults to true, so init, onResume, onPause and onDestroy drive SGAgent. Set it to false
	 * before init to make those calls yourself.
	 */
	private boolean isAutoAnAnalytics = true;
	
	/**
	 * Stays false until checkIsTestServer runs during init.
	 */
	private boolean isTestServer = false;

	/**
	 * Assigned only by init. runOnUiThread, every notify method, the SGAgent calls and onDestroy
	 * all read it.
	 */
	private Activity mActivity;
	/**
	 * Assigned only in onAppCreate, so getApplication returns null before that callback.
	 */
	private Application mApplication;

	private boolean isLandscape;
	private boolean isOnlineGame;
	/**
	 * init reads this when it passes the flag to SGAgent.initSdk, so setNeedLogin only takes
	 * effect if it is called before init.
	 */
	private boolean isNeedLogin;
	private boolean isServerNotifyDeliverGoods;
	/**
	 * Rebuilt from plugin configuration on every onAppAttachBaseContext. Every onApp* method
	 * forwards to this list.
	 */
	private List<IApplicationListener> mApplicationListeners = new ArrayList<IApplicationListener>();
	private List<IActivityListener> mActivityListeners = new ArrayList<IActivityListener>();

	private SGProxy(){
	}

	public static SGProxy getInstance() {
		// The first check skips the lock once the instance exists. The second check, made inside
		// the lock, stops two threads that both saw null from creating two instances.
		if(instance == null)
			synchronized (SGProxy.class) {
				if(instance == null)
					instance = new SGProxy();
			}
		return instance;
	}



	/**
	 * 设置SDK Debug模式
	 */
	public static void setDebugMode(boolean isDebug){
		SGDebug.setDebugMode(isDebug);
	}

	//Debug Mode
	private void checkIfDebug() {
		String info = "";
		// A failure to read the meta-data is swallowed and leaves info empty. An empty value
		// matches neither "true" nor "false", so the current debug mode is kept.
		try {
			info = DeviceUtil.getAppMetaData(mActivity, "SG_DEBUG");//获取AndroidManifest文件中的为true则进入debug模式(方便调试用)
		} catch (Exception e) {
		}
		// Only a trimmed "true" or "false" changes the mode. Any other value, including a missing
		// key that returns null, leaves it unchanged.
		if(info != null){
			if ("true".equals(info.trim()))
				SGProxy.setDebugMode(true);
			else if ("false".equals(info.trim()))
				SGProxy.setDebugMode(false);
		}
		
		//通过MetaInfReader获取debugEnable值
		String debugEnable = MetaInfReader.getDebugEnable(this.mActivity);
		// This check runs after the manifest check and can only switch debug on. A MetaInfReader
		// "true" therefore wins over a manifest "false".
		if(debugEnable != null && "true".equals(debugEnable.trim())){
			//为true，表示为测试包
			SGProxy.setDebugMode(true);
		}
	}

	//是否是测试服
	private void checkIsTestServer() {
		// The manifest value must be exactly "true", with no trimming. This read has no try/catch,
		// unlike the one in checkIfDebug.
		String testServerFromManifest = DeviceUtil.getAppMetaData(mActivity, "SG_TEST_S");
		if ("true".equals(testServerFromManifest))
			this.isTestServer = true;
		
		// MetaInfReader is consulted only when the manifest did not enable the test server.
		// Because the field is never reset, once it is true a later init keeps it true.
		if(this.isTestServer == false){
			//通过MetaInfReader获取测试服开关
			this.isTestServer = MetaInfReader.isTestServer(this.mActivity);
		}
		
	}


	/**
	 * @deprecated
	 */
	@Deprecated
	public void init(Activity activity, boolean isLandscape, boolean isOnlineGame){
		// Passing a null listener means no user callbacks are delivered until setUserListener is
		// called.
		this.init(activity, isLandscape, isOnlineGame, null);
	}


	/**
	 * CP Game 初始化入口
	 * @param activity activity对象
	 * @param isLandscape 横竖屏
	 * @param isOnlineGame 是否联机游戏(不一定联网,仅游戏内要进行账户管理的游戏)
	 * @param listener 用户登录、登出、账户切换接口
	 * @deprecated
	 */
	@Deprecated
	public void init(Activity activity, boolean isLandscape, boolean isOnlineGame, IUserListener listener){
		// The orientation and delivery flags are stored first, then the common init does the rest.
		this.setLandscape(isLandscape);
		this.setServerNotifyDeliverGoods(isOnlineGame);
		this.isOnlineGame = isOnlineGame;
		this.init(activity, listener);
	}

	/**
	 * CP Game 初始化入口
	 */
	public void init(Activity activity){
		this.init(activity, null);
	}

	/**
	 * CP Game 初始化入口
	 * @param activity activity对象
	 * @param listener 用户登录、登出、账户切换接口
	 */
	public void init(Activity activity, IUserListener listener){
		// The activity must be stored first, because checkIfDebug, checkIsTestServer and
		// HandlerUtils.init all read mActivity.
		this.mActivity = activity;
		this.mUserListener = listener;
		// Debug and test-server flags are resolved before any module is initialised.
		this.checkIfDebug();
		this.checkIsTestServer();
		
		//初始化handler线程
		HandlerUtils.init(this.mActivity);

		RecordAgent.init(activity);

		//初始化插件加载器：用户模块，支付模块，推送模块
		UserProxy.getInstance().init();
		PayProxy.getInstance().init();
		PushProxy.getInstance().init();
		
		//读取个数据参数
		DataConfigLoader.getInstance().initServerConfigData(this.mActivity);

		//初始化广告模块
		AdsProxy.getInstance().init(activity);
		
		// When automatic analytics is on, SGAgent receives the isNeedLogin value current at this
		// moment.
		if(isAutoAnAnalytics){
			//数据统计模块
			SGAgent.initSdk(activity, this.isNeedLogin);
		}
	}

	public void runOnUiThread(Runnable action){
		// Every notify method routes its listener call through here, so callbacks run on the main
		// thread. This requires mActivity, which only init sets.
		this.mActivity.runOnUiThread(action);
	}


	public boolean isAutoAnAnalytics() {
		return isAutoAnAnalytics;
	}

	/*
	 *设置是否自己调用统计,而不是sdk自己调用
	 *call SGAgent.initSdk(activity);
	 *call SGAgent.onResume(activity);
	 *call SGAgent.onPause(activity);
	 *call SGAgent.exitSdk();
	 */
	public void setAutoAnAnalytics(boolean isAutoAnAnalytics) {
		this.isAutoAnAnalytics = isAutoAnAnalytics;
	}


	/**
	 * Pushes the flag to RecordAgent and SGAgent, so all three hold the same value.
	 */
	public void setIsQP(boolean isQP){
		this.isQP = isQP;
		RecordAgent.setQP(isQP);
		SGAgent.setQP(isQP);
	}


	/**
	 * 是否是测试服
	 */
	public boolean isTestServer(){
		return this.isTestServer;
	}
	
	public boolean isQP() {
		return this.isQP;
	}
	public Activity getActivity(){
		return this.mActivity;
	}
	public Application getApplication(){
		return this.mApplication;
	}



	/**
	 * 获取json配置变量参数文件params.json
	 */
	public KJSONObject getSDKParamsJSON(Context context) {
		return DataConfigLoader.getInstance().loadSDKParamsJSON(context);
	}
	/**
	 * 返回AndroidManifest.xml配置信息
	 */
	public Bundle getManifestMetaData(Context context){
		return DataConfigLoader.getInstance().getManifestMetaData(context);
	}
	/**
	 * SGServer 版本配置
	 */
	public VoSdkServerConfig getVoSdkServerConfig(Context context){
		return DataConfigLoader.getInstance().getVoSdkServerConfig(context);
	}
	/**
	 * CPServer 配置
	 */
	public KJSONObject getCpServerConfigJSON(){
		return DataConfigLoader.getInstance().getCpServerConfigJSON();
	}
	/**
	 * 监听CPServer 后台配置
	 */
	public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback callback){
		DataConfigLoader.getInstance().setCpServerConfigRequestCallback(callback);
	}
	/**
	 * 监听SdkServer 配置
	 */
	public void setSdkServerConfigRequestCallback(SdkServerConfigRequestCallback callback){
		DataConfigLoader.getInstance().setSdkServerConfigRequestCallback(callback);
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public boolean isOnlineGame() {
		return isOnlineGame;
	}
	public boolean isNeedLogin(){
		return this.isNeedLogin;
	}
	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}
	public void setNeedLogin(boolean isNeedLogin){
		this.isNeedLogin = isNeedLogin;
	}

	/**
	 * 请在init之前设置isOnlineGame的值,
	 * 游戏是否支持当前登录账号或者余额变动后由平台通知服务器发货
	 */
	public void setServerNotifyDeliverGoods(boolean isOnlineGame){
		// Both fields are written together here, and elsewhere only with the same value. As a
		// result, isOnlineGame and isServerNotifyDeliverGoods always match.
		this.isServerNotifyDeliverGoods = isOnlineGame;
		this.isOnlineGame = isOnlineGame;
	}
	public boolean isServerNotifyDeliverGoods(){
		return this.isServerNotifyDeliverGoods;
	}

	public void registerActivityListener(IActivityListener listener) {
		// onDestroy dropped the list; a game activity created after it starts a new one
		if(this.mActivityListeners == null)
			this.mActivityListeners = new ArrayList<IActivityListener>();
		// Null and already-registered listeners are ignored, so each listener receives each
		// lifecycle call once.
		if(listener != null && !this.mActivityListeners.contains(listener))
			this.mActivityListeners.add(listener);
	}
	public void unregisterActivityListener(IActivityListener listener) {
		if(listener != null)
			this.mActivityListeners.remove(listener);
	}


	/**
	 * CP Game 用户登录、登出、账户切换接口
	 */
	public void setUserListener(IUserListener l){
		this.mUserListener = l;
	}
	public void setEventListener(IEventListener l){
		this.mEventListener = l;
	}
	public void notifyShowSwitchLoginDialog(){
		//显示切换账号对话框
		if(this.mEventListener != null){
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mEventListener.onShowSwitchLoginDialog();
				}
			});

		}
	}

	public void notifyLoginSuccess(final UserInfos pUserInfos, final Map<String, String> customParams) {
		if(this.mUserListener != null){
			// The parameters are captured as finals, but mUserListener is read again inside run.
			// Whichever listener is set when the Runnable executes receives the call.
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mUserListener.onLoginSuccess(pUserInfos, customParams);
				}
			});
		}
	}
	public void notifyLoginFail(final int failCode, Map<String, String> customParams) {
		// The message text comes from ResultCode.getMessage for the given code.
		this.notifyLoginFail(failCode, ResultCode.getMessage(failCode), customParams);
	}
	public void notifyLoginFail(final int failCode, final String failMessage, final Map<String, String> customParams) {
		if(this.mUserListener != null){
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mUserListener.onLoginFail(failCode, failMessage, customParams);
				}
			});
		}
	}

	/**
	 * 注销回调
	 */
	public void notifyLogout(final boolean isSuccess){
		if(this.mUserListener != null){
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mUserListener.onLogout(isSuccess);
				}
			});
		}
	}


	public void onAppAttachBaseContext(Application context, Context base) {
		// Clearing first means a repeated attach rebuilds the list instead of appending
		// duplicates.
		this.mApplicationListeners.clear();

		// The class names are read through the base context, which is the context available at
		// attachBaseContext time.
		List<String> appClassNames = PluginFactory.getInstance().loadApplicationConfig(base);
		if(appClassNames != null && !appClassNames.isEmpty()){
			for (String appClassName : appClassNames) {
				if(!TextUtils.isEmpty(appClassName)){
					//反射生成实例
					SGDebug.d("add a new application listener:" + appClassName);
					// A class that fails to load, lacks a usable no-arg constructor, or is not an
					// IApplicationListener yields null and is skipped.
					IApplicationListener applicationObj = this.newApplicationInstance(context, appClassName);
					if(applicationObj != null)
						this.mApplicationListeners.add(applicationObj);
				}
			}
		}

		//通知各application监听
		for (IApplicationListener applicationObj : this.mApplicationListeners) {
			// Listeners are notified only after all of them are created, in configuration order.
			applicationObj.onProxyAttachBaseContext(context, base);
		}
	}
	public void onAppCreate(Application context) {
		// The Application is stored before listeners are notified, so getApplication already
		// returns it inside their onProxyCreate.
		this.mApplication = context;

		//通知各application监听
		for (IApplicationListener applicationObj : this.mApplicationListeners) {
			applicationObj.onProxyCreate(context);
		}
		
		//初始化bork
		Bork bork  = Bork.getInstance(context);
		bork.startInit();
		
		//加载plugin配置文件：用户模块，支付模块，推送模块，广告
		PluginFactory.getInstance().loadPluginConfig(context.getBaseContext());
	}

	public void onAppConfigurationChanged(Application context, Configuration newConfig) {
		//通知各application监听
		for (IApplicationListener applicationObj : this.mApplicationListeners) {
			applicationObj.onProxyConfigurationChanged(context, newConfig);
		}
	}

	public void onAppTerminate(Application context) {
		//通知各application监听
		for (IApplicationListener applicationObj : this.mApplicationListeners) {
			applicationObj.onProxyTerminate(context);
		}
	}

	public void onAppLowMemory(Application context) {
		//通知各application监听
		for (IApplicationListener applicationObj : this.mApplicationListeners) {
			applicationObj.onProxyLowMemory(context);
		}
	}

	private IApplicationListener newApplicationInstance(Application context, String className){
		if(TextUtils.isEmpty(className))
			return null;

		IApplicationListener applicationObj = null; 
		try {
			// Class.forName plus newInstance requires a public no-arg constructor. Every failure,
			// including a failed cast, is caught and printed, and null is returned.
			Class<?> clazz = Class.forName(className);
			applicationObj = (IApplicationListener) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return applicationObj;
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The null check makes this a no-op between onDestroy and the next
		// registerActivityListener.
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void onCreate(Bundle savedInstanceState) {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onCreate(savedInstanceState);
		}
	}
	public void onStart() {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onStart();
		}
	}
	public void onPause() {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onPause();
		}

		// SGAgent is paused after the listeners run and receives the activity stored by init, not
		// the caller's.
		if(isAutoAnAnalytics)
			SGAgent.onPause(this.mActivity);
	}
	public void onResume() {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onResume();
		}

		// SGAgent resumes after the listeners, mirroring onPause.
		if(isAutoAnAnalytics)
			SGAgent.onResume(this.mActivity);
	}
	public void onAttachedToWindow() {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onAttachedToWindow();
		}
	}

	public void onNewIntent(Intent intent) {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onNewIntent(intent);
		}
	}

	public void onStop() {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onStop();
		}
	}
	public void onBackPressed() {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onBackPressed();
		}
	}
	/**
	 * Teardown runs in a fixed order: the Bork broadcast is cancelled, listeners get onDestroy,
	 * both listener lists are dropped, then RecordAgent and, when automatic analytics is on,
	 * SGAgent exit.
	 */
	public void onDestroy() {
		
		/**
		 * 取消bork Reciver
		 */
		Bork bork = Bork.getInstance(mActivity);
		// The Bork instance is looked up with the stored activity, the same context passed to
		// cancelBraodcast.
		bork.cancelBraodcast(mActivity);
		
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onDestroy();
		}

		// From here the activity list is null and the application list empty, so later lifecycle
		// calls skip their listeners until a new activity registers its own.
		this.mActivityListeners.clear();
		this.mActivityListeners = null;

		this.mApplicationListeners.clear();

		// RecordAgent exits here, pairing with RecordAgent.init in init.
		RecordAgent.exit();

		if(isAutoAnAnalytics)
			SGAgent.exitSdk();
	}
	public void onRestart() {
		if(this.mActivityListeners != null){
			for(IActivityListener listener : this.mActivityListeners)
				listener.onRestart();
		}
	}
}
