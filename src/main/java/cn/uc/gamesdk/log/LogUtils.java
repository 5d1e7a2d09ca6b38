/*
 * String and environment helpers shared by the logging classes: an external-storage writability
 * check, a current-time formatter with millisecond support, backtick joiners for plain values and
 * for key=value maps, and stack-trace appending. Together they produce the one-line,
 * backtick-separated records that LogRecorder and FileLog write.
 */
package cn.uc.gamesdk.log;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class LogUtils {

	public static boolean isSdcardWritable(){
		// Both the mount state and write permission on the directory must hold; if either fails,
		// LogRecorder sends errors and statistics to internal storage.
		return (Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() )) && Environment.getExternalStorageDirectory().canWrite();
	}
	
	/**
	 * 按照给定格式，计算当前时间
	 * @param format 当前时间格式
	 * @return 字符串形式的当前时间
	 */
	public static String formatNow(String format){
		return TimeFormatter.formatDate(format, new Date(System.currentTimeMillis())).toString();
	}
	
	/**
	 * 用`字符连接多个字符串，空白值以空串代替
	 * @param values
	 * @return 字符串
	 */
	public static String joinValues(String ... values) {
		StringBuilder sb = new StringBuilder();
		for(int i=0,len=values.length;i<len;i++){
			String str = values[i];
			str = isBlank(str)?"":str;
			// Blank entries are also overwritten in the passed array, which a caller that passes
			// its own array will see.
			values[i] = str;
			sb.append(str);
			if(i+1<len){
				sb.append('`');
			}
		}
		return sb.toString();
	}
	
	public static String joinMaps(Map<String,String>... maps){
		if(maps!=null&&maps.length>0){
			StringBuilder sb=new StringBuilder();
			for(Map<String,String> map:maps){
				StringBuilder isb = new StringBuilder();
				if(map!=null){
					for(Iterator<String> iterator=map.keySet().iterator();iterator.hasNext();){
						String key = iterator.next();
						String value = map.get(key);
						// Each pair renders as "key=value", and a null value renders as
						// "key=null".
						isb.append(String.format("%s=%s", key,value));
						if(iterator.hasNext()){
							isb.append('`');
						}else{
							// A map's pairs reach the result only when its last key is reached,
							// and the separator is added only if something was already written. So
							// null or empty maps add nothing: ({a=1}, null, {b=2}) gives
							// "a=1`b=2".
							if(sb.length()>0){
								sb.append('`');
							}
							sb.append(isb);
							break;
						}
					}
				}
			}
			return sb.toString();
		}
		return "";
	}
	
	/**
	 * 将异常信息添加到log
	 * @param message
	 * @param exception
	 * @return 附加了异常堆栈的信息
	 */
	public final static String appendStackTrace(String message, Exception exception){
		if(exception!=null){
			if(!isBlank(message)){
				// The message and the trace are separated by CRLF. A blank message is replaced by
				// the trace alone, and a null exception returns the message unchanged, even when
				// it is null.
				message += "\r\n"+stackTraceOf(exception);
			}else{
				message = stackTraceOf(exception);
			}
		}
		return message;
	}
	
	private final static String stackTraceOf(Exception exception){
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintStream pStream = new PrintStream(os);
		exception.printStackTrace(pStream);
		return os.toString();
	}
	
	public final static boolean isBlank(String str){
		// Whitespace-only strings count as blank, so joinValues turns "  " into "".
		return str == null || str.length() == 0 || str.trim().length() == 0;
	}
	
}
