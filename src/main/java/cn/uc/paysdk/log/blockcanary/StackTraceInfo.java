/*
 * One main-thread stack sample: capture time in milliseconds and frame text.
 */
package cn.uc.paysdk.log.blockcanary;

public class StackTraceInfo {
	public long mTime;
	public String mLog;
}
