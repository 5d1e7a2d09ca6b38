/*
 * Process-wide holder for the SystemProxy and LogConfig that the logging classes read. Both must
 * be set with setSystemProxy and setLogConfig before any path getter or getConfig is used. It also
 * provides the shared encoder and two single-thread executors. The folder name decides the
 * subfolder for both the internal and the external log paths.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.log.impl.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogContext {
    public static boolean sIsUploadSuccess = false;

    private LogContext() {

    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static final LogContext INSTANCE = new LogContext();
    }

    public static final String CORE_LOGS_FOLDER_NAME = "logs";

    public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";
    public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();

    /**
     * A single worker thread, so network tasks run one at a time in submission order.
     */
    public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * File tasks are likewise serialized on their own thread, separate from network work.
     */
    public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Supplies device and app data. getContext is also used for file paths and network checks.
     */
    public interface SystemProxy {

        public String getIMEI();

        public String getIMSI();

        public String getSimOperator();

        public String getNetworkType();

        public String getOSName();

        public String getOSVersion();

        public String getModel();

        public String getMac();

        public String getChannelId();

        public String getGameId();

        public String getBizId();

        public Context getContext();

        public String getSDKCI();

        public String getGameSDKVersion();

        public String getSDKVersion();

        public long getLeftInternalStorage();

        public long getLeftExternalStorage();

        public String getUserId();

        public String getUcid();
        
        public String getICCID();
        
        public String getUtdid();
        
        public String getPhoneNumber();

    }

    /**
     * Defaults to "logs". Both path getters append it to their base directory.
     */
    private String mLogFolderName = CORE_LOGS_FOLDER_NAME;

    private SystemProxy mSystemProxy;
    private LogConfig mConfig;

    public static final LogContext getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public LogConfig getConfig() {
        return mConfig;
    }

    /**
     * Returns null when there is no external files directory. Example result: "<external files
     * dir>/logs".
     */
    public String getExternalLogPath() {
        File externalFilesDir = mSystemProxy.getContext().getExternalFilesDir(null);
        if (externalFilesDir == null) {
            return null;
        }
        return externalFilesDir.getAbsolutePath() + File.separator + mLogFolderName;

    }

    public String getInternalLogPath() {
        File systemFilesDir = mSystemProxy.getContext().getFilesDir();
        if (systemFilesDir == null) {
            return null;
        }
        return systemFilesDir.getAbsolutePath() + File.separator + mLogFolderName;
    }

    public SystemProxy getSystemProxy() {
        return mSystemProxy;
    }

    public void setLogConfig(LogConfig logConfig) {
        this.mConfig = logConfig;
    }

    public void setLogFolderName(String name) {
        // A null or empty name is ignored and the previous folder name is kept.
        if (!TextUtils.isEmpty(name)) {
            mLogFolderName = name;
        }
    }

    public void setSystemProxy(SystemProxy systemProxy) {
        this.mSystemProxy = systemProxy;
    }
}
