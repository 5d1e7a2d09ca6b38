/*
 * Appends statistic lines to per-type files under "<parent of the app files
 * dir>/ucgamesdk/logs/log_shell" and lists those files so LogRemote can upload them later.
 * writeStatLine gets the file path from getStatLogPath, which creates the directory on demand, and
 * then appends the line with a CRLF terminator. listLogFiles reads the same directory. The info
 * and debug methods have empty bodies, so anything reported through them leaves no trace,
 * including this class's own write failures.
 */
package cn.uc.gamesdk.log;

import cn.uc.gamesdk.AppContext;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 把统计日志以文件的形式保存下来，以便统计上报
 * 
 */
public class FileLog {

    private static final boolean DEBUG_ENABLED = false;
    private static final String TAG = "FileLog";

    /**
     * Newlines become "<br>" and carriage returns are dropped, so one message stays on one
     * backtick-separated line. For example, ("A", "m", "x\r\ny") gives "A`m`x<br>y", and a null
     * message gives "A`m`".
     */
    private static final String buildLine(String className, String methodName, String message) {
        message = message == null ? "" : message.replace("\n", "<br>").replace("\r", "");
        return LogUtils.joinValues(className, methodName, message);
    }

    /**
     * SDK内部信息日志，当前不做记录
     * 
     * @param className
     * @param methodName
     * @param message
     */
    public static void info(String className, String methodName, String message) {
    }

    /**
     * SDK内部异常日志，当前不做记录
     * 
     * @param className
     * @param methodName
     * @param message
     * @param exception
     */
    public static void infoWithError(String className, String methodName, String message, Exception exception) {
    }

    /**
     * 调试日志，当前不做记录
     * 
     * @param className
     * @param methodName
     * @param message
     */
    public static void debug(String className, String methodName, String message) {
    }

    /**
     * 调试异常日志，当前不做记录
     * 
     * @param className
     * @param methodName
     * @param message
     * @param exception
     */
    public static void debugWithError(String className, String methodName, String message, Exception exception) {
    }

    /**
     * 按照不同的类型记录不同的日志
     * 
     * @param content
     * @param statType
     */
    public static void writeStatLine(int statType, String content) {
        // 文件写入
        String logFile = getStatLogPath(statType);
        if (logFile != null) {
            RandomAccessFile raf = null;
            try {
                // Mode "rw" creates the file if it is absent and does not truncate it; the seek to
                // the current length turns each write into an append, so earlier unsent lines are
                // kept.
                raf = new RandomAccessFile(logFile, "rw");
                raf.seek(raf.length());
                // The bytes use the platform default charset. The CRLF terminator keeps one record
                // per line for LogRemote, which reads the file back line by line.
                byte[] data = (content + "\r\n").getBytes();
                raf.write(data);
            } catch (Exception e) {
                infoWithError(TAG, "writeLogToFile", "", e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e2) {
                        infoWithError(TAG, "writeLogToFile", "", e2);
                    }
                }
            }
        }
    }

    public static File[] listLogFiles() {
        String logPath = getShellLogDir();
        File file = new File(logPath);
        if (file.exists()) {
            // Returns null when the directory does not exist, so callers must check for null as
            // well as for an empty array.
            return file.listFiles();
        }
        return null;
    }

    private static String getShellLogDir() {
        String logPath = String.format("%s/ucgamesdk/logs/log_shell", AppContext.getContext().getFilesDir().getParent());
        return logPath;
    }

    /**
     * 日志的路径
     * 
     * @return 指定类型统计日志文件的完整路径
     */
    public static String getStatLogPath(int statType) {
        String logPath = getShellLogDir();
        File path = new File(logPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        // For statType 64 this gives "stat_64.log". LogRemote parses the number after the
        // underscore back out as the upload type, so this name pattern must stay in step with that
        // parser.
        String fileName = String.format("%s_%s.%s", "stat", statType, "log");
        return logPath + File.separator + fileName;
    }
}
