/*
 * Gives the org.json object the same non-throwing access as KJSONArray, but each caught exception
 * is also logged through SGDebug.w before the fallback null, false, zero or default value is
 * returned. Nested arrays and objects are returned as fresh K-typed copies made by reparsing their
 * text, so reads on them are forgiving too, and edits to them do not reach this object. Puts
 * return this object on success and null on failure.
 */
package com.cynevel.sdk.utils.json;

import com.cynevel.sdk.utils.SGDebug;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KJSONObject extends JSONObject {
	private KJSONObject() {
	
	}

	private KJSONObject(String jSONString) throws JSONException {
		super(jSONString);
	}

	/**
	 * Parses the text into a new object; malformed JSON is printed, logged and turned into null,
	 * which KJSONArray.getJSONObject passes straight on to its caller.
	 */
	public static KJSONObject createJsonObject(String jSONString) {
		try {
			return new KJSONObject(jSONString);
		} catch (JSONException e) {
			e.printStackTrace();
			SGDebug.w(e.toString());
		}
		return null;
	}

	public static KJSONObject createJsonObject() {
		return new KJSONObject();
	}

	/**
	 * A missing key makes the parent throw; the exception is logged and null returned, so an
	 * absent key and other failures look alike to the caller.
	 */
	public Object get(String key) {
		try {
			return super.get(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}

	public Object get(String key, Object defaultValue) {
		try {
			return super.get(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}

	/**
	 * When the key is absent or its value is not readable as a boolean, a warning is logged and
	 * false returned, the same as a stored false.
	 */
	public boolean getBoolean(String key) {
		try {
			return super.getBoolean(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return false;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		try {
			return super.getBoolean(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}

	public double getDouble(String key) {
		try {
			return super.getDouble(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return 0;
	}

	public double getDouble(String key, double defaultValue) {
		try {
			return super.getDouble(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}

	/**
	 * Coercion is done by the parent; only a missing key or an unconvertible value reaches the
	 * catch, giving 0.
	 */
	public int getInt(String key) {
		try {
			return super.getInt(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return 0;
	}

	public int getInt(String key, int defaultValue) {
		try {
			return super.getInt(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}

	/**
	 * Copies the nested array by reparsing its text; if that parse fails, createJsonArray yields
	 * null without throwing, so null comes back here too.
	 */
	public KJSONArray getJSONArray(String key) {
		try {
			return KJSONArray.createJsonArray(super.getJSONArray(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}

	public KJSONArray getJSONArray(String key, KJSONArray defaultValue) {
		try {
			return KJSONArray.createJsonArray(super.getJSONArray(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}

	/**
	 * Unlike the array getter, this calls the private constructor directly, so a reparse failure
	 * throws into the catch, is logged and gives null.
	 */
	public KJSONObject getJSONObject(String key) {
		try {
			return new KJSONObject(super.getJSONObject(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}

	/**
	 * Same copy as above; any failure, including a reparse error, yields defaultValue.
	 */
	public KJSONObject getJSONObject(String key, KJSONObject defaultValue) {
		try {
			return new KJSONObject(super.getJSONObject(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}


	public long getLong(String key) {
		try {
			return super.getLong(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return 0;
	}

	public long getLong(String key, long defaultValue) {
		try {
			return super.getLong(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}

	public String getString(String key) {
		try {
			return super.getString(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}

	public String getString(String key, String defaultValue) {
		try {
			return super.getString(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return defaultValue;
	}

	//---------------Puts Below----------------------------
	/**
	 * Put a boolean value into json object. The puts ensure that no exceptions are
	 * thrown
	 */
	public KJSONObject put(String key, boolean value) {
		// The parent returns this object, so the cast holds; an exception, such as one caused by a
		// null key, is logged and null returned instead.
		try {
			return (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;

	}

	public KJSONObject put(String key, double value) {
		// A NaN or infinite double makes the parent throw before storing, so the key keeps its old
		// value and this put returns null.
		try {
			return (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}


	public KJSONObject put(String key, int value) {
		try {
			return (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}

	public KJSONObject put(String key, long value) {
		try {
			return (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}

	/**
	 * Following the parent's rule, a null value removes the key rather than storing it.
	 */
	public KJSONObject put(String key, Object value) {
		try {
			return (KJSONObject)(super.put(key, value));
		} catch (Exception e) {
			SGDebug.w(e.toString());
		}
		return null;
	}


	@Override
	public Iterator keys() {
		return super.keys();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
