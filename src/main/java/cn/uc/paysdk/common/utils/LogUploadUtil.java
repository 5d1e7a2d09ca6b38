/*
 * Sends a batch of log text to a remote server as a signed binary body and reports whether the
 * server's signed answer verifies and reads OK. The single static method first checks
 * connectivity. It then signs the UTF-8 bytes with a random number through NativeApi and posts
 * them with a host header from UCDNSHelper. Finally it verifies the response body with the same
 * random number before comparing its text, so signing and verification must share that value
 * within one call.
 */
package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.dns.UCDNSHelper;
import cn.uc.paysdk.common.net.HttpClientWrapper;
import com.ixderia.sgsdkproject.sgtool.UNetworkUtils;

import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LogUploadUtil {

    /**
     * Returns false with no network and true at once for an empty string. Otherwise it returns
     * true only when the status is 200 and the verified body equals "OK", ignoring case; a "fail"
     * body, a failed check or any other status gives false. A failed signature step or a request
     * error propagates as a Throwable, and a created client is shut down in every case.
     */
    public static boolean postLogToRemoteServerByBatch(String serverUrl, String tobeUpLoadLog) throws Throwable {
        DefaultHttpClient httpClient = null;
        boolean networkAvailable = UNetworkUtils.isNetworkAvailable(CommonVars.context);
        if (!networkAvailable) {
            return false;
        }
        boolean isUploadSuccessful = false;
        if (tobeUpLoadLog != null && tobeUpLoadLog.length() == 0) {
            return true;
        }
        try {
            HttpPost httpRequest = new HttpPost(serverUrl);
            int minNumber = 0; // 最小数
            int maxNumber = 10000000; // 最大数
            Random random = new Random();
            // nextInt(10000001) yields 0 to 10000000 inclusive, because the bound is max - min +
            // 1. The same value is passed again to validate the response.
            int finalRandom = minNumber + random.nextInt(maxNumber - minNumber + 1); // 随机数值
            byte[] signResult = NativeApi.signData(finalRandom, tobeUpLoadLog.getBytes("UTF-8"), 1);
            if (signResult == null) {
                throw new NullPointerException("sign parameter occur error!");
            }
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(signResult);
            byteArrayEntity.setContentType("binary/octet-stream");
            httpRequest.setEntity(byteArrayEntity);
            final String host = UCDNSHelper.getHostNameAndPort("http://log.pay.example:8080/psdk/logv3.htm");

            httpRequest.setHeader("host", host);
            httpClient = HttpClientWrapper.getSimpleHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == 200) {
                byte[] result = EntityUtils.toByteArray(httpResponse.getEntity());
                byte[] validSign = null;
                try {
                    // Falls back to the two-argument native form when the loaded library lacks the
                    // three-argument one. Any other throwable leaves validSign null, which gives
                    // false.
                    try {
                        validSign = NativeApi.validData(finalRandom, result, 1);
                    } catch (NoSuchMethodError e) {
                        validSign = NativeApi.vaildData(finalRandom, result);
                    }
                } catch (Throwable ignored) {
                    // 容错机制
                }
                if (validSign == null || validSign.length < 1) {
                    return false;
                }
                String responseStr = new String(validSign, "UTF-8");
                if (responseStr != null) {
                    if (responseStr.equalsIgnoreCase("fail")) {
                        return false;
                    }
                    if ("OK".equalsIgnoreCase(responseStr)) {
                        isUploadSuccessful = true;
                    }
                }
            }
        } finally {
            if (httpClient != null) {
                // Shutting down the connection manager releases the client's connections, whether
                // the method returns early from the response checks or throws.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return isUploadSuccessful;
    }
}
