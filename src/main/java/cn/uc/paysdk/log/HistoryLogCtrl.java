/*
 * Collects log files from the internal and external log folders of a LogContext, then deletes,
 * uploads or trims them. Internal files are listed before external ones, and a folder that cannot
 * be listed adds nothing. processHistoryLog deletes first and then uploads, and it uploads only
 * while the network is available. checkLogCount deletes the files whose rearranged names sort
 * first until the count is back at the configured maximum. setLogFileUploader must be called
 * before any upload runs.
 */
package cn.uc.paysdk.log;

import android.text.TextUtils;

import com.ixderia.sgsdkproject.sgtool.UNetworkUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HistoryLogCtrl {

	/**
	 * Shared by every upload; stays null until setLogFileUploader is called.
	 */
	static LogFileUploader mLogFileUploader;
	
	/**
	 * Appends in listing order; when the folder cannot be listed the list is left as it was.
	 */
	static void addHistoryLog(String path, FileFilter fileFilter, List<File> historyLogs) {
		File[] files = filterFiles(path, fileFilter);
		if (null == files) {
			return;
		}
		for (File file : files) {
			historyLogs.add(file);
		}
	}

	/**
	 * Returns null when listFiles returns null or anything throws, for example a null path when
	 * there is no external files directory.
	 */
	static File[] filterFiles(String path, FileFilter fileFilter) {
		try {
			return new File(path).listFiles(fileFilter);
		} catch (Throwable e) {
		}
        return null;
	}

	public static void setLogFileUploader(LogFileUploader logFileUploader){
		HistoryLogCtrl.mLogFileUploader = logFileUploader;
	}
	
    /**
     * Deletion runs first, so a file matching both filters is already gone when the upload list is
     * built.
     */
    public static void processHistoryLog(LogContext context, FileFilter needDeleteFileFilter, FileFilter needUploadFileFilter) {
		deleteLogs(context, needDeleteFileFilter);
		uploadHistoryLog(context, needUploadFileFilter);
	}
	
    public static void deleteLogs(LogContext context, FileFilter needDeleteFileFilter) {
		List<File> logFiles = filterLogFiles(context, needDeleteFileFilter);
		for (File file : logFiles) {
			file.delete();
		}
	}
    
    private static void uploadHistoryLog(LogContext context, FileFilter needUploadFileFilter) {
    	// With no network nothing is listed or uploaded, and the files stay for a later call.
    	if (!UNetworkUtils.isNetworkAvailable(context.getSystemProxy().getContext()))
    		return;
        List<File> logFiles = filterLogFiles(context, needUploadFileFilter);
        if (logFiles == null)
            return;
        for (File file : logFiles) {
        	mLogFileUploader.upload(file.getAbsolutePath());
        }
    }

    static List<File> filterLogFiles(LogContext context, FileFilter fileFilter) {
    	String sdCardLogPath = context.getExternalLogPath();
    	String systemLogPath = context.getInternalLogPath();
		List<File> historyLogs = new ArrayList<File>();
		// Internal folder first, then external, so uploads and deletions follow that order.
		addHistoryLog(systemLogPath,fileFilter, historyLogs);
		addHistoryLog(sdCardLogPath, fileFilter, historyLogs);
		return historyLogs;
	}
    
    public static void checkLogCount(LogContext context) {
        // A null filter makes listFiles accept every entry in both folders.
        List<File> logFiles = filterLogFiles(context, null);
        if (logFiles == null)
            return;

        if (logFiles.size() == 0) {
            return;
        }
        int maxFileNumber = context.getConfig().getMaxFileNumber();
        // Example: with a maximum of 500 and 503 files, filterToDelete picks 3 files to remove.
        if (logFiles.size() > maxFileNumber) {
            List<File> logFileToDeletes = filterToDelete(logFiles, maxFileNumber);
            for (File file : logFileToDeletes) {
                file.delete();
            }
        }
    }

    /**
     * The TreeMap sorts files by key in ascending order, and the first entries are taken until the
     * excess is used up. Files with the same key overwrite each other in the map, so fewer files
     * than the excess may be returned.
     */
    static List<File> filterToDelete(List<File> logFiles, int maxFileNumber) {
        List<File> logFileToDeletes = new ArrayList<File>();
        Map<String, File> logFileMap = new TreeMap<String, File>();
        for (File file : logFiles) {
            String key = generateLogFileKey(file.getName());
            if (key != null) {
                logFileMap.put(key, file);
            }
        }
        // Excess count. Each taken entry lowers it, and the loop stops when it reaches zero.
        int mustbeDelete = logFiles.size() - maxFileNumber;
        Set<Map.Entry<String, File>> entrySet = logFileMap.entrySet();
        Iterator<Map.Entry<String, File>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, File> entry = iterator.next();
            logFileToDeletes.add(entry.getValue());
            --mustbeDelete;
            if (mustbeDelete == 0) {
                break;
            }
        }
        return logFileToDeletes;
    }

    /**
     * Moves the part before the first underscore to the end, so files sort by what follows it.
     * Example: "act_0012.log" becomes "0012.logact". Names without an underscore are returned as
     * they are, and a null name returns null.
     */
    static String generateLogFileKey(String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                int index = fileName.indexOf('_');
                if (index != -1) {
                    return fileName.substring(index + 1) + fileName.substring(0, index);
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return fileName;
    }
}
