/*
 * Stand-in for every server the SDK talks to, none of which can be reached from here: one
 * loopback HTTP server. Runs and tests start it and point Java's http.proxyHost/http.proxyPort at
 * it, so no URL in the code changes; the Host header and the request URI tell the servers apart.
 * Replies are computed from the requests, and everything received is kept so that a run or a test
 * can show it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

    /** What the SDK's servers share with it: sign keys and the config reply key. */
    static final String CONFIG_SIGN_KEY = "YOUR_SIGN_KEY";
    static final String CONFIG_AES_KEY = "YOUR_AES_KEY_128";
    static final String ORDER_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /** One request as it arrived: the host, the route (path, or the s= query of api.php) and the body. */
    public static class Received {
        public final String host;
        public final String route;
        public final String body;

        Received(String host, String route, String body) {
            this.host = host;
            this.route = route;
            this.body = body;
        }

        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                throw new AssertionError("not JSON: " + body);
            }
        }
    }

    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private final Map<String, Integer> replyCodes = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> paidOrders = new ConcurrentHashMap<String, String>();
    private final HttpServer server;
    private boolean verbose;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /** Starts the server and sends Java's HTTP traffic to it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Prints each request as it arrives. */
    public StubServer verbose() {
        verbose = true;
        return this;
    }

    /**
     * A test's own call: the route answers with this code instead of the one it computes; null
     * lets it compute again.
     */
    public void replyCode(String route, Integer code) {
        if (code == null) {
            replyCodes.remove(route);
        } else {
            replyCodes.put(route, code);
        }
    }

    /** A test's own call: the order server reports this order paid at this price in yuan. */
    public void markPaid(String sdkOrderId, String priceYuan) {
        paidOrders.put(sdkOrderId, priceYuan);
    }

    /** The requests received on a route so far. */
    public List<Received> on(String route) {
        List<Received> list = new ArrayList<Received>();
        synchronized (received) {
            for (Received r : received) {
                if (r.route.equals(route)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String route = path.endsWith("/api.php") ? query.get("s") : path;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ("Source/advAnalysis".equals(route)) {
            body = xorDecode(body);
        }
        received.add(new Received(host, route, body));
        if (verbose) {
            System.out.println("stub server <- " + host + " " + route + " " + body);
        }
        byte[] reply;
        int status = 200;
        try {
            reply = route(host, route, query, body, exchange);
        } catch (Exception e) {
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        if (reply == null) {
            reply = "not found".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(reply);
        } finally {
            out.close();
        }
    }

    private byte[] route(String host, String route, Map<String, String> query, String body,
            HttpExchange exchange) throws Exception {
        if ("/game_sdk3.0/init".equals(route) || "/game_sdk3.0/upload".equals(route)) {
            return stats(route, new JSONObject(body));
        } else if ("/service/getIpInfo.php".equals(route)) {
            return ipLookup(exchange);
        } else if ("sms/getConfig3".equals(route)) {
            return serverConfig(route, parseForm(body));
        } else if ("pay/ordercheck".equals(route)) {
            return orderCheck(route, new JSONObject(body));
        } else if ("record/init".equals(route)) {
            String userId = md5("record#" + new JSONObject(body).getString("phone_token")).substring(0, 16);
            return json(new JSONObject().put("code", code(route, 2000)).put("auit", userId));
        } else if ("record/operate".equals(route)) {
            return json(new JSONObject().put("code", code(route, 2000)));
        } else if ("/psdk/logv3.htm".equals(route)) {
            return logServer(route, body);
        } else if ("/d".equals(route)) {
            return httpDns(query.get("host"));
        } else if ("/api/collect".equals(route)) {
            return collect(route, new JSONObject(body));
        } else if ("/index/adsControl2".equals(route)) {
            return adsControl(route, new JSONObject(body));
        } else if ("Source/advAnalysis".equals(route)) {
            return json(new JSONObject().put("code", code(route, 2000)));
        }
        return null;
    }

    /**
     * The stats server: an install gets an auit made from its tokens; user data needs a known
     * auit; an upload needs an auit and at least one event. A reply whose code a test forced
     * carries no time, as a refusal may not.
     */
    private byte[] stats(String route, JSONObject request) throws Exception {
        JSONObject reply = new JSONObject();
        if (!replyCodes.containsKey(route)) {
            reply.put("time", System.currentTimeMillis());
        }
        boolean known = !request.optString("auit").isEmpty();
        if (route.endsWith("/upload")) {
            boolean hasEvents = request.optJSONArray("event") != null && request.getJSONArray("event").length() > 0;
            return json(reply.put("code", code(route, known && hasEvents ? 2000 : 4001)));
        }
        if (request.has("user_data")) {
            return json(reply.put("code", code(route, known ? 2000 : 4001)));
        }
        String auit = md5(request.optString("phone_token") + request.optString("app_token")).substring(0, 16);
        return json(reply.put("code", code(route, 2000)).put("auit", auit));
    }

    /** The IP lookup: region and city from the caller's address. */
    private byte[] ipLookup(HttpExchange exchange) throws Exception {
        byte[] address = exchange.getRemoteAddress().getAddress().getAddress();
        JSONObject data = new JSONObject().put("region_id", String.valueOf(address[0] & 0xff))
                .put("city_id", String.valueOf(address[address.length - 1] & 0xff));
        return json(new JSONObject().put("code", 0).put("data", data));
    }

    /**
     * The config server: checks the sign, then answers AES/ECB/NoPadding, zero padded. Channel
     * pay is on where the SIM is not China Mobile's, whose SMS billing the SDK carries.
     */
    private byte[] serverConfig(String route, Map<String, String> params) throws Exception {
        JSONObject reply = new JSONObject();
        if (!signed(params, "sign", CONFIG_SIGN_KEY)) {
            reply.put("code", code(route, 4001)).put("codemsg", "sign error");
        } else {
            JSONObject sdk = new JSONObject().put("nChannelPay", !"chinamobile".equals(params.get("sim_card")));
            JSONObject cp = new JSONObject().put("channel", params.get("channel")).put("city_id", params.get("city_id"));
            reply.put("code", code(route, 2000)).put("data", new JSONObject().put("sdk", sdk).put("cp", cp));
        }
        byte[] plain = reply.toString().getBytes(StandardCharsets.UTF_8);
        byte[] padded = java.util.Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(padded);
    }

    /** The order server: pending until a test marks the order paid. */
    private byte[] orderCheck(String route, JSONObject request) throws Exception {
        Map<String, String> params = new TreeMap<String, String>();
        for (java.util.Iterator<String> keys = request.keys(); keys.hasNext();) {
            String key = keys.next();
            params.put(key, request.getString(key));
        }
        String orderId = params.get("orderid");
        JSONObject reply = new JSONObject().put("orderid", orderId).put("game_order", params.get("game_order"));
        if (!signed(params, "sig", ORDER_SIGN_KEY)) {
            reply.put("code", code(route, 4001)).put("msg", "sign error");
        } else if (paidOrders.containsKey(orderId)) {
            reply.put("code", code(route, 2000)).put("msg", "paid").put("price", paidOrders.get(orderId));
        } else {
            reply.put("code", code(route, 3010)).put("msg", "pending");
        }
        return json(reply);
    }

    /**
     * The pay SDK's log servers: the body (signed by libugpsdk, a pass-through here) must be a log
     * upload, a JSON object with its type and data; "OK" when it is, "fail" when not or when a
     * test has made the route refuse.
     */
    private byte[] logServer(String route, String body) {
        boolean readable;
        try {
            JSONObject upload = new JSONObject(body);
            readable = upload.has("type") && upload.has("data");
        } catch (Exception e) {
            readable = false;
        }
        boolean ok = readable && !replyCodes.containsKey(route);
        return (ok ? "OK" : "fail").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The game SDK's log collection server: a success when a service sent stat lines, each with
     * its category and action.
     */
    private byte[] collect(String route, JSONObject upload) throws Exception {
        boolean succ = !upload.optString("service").isEmpty() && !replyCodes.containsKey(route);
        for (String line : upload.optString("content").split("\r\n")) {
            succ &= line.contains("ct=") && line.contains("ac=");
        }
        return json(new JSONObject().put("succ", succ));
    }

    /**
     * The ads server's control config for an app and channel: three scenes (an incentive video,
     * an interstitial, a native feed), each ad type served by two networks of different weight,
     * with keys made from the app, channel, network and type.
     */
    private byte[] adsControl(String route, JSONObject request) throws Exception {
        String[][] sences = {{"main", "1", "video", "10"}, {"pause", "2", "interstitial", "0"}, {"feed", "3", "native", "0"}};
        JSONArray sencesJson = new JSONArray();
        JSONArray ads = new JSONArray();
        for (String[] sence : sences) {
            sencesJson.put(new JSONObject().put("sences_name", sence[0]).put("ad_type_id", sence[1])
                    .put("ad_type_name", sence[2]).put("incentived_price", sence[3]).put("seat", sence[1]));
            for (String[] network : new String[][] {{"standin-a", "7"}, {"standin-b", "3"}}) {
                String key = md5(request.optString("app") + "#" + request.optString("channel") + "#" + network[0] + "#" + sence[2]);
                ads.put(new JSONObject().put("ad_type_name", sence[2]).put("adnettype", network[0])
                        .put("key", key.substring(0, 12)).put("weight", Integer.parseInt(network[1])).put("report", 1)
                        .put("class", "com.ixderia.sdk.ads.plugin.StandInAdsPlugin"));
            }
        }
        return json(new JSONObject().put("code", code(route, 2000)).put("control", new JSONObject().put("is_report_sdkdate", 1))
                .put("sences", sencesJson).put("ads", ads));
    }

    /** The ads analysis reports come XOR-coded with the key "2"; they are kept decoded. */
    private static String xorDecode(String body) {
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            plain.append((char) (body.charAt(i) ^ '2'));
        }
        return plain.toString();
    }

    /** The HTTPDNS service: a documentation-range address for the host asked about. */
    private static byte[] httpDns(String host) {
        int last = Math.abs(String.valueOf(host).hashCode() % 254) + 1;
        return ("192.0.2." + last).getBytes(StandardCharsets.UTF_8);
    }

    /** The SDK's sign rule: MD5 of the other params sorted, "k=v&...&key=" and the key. */
    static boolean signed(Map<String, String> params, String signName, String key) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!entry.getKey().equals(signName)) {
                content.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(content.append("key=").append(key).toString()).equals(params.get(signName));
    }

    private int code(String route, int computed) {
        Integer forced = replyCodes.get(route);
        return forced != null ? forced : computed;
    }

    private static byte[] json(JSONObject reply) {
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new TreeMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
