/*
 * Wraps the org.json array so that reads and writes do not throw: each getter calls the parent
 * method inside a try block and, on any exception, returns null, false or zero, or the caller's
 * default in the two-argument forms. Both constructors are private, so callers get instances
 * through the two static factories. Nested objects come back as KJSONObject copies, so the same
 * forgiving reads carry down the tree.
 */
package com.cynevel.sdk.utils.json;

import org.json.JSONArray;
import org.json.JSONException;

public class KJSONArray extends JSONArray
{
	private KJSONArray(){
		
	}
	
	private KJSONArray(String jSONString) throws JSONException{
		super(jSONString);
	}
	
	/**
	 * Parses the text into a new array; on malformed JSON the stack trace is printed and null is
	 * returned, so callers must check for null.
	 */
	public static KJSONArray createJsonArray(String jSONString) {
		try {
			return new KJSONArray(jSONString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static KJSONArray createJsonArray() {
		
		return new KJSONArray();
	}
	
	/**
	 * Any failure in the parent, such as an index outside 0 to length() - 1, is swallowed and null
	 * returned, so null cannot tell a bad index from other errors.
	 */
	public Object get(int index) {
		try {
			return super.get(index);
		} catch (Exception e) {
		}
		return null;
	}

	public Object get(int index, Object defaultValue) {
		try {
			return super.get(index);
		} catch (Exception e) {
		}
		return defaultValue;
	}
	
	/**
	 * Type coercion is left to the parent; when the slot cannot be read as a boolean the result is
	 * false, which looks the same as a stored false.
	 */
	public boolean getBoolean(int index) {
		try {
			return super.getBoolean(index);
		} catch (Exception e) {
		}
		return false;
	}

	public boolean getBoolean(int index, boolean defaultValue) {
		try {
			return super.getBoolean(index);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public double getDouble(int index) {
		try {
			return super.getDouble(index);
		} catch (Exception e) {}
		return 0;
	}

	public double getDouble(int index, double defaultValue) {
		try {
			return super.getDouble(index);
		} catch (Exception e) {}
		return defaultValue;
	}
	
	public int getInt(int index) {
		try {
			return super.getInt(index);
		} catch (Exception e) {}
		return 0;
	}

	public int getInt(int index, int defaultValue) {
		try {
			return super.getInt(index);
		} catch (Exception e) {}
		return defaultValue;
	}
	
	/**
	 * Returns the parent's own nested array rather than a KJSONArray, so getters on the result
	 * still throw.
	 */
	public JSONArray getJSONArray(int index) {
		try {
			return super.getJSONArray(index);
		} catch (Exception e) {}
		return null;
	}

	public JSONArray getJSONArray(int index, JSONArray defaultValue) {
		try {
			return super.getJSONArray(index);
		} catch (Exception e) {}
		return defaultValue;
	}
	
	/**
	 * Builds a new KJSONObject by reparsing the element's text, so changes made to the result do
	 * not reach this array; a missing or non-object element gives null.
	 */
	public KJSONObject getJSONObject(int index) {
		try {
			return KJSONObject.createJsonObject(super.getJSONObject(index).toString());
		} catch (Exception e) {}
		return null;
	}

	public KJSONObject getJSONObject(int index, KJSONObject defaultValue) {
		try {
			return KJSONObject.createJsonObject(super.getJSONObject(index).toString());
		} catch (Exception e) {}
		return defaultValue;
	}
	
	public long getLong(int index) {
		try {
			return super.getLong(index);
		} catch (Exception e) {
		}
		return 0;
	}

	public long getLong(int index, long defaultValue) {
		try {
			return super.getLong(index);
		} catch (Exception e) {
		}
		return defaultValue;
	}
	
	public String getString(int index) {
		try {
			return super.getString(index);
		} catch (Exception e) {
		}
		return null;
	}

	public String getString(int index, String defaultValue) {
		try {
			return super.getString(index);
		} catch (Exception e) {
		}
		return defaultValue;
	}
	

	//---------------Puts Below----------------------------
	public JSONArray put(int index, boolean value) {
		// The parent stores into the slot, padding with nulls when the index is past the end, and
		// returns this same object, so the cast to KJSONArray holds; a negative index makes the
		// parent throw and null comes back.
		try {
			return (KJSONArray) super.put(index,value);
		} catch (Exception e) {}
		return null;
	}

	public JSONArray put(int index, double value) {
		// A NaN or infinite value makes the parent throw, so null is returned instead of the
		// array.
		try {
			return (KJSONArray) super.put(index,value);
		} catch (Exception e) {}
		return null;
	}

	public JSONArray put(int index, int value) {
		try {
			return (KJSONArray) super.put(index,value);		
		} catch (Exception e) {}
		return null;
	}

	public JSONArray put(int index, long value) {
		try {
			return (KJSONArray) super.put(index,value);	
		} catch (Exception e) {}
		return null;
	}
	
	public KJSONArray put(int index, Object value){
		try {
			return (KJSONArray)(super.put(index, value));
		} catch (Exception e) {}
		return null;
	}
}
