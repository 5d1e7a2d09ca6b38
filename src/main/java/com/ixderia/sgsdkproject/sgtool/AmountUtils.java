package com.ixderia.sgsdkproject.sgtool;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {

	/**
	 * Yuan to fen: "6.5" gives "650". An empty amount gives "0".
	 */
	public static String changeY2F(String yuan) {
		if (TextUtils.isEmpty(yuan)) {
			return "0";
		}
		// Rounded half up to whole fen: "6.505" gives "651". A non-numeric amount throws
		// NumberFormatException.
		return new BigDecimal(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}
}
