package cn.uc.paysdk.log.impl;

import android.util.Log;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogLevel;
import cn.uc.paysdk.log.LogType;

/**
 * <pre>
 * 日志输出到Logcat中的实现
 * </pre>
 */
public class LogcatAppender extends FormatterAppender {

    /**
     * DEBUG, INFO and STAT print only in debug mode, while WARN and ERROR always print. Any other
     * level prints nothing.
     */
    @Override
    public void append(LogContext context, LogEvent logEvent) {
        boolean debug = context.getConfig().isDebug();
        String tag = logEvent.getTag() + "_" + logEvent.getModule();
        switch (logEvent.getLogLevel()) {
            case LogLevel.DEBUG:
                if (debug) {
                    Log.d(tag, logEvent.getMsg() + ";gameID=" + logEvent.getGameId());
                }
                break;
            case LogLevel.INFO:
                if (debug) {
                    Log.i(tag, logEvent.getMsg());
                }
                break;
            case LogLevel.WARN:
                // A warning with a null message is skipped rather than logged.
                if (logEvent == null || logEvent.getMsg() == null) {
                    break;
                }
                Log.w(tag, logEvent.getMsg());
                break;
            case LogLevel.ERROR:
                Log.e(tag, logEvent.getMsg());
                break;
            case LogLevel.STAT:
                // STAT output depends on the log type: ACTION prints action and detail, MARK prints
                // status, code and duration. Other types print nothing.
                if (debug) {
                    if (LogType.ACTION == logEvent.getLogType()) {
                        Log.d(tag, "action:" + logEvent.getMsg() + ";detail:" + logEvent.getDetail() + ";gameID=" + logEvent.getGameId());
                    } else if (LogType.MARK == logEvent.getLogType()) {
                        Log.d(tag, "status:" + logEvent.getStatus() + ";code:" + logEvent.getCode()
                            + ";msg:" + logEvent.getMsg() + ";duration:" + logEvent.getDuration() + ";gameID=" + logEvent.getGameId());
                    }
                }
                break;
        }
    }

    /**
     * Runs on the caller's thread, the same as append.
     */
    @Override
    public void appendSync(LogContext context, LogEvent logEvent) {
        append(context, logEvent);
    }
}
