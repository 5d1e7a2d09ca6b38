/*
 * Manages binary log files: naming them by type and date, appending records, counting and reading
 * records back, and uploading a file's contents. Each record is a 4-byte big-endian length
 * followed by that many UTF-8 bytes. writeLog produces this layout, and getLogCount and readLog
 * consume it. uploadLogFile reads every record and picks a formatter from the file-name prefix. It
 * then posts the formatted text, retries through a resolved IP after a protocol or I/O failure,
 * and stores the outcome in LogContext.sIsUploadSuccess. The prefixes written by
 * generateLogFileName are the ones getLogFormatter matches, and the date segment is what
 * getDateFromFileName parses.
 */
package cn.uc.paysdk.log.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.dns.UCDNSHelper;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.DateUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFormatter;
import cn.uc.paysdk.log.LogType;
import cn.uc.paysdk.log.impl.ANRLogFormatter;
import cn.uc.paysdk.log.impl.ActionLogFormatter;
import cn.uc.paysdk.log.impl.FatalLogFormatter;
import cn.uc.paysdk.log.impl.SystemLogFormatter;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 日志读取工具<br>
 * 包括读取日志列表<br>
 * 读取日志文件中的日志条数<br>
 * 写入日志内容<br>
 */
public class LogUtil {
    /**
     * A 14-character timestamp pattern. It is used for the date segment of upload file names and
     * is still accepted when parsing names.
     */
    static final String FORMATTER = "yyyyMMddHHmmss";
    static final int FORMATTER_LEN = FORMATTER.length();
    static final String YMD_FORMATTER = "yyyyMMdd";
    static final int YMD_FORMATTER_LEN = YMD_FORMATTER.length();
    /**
     * Upper bound for the counter in randomNextInt, after which it wraps.
     */
    static final int CYCLE = 0x40000000;

	public static final String ANR_FILE_NAME_SUFFIX = "anr";
	public static final String ACTION_FILE_NAME_SUFFIX = "stat";
	public static final String SYS_FILE_NAME_SUFFIX = "sys";
	public static final String MARK_FILE_NAME_SUFFIX = "mark";
	public static final String FATAL_FILE_NAME_SUFFIX = "fatal";
	
	public static final String UPLOAD_FILE_NAME_SUFFIX = "_upload";
	/**
	 * Counter shared by all calls to randomNextInt; it lives only as long as the process.
	 */
	private static int next = 0;

	private static final String TAG = "LogUtil";

	/**
	 * The upload target. It is also the template whose host is swapped for an IP in the retry
	 * paths.
	 */
	private static final String UPLOAD_URL = "http://log.upload.example:8080/psdk/logv3.htm";
    
    public static String formatDate(Date date){
    	return DateUtil.format(date, "yyyy-MM-dd HH:mm:ss");
    }
    
    public static String formatDate(Date date, String formatter){
    	return DateUtil.format(date, formatter);
    }
    
    /**
	 * @param type
	 *            1:sys文件 2:action文件 3:标记文件 4:fatal文件 5:anr文件
	 */
	public static String generateLogFileName(int type) {
		// An unknown type leaves the prefix empty, so the name starts with "_" and later matches
		// no formatter.
		String fileName = "";
		switch (type) {
		case LogType.SYSTEM:
			fileName = SYS_FILE_NAME_SUFFIX;
			break;
		case LogType.ACTION:
			fileName = ACTION_FILE_NAME_SUFFIX;
			break;
		case LogType.MARK:
			fileName = MARK_FILE_NAME_SUFFIX;
			break;
		case LogType.FATAL:
			fileName = FATAL_FILE_NAME_SUFFIX;
			break;
		case LogType.ANR:
			fileName = ANR_FILE_NAME_SUFFIX;
			break;
		default:
			break;
		}
		// For LogType.SYSTEM the result is "sys_" plus today's yyyyMMdd plus "_log". One file
		// therefore collects a whole day of records of one type.
		return fileName + "_" + formatDate(new Date(), YMD_FORMATTER) + "_log";
	}
	
