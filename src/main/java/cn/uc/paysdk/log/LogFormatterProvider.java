/*
 * Maps a LogType code to one of five formatters. The formatters are created once per provider and
 * reused on every call.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.ANRLogFormatter;
import cn.uc.paysdk.log.impl.ActionLogFormatter;
import cn.uc.paysdk.log.impl.FatalLogFormatter;
import cn.uc.paysdk.log.impl.MarkLogFormatter;
import cn.uc.paysdk.log.impl.SystemLogFormatter;

public class LogFormatterProvider {
	LogFormatter mSystemLogFormatter = new SystemLogFormatter();
	LogFormatter mActionLogFormatter = new ActionLogFormatter();
	/**
	 * Serves MARK events despite its field name.
	 */
	LogFormatter mCheckLogFormatter = new MarkLogFormatter();
	LogFormatter mFatalLogFormatter = new FatalLogFormatter();
	LogFormatter mANRLogFormatter = new ANRLogFormatter();
	
	/**
	 * An unknown type code returns null, so callers must handle a missing formatter.
	 */
	public LogFormatter get(int logType) {
		switch (logType) {
		case LogType.SYSTEM:
			return mSystemLogFormatter;
		case LogType.ACTION:
			return mActionLogFormatter;
		case LogType.MARK:
			return mCheckLogFormatter;
		case LogType.FATAL:
			return mFatalLogFormatter;
		case LogType.ANR:
			return mANRLogFormatter;
		}
		return null;
	}
}
