package cn.uc.paysdk.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each setter stores the value both in a field and under a JSON key, so the two always match.
 */
public final class TraceRecord extends JSONObject {
	/**
	 * 是否开启日志记录
	 */
	public static final boolean RECORD = true;
	/**
	 * 是否发送
	 */
	public static boolean SEND = false;
	/**
	 * 日志数
	 */
	public static final int RECORD_NUM = 30;
	/**
	 * 日志备注最大长度
	 */
	public static final int REMARK_LENGTH = 1024;

	private static final String CONST_SID = "sid";
	private static final String CONST_THREAD_NAME = "tname";
	private static final String CONST_TID = "tid";
	private static final String CONST_TIME = "time";

	private String sid;
	private String tname;
	private String tid;
	private String time;

	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * @return the tid
	 */
	public String getTid() {
		return tid;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @return the tname
	 */
	public String getTname() {
		return tname;
	}

	@Override
	public int hashCode() {
		// Based on tname alone, so it throws NullPointerException until setTname is called with a
		// non-null value.
		return tname.hashCode() + 10086;
	}

	/**
	 * @param sid
	 *            the sid to set
	 * @throws JSONException
	 */
	public void setSid(String sid) throws JSONException {
		this.sid = sid;
		// A null value removes the key from the JSON object.
		put(CONST_SID, sid);
	}

	/**
	 * @param tid
	 *            the tid to set
	 * @throws JSONException
	 */
	public void setTid(String tid) throws JSONException {
		this.tid = tid;
		put(CONST_TID, tid);
	}

	/**
	 * @param time
	 *            the time to set
	 * @throws JSONException
	 */
	public void setTime(String time) throws JSONException {
		this.time = time;
		put(CONST_TIME, time);
	}

	/**
	 * @param tname
	 *            the tname to set
	 * @throws JSONException
	 */
	public void setTname(String tname) throws JSONException {
		this.tname = tname;
		put(CONST_THREAD_NAME, tname);
	}

}
