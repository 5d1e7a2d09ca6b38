/*
 * Defines report mode codes; SGAgent's default reportMode of 1 equals SG_PERIOD.
 */
package com.ixderia.analytics.constants;

public class SGReportMode {
	
	public static final int SG_PERIOD = 1;
	public static final int SG_AT_LAUNCH = 2;
	public static final int SG_NOW = 3;

}
