/*
 * Mutable record for one log entry. The full constructor stamps logTime with the current time
 * formatted by LogUtil.formatDate. The no-argument constructor leaves every field unset: strings
 * are null and numbers are zero. className and network can be filled only through setters.
 * LogAppenderProvider reads logLevel, logType and sendNow to choose appenders.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;

public class LogEvent {
	private String tag;

	/**
	 * Holds a LogLevel code, which serves as the row index of the upload table.
	 */
	private int logLevel;
	private String code;
	private String msg;
	private String detail;

	private String status;
	private long duration;

	/**
	 * Already formatted as a string, not kept as a timestamp.
	 */
	private String logTime;

	/**
	 * Holds a LogType code, which selects the formatter and the kind of appender.
	 */
	private int logType;

	/**
	 * Feeds BooleanUploadFilter, so true can trigger an upload whatever the size or count limit
	 * says.
	 */
	private boolean sendNow;

	private String gameId;

	private String className;
	private String network;
	private String module;

	public LogEvent() {

	}
	public LogEvent(int logLevel, int logType, String tag,
			String module, String code, String msg,
			String detail, boolean sendNow, String status, long duration, String gameId) {
		// The time is taken at construction, not when the event is appended.
		this.logTime = LogUtil.formatDate(new Date());
		this.logLevel = logLevel;
		this.logType = logType;
		this.tag = tag;
		this.module = module;
		this.code = code;
		this.msg = msg;
		this.detail = detail;
		this.sendNow = sendNow;
		this.status = status;
		this.duration = duration;
		this.gameId = gameId;
	}

	public String getClassName() {
		return className;
	}

	public String getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	public long getDuration() {
		return duration;
	}

	public String getGameId() {
		return gameId;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public String getLogTime() {
		return logTime;
	}

	public int getLogType() {
		return logType;
	}

	public String getModule() {
		return module;
	}

	public String getMsg() {
		return msg;
	}

	public String getNetwork() {
		return network;
	}

	public String getStatus() {
		return status;
	}

	public String getTag() {
		return tag;
	}

	public boolean isSendNow() {
		return sendNow;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setSendNow(boolean sendNow) {
		this.sendNow = sendNow;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
