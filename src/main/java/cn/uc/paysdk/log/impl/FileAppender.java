/*
 * Turns each log event into a JSON record and writes it, encoded when an encoder is set, to a
 * named file in the external or internal log folder. append queues appendSync on
 * LogContext.FILE_EXECUTOR; appendSync may also be called directly. When no folder has room or the
 * write fails, the event goes to the network appender with this appender's formatter. After a
 * write, the upload filter can have the file renamed and handed to the uploader. The filter,
 * uploader and network appender may each be left null and are then skipped.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.log.HistoryLogCtrl;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFileUploader;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.utils.LogUtil;
import cn.uc.paysdk.log.utils.RuntimeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes each event as one encoded record into its log file, on external storage while it has
 * room, else internal. When the upload filter says so, the file is renamed for upload and handed
 * to the uploader. An event that no storage can take goes out through the network appender.
 */
public class FileAppender extends FormatterAppender {

    /**
     * Asked after each successful write whether the file should go out now.
     */
    private UploadFilter mUploadFilter;
    private LogFileUploader mFileUploader;
    /**
     * Name of the live log file inside the chosen folder; the upload name is derived from it.
     */
    private String mFileName;
    private NetworkAppender mNetworkAppender;

    public void setUploadFilter(UploadFilter uploadFilter) {
        mUploadFilter = uploadFilter;
    }

    public void setFileUploader(LogFileUploader fileUploader) {
        mFileUploader = fileUploader;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setNetworkAppender(NetworkAppender networkAppender) {
        mNetworkAppender = networkAppender;
    }

    @Override
    public void append(final LogContext context, final LogEvent logEvent) {
        // Moves disk work off the caller's thread; anything thrown is only printed and goes no
        // further than the task.
        LogContext.FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    appendSync(context, logEvent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    @Override
    public void appendSync(LogContext context, LogEvent logEvent) {
        String folder = getLogFolder(context);
        String record = toRecord(context, logEvent).toString();
        String path = folder + File.separator + mFileName;
        // A null folder short-circuits before any write; without an encoder the plain JSON text is
        // written.
        if (folder == null || !LogUtil.writeLog(path, mEncoder == null ? record : mEncoder.encode(record))) {
            if (mNetworkAppender != null) {
                // The formatter is copied over before every fallback send, so a later setFormatter
                // here also reaches the network appender.
                mNetworkAppender.setFormatter(mFormatter);
                mNetworkAppender.appendSync(context, logEvent);
            }
            // A fallback skips both the upload check and the history count check.
            return;
        }
        if (mUploadFilter != null && mUploadFilter.filter(path)) {
            File uploading = new File(folder, LogUtil.generateUploadingLogFileName(mFileName));
            // The rename happens even with no uploader, and the next record then starts a fresh
            // file under mFileName; if the rename fails, the file stays and keeps growing.
            if (new File(path).renameTo(uploading) && mFileUploader != null) {
                mFileUploader.upload(uploading.getAbsolutePath());
            }
        }
        // Runs after every successful write, whether or not an upload began.
        HistoryLogCtrl.checkLogCount(context);
    }

    private static String getLogFolder(LogContext context) {
        LogConfig config = context.getConfig();
        LogContext.SystemProxy proxy = context.getSystemProxy();
        // External storage needs a path and free space strictly above its limit; with free space
        // equal to the limit, internal storage is tried, under the same strict rule.
        if (context.getExternalLogPath() != null && proxy.getLeftExternalStorage() > config.getExternalStorageLimit()) {
            return context.getExternalLogPath();
        }
        if (proxy.getLeftInternalStorage() > config.getInternalStorageLimit()) {
            return context.getInternalLogPath();
        }
        return null;
    }

    /**
     * The record a log file keeps for an event, under the LogFormatter keys.
     */
    static JSONObject toRecord(LogContext context, LogEvent event) {
        JSONObject record = new JSONObject();
        try {
            record.put(LogFormatter.CLASS_STRING, event.getTag());
            record.put(LogFormatter.CODE_STRING, event.getCode());
            record.put(LogFormatter.DURATION_STRING, event.getDuration());
            record.put(LogFormatter.ERRTIME_STRING, event.getLogTime());
            record.put(LogFormatter.DETAIL_STRING, event.getDetail());
            record.put(LogFormatter.GAMEID_STRING, event.getGameId());
            record.put(LogFormatter.LEVEL_STRING, event.getLogLevel());
            record.put(LogFormatter.MSG_STRING, event.getMsg());
            // Network type and runtime state are read when the record is built, on the executor
            // thread for append, not when the event was made.
            record.put(LogFormatter.NETWORK_STRING, NetWorkInfoUtil.getSubTypeName(context.getSystemProxy().getContext()));
            record.put(LogFormatter.RUNTIME_STRING, new RuntimeInfo().formatRuntimeInfo(context.getSystemProxy().getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    static List<JSONObject> toRecords(List<LogEvent> events) {
        List<JSONObject> records = new ArrayList<JSONObject>();
        for (LogEvent event : events) {
            // Uses the shared LogContext instance, since no context is passed in.
            records.add(toRecord(LogContext.getInstance(), event));
        }
        return records;
    }
}
