package cn.uc.paysdk.log.impl;

import android.util.Log;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

/**
 * <pre>
 * 日志输出到Logcat中的实现
 * </pre>
 */
public class LogcatAppender extends FormatterAppender {

    /**
     * Levels 1, 2 and 5 print only in debug mode, while 3 and 4 always print. Any other level
     * prints nothing.
     */
    @Override
    public void append(LogContext context, LogEvent logEvent) {
        boolean debug = context.getConfig().isDebug();
        String tag = logEvent.getTag() + "_" + logEvent.getModule();
        switch (logEvent.getLogLevel()) {
            case 1:
                if (debug) {
                    Log.d(tag, logEvent.getMsg() + ";gameID=" + logEvent.getGameId());
                }
                break;
            case 2:
                if (debug) {
                    Log.i(tag, logEvent.getMsg());
                }
                break;
            case 3:
                // A warning with a null message is skipped rather than logged.
                if (logEvent == null || logEvent.getMsg() == null) {
                    break;
                }
                Log.w(tag, logEvent.getMsg());
                break;
            case 4:
                Log.e(tag, logEvent.getMsg());
                break;
            case 5:
                // Level 5 output depends on the log type: 2 prints action and detail, 3 prints
                // status, code and duration. Other types print nothing.
                if (debug) {
                    if (2 == logEvent.getLogType()) {
                        Log.d(tag, "action:" + logEvent.getMsg() + ";detail:" + logEvent.getDetail() + ";gameID=" + logEvent.getGameId());
                    } else if (3 == logEvent.getLogType()) {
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
