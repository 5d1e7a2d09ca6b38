/*
 * Holds the order ids, the price in fen and the original payment parameters that PayCheckMgr
 * returns once the server check ends.
 */
package com.cynevel.sdk.plugin.pay;

public class OrderInfos {

	private String appOrderId = "";
	private String sdkOrderId = "";
	/**
	 * Kept as a string. PayCheckMgr fills it from the server's yuan amount converted to fen, or on
	 * timeout copies the price from PayParams.
	 */
	private String price = "0"; //法币单位：分
	private PayParams payParams;

	public String getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}

	public String getSdkOrderId() {
		return sdkOrderId;
	}

	public void setSdkOrderId(String sdkOrderId) {
		this.sdkOrderId = sdkOrderId;
	}

	/**
	 * 返回法币价格，单位：分
	 * @return
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * 设置法币价格，单位：分
	 * @param price
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public PayParams getPayParams() {
		return payParams;
	}

	public void setPayParams(PayParams payParams) {
		this.payParams = payParams;
	}
}
