package cn.uc.gamesdk.network.params;

import cn.uc.gamesdk.log.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one request, kept in the order they were set.
 */
public class Params {

    /**
     * Keeps insertion order, so setting a key again changes its value but not its place.
     */
    protected final Map<String, String> values = new LinkedHashMap<String, String>();

    /** One line of key=value pairs joined by '`'. */
    public String toContent() {
        return LogUtils.joinMaps(values);
    }
}
