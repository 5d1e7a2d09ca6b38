/*
 * Builds application/x-www-form-urlencoded query strings from a map and wraps URLEncoder and
 * URLDecoder. A null charset name means UTF-8, and an unsupported charset surfaces as
 * IllegalArgumentException instead of a checked exception.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    public static String format(Map<String, String> parameters) {
        final StringBuilder result = new StringBuilder();
        // A null or empty map gives an empty string.
        if ((parameters == null) || (parameters.isEmpty())) {
            return result.toString();
        }
        for (final Map.Entry<String, String> parameter : parameters.entrySet()) {
            final String encodedName = encode(parameter.getKey(), "UTF-8");
            final String value = parameter.getValue();
            // A null value encodes as empty, and URLEncoder turns spaces into '+'. For example,
            // {a="x y", b=null} yields "a=x+y&b=", with pair order following the map's iteration
            // order.
            final String encodedValue = value != null ? encode(value, "UTF-8") : "";
            // The separator goes only between pairs, so the result has no leading or trailing '&'.
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    public static String decode(final String content, final String charsetName) {
        try {
            return URLDecoder.decode(content, charsetName != null ? charsetName : "UTF-8");
        } catch (final UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }

    public static String encode(final String content, final String charsetName) {
        try {
            return URLEncoder.encode(content, charsetName != null ? charsetName : "UTF-8");
        } catch (final UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }

}
