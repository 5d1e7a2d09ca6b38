/*
 * Sends a formatted log event to a fixed HTTP endpoint, either asynchronously through a shared
 * executor or synchronously on the caller's thread. The upload first uses the hostname URL or a
 * cached IP URL from the DNS helper. If that post throws, it retries once with a freshly requested
 * IP.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.dns.UCDNSHelper;
import cn.uc.paysdk.common.dns.houyihttpdns.utils.LogUtil;
import cn.uc.paysdk.common.utils.LogUploadUtil;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;

import java.util.concurrent.Executor;

/**
 * <pre>
 * 日志输出到网络的实现
 * </pre>
 */
public class NetworkAppender extends FormatterAppender {

    private static final String TAG = "NetworkAppender";

    /**
     * Static, so setExecutor swaps the executor for every NetworkAppender at once.
     */
    static Executor sNetworkExecutor = LogContext.NETWORK_EXECUTOR;

    static void setExecutor(Executor executor) {
        sNetworkExecutor = executor;
    }

    @Override
    public void append(final LogContext context, final LogEvent logEvent) {

        sNetworkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                appendSync(context, logEvent);
            }
        });
    }

    /**
     * Blocks on network I/O; an empty formatted log sends nothing.
     */
    @Override
    public void appendSync(LogContext context, LogEvent logEvent) {

        final String UCUrl = "http://log.paysdk.example:8080/psdk/logv3.htm";
        String hostName = UCDNSHelper.getHostName(UCUrl);
        String speciallyUrl = "";
        String log = formatLog(context, logEvent);
        if (TextUtils.isEmpty(log)) {
            return;
        }
        //replace host to ip and utilize UCDNS source.
        speciallyUrl = UCUrl;
        // When the helper prefers IPs for this host, the cached IP URL is used. If none is cached,
        // a fresh IP is requested and the scheme is forced to http.
        if (UCDNSHelper.needUserIp(hostName)) {
            speciallyUrl = UCDNSHelper.replaceHostURLToIpURL(speciallyUrl);
            if (TextUtils.isEmpty(speciallyUrl)) {
                speciallyUrl = UCDNSHelper.replaceHostURLToIpURL(UCUrl, UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(UCUrl)));
                speciallyUrl = speciallyUrl.replace("https:","http:");
            }
        }
        boolean fromDefault = false;
        if(!TextUtils.isEmpty(speciallyUrl)){
            try {
                LogUtil.d("HTTPDNS_LOG","上传日志："+ speciallyUrl);
                LogUploadUtil.postLogToRemoteServerByBatch(speciallyUrl, log);
                // Success ends here; the fallback below runs only after this post throws.
                return;
            } catch (Throwable throwable) {
                LogUtil.d(TAG, throwable.getMessage());
                // Requests a new IP for the host, which the block below turns into a URL.
                speciallyUrl = UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(UCUrl));
                fromDefault = true;
            }
        }
        if (fromDefault && !TextUtils.isEmpty(speciallyUrl)) {
            try {
                // Marks the host as needing IP access before retrying, so later uploads take the
                // IP branch above.
                UCDNSHelper.setNeedUserIp(hostName, true);
                speciallyUrl = UCDNSHelper.replaceHostURLToIpURL(UCUrl,speciallyUrl);
                speciallyUrl =speciallyUrl.replace("https:","http:");
                LogUploadUtil.postLogToRemoteServerByBatch(speciallyUrl, log);
            } catch (Throwable throwable) {
                LogUtil.d(TAG, throwable.getMessage());
                // A failed retry passes the retry URL to the cache as unused, and the event is
                // dropped without further attempts.
                UCDNSHelper.setUnusedIPFromCacheByHostName(hostName, speciallyUrl);
            }
        }
    }

    @Override
    protected String formatLog(LogContext context, LogEvent logEvent) {
        // Without a formatter the log is "", which appendSync treats as nothing to send.
        if (mFormatter == null) {
            return "";
        }
        return mFormatter.format(context, logEvent);
    }

}
