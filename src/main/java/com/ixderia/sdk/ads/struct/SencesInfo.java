/*
 * Plain holder of five public string fields, all null until assigned.
 */
package com.ixderia.sdk.ads.struct;

public class SencesInfo {
	 public String sencesName;
	 public String adTypeId;
	 public String adTypeName;
	 public String incentivedPrice;  //价格
	 public String seat;
}
