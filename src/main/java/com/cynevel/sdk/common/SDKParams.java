package com.cynevel.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Class:com.cynevel.sdk.common
 * Class description: sdk参数
 */
public class SDKParams {

	/**
	 * all params
	 */
	private Map<String, String> configs;

	/**
	 * constructor
	 * @param _configs
	 */
	public SDKParams(Map<String, String> _configs) {
		// A null map is replaced by an empty HashMap so that no method hits a null map. A non-null
		// map is stored as given, so the caller and this object share it.
		configs = _configs;
		if (configs == null) {
			configs = new HashMap<String, String>();
		}
	}

	/**
	 * 是否包含key
	 * @param key
	 * @return
	 */
	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	/**
	 * 存入参数
	 * @param key
	 * @param value
	 */
    public void put(String key, String value) {
        configs.put(key, value);
    }

	/**
	 * 获取String数据
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		return configs.get(key);
	}

	/**
	 * 获取int数据
	 * @param key
	 * @return
	 */
	public Integer getInt(String key) {
		// An absent key gives null. A present value that does not parse throws
		// NumberFormatException, for example "1.5" or "" for getInt.
		String tempValue = getString(key);
		return tempValue == null ? null : Integer.parseInt(tempValue);
	}

	/**
	 * 获取Float数据
	 * @param key
	 * @return
	 */
	public Float getFloat(String key) {
		String tempValue = getString(key);
		return tempValue == null ? null : Float.parseFloat(tempValue);
	}

	/**
	 * 获取Double数据
	 * @param key
	 * @return
	 */
	public Double getDouble(String key) {
		String tempValue = getString(key);
		return tempValue == null ? null : Double.parseDouble(tempValue);
	}

	/**
	 * 获取Long数据
	 * @param key
	 * @return
	 */
	public Long getLong(String key) {
		String tempValue = getString(key);
		return tempValue == null ? null : Long.parseLong(tempValue);
	}

	/**
	 * 获取Boolean数据
	 * @param key
	 * @return
	 */
	public Boolean getBoolean(String key) {
		String tempValue = getString(key);
		// Any value other than "true", ignoring case, gives false. For example, "yes" gives false.
		return tempValue == null ? null : Boolean.parseBoolean(tempValue);
	}

	/**
	 * 获取Short数据
	 * @param key
	 * @return
	 */
	public Short getShort(String key) {
		String tempValue = getString(key);
		// A value out of range throws, for example "40000" here or "200" for getByte.
		return tempValue == null ? null : Short.parseShort(tempValue);
	}

	/**
	 * 获取Byte数据
	 * @param key
	 * @return
	 */
	public Byte getByte(String key) {
		String tempValue = getString(key);
		return tempValue == null ? null : Byte.parseByte(tempValue);
	}

	@Override
	public String toString() {
		// Writes one "key=value" line per entry, in the map's iteration order.
		StringBuilder sb = new StringBuilder();
		for (String key : configs.keySet()) {
			sb.append(key).append("=").append(configs.get(key))
					.append("\n");
		}
		return sb.toString();
	}
}
