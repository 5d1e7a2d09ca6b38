/*
 * Chooses the appenders for one event. Logcat output is always included, and file or network
 * output is added when the event's level may upload under the configured upload level. A lone
 * appender is returned directly, and several are wrapped in a CompositeAppender.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.BooleanUploadFilter;
import cn.uc.paysdk.log.impl.CompositeAppender;
import cn.uc.paysdk.log.impl.CompositeUploadFilter;
import cn.uc.paysdk.log.impl.FileAppender;
import cn.uc.paysdk.log.impl.ItemCountLimitFileUploadFilter;
import cn.uc.paysdk.log.impl.LogcatAppender;
import cn.uc.paysdk.log.impl.NetworkAppender;
import cn.uc.paysdk.log.impl.OrUploadFilter;
import cn.uc.paysdk.log.impl.SerialLogFileUploader;
import cn.uc.paysdk.log.impl.SizeLimitFileUploadFilter;
import cn.uc.paysdk.log.impl.UploadFilter;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LogAppenderProvider {
    /**
     * Rows are indexed by LogLevel (0 to 8) and columns by LogUploadLevel (0 to 4). A 1 lets that
     * level upload. Example: ERROR (4) under ERROR_STAT (3) is 1, and STAT (5) under ERROR (1) is
     * 0.
     */
    private static final int[][] LOG_LEVEL_UPLOADLEVEL_TABLE = {{0, 0, 0, 0, 0,}, // LOG_NO
            {0, 0, 0, 0, 0}, // LOG_DEBUG
            {0, 0, 0, 0, 0}, // LOG_INFO
            {0, 1, 0, 1, 1}, // LOG_WARN
            {0, 1, 0, 1, 1}, // LOG_ERROR
            {0, 0, 1, 1, 1}, // LOG_STAT
            {0, 1, 0, 1, 1}, // LOG_FATAL
            {0, 1, 0, 1, 1}, // LOG_ANR
            {0, 0, 0, 0, 0}, // LOG_ALL
    };

    /**
     * Levels at or below NO and at or above ALL are rejected, and so is any upload level outside 0
     * to 4. This keeps the table index in bounds.
     */
    static boolean needUpload(int logLevel, int uploadLevel) {
		if (logLevel <= LogLevel.NO || logLevel >= LogLevel.ALL) {
			return false;
		}

		if (uploadLevel < LogUploadLevel.NO || uploadLevel > LogUploadLevel.ALL) {
			return false;
		}

		return LOG_LEVEL_UPLOADLEVEL_TABLE[logLevel][uploadLevel] == 1 ? true
				: false;
	}

	public LogAppender get(LogContext logContext, LogEvent event) {
		LogConfig logConfig = logContext.getConfig();
		List<LogAppender> results = new ArrayList<LogAppender>();

		// Added unconditionally, so results always holds at least one appender.
		results.add(new LogcatAppender());

		// 只有这些日志级别才可能会上传
        if (needUpload(event.getLogLevel(), logConfig.getUploadLevel())) {
            // These types are written to a file that can later be uploaded.
            if (event.getLogType() == LogType.ACTION || event.getLogType() == LogType.SYSTEM
                    || event.getLogType() == LogType.FATAL || event.getLogType() == LogType.ANR) {
                String logFileName = LogUtil.generateLogFileName(event.getLogType());
                UploadFilter fileUploadFilter = null;
                // ACTION and FATAL files are limited by item count, while SYSTEM and ANR files are
                // limited by size, both taken from LogConfig.
                if (event.getLogType() == LogType.ACTION || event.getLogType() == LogType.FATAL) {
                    fileUploadFilter = new ItemCountLimitFileUploadFilter(logConfig.getMaxLogCountOfActionLogFile());
                } else if (event.getLogType() == LogType.SYSTEM || event.getLogType() == LogType.ANR) {
                    fileUploadFilter = new SizeLimitFileUploadFilter(logConfig.getMaxLogFileSize());
                }
                if (fileUploadFilter != null) {
                    // Combines the event's sendNow flag with the limit filter through
                    // OrUploadFilter.
                    CompositeUploadFilter createUploadFilter = new OrUploadFilter().of(new BooleanUploadFilter(
                            event.isSendNow())).of(fileUploadFilter);
                    FileAppender fileAppender = new FileAppender();
                    fileAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                    fileAppender.setUploadFilter(createUploadFilter);
                    fileAppender.setFileUploader(new SerialLogFileUploader(true));
                    fileAppender.setFileName(logFileName);
                    NetworkAppender networkAppender = new NetworkAppender();
                    networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                    // The file appender holds its own network appender rather than adding it to
                    // results.
                    fileAppender.setNetworkAppender(networkAppender);
                    results.add(fileAppender);
                }
            } else if (event.getLogType() == LogType.MARK) {
                NetworkAppender networkAppender = new NetworkAppender();
                networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                results.add(networkAppender);
            }
        }

		// Any event that is not uploadable ends here with just the logcat appender.
		if (results.size() == 0) {
			return null;
		} else if (results.size() == 1) {
			return results.get(0);
		} else {
			return new CompositeAppender(results);
		}
	}
}
