/*
 * Builds Apache DefaultHttpClient instances that pick their proxy through the JVM's default
 * ProxySelector and give up on slow connects or reads.
 */
package cn.uc.paysdk.common.net;

import java.net.ProxySelector;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP clients for the pay SDK; they route through the system's proxy settings.
 */
public class HttpClientWrapper {

    private static final int TIMEOUT_MS = 15000;

    public static DefaultHttpClient getSimpleHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        // The route planner asks ProxySelector.getDefault() for each request, so system or app-set
        // proxies apply; it reuses the client's own scheme registry for http and https.
        client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
                ProxySelector.getDefault()));
        // Both limits are 15000 ms: one for opening the connection, the other for each wait on
        // socket data.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
        return client;
    }
}
