/*
 * Polls the pay-check server to confirm one order after payment, then reports the outcome through
 * IPaySuperCallBack.onServerCheckFinish. check sends a signed request after a short delay. Code
 * 2000 or any other final code ends the check, while code 3010, a network error or a parse failure
 * schedules another try two seconds later. Polling ends when the attempt limit or the overall
 * timeout is reached first, and both report failure with code -1. Set the dialog, attempt count
 * and timeout before calling check.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.net.NetConstants;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付校验管理类
 */
public class PayCheckMgr {
	private ProgressDialog progressDialog;
	private Context mContext;
	private PayParams mPayParams;
	private IPaySuperCallBack mPaySuperCallBack;
	/**
	 * Built once in check and reused unchanged for every attempt, so the signature is computed
	 * only once.
	 */
	private Map<String, String> mRequestParams;
	
	private static final int DELAY_CHECK_TIME = 2 * 1000; // 检测间隔时间
	private static final int FIRST_DELAY = 200; // 首次请求的延迟时间
	private static final int MAX_COUNT = 15; // 最大的校验次数
	private static final int TIME_OUT = 30 * 1000; // 整个校验的超时时间
	/**
	 * Counts attempts including the first. With the defaults, the 15th request goes out no earlier
	 * than 200 + 14 × 2000 = 28,200 ms. Once network time is added, the 30,000 ms timeout can end
	 * the check before the count runs out.
	 */
	private int mMaxCheckCount = MAX_COUNT; // 最大的校验次数
	private int mTimeOutMillis = TIME_OUT; // 整个校验的超时时间
	private Handler mHandler = null;
	/**
	 * Never reset, so calling check again on the same instance continues from the old count.
	 */
	private int count = 0;
	/**
	 * Set only by timeOutRunnable. Once it is true, delayRequest schedules no further attempts.
	 */
	private boolean isTimeOut = false;
	private boolean isShowDialog = true; //是否显示等待进度条
	
	//第一步，构造方法必须传入context、payParams、paySuperCallBack
	public PayCheckMgr(Context context, PayParams payParams, IPaySuperCallBack paySuperCallBack) {
		mContext = context;
		mPayParams = payParams;
		mPaySuperCallBack = paySuperCallBack;
	}
	
