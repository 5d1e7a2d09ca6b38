package cn.uc.paysdk.log;

/**
 * Turns log text into stored form and back again.
 */
public interface LogEncoder {
	public String encode(String data);

	public String decode(String data);

	public String nativeDecodeLog(String data);
}
