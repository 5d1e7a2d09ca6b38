/*
 * Loads the payment public and private keys from the bundled asset UCPaySDK/pay.png. load skips an
 * 18-byte header, turns the rest into comma-separated KEY=value text with
 * SecurityUtil.decryptM9ByClientKey, and passes that text to analyseKVs. analyseKVs decodes each
 * value with Base64 and then SecurityUtil.decodeM9 and hands PUB and PRI values to the
 * LoadCallback. A value that fails to decode or decodes to empty throws a RuntimeException.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64;
import cn.uc.paysdk.common.security.SecurityUtil;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 加载证书
 * 
 */
public class PayConfigUtil {
	/**
	 * Receives each decoded key in the order the pairs appear; a repeated key calls its method
	 * again.
	 */
	public interface LoadCallback {
		void onPublicKeyLoaded(String value);

		void onPrivateKeyLoaded(String value);
	}

	private static final String PATH = "UCPaySDK/pay.png";
	private static final String KEY_PUB_KEY = "PUB";
	private static final String KEY_PRI_KEY = "PRI";

	private static synchronized boolean analyseKVs(String data,
			LoadCallback callback) {
		String[] elements = data.split(",");
		for (String string : elements) {
			// The limit of 2 keeps any '=' inside the value, such as Base64 padding, as part of
			// pair[1].
			String[] pair = string.split("=", 2);
			if (2 == pair.length && !TextUtils.isEmpty(pair[0])
					&& !TextUtils.isEmpty(pair[1])) {
				String key = pair[0].trim();
				String value = decryptKey(pair[1].trim());
				if (TextUtils.isEmpty(value)) {
					throw new RuntimeException("配置项" + key + "读取失败!");
				}
				// Keys other than PRI and PUB are still decoded, so they must decode cleanly, but
				// are otherwise ignored.
				if (KEY_PRI_KEY.equals(key)) {
					callback.onPrivateKeyLoaded(value);
				} else if (KEY_PUB_KEY.equals(key)) {
					callback.onPublicKeyLoaded(value);
				}
			}
		}
		return true;
	}

	private static String decryptKey(String value) {
		try {
			return SecurityUtil.decodeM9(new String(Base64.decode(value)),
					SecurityUtil.M9_SECRET_KEY_OLD);
		} catch (Exception e) {
			throw new RuntimeException("解密密钥失败");
		}
	}

	/**
	 * 分析证书
	 */
	public static boolean load(Context context, LoadCallback callback)
			throws Exception {
		InputStream fInputStream = context.getAssets().open(PATH);
		DataInputStream dis = new DataInputStream(fInputStream);
		dis.read(new byte[16]);
		dis.readShort();
		// available() is taken as the payload length, and a short read throws instead of
		// decrypting partial data.
		int read = dis.available();
		byte[] data = new byte[read];
		if (dis.read(data) != read) {
			throw new RuntimeException("读取密钥文件失败->" + PATH + "  加密数据长度错误!");
		}
		String decryptM9ByClientKey = SecurityUtil.decryptM9ByClientKey(data);
		return analyseKVs(decryptM9ByClientKey, callback);
	}
}
