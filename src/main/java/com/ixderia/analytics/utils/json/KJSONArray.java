/*
 * Wraps org.json's JSONArray so that reads and indexed writes never throw. Each override calls the
 * base method and turns any exception into null, false or 0, or into a caller's default in the
 * two-argument overloads. Instances come only from the static factories, because both constructors
 * are private. Nested objects come back as KJSONObject copies parsed from their JSON text, and
 * serialization carries the contents as that text.
 */
package com.ixderia.analytics.utils.json;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class KJSONArray extends JSONArray implements Serializable {
	private static final long serialVersionUID = 1L;

	private KJSONArray() {
		super();
	}

	private KJSONArray(String json) throws JSONException {
		super(json);
	}

	/**
	 * Returns null, after printing the stack trace, when the text does not parse as a JSON array,
	 * so callers must check for null.
	 */
	static public KJSONArray createJsonArray(String json) {
		KJSONArray result = null;
		try {
			result = new KJSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return result;
	}

	public static KJSONArray createJsonArray() {
		return new KJSONArray();
	}

	/**
	 * On success each indexed put returns this array, because the base put returns its receiver.
	 * If the base rejects the index or value, for example a NaN double, the exception is swallowed
	 * and null is returned.
	 */
	@Override
	public JSONArray put(int index, boolean value) {
		KJSONArray result = null;
		try {
			result = (KJSONArray) super.put(index, value);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public JSONArray put(int index, double value) {
		KJSONArray result = null;
		try {
			result = (KJSONArray) super.put(index, value);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public JSONArray put(int index, int value) {
		KJSONArray result = null;
		try {
			result = (KJSONArray) super.put(index, value);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public JSONArray put(int index, long value) {
		KJSONArray result = null;
		try {
			result = (KJSONArray) super.put(index, value);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public KJSONArray put(int index, Object value) {
		KJSONArray result = null;
		try {
			result = (KJSONArray) super.put(index, value);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	public Object get(int index) {

		Object result = null;
		try {
			result = super.get(index);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * A value that reads is returned even when it equals defValue. Any exception from the base
	 * getter, from a bad index or an unreadable type, returns defValue.
	 */
	public Object get(int index, Object defValue) {

		Object result = null;
		try {
			result = super.get(index);
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	@Override
	public boolean getBoolean(int index) {

		boolean result = false;

		try {
			result = super.getBoolean(index);
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	public boolean getBoolean(int index, boolean defValue) {

		boolean result = false;

		try {
			result = super.getBoolean(index);
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	@Override
	public double getDouble(int index) {

		double result = 0.0;

		try {
			result = super.getDouble(index);
		} catch (Exception e) {
			result = 0.0;
		}

		return result;
	}

	public double getDouble(int index, double defValue) {

		double result = 0.0;

		try {
			result = super.getDouble(index);
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	/**
	 * Without a default, failure gives 0, so getInt(5) on a three-element array returns 0, the
	 * same as a stored 0.
	 */
	@Override
	public int getInt(int index) {

		int result = 0;

		try {
			result = super.getInt(index);
		} catch (Exception e) {
			result = 0;
		}

		return result;
	}

	public int getInt(int index, int defValue) {

		int result = 0;

		try {
			result = super.getInt(index);
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	/**
	 * The nested array is returned as the base gives it, without the copy through text that
	 * getJSONObject makes.
	 */
	@Override
	public JSONArray getJSONArray(int index) {

		JSONArray result = null;

		try {
			result = super.getJSONArray(index);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	public JSONArray getJSONArray(int index, JSONArray defValue) {

		JSONArray result = null;

		try {
			result = super.getJSONArray(index);
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	/**
	 * The nested object is printed to text and parsed into a new KJSONObject, so edits to the
	 * result do not reach this array. A failed parse in createJsonObject yields null.
	 */
	@Override
	public KJSONObject getJSONObject(int index) {

		KJSONObject result = null;

		try {
			result = KJSONObject.createJsonObject(super.getJSONObject(index)
					.toString());
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	public KJSONObject getJSONObject(int index, KJSONObject defValue) {

		KJSONObject result = null;

		try {
			result = KJSONObject.createJsonObject(super.getJSONObject(index)
					.toString());
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	@Override
	public long getLong(int index) {

		long result = 0L;

		try {
			result = super.getLong(index);
		} catch (Exception e) {
			result = 0L;
		}

		return result;
	}

	public long getLong(int index, long defValue) {

		long result = 0L;

		try {
			result = super.getLong(index);
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	@Override
	public String getString(int index) {

		String result = null;

		try {
			result = super.getString(index);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	public String getString(int index, String defValue) {

		String result = null;

		try {
			result = super.getString(index);
		} catch (Exception e) {
			return defValue;
		}

		return result;
	}

	/**
	 * JSONArray itself is not Serializable, so its values go into the stream as this array's JSON
	 * text and are put back from it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// This text comes after the default fields, and readObject reads it back in that same
		// order.
		out.writeObject(toString());
	}

	/**
	 * Deserialization runs JSONArray's no-argument constructor, since JSONArray is the nearest
	 * non-serializable superclass. The array therefore starts empty, and the loop appends each
	 * parsed element at its original index.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			JSONArray source = new JSONArray((String) in.readObject());
			for (int i = 0; i < source.length(); i++) {
				super.put(source.get(i));
			}
		} catch (JSONException e) {
			throw new InvalidObjectException(e.toString());
		}
	}
}
