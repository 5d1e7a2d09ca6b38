/*
 * Builds parameter strings for requests: getSignData joins the pairs in sorted key order as the
 * input for a signature, and mapToUrl joins them in the map's own order, with optional URL
 * encoding. Both skip keys listed in prepareSet.
 */
package cn.uc.paysdk.common.webtools;

import android.text.TextUtils;

import cn.uc.paysdk.common.security.RSASignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpSecurityUtil {
	
	public static RSASignature signature =new RSASignature();
	public static String SECURE_MODE_RSA="RSA";
	public static final String SECURE_MODE_RSA_BIZ = "RSA_BIZ";
	
	public HttpSecurityUtil(){
	}

	/**
	 * data是按参数名排序生成的签名串
	 * @param params 参数
	 * @param prepareSet 不参与签名的参数名
	 * @param includeEmptyField 值为空的参数是否也参与签名
	 * @return 签名串
	 */
	public static String getSignData(Map<String, String> params,String[] prepareSet,boolean includeEmptyField) {
		StringBuffer content = new StringBuffer();

		// 按照key做首字母排序
		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting by natural String order puts uppercase before lowercase, and it makes the output
		// independent of the map's iteration order.
		Collections.sort(keys);

		List<String> list = null;
		if (prepareSet != null) {
			list = Arrays.asList(prepareSet);
		}
		// index counts the pairs appended, so the first kept pair gets no leading "&" even when
		// earlier keys were skipped.
		int index = 0;

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			// 在排除列表中的参数不参与签名
			if (list != null && list.indexOf(key)>=0) {
				continue;
			}
			String value = (String) params.get(key);
			// For {b="", a="1"} the result is "a=1", or "a=1&b=" when includeEmptyField is true; a
			// null value counts as empty.
			if (!TextUtils.isEmpty(value)) {
				content.append((index == 0 ? "" : "&") + key + "=" + value);
			} else if(includeEmptyField){
				content.append((index == 0 ? "" : "&") + key + "=");
			} else {
				continue;
			}
			index++;
		}
		return content.toString();
	}

	/**
	 * 将参数拼接为url参数串，charset不为空时对值做url编码
	 */
	public static String mapToUrl(Map<String, String> param,String[] prepareSet,String charset) throws UnsupportedEncodingException{
		boolean first = true;
		StringBuilder sb = new StringBuilder();
		for (String key : param.keySet()) {
			String out = param.get(key);
			
			if (prepareSet!=null && Arrays.asList(prepareSet).indexOf(key)>=0 ) {
				continue;
			}
			
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			
			sb.append(key + "=");
			// A null value still writes "key=" with nothing after it, and keys are never encoded.
			if (out != null) {
				if (charset!=null) {
					out = URLEncoder.encode(out, charset);
				}
				sb.append(out);
			}

		}
		return sb.toString();
	}
	
}
