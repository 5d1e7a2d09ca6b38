/*
 * Queues a log file upload on the shared LogContext.NETWORK_EXECUTOR and returns at once, passing
 * the delete-after-upload flag to LogUtil.uploadLogFile.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFileUploader;
import cn.uc.paysdk.log.utils.LogUtil;

/**
 * <pre>
 * 串行化日志文件上传的实现
 * </pre>
 */
public class SerialLogFileUploader implements LogFileUploader {

    private final boolean mDeleteAfterUpload;

    public SerialLogFileUploader(boolean deleteAfterUpload) {
        mDeleteAfterUpload = deleteAfterUpload;
    }


    @Override
    public void upload(final String path) {
        LogContext.NETWORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Any failure is printed and swallowed inside the task, and the caller is never
                // told.
                try {
                    LogUtil.uploadLogFile(path, mDeleteAfterUpload);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }
}
