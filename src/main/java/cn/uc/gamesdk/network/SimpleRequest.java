/*
 * Posts a single log upload as JSON to the collection URL and records whether the server answered
 * succ true. A caller builds it for a service key, posts a ParamsWrapper, then reads isSucc. Every
 * failure, whether network, HTTP error or unparsable body, ends as succ false, never as an
 * exception.
 */
package cn.uc.gamesdk.network;

import cn.uc.gamesdk.log.params.ParamsWrapper;
import cn.uc.paysdk.common.security.StreamUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts a log upload to the game SDK's log collection server for one of its service keys.
 */
public class SimpleRequest {

    private static final String COLLECT_URL = "http://collect.gamesdk.example/api/collect";
    /**
     * Used for both connect and read, so a post can block its thread for 15 s at each step.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String serviceKey;
    /**
     * Stays false until post runs, and each post overwrites it.
     */
    private boolean succ;

    private SimpleRequest(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public static SimpleRequest build(String serviceKey) {
        return new SimpleRequest(serviceKey);
    }

    /** Sends {service, type, content}; the server answers {succ}. A failed send is not a success. */
    public SimpleRequest post(ParamsWrapper wrapper) {
        try {
            // For example service "stat", type 0 and content "tm=...`ct=..." become
            // {"service":"stat","type":0,"content":"tm=...`ct=..."}.
            JSONObject body = new JSONObject().put("service", serviceKey).put("type", wrapper.getLogType())
                    .put("content", wrapper.getContent());
            HttpURLConnection connection = (HttpURLConnection) new URL(COLLECT_URL).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Turning on output makes the connection send a request body, so it posts rather than
            // gets.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                StreamUtil.close(out);
            }
            // An HTTP error status makes getInputStream throw an IOException, which the catch
            // turns into succ false.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8");
            try {
                // The "\A" delimiter reads the whole body as one token. An empty body makes next()
                // throw, and a missing or non-boolean succ field reads as false.
                succ = new JSONObject(scanner.useDelimiter("\\A").next()).optBoolean("succ");
            } finally {
                StreamUtil.close(scanner);
            }
        } catch (Exception e) {
            succ = false;
        }
        // Returning this allows build(key).post(wrapper).isSucc() in one expression.
        return this;
    }

    public boolean isSucc() {
        return succ;
    }
}
