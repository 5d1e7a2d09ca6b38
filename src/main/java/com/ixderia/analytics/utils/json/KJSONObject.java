/*
 * Wraps org.json's JSONObject so that keyed reads and writes never throw. Every override calls the
 * base method inside a try, passes any exception's text to SGDebug.w, and returns null, false or 0
 * or a caller's default instead. Construction goes through the static factories, because both
 * constructors are private. Nested arrays and objects come back as KJSONArray and KJSONObject
 * copies parsed from their JSON text, and Java serialization stores the contents as that text.
 */
package com.ixderia.analytics.utils.json;

import com.ixderia.analytics.utils.SGDebug;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KJSONObject extends JSONObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private KJSONObject() {
		super();
	}

	private KJSONObject(String json) throws JSONException {
		super(json);
	}

	/**
	 * Returns null when the text is not a JSON object, after printing the stack trace and passing
	 * the message to SGDebug.w.
	 */
	static public KJSONObject createJsonObject(String json) {
		KJSONObject result = null;
		try {
			result = new KJSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			SGDebug.w(e.toString());
		}
		return result;
	}

	public static KJSONObject createJsonObject() {
		return new KJSONObject();
	}

	/**
	 * On success the result is this object, because the base put returns its receiver. If the base
	 * rejects the key or value, such as a NaN double, the exception goes to SGDebug.w and null is
	 * returned.
	 */
	@Override
	public KJSONObject put(String key, boolean value) {
		KJSONObject result = null;
		try {
			result = (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;

		}

		return result;
	}

	@Override
	public KJSONObject put(String key, double value) {
		KJSONObject result = null;
		try {
			result = (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;

		}

		return result;
	}

	@Override
	public KJSONObject put(String key, int value) {
		KJSONObject result = null;
		try {
			result = (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;

		}

		return result;
	}

	@Override
	public KJSONObject put(String key, long value) {
		KJSONObject result = null;
		try {
			result = (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;

		}

		return result;
	}

	@Override
	public KJSONObject put(String key, Object value) {
		KJSONObject result = null;
		try {
			result = (KJSONObject) super.put(key, value);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;

		}

		return result;
	}

	@Override
	public Object get(String key) {

		Object result = null;
		try {
			result = super.get(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;
		}

		return result;
	}

	/**
	 * With a default, any exception from the base getter returns defValue. This covers a missing
	 * key or a value that cannot be read as the asked type.
	 */
	public Object get(String key, Object defValue) {

		Object result = null;
		try {
			result = super.get(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	@Override
	public boolean getBoolean(String key) {

		boolean result = false;

		try {
			result = super.getBoolean(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = false;
		}

		return result;
	}

	public boolean getBoolean(String key, boolean defValue) {

		boolean result = false;

		try {
			result = super.getBoolean(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	@Override
	public double getDouble(String key) {

		double result = 0.0;

		try {
			result = super.getDouble(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = 0.0;
		}

		return result;
	}

	public double getDouble(String key, double defValue) {

		double result = 0.0;

		try {
			result = super.getDouble(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	/**
	 * Without a default, failure yields 0. getInt("count") returns 0 whether the key is absent or
	 * holds "abc", and a stored 0 looks the same.
	 */
	@Override
	public int getInt(String key) {

		int result = 0;

		try {
			result = super.getInt(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = 0;
		}

		return result;
	}

	public int getInt(String key, int defValue) {

		int result = 0;

		try {
			result = super.getInt(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	/**
	 * The nested array is copied by printing and reparsing it, so changes to the returned
	 * KJSONArray do not reach this object. createJsonArray returns null if that reparse fails.
	 */
	@Override
	public KJSONArray getJSONArray(String key) {

		KJSONArray result = null;

		try {
			result = KJSONArray.createJsonArray(super.getJSONArray(key)
					.toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;
		}

		return result;
	}

	public KJSONArray getJSONArray(String key, KJSONArray defValue) {

		KJSONArray result = null;

		try {
			result = KJSONArray.createJsonArray(super.getJSONArray(key)
					.toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	@Override
	public KJSONObject getJSONObject(String key) {

		KJSONObject result = null;

		try {
			// The private constructor throws on a failed reparse, and that exception is caught
			// like a missing key, giving null.
			result = new KJSONObject(super.getJSONObject(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;
		}

		return result;
	}

	public KJSONObject getJSONObject(String key, KJSONObject defValue) {

		KJSONObject result = null;

		try {
			result = new KJSONObject(super.getJSONObject(key).toString());
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	@Override
	public long getLong(String key) {

		long result = 0L;

		try {
			result = super.getLong(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = 0L;
		}

		return result;
	}

	public long getLong(String key, long defValue) {

		long result = 0L;

		try {
			result = super.getLong(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	@Override
	public String getString(String key) {

		String result = null;

		try {
			result = super.getString(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			result = null;
		}

		return result;
	}

	public String getString(String key, String defValue) {

		String result = null;

		try {
			result = super.getString(key);
		} catch (Exception e) {
			SGDebug.w(e.toString());
			return defValue;
		}

		return result;
	}

	@Override
	public Iterator keys() {
		return super.keys();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * JSONObject itself is not Serializable, so its keys and values go into the stream as this
	 * object's JSON text and are put back from it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// The JSON text is written after the default fields, in the order readObject reads them
		// back.
		out.writeObject(toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Deserialization runs JSONObject's no-argument constructor as the nearest
		// non-serializable superclass, so the map starts empty before the keys are added back one
		// by one.
		in.defaultReadObject();
		try {
			JSONObject source = new JSONObject((String) in.readObject());
			Iterator keys = source.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// super.put bypasses this class's put, so a rejected pair raises JSONException.
				// That exception becomes InvalidObjectException instead of being dropped with a
				// null return.
				super.put(key, source.get(key));
			}
		} catch (JSONException e) {
			throw new InvalidObjectException(e.toString());
		}
	}
}
