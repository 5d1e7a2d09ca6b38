package cn.uc.paysdk.common.net;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP clients for the pay SDK; they follow the system's proxy settings.
 */
public class HttpClientWrapper {

    private static final int TIMEOUT_MS = 15000;

    public static DefaultHttpClient getSimpleHttpClient() {
        DefaultHttpClient client = new SystemDefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
        return client;
    }
}
