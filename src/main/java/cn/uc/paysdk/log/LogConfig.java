/*
 * Reads and writes logging limits in the private SharedPreferences file "logconfig". Each getter
 * falls back to a DEFAULT_ constant when its key is absent. Every getter reads the preferences
 * again, so a value written by a setter is returned on the next call. Setters write with commit,
 * which blocks until the change is saved. Debug mode has three sources: a static flag, a stored
 * boolean, and a file in the app's external files directory.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.security.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class LogConfig {
    public static final int DEFAULT_MAX_LOG_FILE_NUMBER = 500;
    public static final int DEFAULT_MAX_STORAGE_DAYS = 90;
    public static final int DEFAULT_MAX_LOG_FILE_SIZE = 2048;
    /**
     * Zero is the value handed to ItemCountLimitFileUploadFilter for ACTION and FATAL files unless
     * it is overridden.
     */
    public static final int DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = 0;
    /**
     * Under the upload table, ERROR_STAT lets WARN, ERROR, STAT, FATAL and ANR events upload.
     */
    public static final int DEFAULT_UPLOAD_LEVEL = LogUploadLevel.ERROR_STAT;
    public static final boolean DEFAULT_DEBUG_MODE = false;
    /**
     * 1024 * 1024 is 1048576.
     */
    public static final int DEFAULT_INTERNAL_STORAGE_LIMIT = 1024 * 1024;
    public static final int DEFAULT_EXTERNAL_STORAGE_LIMIT = 1024 * 1024;
    /**
     * Used both for the preferences and for the external files directory that isDebug reads.
     */
    private final Context mContext;
    /**
     * Serves as both the preferences name and the file name that isDebug looks for.
     */
    private static final String PREF_FILE_NAME = "logconfig";

    private static final String KEY_MAX_LOG_FILE_NUMBER = "maxLogFileNumber";
    private static final String KEY_MAX_LOG_FILE_SIZE = "maxLogFileSize";
    private static final String KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = "maxLogCountOfActionLogFile";
    private static final String KEY_MAX_STORAGE_DAYS = "maxStorageDays";
    private static final String KEY_UPLOAD_LEVEL = "uploadLevel";
    private static final String KEY_IS_DEBUG = "isDebug";
    private static final String KEY_INTERNAL_STORAGE_LIMIT = "internalStorageLimit";
    private static final String KEY_EXTERNAL_STORAGE_LIMIT = "externalStorageLimit";

    public LogConfig(Context context) {
        mContext = context;
    }

    public int getExternalStorageLimit() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
                KEY_EXTERNAL_STORAGE_LIMIT, DEFAULT_EXTERNAL_STORAGE_LIMIT);
    }

    public int getInternalStorageLimit() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
                KEY_INTERNAL_STORAGE_LIMIT, DEFAULT_INTERNAL_STORAGE_LIMIT);
    }

    public int getMaxFileNumber() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
                KEY_MAX_LOG_FILE_NUMBER, DEFAULT_MAX_LOG_FILE_NUMBER);
    }

    public int getMaxLogCountOfActionLogFile() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(
                KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE, DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE);
    }

    public int getMaxLogFileSize() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(KEY_MAX_LOG_FILE_SIZE,
                DEFAULT_MAX_LOG_FILE_SIZE);
    }

    public int getMaxStorageDays() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(KEY_MAX_STORAGE_DAYS,
                DEFAULT_MAX_STORAGE_DAYS);
    }

    public int getUploadLevel() {
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getInt(KEY_UPLOAD_LEVEL,
                DEFAULT_UPLOAD_LEVEL);
    }

    public boolean isDebug() {
    	// Checks are short-circuited in order. The file is read only when both earlier checks are
    	// false, and a match sets CommonVars.debugMode, so later calls stop at the first check.
    	return CommonVars.debugMode||
    		mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_DEBUG, DEFAULT_DEBUG_MODE) ||
    		isDebug(mContext, PREF_FILE_NAME);
    }

    public void setDebug(boolean isDebug) {
    	SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
    	editor.putBoolean(KEY_IS_DEBUG, isDebug);
    	// The boolean returned by commit is ignored, so a failed write goes unnoticed here.
    	editor.commit();
    }

    public void setExternalStorageLimit(int size) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_EXTERNAL_STORAGE_LIMIT, size);
        editor.commit();
    }

    public void setInternalStorageLimit(int size) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_INTERNAL_STORAGE_LIMIT, size);
        editor.commit();
    }

    public void setMaxFileNumber(int maxLogFileNumber) {
    	SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
    	editor.putInt(KEY_MAX_LOG_FILE_NUMBER, maxLogFileNumber);
    	editor.commit();
    }

    public void setMaxLogCountOfActionLogFile(int maxLogFailNumberOfAction) {
    	SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
    	editor.putInt(KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE, maxLogFailNumberOfAction);
    	editor.commit();
    }

    public void setMaxLogFileSize(int logSize) {
    	SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
    	editor.putInt(KEY_MAX_LOG_FILE_SIZE, logSize);
    	editor.commit();
    }

    public void setMaxStorageDays(int maxStorageDays) {
    	SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
    	editor.putInt(KEY_MAX_STORAGE_DAYS, maxStorageDays);
    	editor.commit();
    }

    public void setUploadLevel(int uploadLevel) {
    	SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
    	editor.putInt(KEY_UPLOAD_LEVEL, uploadLevel);
    	editor.commit();
    }
    
    // Debug mode is on when the named file in the external files dir contains "debug=true"
    private boolean isDebug(Context context, String logFileName){
    	boolean debuggable = false;
        
        // Returns null when external storage is unavailable, and the result is then false.
        File externalFilesDir = context.getExternalFilesDir(null);
        if(externalFilesDir != null && externalFilesDir.exists()){
        	String path = externalFilesDir.getPath() + File.separator + logFileName;
        	InputStream in = null;
        	try{
        		in = new FileInputStream(path);
        		// Reads at most the first 100 bytes, so "debug=true" must appear within them. A
        		// short read leaves the rest of the buffer as zero bytes.
        		int len = in.available();
        		if (len > 0) {
        			byte[] buffer = new byte[len > 100 ? 100 : len];
        			in.read(buffer);
        			if (new String(buffer, "UTF-8").contains("debug=true")) {
        				debuggable = true;
        				try {
        					CommonVars.debugMode = true;
        				} catch (Exception e) {
        				}
        			}
        		}
        	}catch(Exception e){
        	}finally{
        		// Runs on success and on error, so the stream is closed either way.
        		StreamUtil.close(in);
        	}
        }
        
        return debuggable;
    }
}