	/**
	 * 将文件名中的日期部分替换为当前时间，并添加UPLOAD_FILE_NAME_SUFFIX及递增序号以避免文件名重复
	 * @param fileName 待更新的文件名
	 * @return
	 */
	public static String generateUploadingLogFileName(String fileName){
		Date now = new Date();
		// Every run of eight digits becomes the current 14-digit timestamp. For example,
		// "sys_yyyyMMdd_log" becomes "sys_yyyyMMddHHmmss_log_upload" followed by the counter. The
		// counter keeps two renames within the same second distinct.
		String realName = fileName.replaceAll("[0-9]{8}", formatDate(now, FORMATTER));
		return realName + UPLOAD_FILE_NAME_SUFFIX + randomNextInt();
	}
	
    /**
     * 从log文件名字中获取日志时间<br>
     */
    @SuppressLint("SimpleDateFormat")
	public static Date getDateFromFileName(String fileName){
    	if (TextUtils.isEmpty(fileName)) {
    		return null;
    	}
    	
    	// The date is taken from the second "_" segment, so the name must follow the type_date_log
    	// layout.
    	String[] arr = fileName.split("_");
    	
    	// 示例：fileName="sys_20120825154246_log"
    	if(null == arr || arr.length < 2 ) {
    		return null;
    	}
    	
    	int len = -1;
    	String formatStr = null;
    	
    	// Only segments of exactly 14 or 8 characters are parsed; any other length leaves len at
    	// -1 and returns null.
    	String dateStr = arr[1];
    	if (dateStr.length() == FORMATTER_LEN) { // 兼容旧的带着HH:mm:ss的文件
    		len = FORMATTER_LEN;
    		formatStr = FORMATTER;
    	} else if (dateStr.length() == YMD_FORMATTER_LEN) {
    		len = YMD_FORMATTER_LEN;
    		formatStr = YMD_FORMATTER;
    	}
    	
    	// 获取date
    	if (0 < len) {
    		if (TextUtils.isEmpty(formatStr)) {
    			return null;
    		}

    		try {
    			return DateUtil.parse(dateStr.substring(0, len), formatStr);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return null;
    }

	
	/**
	 * 读取该文件中的日志条数
	 * @param fileName
	 * @return 返回日志数
	 */
	public static int getLogCount(String fileName){
		// A missing or unreadable file is caught and reported as 0 records. The stream is closed
		// by the InputStream overload through its DataInputStream wrapper.
		InputStream input=null;
		try { 			
			input = new FileInputStream(fileName); 
			return getLogCount(input);
		}catch(Throwable e) {
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * 从输入流中读取日志条数
	 * @param input
	 * @return
	 */
	public static int getLogCount(InputStream input) {		
		DataInputStream dis=null;
		int count=0;
		try {
			dis=new DataInputStream(input);
			// Each pass reads the 4-byte length and skips that many payload bytes. A header cut
			// short throws EOFException, which is caught, so the count of whole headers read so
			// far is returned.
			while(dis.available() > 0){
				int size = dis.readInt();
				dis.skipBytes(size);
				count++;
			}
		} catch(Throwable e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(dis);
		}
		
		return count;
	}

	/**
	 * 读取输入流，获取JSONArray对象
	 * @param input 传入的流
	 * @return readed JSONArray object
	 */
	public static JSONArray readLog(InputStream input) {
		DataInputStream dis=null;
		JSONArray logs = new JSONArray(); 
		
		try {
			dis=new DataInputStream(input);
			while(dis.available() > 0){
				int size = dis.readInt();
				// The buffer is sized by the stored length, which must match how writeLog wrote
				// it.
				byte[] buffer = new byte[size];							
				if(dis.read(buffer) != size){
					Log.w(TAG,  "read log error");
				}
				String text = new String(buffer, "UTF-8");
				// Putting at index length() appends, so the records keep their file order.
				logs.put(logs.length(), text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(dis);
		}

		return logs;
	}
	
    /**
     * Returns true when the file is missing, when formatting yields empty text, or when the
     * attempt ends without an exception, even if the post itself failed. It returns false on a
     * JSONException, after deleting the file, or on any other throwable. A prefix with no
     * formatter makes getLogFormatter return null, and the resulting NullPointerException lands in
     * the Throwable branch.
     */
    public static boolean uploadLogFile(String file, boolean isDelete) {
    	File logfile = new File(file);
    	if(!logfile.exists()) {
    		return true;
    	}
    	
    	InputStream input = null;
    	try {
			input = new FileInputStream(logfile); 
			// 读取日志内容
			JSONArray logs = readLog(input);

			// 返回一个json格式文件
   			String strLog = handleNewLogFormat(file, logs);
   			if(TextUtils.isEmpty(strLog)) {
   				return true;

   			}
			// If the host is already flagged to use an IP, the URL is rewritten to its IP form and
			// downgraded to http before the first attempt.
			String uploadUrl = UPLOAD_URL;
			String hostName = UCDNSHelper.getHostName(UPLOAD_URL);
			if(UCDNSHelper.needUserIp(hostName)){
            	uploadUrl = UCDNSHelper.replaceHostURLToIpURL(UPLOAD_URL);
            	if(!TextUtils.isEmpty(uploadUrl)){
            		uploadUrl = uploadUrl.replace("https:", "http:");
            	}
            }
			
			boolean canUseIP = false;
			// an earlier upload's result must not stand for this one
			LogContext.sIsUploadSuccess = false;
			if(!TextUtils.isEmpty(uploadUrl)){
				try {
					cn.uc.paysdk.common.dns.houyihttpdns.utils.LogUtil.d("HTTPDNS_LOG", "上传日志："+ uploadUrl);
					LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(uploadUrl, strLog);
				} catch (ClientProtocolException e) {
					cn.uc.paysdk.common.dns.houyihttpdns.utils.LogUtil.d("HTTPDNS_LOG", "上传日志失败："+  uploadUrl+ e.getMessage());
					// Only ClientProtocolException and IOException fetch an IP and enable the
					// retry below. Any other exception leaves the result false with no retry.
					uploadUrl = UCDNSHelper.requestUCDNSForIP(hostName);
					canUseIP = true;
				} catch (IOException e) {
					cn.uc.paysdk.common.dns.houyihttpdns.utils.LogUtil.d("HTTPDNS_LOG", "上传日志失败："+  uploadUrl+ e.getMessage());
					uploadUrl = UCDNSHelper.requestUCDNSForIP(hostName);
					canUseIP = true;
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 域名上传失败时改用解析到的IP重试
			if(!TextUtils.isEmpty(uploadUrl)&& canUseIP){
				try {
					// Flags the host so that later uploads take the IP path up front. A failed IP
					// post reports that IP as unusable to the DNS cache.
					UCDNSHelper.setNeedUserIp(hostName, true);
					// The two-argument form builds the URL from the template and the resolved IP
					// in uploadUrl.
					uploadUrl = UCDNSHelper.replaceHostURLToIpURL(UPLOAD_URL, uploadUrl);
					uploadUrl = uploadUrl.replace("https:", "http:");
					cn.uc.paysdk.common.dns.houyihttpdns.utils.LogUtil.d("HTTPDNS_LOG", "使用IP上传日志："+  uploadUrl);
					LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(uploadUrl, strLog);
				} catch (ClientProtocolException e) {
					UCDNSHelper.setUnusedIPFromCacheByHostName(hostName, uploadUrl);
					e.printStackTrace();
				} catch (IOException e) {
					UCDNSHelper.setUnusedIPFromCacheByHostName(hostName, uploadUrl);
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(LogContext.sIsUploadSuccess) {
				cn.uc.paysdk.common.dns.houyihttpdns.utils.LogUtil.d("HTTPDNS_LOG", "上传日志成功");
			}
   			// The file is removed only after a confirmed upload and only when the caller asked for
   			// deletion. Otherwise it stays for a later attempt.
   			if(LogContext.sIsUploadSuccess && isDelete) {
   				logfile.delete();
   			}
		
		}catch(JSONException e) {
			// 日志无法格式化，直接删除该文件
			logfile.delete();
			return false;
		}catch(Throwable e) {
			e.printStackTrace();
			Log.e(TAG, "upload failed:" + e.toString());
			return false;
		} finally {
			StreamUtil.close(input);
		}
		
		return true;
	}
    
    private static String handleNewLogFormat(String fileName, JSONArray logs)
			throws JSONException {
		return getLogFormatter(fileName).format(LogContext.getInstance(), logs);
	}
	
	private static LogFormatter getLogFormatter(String fileName) {
		// The last path segment is the bare file name. Its prefix selects the formatter in the
		// order sys, stat, fatal, anr, and "mark" files match none.
		String[] names = fileName.split(File.separator);
		
		if (null != names && names.length > 0) {
			String name = names[names.length - 1];
			
			if (name.startsWith(SYS_FILE_NAME_SUFFIX)) { // sys
				return new SystemLogFormatter();
			} else if (name.startsWith(ACTION_FILE_NAME_SUFFIX)) { // action
				return new ActionLogFormatter();
			} else if (name.startsWith(FATAL_FILE_NAME_SUFFIX)) { // fatal
				return new FatalLogFormatter();
			} else if (name.startsWith(ANR_FILE_NAME_SUFFIX)) { // anr
				return new ANRLogFormatter();
			}
		}
		
		return null;
	}
	
	/**
	 * 写入日志
	 * @param output
	 * @param log 日志内容
	 */
	public static boolean writeLog(OutputStream output, String log) {
		DataOutputStream dos=null;
		boolean res=true;
		try {
			dos = new DataOutputStream(output);				
			// The header holds the byte count, not the character count. For example, "日志" is 2
			// characters but 6 UTF-8 bytes, so 6 is written.
			dos.writeInt(log.getBytes("UTF-8").length);
			dos.write(log.getBytes("UTF-8"));
		} catch(Throwable e) {			
			e.printStackTrace();
			res=false;
		} finally {
			// Closing the wrapper also closes the stream passed in, so a stream serves one
			// writeLog call.
			StreamUtil.close(dos);
		}
		
		return res;
	}
	
	/**
	 * 写入日志
	 * @param filePath 日志文件path
	 * @param log 日志内容
	 * @return
	 */
    public static boolean writeLog(String filePath, String log) {
    	try {
    		FileOutputStream fos = null;
    		boolean isOk = true;
    		File destFile = new File(filePath);
    		// Missing parent directories are created only for a file that does not exist yet.
    		if(!destFile.exists()){
    			File pathFile = destFile.getParentFile();
    			if(null == pathFile){
    				Log.e(TAG, "getParentFile result in null, path:" + filePath);
    				isOk = false;
    			} else if(!pathFile.exists() && !pathFile.mkdirs()){
    				Log.e(TAG, "mkdir|createNewFile for writeLog to path:" + filePath + " failed!");
    				isOk = false;
    			}
    		}
    		
			if(isOk){
				// Opened in append mode, so each call adds one record to the end of the day's
				// file.
				fos = new FileOutputStream(filePath, true);
				return writeLog(fos, log);
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}    	
    	return false;
	}

	
	/**
	 * Returns 1 up to CYCLE in turn. At CYCLE the increment exceeds the bound, so 0 is returned
	 * and the sequence starts again.
	 */
	private static int randomNextInt(){
		next ++;
		if(next > CYCLE){
			next = 0;
		}
		return next;
	}
    
    
}
