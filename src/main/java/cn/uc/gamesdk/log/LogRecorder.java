/*
 * Writes timestamped log lines to per-level files on external storage or, for error and statistic
 * entries, app-internal storage, and builds the text of debug, info, warning, error and analytics
 * entries. Each public entry point formats a line and hands it to writeLog. writeLog resolves a
 * directory through resolveDir, buildDirPath and resolveRootDir, a file name stamped with the
 * current hour or minute through buildFileName, and a prefixed entry through formatEntry, then
 * appends it. The instance keeps its context, version string and sdk name for its lifetime and
 * caches device details across reportAnalytics calls, with no synchronisation. All I/O failures
 * are swallowed.
 */
package cn.uc.gamesdk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.uc.gamesdk.util.DeviceInfo;
import cn.uc.gamesdk.log.type.LogLevel;
import cn.uc.gamesdk.log.type.StorageType;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志记录器，提供对外接口记录各种类型的日志(错误注意日志，统计日志，分析日志)
 * 
 */
public class LogRecorder {
    private static final boolean DEBUG_ENABLED = false;

    private static final String TAG = "LogRecord";
    private String sdkName;
    private String appVersion;

    private Context context = null;

    /**
     * The constructor is private, so instances come only from createInstance. The appVersion
     * passed in becomes the last field of debug, info, warning and error lines and the "ver" field
     * of analytics lines.
     */
    private LogRecorder(Context context, String appVersion, String sdkName) {
        this.context = context;
        this.appVersion = appVersion;
        this.sdkName = sdkName;
    }

    /**
     * 创建LogRecorder的静态工厂方法
     * 
     * @param context
     *            Application context
     * @param appVersion
     *            被接入app的版本号
     * @param sdkName
     *            sdk名
     * @return LogRecorder实例
     */
    public final static LogRecorder createInstance(Context context, String appVersion, String sdkName) {
        return new LogRecorder(context, appVersion, sdkName);
    }

