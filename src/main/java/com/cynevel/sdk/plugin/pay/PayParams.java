/*
 * Holds one purchase's order ids, price in fen, product, role, server and notify details;
 * PayCheckMgr reads the order ids and price from it. The deprecated role and server getters fall
 * back to extraInfo keys when their own field is empty, and they store any value they find. The
 * first non-empty read therefore fixes the value.
 */
package com.cynevel.sdk.plugin.pay;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 支付参数
 */
public class PayParams implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * APP订单ID
	 */
	private String appOrderId = "";
	/**
	 * SDK订单ID
	 */
	private String sdkOrderId = "";
	/**
	 * 法币单位：分
	 */
	private String price = "0";
	/**
	 * 商品ID
	 */
	private String productId = "";
	/**
	 * 商品名称
	 */
	private String productName = "";
	/**
	 * 商品描述
	 */
	private String productDesc = "";
	/**
	 * 角色id
	 */
	private String userId = "";
	/**
	 * SDK端的用户id
	 */
	private String sdkUserId = "";
	/**
	 * 角色名称
	 */
	private String userName = "";
	/**
	 * 扩展字段
	 */
	private String appExtension = "";
	/**
	 * 服务器名称，没有传“无”
	 */
	private String serverName = "";
	
	/**
	 * 充值结果通知地址
	 */
	private String payNotifyUrl = "";
	
	/**
	 * Stored and returned as given; nothing in this class interprets it.
	 */
	private String payType = "";
	
	/**
	 * 支付插件类型
	 */
	private int payPluginType = 0;
	
	/**
	 * CP通知地址
	 */
	private String cpNotifyUrl = "";
	
	// 扩展信息
	private Bundle extraInfo = null;

	/**
	 * Every string field starts as an empty string and price starts as "0". A getter returns null
	 * only if a setter stored null.
	 */
	public PayParams() {}
	
	@Override
	public String toString() {
		// cpNotifyUrl and extraInfo are not printed. Values are concatenated as they are, so a
		// null field shows as the text null.
		StringBuilder builder = new StringBuilder();
		builder.append("appOrderId=" + appOrderId + ",");
		builder.append("sdkOrderId=" + sdkOrderId + ",");
		builder.append("price=" + price + ",");
		builder.append("productId=" + productId + ",");
		builder.append("productName=" + productName + ",");
		builder.append("productDesc=" + productDesc + ",");
		builder.append("userId=" + userId + ",");
		builder.append("sdkUserId=" + sdkUserId + ",");
		builder.append("userName=" + userName + ",");
		builder.append("appExtension=" + appExtension + ",");
		builder.append("serverName=" + serverName + ",");
		builder.append("payNotifyUrl=" + payNotifyUrl + ",");
		builder.append("payType=" + payType + ",");
		builder.append("payPluginType=" + payPluginType);
		return builder.toString();
	}
	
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

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	@Deprecated
	public String getUserId() {
		// If roleId is missing, the stored value becomes the empty default, so later calls look it
		// up again. A roleId that is found is cached, and later changes to the Bundle are ignored.
		if (TextUtils.isEmpty(userId) && extraInfo != null) {
			userId = extraInfo.getString("roleId", "");
		}
		
		return userId;
	}
	
	@Deprecated
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSdkUserId() {
		return sdkUserId;
	}

	public void setSdkUserId(String sdkUserId) {
		this.sdkUserId = sdkUserId;
	}
	
	@Deprecated
	public String getUserName() {
		if (TextUtils.isEmpty(userName) && extraInfo != null) {
			// Same fallback and caching as getUserId, but reads roleName.
			userName = extraInfo.getString("roleName", "");
		}
		
		return userName;
	}

	@Deprecated
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAppExtension() {
		return appExtension;
	}

	public void setAppExtension(String appExtension) {
		this.appExtension = appExtension;
	}

	@Deprecated
	public String getServerName() {
		if (TextUtils.isEmpty(serverName) && extraInfo != null) {
			// If zoneName is missing, this caches "无", which is not empty. A zoneName added to
			// extraInfo later is then never read.
			serverName = extraInfo.getString("zoneName", "无");
		}
		
		return serverName;
	}
	
	@Deprecated
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public int getPayPluginType() {
		return payPluginType;
	}

	public void setPayPluginType(int payPluginType) {
		this.payPluginType = payPluginType;
	}

	public String getCpNotifyUrl() {
		return cpNotifyUrl;
	}

	public void setCpNotifyUrl(String cpNotifyUrl) {
		this.cpNotifyUrl = cpNotifyUrl;
	}

	/**
	 * Returns the stored Bundle itself, so edits made through it affect later fallback reads.
	 */
	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/**
	 * Stores the reference as given. Null turns off the role and server fallbacks.
	 */
	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
