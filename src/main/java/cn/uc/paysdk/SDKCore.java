/*
 * Provides the static entry points for initializing the payment SDK, starting a payment from JS
 * payment info, paying, exiting and registering the environment. initSDK and jsPay check the
 * intent extras against a required-key list, set up CommonVars, and then run an upgrade check on a
 * new thread through the dynamically loaded dispatcher. UpgradeCallback then hands off to
 * initCore, which dispatches InitSdk or JsPay. initSDK and jsPay set the shared sIntegrationMode,
 * which initSDK and pay read to pick their required keys. pay needs a Pay dispatcher from the
 * loader and answers code 4097 when there is none.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.PhoneInfoUtil;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKStatus;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;
import cn.uc.paysdk.utils.ISPHelper;
import cn.uc.paysdk.utils.NativeHelper;
import cn.uc.paysdk.utils.SDKLog;
import cn.uc.paysdk.utils.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * SDK核心控制类
 */
public class SDKCore {
	private static final String TAG = "SDKCore";
	/**
	 * Created lazily by the first init or jsPay worker and reused afterward;
	 * UpgradeCallback.onSuccessful dereferences it, and it is always assigned before the upgrade
	 * dispatcher is invoked.
	 */
	private static SDKUpgradeCtrl sUpgradeCtrl;
	/**
	 * Last parsed integration_mode extra. A value of 1 selects the alternate required-key lists in
	 * initSDK and pay; missing or non-numeric input is stored as 0.
	 */
	private static int sIntegrationMode;

	private SDKCore() {
	}

	/**
	 * Runs on the worker thread that initSDK starts. With a creator and an upgrade dispatcher, the
	 * check's answer goes to UpgradeCallback, which calls initCore. With a creator but no upgrade
	 * dispatcher, the failure is logged and initCore runs directly. Without a creator, init ends
	 * in an error and initCore never runs.
	 */
	static void doInit(Activity context, Bundle data,
			boolean isJsInvoke, SDKCallbackListener listener) {
		if (sUpgradeCtrl == null) {
			sUpgradeCtrl = new SDKUpgradeCtrl(context);
		}

		sUpgradeCtrl.checkDownloaded();
		if (DexLoader.getInstance().creator() != null) {
			IDispatcher upgradeDispatcher = DexLoader.getInstance()
					.getDispatcher(Commands.CheckAndDownload);
			if (upgradeDispatcher == null) {
				SDKLog.w(TAG, SDKErrorCode.SDKCORE_FAILED_TO_OBTAIN_UPGRADE_MODULE,
						"获取检查升级模块失败");
				Logger.markFail("upgrade", "upgrade.load_module_error", CommonVars.GAME_ID);
				initCore(context, data, isJsInvoke, listener);
			} else {
				SDKLog.d(TAG, "开始调用检查升级接口：CheckAndDownload");
				upgradeDispatcher.invoke(Commands.CheckAndDownload, data,
						context, new UpgradeCallback(context, data,
								isJsInvoke, listener));
			}
		} else {
			Logger.markFail("init", "init.load_module_error", CommonVars.GAME_ID);
			SDKLog.w(TAG, SDKErrorCode.SDKCORE_FAILED_TO_LOAD_UPGRADE_MODULE,
					"加载模块失败!");
			notifyInitErrorResponse(listener, new SDKError("加载模块失败!"));
		}
	}