    /**
     * 根据日志级别记录日志到文件
     * 
     * @param content
     *            日志内容
     * @param level
     *            日志级别
     * @param sdkName
     *            sdk名
     */
    public void writeLog(String content, LogLevel level, String sdkName) {
        // sdcard不可写时错误/统计日志自动记录到data目录
        String logPath = resolveDir(level);
        // A null directory means no writable root was found, for example external storage being
        // unwritable for DEBUG, INFO, WARN or ANAL; the entry is then dropped silently.
        if (logPath != null) {
            File path = new File(logPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            String fileName = buildFileName(level, sdkName);
            RandomAccessFile raf = null;
            try {
                // A new file starts whenever the stamp in the name changes, so entries roll over
                // hourly for DEBUG, INFO and WARN and every minute for ERROR, STAT and ANAL.
                raf = new RandomAccessFile(logPath + File.separator + fileName, "rw");
                // Seeking to the end turns the "rw" write into an append; without the seek, each
                // entry would overwrite the start of the file.
                raf.seek(raf.length());
                byte[] data = formatEntry(content, level).getBytes();
                raf.write(data);
            } catch (Exception e) {} finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e2) {}
                }
            }
        }
    }

    /**
     * 根据日志级别和当前sdcard状态确定日志目录
     * 
     * @param level
     *            日志级别
     * @return 日志目录
     */
    private String resolveDir(LogLevel level) {
        StorageType type = StorageType.SDCARD;
        // Only ERROR and STAT fall back to internal storage. Other levels keep SDCARD, so
        // resolveRootDir returns null for them when external storage is not writable.
        if (level == LogLevel.ERROR || level == LogLevel.STAT) {
            if (LogUtils.isSdcardWritable() == false) {
                type = StorageType.INTERNAL;
            }
        }
        return buildDirPath(level, type);
    }

    /**
     * 根据日志级别和存储类型创建日志路径
     * 
     * @param level
     *            日志级别
     * @param type
     *            日志存储类型
     * @return 日志目录路径，无法确定时为null
     */
    @SuppressLint("DefaultLocale")
    private String buildDirPath(LogLevel level, StorageType type) {
        // The root is resolved first; a null root skips the switch and the method returns null.
        String logPath = resolveRootDir(context, type);
        if (logPath != null) {
            switch (level) {
                case INFO:
                case DEBUG:
                    // With the external root "/sdcard", a DEBUG entry goes to
                    // "/sdcard/ucgamesdk/0/logs/debuglog", and INFO shares that directory.
                    logPath = String.format("%s/ucgamesdk/%d/logs/debuglog", logPath, 0);
                    break;
                case WARN:
                    logPath = String.format("%s/ucgamesdk/%d/logs/warnlog", logPath, 0);
                    break;
                case ERROR:
                    if (type == StorageType.SDCARD) {
                        logPath = String.format("%s/ucgamesdk/%d/logs/errlog", logPath, 0);
                    } else {
                        // Internal storage uses a flatter layout: with the files dir
                        // "/data/data/app/files", an error entry goes to
                        // "/data/data/app/files/errlog".
                        logPath = String.format("%s/errlog", logPath);
                    }
                    break;
                case STAT:
                    if (type == StorageType.SDCARD) {
                        logPath = String.format("%s/ucgamesdk/%d/logs/statlog", logPath, 0);
                    } else {
                        logPath = String.format("%s/statlog", logPath);
                    }
                    break;
                case ANAL:
                    // Formatting 0 with %s yields the same "0" segment that %d gives in the other
                    // cases.
                    logPath = String.format("%s/ucgamesdk/%s/logs/analog", logPath, 0);
                    break;
                default:
                    logPath = null;
                    break;
            }
        }
        return logPath;
    }

    /**
     * 根据类型和sdkName创建文件名
     * 
     * @param level
     *            日志级别
     * @param sdkName
     *            sdk名
     * @return 文件名
     */
    private String buildFileName(LogLevel level, String sdkName) {
        // ERROR, STAT and ANAL names use the pattern "yyyyMMddkkmm", which adds minutes; the other
        // levels stop at the hour.
        String dateStr = LogUtils.formatNow("yyyyMMddkk");
        if (level == LogLevel.ERROR || level == LogLevel.STAT || level == LogLevel.ANAL) {
            dateStr = LogUtils.formatNow("yyyyMMddkkmm");
        }
        switch (level) {
            case INFO:
            case DEBUG:
                // Names follow "<prefix>_<stamp>.<sdkName>.log", for example
                // "debug_<stamp>.ucgamesdk.log". INFO shares the "debug" prefix and so writes to
                // the same file as DEBUG.
                return String.format("%s_%s.%s.%s", "debug", dateStr, sdkName, "log");
            case WARN:
                return String.format("%s_%s.%s.%s", "warn", dateStr, sdkName, "log");
            case ERROR:
                return String.format("%s_%s.%s.%s", "error", dateStr, sdkName, "log");
            case STAT:
                return String.format("%s_%s.%s.%s", "stat", dateStr, sdkName, "log");
            case ANAL:
                return String.format("%s_%s.%s.%s", "anal", dateStr, sdkName, "log");
            default:
                return String.format("%s_%s.%s.%s", "unknown", dateStr, sdkName, "log");
        }
    }

    /**
     * 格式化日志内容
     * 
     * @param content
     *            日志内容
     * @param level
     *            日志级别
     * @return 可写入文件的日志
     */
    private String formatEntry(String content, LogLevel level) {
        StringBuffer entry = new StringBuffer();
        // ANAL lines get no timestamp prefix; reportAnalytics supplies its own "tm" field instead.
        if (level != LogLevel.ANAL) {
            // TimeFormatter expands "fff" to three-digit milliseconds, so a prefix ends like
            // "10:05:03.007`".
            entry.append(LogUtils.formatNow("yyyy-MM-dd kk:mm:ss.fff") + "`");
        }
        entry.append(content + "\r\n");
        return entry.toString();
    }

    /**
     * 根据日志存储类型确定日志存储根路径
     * 
     * @param context
     *            Application context
     * @param type
     *            日志存储类型
     * @return 日志存储根路径
     */
    private String resolveRootDir(Context context, StorageType type) {
        String rootDir = null;
        switch (type) {
            case INTERNAL:
                // A null context leaves the internal root null, which makes writeLog drop the
                // entry.
                if (context != null) {
                    rootDir = context.getFilesDir().getPath();
                }
                break;
            case SDCARD:
                // The external root is used only when that directory is non-null and writable. The
                // mount state is not checked here, unlike in LogUtils.isSdcardWritable.
                File file = Environment.getExternalStorageDirectory();
                if (file != null && file.canWrite()) {
                    rootDir = file.getAbsolutePath();
                } else {
                    rootDir = null;
                }
                break;
        }
        return rootDir;
    }

    /**
     * 记录调试信息,对外接口
     * 
     * @param className
     *            所在类名称
     * @param methodName
     *            所在方法名称
     * @param message
     *            信息内容
     */
    public void d(String className, String methodName, String message) {
        // formatMessage produces "class`method`message`version".
        String content = formatMessage(className, methodName, message);
        writeLog(content, LogLevel.DEBUG, sdkName);
    }

    /**
     * 记录信息,对外接口
     * 
     * @param className
     *            所在类名称
     * @param methodName
     *            所在方法名称
     * @param message
     *            信息内容
     */
    public void i(String className, String methodName, String message) {
        String content = formatMessage(className, methodName, message);
        writeLog(content, LogLevel.INFO, sdkName);
    }

    /**
     * 记录警告信息,对外接口
     * 
     * @param className
     *            Java文件名称(含后缀)
     * @param methodName
     *            java类方法名称
     * @param message
     *            具体异常信息
     * @param exception
     *            System exception
     */
    public void w(String className, String methodName, String message, Exception exception) {
        // The stack trace follows the message after a CRLF; formatMessage then flattens it into
        // "<br>"-separated text on a single line.
        String tmp = LogUtils.appendStackTrace(message, exception);
        String content = formatMessage(className, methodName, tmp);
        writeLog(content, LogLevel.WARN, sdkName);
    }

    /**
     * 记录错误信息,对外接口
     * 
     * @param className
     *            Java文件名称(含后缀)
     * @param methodName
     *            java类方法名称
     * @param message
     *            具体异常信息
     * @param exception
     *            system exception
     * @param deviceType
     *            写入日志的类型字段
     */
    public void e(String className, String methodName, String message, Exception exception, int deviceType) {
        String tmp = LogUtils.appendStackTrace(message, exception);
        // tmp is null when both message and exception are null, so callers must supply at least
        // one of them.
        tmp = tmp.replace("\n", "<br>").replace("\r", "");
        // Builds nine backtick-separated fields with a fixed "0" and three empty slots. For
        // example, ("A", "m", "boom", null, 2) with the version "sdk_1" gives
        // "A`m`0`2````boom`sdk_1".
        String content = LogUtils.joinValues(className, methodName, "0", String.valueOf(deviceType), "", "", "", tmp, appVersion);
        writeLog(content, LogLevel.ERROR, sdkName);
    }

    /**
     * 记录状态信息,对外接口
     * 
     * @param status
     *            状态码
     */
    public void reportStatus(int status) {
        // With a null extra map, only the device fields plus "status" and "tm" are written.
        reportAnalytics(status, null);
    }

    /**
     * 记录上报的代码执行时间，对外接口
     * 
     * @param status
     *            状态码
     * @param cost
     *            耗时时间
     */
    public void reportCost(int status, long cost) {
        Map<String, String> map = new HashMap<String, String>();
        // The cost is labelled "ns", so 1500 becomes "cost=1500ns"; callers must pass nanoseconds
        // for the label to be accurate.
        map.put("cost", String.valueOf(cost) + "ns");
        reportAnalytics(status, map);
    }

    /**
     * Filled on the first reportAnalytics call and reused afterwards; only "status" and "tm"
     * change on later calls.
     */
    private Map<String, String> deviceInfo = null;

    public void reportAnalytics(int status, Map<String, String> map) {
        // 设备信息只收集一次，之后复用
        if (deviceInfo == null) {
            // Device values are read only once, so later changes to them are not picked up by this
            // instance.
            deviceInfo = new HashMap<String, String>();
            deviceInfo.put("imei", DeviceInfo.getImei());
            deviceInfo.put("mac", DeviceInfo.getMac());
            deviceInfo.put("imsi", DeviceInfo.getImsi());
            StringBuilder builder = new StringBuilder();
            // Build.VERSION.SDK is the API level as a string, giving for example "API Level-21".
            builder.append("API Level-").append(Build.VERSION.SDK);
            deviceInfo.put("os", builder.toString());
            builder.setLength(0);
            // Produces "<manufacturer> <model>-<release>".
            builder.append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("-")
                    .append(Build.VERSION.RELEASE);
            deviceInfo.put("device", builder.toString());
            deviceInfo.put("androidId", DeviceInfo.getAndroidId());
            deviceInfo.put("installId", DeviceInfo.getInstallId());
            deviceInfo.put("ver", appVersion);
        }
        deviceInfo.put("status", String.valueOf(status));
        deviceInfo.put("tm", LogUtils.formatNow("yyyy-MM-dd kk:mm:ss.fff"));
        // HashMap iteration order is unspecified, so the order of fields within each map can vary.
        // Any extra fields come after all the device fields, for example "...`cost=1500ns".
        String content = LogUtils.joinMaps(deviceInfo, map);
        writeLog(content, LogLevel.ANAL, sdkName);
    }

    private final String formatMessage(String className, String methodName, String message) {
        // message must be non-null. Newlines become "<br>" and carriage returns are removed, so
        // the entry stays on one line.
        message = message.replace("\n", "<br>").replace("\r", "");
        return LogUtils.joinValues(className, methodName, message, appVersion);
    }
}
