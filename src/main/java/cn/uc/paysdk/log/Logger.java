/*
 * Static logging front that maps each call to a level and type, then hands it to one shared
 * instance. Most calls are queued on a log executor, which is single-threaded by default; f runs
 * on the caller's thread instead. Until the queued task from doInit runs, events wait in a pending
 * list; that task replays them and sets mInited, after which each event goes straight to its
 * appender and formatter. init runs once per folder name and retries after a failure. Error marks
 * with code "init" are gathered and travel on the next end or success mark for that code.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.impl.FixLifeTimeFilter;
import cn.uc.paysdk.log.impl.HistoryLogFileFilter;
import cn.uc.paysdk.log.impl.SerialLogFileUploader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Logger {
	/**
	 * Sent as the string "-1", built with "" + DEFAULT_CODE.
	 */
	private static final int DEFAULT_CODE = -1;
	public static final String JAVA_TAG = "JAVA";
	public static final String JNI_TAG = "JNI";
	private static final String MARK = "mark";
	private static final String MARK_END = "end";
	private static final String MARK_ERROR = "error";
	private static final String MARK_FAILED = "fail";
	private static final String MARK_SUCCESS = "success";
	/**
	 * Static entry points read this at call time, so setInstance affects only later calls.
	 */
	private static Logger sInstance = new Logger();
	/**
	 * Keyed by folder name: true once doInit returned, false once it threw.
	 */
	private static final Map<String, Boolean> sInitMethodMap = new ConcurrentHashMap<String, Boolean>();
	/**
	 * With one thread, queued events run in the order they were submitted; setLogExecutor swaps it
	 * for later calls only.
	 */
	private static Executor sLogExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Written only inside the lock on this instance; while it is false, logSaveAndUpload parks
	 * events in mPendingEvent.
	 */
	boolean mInited;
	private List<LogEvent> mPendingEvent = new ArrayList<LogEvent>();
	/**
	 * Distinct init error messages, each followed by "|", for example "x|y|".
	 */
	private String mInitError = "";
	private final LogContext mContext = LogContext.getInstance();
	private final LogFormatterProvider mLogFormatterProvider = new LogFormatterProvider();
	private final LogAppenderProvider mLogAppenderProvider = new LogAppenderProvider();

	protected Logger() {
	}
	/**
	 * Uploads the default code -1, with optional detail.
	 */
	public static void a(final String tag, final String module, String msg,
			String detail, boolean sendNow, String gameId) {
		sInstance.log(LogLevel.STAT, LogType.ACTION, tag, module, "" + DEFAULT_CODE, msg, detail,
				sendNow, gameId);
	}
	public static void a(final String tag, final String module, String msg, boolean sendNow, String gameId) {
		sInstance.log(LogLevel.STAT, LogType.ACTION, tag, module, "" + DEFAULT_CODE, msg, null,
				sendNow, gameId);
	}
	/**
	 * Carries the measured duration and an empty status.
	 */
	public static void b(final String tag, final long duration, final String msg, final boolean sendNow, String gameId) {
		sInstance.log(LogLevel.ANR, LogType.ANR, tag, "", "" + DEFAULT_CODE, msg, null, sendNow, "", duration, gameId);
	}
	public static void d(String tag, String module, String msg) {
		// Reads CommonVars.GAME_ID at call time and never asks for an immediate send.
		sInstance.log(LogLevel.DEBUG, LogType.SYSTEM, tag, module, "" + DEFAULT_CODE, msg, null, false,  CommonVars.GAME_ID);
	}
	public static void e(String tag, String module, int code,
			String msg, String gameId) {
		e(tag, module, code, msg, false, gameId);
	}
	public static void e(String tag, String module, int code,
			String msg, boolean sendNow, String gameId) {
		sInstance.log(LogLevel.ERROR, LogType.SYSTEM, tag, module, "" + code, msg, null, sendNow, gameId);
	}
	public static void e(String tag, String module, String msg, String gameId) {
		e(tag, module, DEFAULT_CODE, msg, false, gameId);
	}
	/**
	 * Runs on the caller's thread rather than the log executor, and FATAL events are appended with
	 * appendSync.
	 */
	public static void f(String tag, final String module, final String msg, boolean sendNow, String gameId) {
        sInstance.logSync(LogLevel.FATAL, LogType.FATAL, tag, module, "" + DEFAULT_CODE, msg, null, sendNow, "", 0, gameId);
    }
	public static LogContext getContext() {
		return sInstance.mContext;
	}
	/**
	 * Reads the stored CI from private preferences; a missing or empty value gives "".
	 * Synchronized on Logger.class.
	 */
	public synchronized static String getSdkCI(Context context) {
		SharedPreferences shareInstance = context.getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE);
		String ci = shareInstance.getString("cn.uc.gamesdk.ci", "");
		if(!TextUtils.isEmpty(ci)) {
			return ci;
		}
		return "";
	}
	public static void i(String tag, String module, String msg) {
		sInstance.log(LogLevel.INFO, LogType.SYSTEM, tag, module, ""+DEFAULT_CODE, msg, null, false, CommonVars.GAME_ID);
	}
	/**
	 * Example: the first init("logs") succeeds and records true, so a second call returns at once;
	 * if doInit throws, false is recorded and the next call removes it and tries again. true means
	 * only that doInit returned, not that the queued replay has run.
	 */
	public static void init(String logFolderName) {
		try {
			if(sInitMethodMap.containsKey(logFolderName)) {
				if(sInitMethodMap.get(logFolderName)) {
					return;
				} else {
					sInitMethodMap.remove(logFolderName);
				}
			}
			
			sInstance.doInit(logFolderName);
			sInitMethodMap.put(logFolderName, true);
		} catch(Throwable t) {
			t.printStackTrace();
			sInitMethodMap.put(logFolderName, false);
		}
	}
	// the topic is passed on as the event code, the subject as its message
	static void mark(String type, String topic, String subject, long duration, String gameId) {
		// Mark events use tag "mark" and an empty module, always ask for an immediate send, and
		// carry the mark type as their status.
		sInstance.log(LogLevel.STAT, LogType.MARK, MARK, "", topic, subject, null, true, type, duration, gameId);
	}
	static void mark(String type, String topic, String subject, String gameId) {
		mark(type, topic, subject, 0, gameId);
	}
	public static void markEnd(String topic, long duration, String gameId) {
		// Passes a null subject; for topic "init", logSaveAndUpload puts the collected errors in
		// its place.
		mark(MARK_END, topic, null, duration, gameId);
	}
	
	public static void markError(String topic, String subject, String gameId) {
		mark(MARK_ERROR, topic, subject, gameId);
	}

	public static void markFail(String topic, String subject, long duration, String gameId) {
		mark(MARK_FAILED, topic, subject, duration, gameId);
	}
	public static void markFail(String topic, String subject, String gameId) {
		mark(MARK_FAILED, topic, subject, gameId);
	}

	public static void markSuccess(String topic, long duration, String gameId) {
		mark(MARK_SUCCESS, topic, null, duration, gameId);
	}
	public static void markSuccess(String topic, String gameId) {
		mark(MARK_SUCCESS, topic, null, gameId);
	}
	public static void markSuccess(String topic, String subject, String gameId) {
		mark(MARK_SUCCESS, topic, subject, gameId);
	}
	public static void setInstance(Logger instance) {
		// Runnables already queued belong to the old instance and still log through it.
		sInstance = instance;
	}
	public static void setLogExecutor(Executor executor) {
		sLogExecutor = executor;
	}
	public static void w(String tag, String module, int code,
			String msg) {
		sInstance.log(LogLevel.WARN, LogType.SYSTEM, tag, module, "" + code, msg, null, false, CommonVars.GAME_ID);
	}

	public static void w(String tag, String module, String msg) {
		w(tag, module, DEFAULT_CODE, msg);
	}
	/**
	 * Must run after CommonVars.context is set, since the CI lookup and LogConfig both read it.
	 */
	protected void doInit(String logFolderName) {
		mInitError = "";
		// Loaded before the proxy is installed so that getSDKCI can return it.
		CommonVars.GAME_SDK_CI = getSdkCI(CommonVars.context);
		mContext.setSystemProxy(new DefaultSystemProxy());
		mContext.setLogFolderName(logFolderName);
		LogConfig config = new LogConfig(CommonVars.context);
		// The config must be set before getConfig supplies the storage-day limit to the history
		// filter below.
		mContext.setLogConfig(config);
		HistoryLogCtrl.setLogFileUploader(new SerialLogFileUploader(true));
		Date today = new Date();
		HistoryLogCtrl.processHistoryLog(mContext, new FixLifeTimeFilter(today,
				mContext.getConfig().getMaxStorageDays()),
				new HistoryLogFileFilter(today, 0));
		// Queued behind any events submitted earlier; with the default single thread those run
		// first and land in the pending list, so the replay keeps their order.
		sLogExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Held as logSaveAndUpload holds it, since logSync adds to the list from the
				// caller's thread.
				synchronized (Logger.this) {
					try {
						// One event that fails is dropped, as a live one is, and the rest still go.
						for (final LogEvent event : mPendingEvent) {
							try {
								logSingleEvent(event);
							} catch (Throwable t) {
								t.printStackTrace();
							}
						}
						// Cleared under the same lock as the loop, so an event added by logSync
						// can't fall between the replay and the clear.
						mPendingEvent.clear();

						mInited = true;
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		});
	}
	void log(final int logLevel, final int logType, final String tag,
			final String module, final String code, final String msg,
			final String detail, final boolean sendNow, final String gameId) {
		// Plain events carry an empty status and zero duration.
		log(logLevel, logType, tag, module, code, msg, detail, sendNow, "", 0, gameId);
	}
	protected void log(final int logLevel, final int logType, final String tag,
			final String module, final String code, final String msg,
			final String detail, final boolean sendNow, final String status, final long duration, final String gameID) {
		// SYSTEM events with an empty message are dropped before queuing.
		if(logType == LogType.SYSTEM && TextUtils.isEmpty(msg))
			return;
		// The runnable calls back into this instance, not into whatever sInstance holds later.
		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				logSaveAndUpload(logLevel, logType, tag, module, code, msg, detail, sendNow, status, duration, gameID);
			}
		});
	}
	/**
	 * Synchronized so the executor thread and logSync callers take turns; the lock also guards
	 * mPendingEvent and mInitError.
	 */
	synchronized void logSaveAndUpload(int logLevel, int logType, String tag, String module, String code, String msg, String detail,
            boolean sendNow, String status, long duration, String gameId) {
        try {
            // init errors are collected and reported together with the final init mark
            if("init".equals(code)) {
            	// Example: markError "x" and then "y" store "x|y|" and log nothing; markEnd then
            	// logs msg "x|y|" with status "fail", and the buffer is emptied.
            	if(MARK_END.equals(status) || MARK_SUCCESS.equals(status)) {
            		msg = mInitError;
            		mInitError = "";
            		
            		if(MARK_END.equals(status)) {
                		status = MARK_FAILED;
                	}
            	} else if(MARK_ERROR.equals(status)) {
            		// A substring test, so a message already found inside the buffer is not added
            		// again.
            		if(!mInitError.contains(msg))
            			mInitError += msg + "|";
            		
            		return;
            	}
        	}
            LogEvent event = new LogEvent(logLevel, logType, tag, module, code, msg, detail, sendNow, status, duration, gameId);
            // Before init there is no cap on the pending list.
            if(!mInited) {
                    mPendingEvent.add(event);
                    return;
            }
            logSingleEvent(event);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
	/**
	 * Appender is chosen from the context and the event, and formatter from the event's type; if
	 * either is null the event is dropped.
	 */
	void logSingleEvent(LogEvent event) {
		LogAppender appender = mLogAppenderProvider.get(mContext, event);
        if(appender == null)
        	return;
        
        LogFormatter formatter = mLogFormatterProvider.get(event.getLogType());
        if(formatter == null)
        	return;
		appender.setFormatter(formatter);
		// FATAL events go through appendSync; every other type uses append.
		if(event.getLogType() == LogType.FATAL) {
			appender.appendSync(mContext, event);
		} else {
			appender.append(mContext, event);
		}
	}
	/**
	 * Runs on the caller's thread and waits for the lock if the executor holds it; before init,
	 * the event is only added to the pending list.
	 */
	protected void logSync(final int logLevel, final int logType, final String tag,
			final String module, final String code, final String msg,
			final String detail, final boolean sendNow, final String status, final long duration, final String gameId) {
		// FATAL events with an empty message are ignored.
		if(logType == LogType.FATAL && TextUtils.isEmpty(msg))
			return;
		logSaveAndUpload(logLevel, logType, tag, module, code, msg, detail, sendNow, status, duration, gameId);
	}
	/**
	 * Each getter reads CommonVars when it is called, so values changed after init are picked up.
	 */
	static class DefaultSystemProxy implements LogContext.SystemProxy {

		@Override
		public String getBizId() {
			return CommonVars.GAME_BIZ_ID;
		}

		@Override
		public String getICCID() {
			return CommonVars.SIM_ICCID;
		}

		@Override
		public String getIMEI() {
			return CommonVars.EQUIPMENT_IMEI;
		}

		@Override
		public String getIMSI() {
			return CommonVars.PHONE_IMSI;
		}

		@Override
		public long getLeftExternalStorage() {
			// Storage figures are queried afresh on every call.
			return StorageUtil.getExternalStorageAvaliableSize(CommonVars.context);
		}

		@Override
		public long getLeftInternalStorage() {
			return StorageUtil.getInternalStorageAvaliableSize(CommonVars.context);
		}

		@Override
		public String getModel() {
			return CommonVars.EQUIPMENT_MODEL;
		}

		@Override
		public String getNetworkType() {
			return CommonVars.NETWORK_TYPE;
		}

		@Override
		public String getOSName() {
			return CommonVars.EQUIPMENT_OS_NAME;
		}

		@Override
		public String getOSVersion() {
			return CommonVars.EQUIPMENT_OS;
		}

		@Override
		public String getSDKCI() {
			return CommonVars.GAME_SDK_CI;
		}

		@Override
		public String getSDKVersion() {
			return CommonVars.SDK_VERSION;
		}

		@Override
		public String getSimOperator() {
			return CommonVars.SIM_OPERATOR;
		}

		@Override
		public String getUserId() {
			return CommonVars.USER_ID;
		}

		@Override
		public String getUtdid() {
			return CommonVars.UTDID;
		}

		@Override
		public String getGameSDKVersion() {
			return CommonVars.GAME_SDK_VER;
		}

		@Override
		public String getMac() {
			return CommonVars.EQUIPMENT_MAC;
		}

		@Override
		public String getGameId() {
			return CommonVars.GAME_ID;
		}

		@Override
		public String getChannelId() {
			return CommonVars.CHANNEL_ID;
		}

		@Override
		public Context getContext() {
			return CommonVars.context;
		}

		@Override
		public String getUcid() {
			return CommonVars.UCID;
		}

		@Override
		public String getPhoneNumber() {
			return CommonVars.PHONE_NUMBER;
		}

	}
}
