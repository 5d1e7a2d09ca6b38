package cn.uc.paysdk.common.dns;

import android.net.Uri;
import android.text.TextUtils;

import cn.uc.paysdk.common.dns.houyihttpdns.utils.LogUtil;
import cn.uc.paysdk.common.security.StreamUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTPDNS client: asks the HTTPDNS service for a host's IP, keeps it, and rewrites URLs to use it
 * for the hosts marked to go by IP.
 */
public class UCDNSHelper {

    private static final String TAG = "UCDNSHelper";
    private static final String HTTPDNS_URL = "http://httpdns.paysdk.example/d?host=";

    /**
     * A host missing from the map counts as false. Both maps are concurrent, so callers on any
     * thread can read and write them without locking.
     */
    private static final Map<String, Boolean> sNeedUseIp = new ConcurrentHashMap<String, Boolean>();
    private static final Map<String, String> sIpCache = new ConcurrentHashMap<String, String>();

    public static String getHostName(String url) {
        return Uri.parse(url).getHost();
    }

    /** "host:port", or the host alone when the URL names no port. */
    public static String getHostNameAndPort(String url) {
        Uri uri = Uri.parse(url);
        return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
    }

    public static boolean needUserIp(String hostName) {
        return Boolean.TRUE.equals(sNeedUseIp.get(hostName));
    }

    public static void setNeedUserIp(String hostName, boolean needUseIp) {
        sNeedUseIp.put(hostName, needUseIp);
    }

    /** The URL with its host replaced by the kept IP, or null when none is kept. */
    public static String replaceHostURLToIpURL(String url) {
        // The lookup uses the URL's host without its port.
        String ip = sIpCache.get(getHostName(url));
        return TextUtils.isEmpty(ip) ? null : replaceHostURLToIpURL(url, ip);
    }

    /** The URL with its host replaced by the given IP, or the URL unchanged when there is no IP. */
    public static String replaceHostURLToIpURL(String url, String ip) {
        if (TextUtils.isEmpty(ip)) {
            return url;
        }
        return url.replaceFirst("//" + getHostName(url), "//" + ip);
    }

    /** Asks the HTTPDNS service; the answer is kept for the host. Null when there is none. */
    public static String requestUCDNSForIP(String hostName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HTTPDNS_URL + hostName).openConnection();
            // Ten seconds to connect and ten between reads, so a silent service cannot hold the
            // caller indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8");
            try {
                // Only the first whitespace-separated token is read as the IP. An empty body gives
                // "".
                String ip = scanner.hasNext() ? scanner.next().trim() : "";
                // Only a 200 answer that carries an IP is kept. Anything else falls through to
                // null.
                if (connection.getResponseCode() == 200 && !TextUtils.isEmpty(ip)) {
                    sIpCache.put(hostName, ip);
                    return ip;
                }
            } finally {
                StreamUtil.close(scanner);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "HTTPDNS failed for " + hostName + ": " + e);
        }
        return null;
    }

    /** The IP in this URL did not answer: it is dropped, and the host goes by name again. */
    public static void setUnusedIPFromCacheByHostName(String hostName, String ipUrl) {
        String ip = sIpCache.get(hostName);
        // The IP is dropped only if this URL still carries it, so a different IP fetched meanwhile
        // is kept.
        if (ip != null && ipUrl != null && ipUrl.contains(ip)) {
            sIpCache.remove(hostName);
            sNeedUseIp.remove(hostName);
        }
    }
}
