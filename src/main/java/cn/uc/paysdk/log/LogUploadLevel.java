/*
 * Configured upload policy codes 0 to 4, which are the upload table's columns.
 */
package cn.uc.paysdk.log;

public class LogUploadLevel {
	public static final int NO = 0;
	public static final int ERROR = 1;
	public static final int STAT = 2;
	public static final int ERROR_STAT=3;
	public static final int ALL = 4;
}