	/**
	 * 第二步，需要弹出等待进度条传入true，不需要可以不调用
	 * @param isShowDialog
	 */
	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}
	
	/**
	 * 第三步，用于修改sdk设置最大重复检查次数，当前SDK默认设置的值是15次,不需要可以不调用
	 */
	public void setMaxCheckCount(int maxCheckCount) {
		this.mMaxCheckCount = maxCheckCount;
	}

	/**
	 * 第四步，用于修改sdk设置请求超时的总时间，默认时间是30秒,不需要可以不调用
	 */
	public void setTimeOutMillis(int timeOutMillis) {
		this.mTimeOutMillis = timeOutMillis;
	}
	
	/**
	 * 构建进度条
	 */
	private void buildProgressDialog() {
		if (isShowDialog) {
			// The dialog is created and shown on the UI thread, as Android requires for
			// ProgressDialog.
			SGProxy.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					}
					progressDialog.setMessage("正在查询结果,请稍后...");
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			});
		}
	}
	
	private void cancelProgressDialog() {
		if (isShowDialog) {
			SGProxy.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						progressDialog = null;
					}
				}
			});
		}
	}
	
	/**
	 * 执行校验操作
	 */
	public void check() {
		// A missing argument turns check into a silent no-op: no request, no dialog and no
		// callback.
		if (mContext == null || mPayParams == null || mPaySuperCallBack == null) {
			return;
		}
		
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Bound to the main looper, so attempts and the timeout run on the main thread,
				// and notifyCheckResult can cancel both through this handler.
				mHandler = new Handler(Looper.getMainLooper());
				mRequestParams = getRequestParams();
				buildProgressDialog();

				// The first attempt also goes through delayRequest, so it counts toward
				// mMaxCheckCount.
				delayRequest(FIRST_DELAY);

				//设置超时时间
				if (mHandler != null){
					// The overall timeout is measured from this point, whatever the number of
					// attempts made.
					mHandler.postDelayed(timeOutRunnable, mTimeOutMillis);
				}
			}
		});
	}
	
	/**
	 * 获取请求参数相关
	 * @return
	 */
	private Map<String, String> getRequestParams() {
		// Sorted map of the request fields. The sig entry is computed from the four fields already
		// present and the shared key, before sig itself is added.
		SGTreeMap paramsMap = new SGTreeMap();

		// 必填,String,订单创建时由SDK返回的 sdk_order_id
		paramsMap.put("orderid", mPayParams.getSdkOrderId());

		// 非必填,String, APP应用订单ID
		paramsMap.put("game_order", mPayParams.getAppOrderId());

		// 必填,String,SDK应用程序token
		paramsMap.put("app_token", DeviceUtil.getAppToken(mContext));

		// 必填,String,设备 id
		paramsMap.put("phone_token", DeviceUtil.getPhoneToken(mContext));

		// 校验字段，由以上参数和校验密钥生成
		paramsMap.put("sig", MD5Utils.getMD5WithKey(paramsMap, NetConstants.SING_KEY));

		return paramsMap;
	}

	private void delayRequest(long delay) {
		if (!isTimeOut) {
			// The counter rises before the limit check, so with a limit of 15 the 16th call
			// reports a timeout instead of scheduling. With a limit of 0 or less, the very first
			// call times out.
			count++;
			if (count <= mMaxCheckCount) {
				// 超过指定次数后停止验证
				SGDebug.v(this, "delayRequest, count = " + count);

				if (mHandler != null) {
					mHandler.postDelayed(handlerRunnable, delay);
				}
			} else {
				// 超过次数，停止轮询
				SGDebug.w(this, "delayRequest, timeOut = " + count);
				// Reaching the attempt limit reports the same result as the overall timeout: code
				// -1 with the timeout message.
				notifyTimeOut();
			}
		}
	}
	
	/**
	 * 请求超时处理
	 */
	private void notifyTimeOut() {
		// With no server reply, the result is built from the local PayParams, so the ids and the
		// price are the caller's own values.
		OrderInfos orderInfos = new OrderInfos();
		orderInfos.setPayParams(mPayParams);
		orderInfos.setSdkOrderId(mPayParams.getSdkOrderId());
		orderInfos.setAppOrderId(mPayParams.getAppOrderId());
		orderInfos.setPrice(mPayParams.getPrice());

		notifyCheckResult(false, -1, "请求超时", orderInfos);
	}
	
	private Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			// The flag is set first so that any later response or error cannot schedule another
			// attempt.
			isTimeOut = true;
			SGDebug.w(PayCheckMgr.this, "isTimeOut = true");
		    notifyTimeOut();
		}
	};
	
	private Runnable handlerRunnable = new Runnable() {
		@Override
		public void run() {
			SGDebug.d(PayCheckMgr.this, "handlerRunnable start run...check request");
			// Posts the prebuilt parameters to the host that NetConstants chooses at send time.
			VolleyRequest.sendPostJsonObjectRequest(mContext,
					NetConstants.getUrlPayCheck(), mRequestParams,
					mJsonObjectHttpListener);
		}
	};
	
	private IJsonObjectHttpListener mJsonObjectHttpListener = new IJsonObjectHttpListener() {

		@Override
		public void onResponse(JSONObject response) {
			// A null response neither retries nor finishes, so only the timeout can end the check.
			if (response != null) {
				try {
					OrderInfos orderInfos = new OrderInfos();
					orderInfos.setPayParams(mPayParams);

					int resultCode = response.optInt("code");
					String msg = response.optString("msg");
					String sdkOrderIdFromServer = response.optString("orderid");
					String appOrderIdFromServer = response.optString("game_order");
					String price = response.optString("price");
					// Converts the server's yuan amount to fen so OrderInfos uses the same unit as
					// PayParams. If the conversion throws, the catch below schedules a retry.
					String priceFen = AmountUtils.changeY2F(price);

					orderInfos.setSdkOrderId(sdkOrderIdFromServer);
					orderInfos.setAppOrderId(appOrderIdFromServer);
					orderInfos.setPrice(priceFen);

					// 2000 means paid and 3010 means no result yet. Any other code is final; for
					// example, 4001 becomes onServerCheckFinish(false, 4001, msg, orderInfos).
					if (resultCode == 2000) {
						// 支付成功
						SGDebug.i(PayCheckMgr.this, "request onResponse,pay succeed, code = " + resultCode);
						notifyCheckResult(true, resultCode, msg, orderInfos);
					} else if (resultCode == 3010) {
						// 支付回调还未返回
						SGDebug.d(PayCheckMgr.this, "request onResponse, pay no result, code = " + resultCode);
						delayRequest(DELAY_CHECK_TIME);
					} else {
						// 支付失败
						SGDebug.d(PayCheckMgr.this, "request onResponse, pay failed, code = " + resultCode);
						notifyCheckResult(false, resultCode, msg, orderInfos);
					}
				} catch (Exception e) {
					SGDebug.w(PayCheckMgr.this, "request onResponse, Exception = " + e.getMessage());
					delayRequest(DELAY_CHECK_TIME);
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			SGDebug.w(PayCheckMgr.this, "request onResponse, VolleyError");
			// Errors retry just like a pending result. The report below goes out only while the
			// device has a network connection.
			delayRequest(DELAY_CHECK_TIME);

			if (error != null) {
				SGDebug.print_w("payCheck error >>>" + error.getMessage());

				// 网络异常上报
				if (DeviceUtil.isNetWorkConnected(mContext)) {
					SGAgent.reportServerException(NetConstants.getUrlPayCheck(), error.getMessage());
				}
			}
		}
	};

	/**
	 * 通知外部校验结果
	 * @param isSucc
	 * @param code
	 * @param msg
	 * @param pOrderInfos
	 */
	private void notifyCheckResult(final boolean isSucc, final int code, final String msg, final OrderInfos pOrderInfos) {
		SGProxy.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancels a queued attempt and the pending timeout, so neither of them reports
				// again after this result.
				mHandler.removeCallbacks(handlerRunnable);
				mHandler.removeCallbacks(timeOutRunnable);
				cancelProgressDialog();

				if (mPaySuperCallBack != null) {
					mPaySuperCallBack.onServerCheckFinish(isSucc, code, msg, pOrderInfos);
				}
			}
		});
	}
}
