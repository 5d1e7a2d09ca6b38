package com.ixderia.sdk.ads.struct;

import com.ixderia.sdk.ads.plugin.SGAdsPlugin;

public class AdsInfo implements Comparable<AdsInfo> {


	public String adTypeName = "";//广告类型名称
	public String adnettype = "";//渠道类型名称
	public String key = "";
	public int weight = 1;//当前渠道的权重
	public SGAdsPlugin adsPluginObj = null;//广告插件对象
	public boolean bIsReport = false;//这个渠道统计信息是否可以上报
	public int nDayLimit = 5;
	public int clickRate = 0;//点击百分比

	/**
	 * Sorts higher weight first: weights 5 and 2 put 5 ahead; equal weights return 0.
	 */
	@Override
	public int compareTo(AdsInfo another) {
		if(this.weight>another.weight){
			return -1;
		}else if(this.weight<another.weight){
			return 1;
		}else{
			return 0;
		}
	}
}