	/**
	 * Returns at once when CommonVars.context is null; pay assigns it. Otherwise it runs the
	 * ExitSdk command if that dispatcher exists and stops SDKService using the stored context. Any
	 * exception is printed and swallowed, so the caller never sees a failure.
	 */
	public static void exitSDK(Activity context){
		
		// 释放一些SDK资源
		if(CommonVars.context == null){
			return;
		}

		IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(Commands.ExitSdk);
		try {
			if(null != dispatcher){
				dispatcher.invoke(Commands.ExitSdk, null, null, null);
			}
			Intent intent = new Intent(CommonVars.context, SDKService.class);
			CommonVars.context.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Registers SdkListener with the activity before dispatching. From jsPay the JsPay command
	 * runs instead of InitSdk. SDKService starts only after the dispatcher reports success.
	 * Exceptions are logged under SDKCORE_FAILED_TO_INIT_SDK. A missing dispatcher or an exception
	 * is answered to the listener as an init error.
	 */
	private static void initCore(final Activity context, final Bundle data,
			boolean isJsInvoke, final SDKCallbackListener listener){
		try{
			//注册回调监听器
			SdkListener.getSdkListener().init(context);
			// A call from jsPay swaps InitSdk for JsPay, and the dispatcher lookup below uses
			// whichever command was chosen.
			Commands kfCommand = Commands.InitSdk;
			if (isJsInvoke) {
				kfCommand = Commands.JsPay;
			}
			final IDispatcher initDispatcher = DexLoader.getInstance()
			.getDispatcher(kfCommand);
			if (initDispatcher != null) {
				// The wrapper adds the service start on success and the error log on failure
				// before it forwards to the caller's listener.
				initDispatcher.invoke(kfCommand, data, context,
						new SDKCallbackListener() {
							@Override
							public void onSuccessful(int resultCode, Response response) {
								// SDKService is started only on this path, so a failed init never
								// starts it; the caller hears of success only after the start
								// request.
								SDKLog.d(TAG, "初始化成功，启动SDKService!");
								Intent intent = new Intent(context, SDKService.class);
								context.startService(intent);
								listener.onSuccessful(resultCode, response);
							}

							@Override
							public void onErrorResponse(SDKError error) {
								SDKLog.e(TAG, SDKErrorCode.SDKCORE_FAILED_TO_INIT_SDK,
										"初始化SDK过程失败!");
								listener.onErrorResponse(error);
							}
						});
			} else {
				SDKLog.e(TAG, SDKErrorCode.SDKCORE_CAN_NOT_FIND_INIT_METHOD,
						"获取不到初始化函数!");
				notifyInitErrorResponse(listener, new SDKError("获取不到初始化函数!"));
			}
		}catch (Exception e){
			SDKLog.e(TAG, SDKErrorCode.SDKCORE_FAILED_TO_INIT_SDK, e.getMessage());
			notifyInitErrorResponse(listener, new SDKError(e.getMessage()));
		}
	}

	/**
	 * Throws only when listener is null; every other problem is reported through
	 * listener.onErrorResponse, followed by a return. handleReplaceInstall runs before any of the
	 * null checks.
	 */
	public static void initSDK(final Activity context, Intent intent,
			final SDKCallbackListener listener) throws SDKError {
		Utils.handleReplaceInstall(context);
		if (listener == null) {
			throw new SDKError("初始化回调监听为空!");
		}
		if (context == null) {
			listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
			return;
		}
		if (intent == null) {
			listener.onErrorResponse(new SDKError("初始化Intent对象为空!",
					SDKStatus.ERROR_CODE_PARAMS_INVALID));
			return;
		}
		// Must run before the list is chosen, because sIntegrationMode decides which keys are
		// required.
		pickupIntegrationMode(intent);
		List<String> checkRequired = null;
		if (sIntegrationMode == 1) {
			// Entries come in triples of extra key, label and an init.* tag, all handed to
			// Utils.checkInvalidParams. Mode 1 requires gui_style instead of user_id.
			checkRequired = Arrays.asList("gui_style",
					"界面风格", "init.param_gui_style_empty",
					"channel_id", "渠道标识",
					"init.param_channel_id_empty", "game_id",
					"游戏标识", "init.param_game_id_empty",
					"game_sdk_ver", "游戏SDK版本名称",
					"init.param_game_sdk_ver_empty");
		} else {
			checkRequired = Arrays.asList("channel_id", "渠道标识",
					"init.param_channel_id_empty", "game_id",
					"游戏标识", "init.param_game_id_empty",
					"user_id", "用户标识",
					"init.param_user_id_empty", "game_sdk_ver",
					"游戏SDK版本名称", "init.param_game_sdk_ver_empty");
		}
		// A non-null result is put in front of the "为空" suffix in the error sent to the listener.
		String err = Utils.checkInvalidParams(intent, "init", checkRequired);
		if (err != null) {
			SDKLog.w(TAG, SDKErrorCode.SDKCORE_INVALID_PARAM, "参数为空!->" + err);
			listener.onErrorResponse(new SDKError(err + " 为空",
					SDKStatus.ERROR_CODE_PARAMS_INVALID));
			return;
		}

		final Bundle data = intent.getExtras();
		NativeHelper.handleNativeInit(context, data);
		// A non-null error from initVars ends init before any thread starts, and is logged under
		// init.pay_png_error.
		SDKError sdkError = CommonVars.initVars(context, data);
		if (null != sdkError) {
			Logger.markFail("init", "init.pay_png_error", CommonVars.GAME_ID);
			listener.onErrorResponse(sdkError);
			return;
		}
		Logger.init("shell_logs");
		// Init continues on a new thread so that initSDK returns at once; listener calls made by
		// doInit's own error paths arrive on this worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				doInit(context, data, false, listener);
			}
		}).start();
	}

	/**
	 * Follows initSDK's flow with isJsInvoke fixed to true. It first translates jsPayInfo into the
	 * intent and requires both payment and init keys, whatever the integration mode.
	 */
	public static void jsPay(final Activity context,
			final String jsPayInfo, Intent intent,
			final SDKCallbackListener listener) throws Exception {
		Utils.handleReplaceInstall(context);
		if (listener == null) {
			throw new SDKError("初始化回调监听为空!");
		}
		if (context == null) {
			listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
			return;
		}
		if (intent == null) {
			listener.onErrorResponse(new SDKError("初始化Intent对象为空!",
					SDKStatus.ERROR_CODE_PARAMS_INVALID));
			return;
		}
		if(TextUtils.isEmpty(jsPayInfo)) {
			listener.onErrorResponse(new SDKError("PayInfo数据为空!",
					SDKStatus.ERROR_CODE_PARAMS_INVALID));
			return;
		}

		// Runs before pickupIntegrationMode and the key check, so any extras it writes to the
		// intent are seen by both.
		Utils.translateJSPayInfo(jsPayInfo, intent);
		pickupIntegrationMode(intent);
		// Unlike initSDK, this list does not depend on sIntegrationMode, but the check below still
		// uses the "init" stage name.
		List<String> checkRequired = Arrays.asList("product_name", "商品名称", "pay.param_product_name_empty",
				"order_amount", "金额", "pay.param_amount_empty",
				"app_name", "应用名称", "pay.param_app_name_empty",
				"channel_id", "渠道标识", "init.param_channel_id_empty",
				"game_id", "游戏标识", "init.param_game_id_empty",
				"user_id", "用户标识", "init.param_user_id_empty",
				"game_sdk_ver", "游戏SDK版本名称", "init.param_game_sdk_ver_empty");
		String err = Utils.checkInvalidParams(intent, "init", checkRequired);
		if (err != null) {
			SDKLog.w(TAG, SDKErrorCode.SDKCORE_INVALID_PARAM, "参数为空!->" + err);
			listener.onErrorResponse(new SDKError(err + " 为空",
					SDKStatus.ERROR_CODE_PARAMS_INVALID));
			return;
		}

		final Bundle data = intent.getExtras();
		// The raw JS payment string goes along with the extras under pay_info.
		data.putString("pay_info", jsPayInfo);
		NativeHelper.handleNativeInit(context, data);
		SDKError sdkError = CommonVars.initVars(context, data);
		if (null != sdkError) {
			Logger.markFail("init", "init.pay_png_error", CommonVars.GAME_ID);
			listener.onErrorResponse(sdkError);
			return;
		}
		Logger.init("shell_logs");
		// Repeats doInit's steps with isJsInvoke set to true, so both upgrade outcomes lead
		// initCore to dispatch JsPay.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (sUpgradeCtrl == null) {
					sUpgradeCtrl = new SDKUpgradeCtrl(context);
				}

				sUpgradeCtrl.checkDownloaded();
				if (DexLoader.getInstance().creator() != null) {
					IDispatcher upgradeDispatcher = DexLoader.getInstance()
							.getDispatcher(Commands.CheckAndDownload);
					if (upgradeDispatcher == null) {
						SDKLog.w(TAG, SDKErrorCode.SDKCORE_FAILED_TO_OBTAIN_UPGRADE_MODULE,
								"获取检查升级模块失败");
						Logger.markFail("upgrade", "upgrade.load_module_error", CommonVars.GAME_ID);
						initCore(context, data, true, listener);
					} else {
						SDKLog.d(TAG, "开始调用检查升级接口：CheckAndDownload");
						upgradeDispatcher.invoke(Commands.CheckAndDownload, data,
								context, new UpgradeCallback(context, data,
										true, listener));
					}
				} else {
					Logger.markFail("init", "init.load_module_error", CommonVars.GAME_ID);
					SDKLog.w(TAG, SDKErrorCode.SDKCORE_FAILED_TO_LOAD_UPGRADE_MODULE,
							"加载模块失败!");
					notifyInitErrorResponse(listener, new SDKError("加载模块失败!"));
				}
			}
		}).start();
	}

	/**
	 * Holds the init arguments so that initCore can run once the upgrade check answers. An upgrade
	 * error is not passed to the caller; init goes on unchanged.
	 */
	static class UpgradeCallback implements SDKCallbackListener {
		private final Activity mActivity;
		private final Bundle mData;
		private final boolean isJsInvoke;
		private final SDKCallbackListener mListener;

		public UpgradeCallback(Activity activity, Bundle data,
				boolean js, SDKCallbackListener upListener) {
			mActivity = activity;
			mData = data;
			mListener = upListener;
			isJsInvoke = js;
		}

		@Override
		public void onErrorResponse(SDKError error) {
			initCore(mActivity, mData, isJsInvoke, mListener);
		}

		@Override
		public void onSuccessful(int resultCode, Response response) {
			SDKLog.d(TAG, "检查升级成功!");
			Logger.markSuccess("upgrade", CommonVars.GAME_ID);
			// Result code 1 triggers a reload: the loader is destroyed and re-initialized, so
			// initCore looks up dispatchers in the reloaded module. If init() fails or no creator
			// follows, init ends with an error.
			if (resultCode == 1) {
				sUpgradeCtrl.checkDownloaded();
				DexLoader.destroy();
				if (!DexLoader.getInstance().init()
						|| DexLoader.getInstance().creator() == null) {
					Logger.markFail("init", "init.reload_module_error", CommonVars.GAME_ID);
					notifyInitErrorResponse(mListener, new SDKError("加载核心模块失败!"));
					return;
				}
			}
			initCore(mActivity, mData, isJsInvoke, mListener);
		}
	}

	/**
	 * Every init failure sent through here first marks the init stage ended with 0L; listener must
	 * be non-null.
	 */
	private static void notifyInitErrorResponse(SDKCallbackListener listener,
			SDKError error) {
		Logger.markEnd("init", 0L, CommonVars.GAME_ID);
		listener.onErrorResponse(error);
	}

	/**
	 * A null callBack throws; each later problem goes to callBack with its own SDKStatus code.
	 * Mode 1 also requires game_id.
	 */
	public static void pay(final Activity context, final Intent intent,
			final SDKCallbackListener callBack) throws Exception {
		if (callBack == null) {
			throw new SDKError("callBack is null",
					SDKStatus.ERROR_CODE_NULL_CALLBACK_METHOD);
		}
		if (context == null) {
			callBack.onErrorResponse(new SDKError("context is null",
					SDKStatus.ERROR_CODE_CONTEXT_IS_NULL));
			return;
		}
		if (intent == null) {
			callBack.onErrorResponse(new SDKError("intent is null",
					SDKStatus.ERROR_CODE_INTENT_IS_NULL));
			return;
		}
		if (intent.getExtras() == null) {
			callBack.onErrorResponse(new SDKError("params is null",
					SDKStatus.ERROR_CODE_PARAMS_IS_NULL));
			return;
		}
		List<String> checkRequired = null;
		if (sIntegrationMode == 1) {
			checkRequired = Arrays.asList("product_name", "商品名称", "pay.param_product_name_empty",
					"game_id", "游戏标识", "init.param_game_id_empty",
					"order_amount", "金额", "pay.param_amount_empty",
					"app_name", "应用名称", "pay.param_app_name_empty");
		} else {
			checkRequired = Arrays.asList("product_name", "商品名称", "pay.param_product_name_empty",
					"order_amount", "金额", "pay.param_amount_empty",
					"app_name", "应用名称", "pay.param_app_name_empty");
		}
		String err = Utils.checkInvalidParams(intent, "pay.start", checkRequired);
		if (err != null) {
			SDKLog.w(TAG, 5005, "支付参数为空!->" + err);
			callBack.onErrorResponse(new SDKError(err + " 为空",
					SDKStatus.ERROR_CODE_PARAMS_INVALID));
			return;
		}
		// Stored only after validation passes; exitSDK does nothing until this value is set.
		CommonVars.context = context;
		final Bundle data = intent.getExtras();
		IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(
				Commands.Pay);
		if (dispatcher == null) {
			Logger.markFail("pay.start", "pay.param_module_not_exist", CommonVars.GAME_ID);
			SDKLog.e(TAG, SDKErrorCode.SDKCORE_NOT_INIT_OR_DYNAMIC_LOAD_FAILED, "未初始化或者动态加载失败!");
			callBack.onErrorResponse(new SDKError("SDK未初始化成功，请重新初始化!",
					4097));
			return;
		}
		dispatcher.invoke(Commands.Pay, data, context, callBack);
	}

	/**
	 * For example, "1" gives 1, while "abc" or an absent extra gives 0. The value lasts until the
	 * next initSDK or jsPay call.
	 */
	private static int pickupIntegrationMode(Intent intent) {
		String integrationMode = intent.getStringExtra("integration_mode");
		if (!TextUtils.isEmpty(integrationMode)) {
			try {
				sIntegrationMode = Integer.parseInt(integrationMode);
			} catch (NumberFormatException e) {
				sIntegrationMode = 0;
			}
		} else {
			sIntegrationMode = 0;
		}
		return sIntegrationMode;

	}

	/**
	 * initNJ and initMM run only when the operator string is non-empty and getOperatorByMnc
	 * returns 1; the elapsed milliseconds are logged either way.
	 */
	public static void registerEnvironment(Application app) {
		SDKLog.d(TAG, "registerEnvironment start ...");
		long start = System.currentTimeMillis();
		String operator = PhoneInfoUtil.getOperator(app);
		if (!TextUtils.isEmpty(operator)
				&& PhoneInfoUtil.getOperatorByMnc(operator) == 1) {
			ISPHelper.initNJ();
			ISPHelper.initMM(app);
		}
		SDKLog.d(TAG, "registerEnvironment end ...");
		long time = System.currentTimeMillis() - start;
		Logger.a(TAG, "SDKCore", "registerEnvironment",
				"registerEnvironment time consume=" + time, false, "");
	}

	public static void setDebugMode(boolean status) {
		CommonVars.debugMode = status;
	}
}
