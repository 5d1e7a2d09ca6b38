/*
 * Category codes that choose an event's formatter and appenders.
 */
package cn.uc.paysdk.log;

public class LogType {
	public static final int SYSTEM = 1;
	public static final int ACTION = 2;
	public static final int MARK = 3;
	public static final int FATAL = 4;
	public static final int ANR = 5;
}
