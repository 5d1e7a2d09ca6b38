/*
 * Turns a log event, or a JSON array of errors, into a string. The constants are field keys.
 */
package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;

public interface LogFormatter {
	/**
	 * Field names shared by implementations when they build output.
	 */
	public String CLASS_STRING = "class";
	public String CODE_STRING = "code";
	public String DURATION_STRING = "duration";
	public String ERRTIME_STRING = "errtime";
	public String DETAIL_STRING = "detail";
	public String GAMEID_STRING = "gameid";
	public String LEVEL_STRING = "level";
	public String MSG_STRING = "msg";
	public String RUNTIME_STRING = "runtime";
	public String NETWORK_STRING = "network";

	public String format(LogContext logContext, LogEvent event);

	public String format(LogContext logContext, JSONArray error)
			throws JSONException;
}
