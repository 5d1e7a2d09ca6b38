/*
 * Defines payment status codes: success 1, failure 2, cancel 3.
 */
package com.ixderia.analytics.constants;

public class SGConstants {
	
	
	public static final int PAY_STATUS_SUCC = 1;
	public static final int PAY_STATUS_FAIL = 2;
	public static final int PAY_STATUS_CANCEL = 3;
	

}
