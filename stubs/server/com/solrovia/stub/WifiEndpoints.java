/*
 * STAND-IN: the WiFi back ends of the app (com.solrovia.wifi.*):
 * - POST /wifi/api.ashx?act=3&iv=2, form wifis=[{"ssid","bssid","sl"}]: the password query. It answers from the
 *   password table it holds (ssid + bssid -> passwords; tests fill it, as users sharing passwords would):
 *   {"error_no":0,"Result":{"wifis":[{"ssid","bssid","pwds":[..]}]}}, one entry per queried network.
 * - POST /wifi/api.ashx?act=6&iv=2, form wifis=[{"ssid","bssid"}]: the report of password-free networks, kept in
 *   {@link #freeWifis}; {"error_no":0}.
 * - GET /user.ashx?act=200&host=&ip=&bssid=: the DNS check. The host's true address comes from {@link #addresses}
 *   (the server's own host to start with): {"error_no":0,"Result":{"safe":1|0}}; an unknown host gets error_no 1.
 *   Other acts of /user.ashx go on to the config endpoint (ConfigEndpoints).
 * - GET or POST /download/others/speedtestfile.jpg: the speed-test file, {@link #speedFileBytes} bytes spread
 *   evenly over {@link #speedFileMillis} ms.
 * Any other act gets error_no 1.
 */
package com.solrovia.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WifiEndpoints {

    /** ssid + "\n" + BSSID (upper case) -> the passwords the server knows. */
    public static final Map<String, List<String>> passwords = new ConcurrentHashMap<>();
    /** The password-free networks reported, as ssid + "\n" + BSSID. */
    public static final Set<String> freeWifis = Collections.synchronizedSet(new LinkedHashSet<String>());
    /** host -> its true address, for the DNS check. */
    public static final Map<String, String> addresses = new ConcurrentHashMap<>();
    public static volatile int speedFileBytes;
    public static volatile int speedFileMillis;

    static void register(StubServer server) {
        passwords.clear();
        freeWifis.clear();
        addresses.clear();
        String host = URI.create(server.baseUrl()).getHost();
        addresses.put(host, host);
        speedFileBytes = 512 * 1024;
        speedFileMillis = 2500;

        server.route("/wifi/api.ashx", WifiEndpoints::api);
        final StubServer.Endpoint config = new ConfigEndpoints();
        server.route("/user.ashx", (request, exchange) -> {
            if ("200".equals(request.query.get("act"))) {
                dnsCheck(request, exchange);
            } else {
                config.handle(request, exchange);
            }
        });
        server.route("/download/others/speedtestfile.jpg", WifiEndpoints::speedFile);
    }

    public static void putPasswords(String ssid, String bssid, String... pwds) {
        passwords.put(key(ssid, bssid), new ArrayList<>(Arrays.asList(pwds)));
    }

    public static String key(String ssid, String bssid) {
        return ssid + "\n" + (bssid == null ? "" : bssid.toUpperCase());
    }

    private static void api(StubServer.Request request, HttpExchange exchange) throws IOException {
        try {
            JSONObject reply = new JSONObject();
            String act = request.query.get("act");
            String wifis = StubServer.parseQuery(request.bodyText()).get("wifis");
            if (wifis == null || !("3".equals(act) || "6".equals(act))) {
                reply.put("error_no", 1).put("message", "bad request");
            } else {
                JSONArray sent = new JSONArray(wifis);
                JSONArray answer = new JSONArray();
                for (int i = 0; i < sent.length(); i++) {
                    JSONObject wifi = sent.getJSONObject(i);
                    String key = key(wifi.getString("ssid"), wifi.optString("bssid"));
                    if ("6".equals(act)) {
                        freeWifis.add(key);
                    } else {
                        List<String> pwds = passwords.get(key);
                        answer.put(new JSONObject().put("ssid", wifi.getString("ssid"))
                                .put("bssid", wifi.optString("bssid"))
                                .put("pwds", new JSONArray(pwds == null ? new ArrayList<String>() : pwds)));
                    }
                }
                reply.put("error_no", 0);
                if ("3".equals(act)) {
                    reply.put("Result", new JSONObject().put("wifis", answer));
                }
            }
            StubServer.replyJson(exchange, reply.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void dnsCheck(StubServer.Request request, HttpExchange exchange) throws IOException {
        try {
            JSONObject reply = new JSONObject();
            String host = request.query.get("host");
            String trueAddress = host == null ? null : addresses.get(host);
            if (trueAddress == null) {
                reply.put("error_no", 1).put("message", "unknown host");
            } else {
                boolean safe = trueAddress.equals(request.query.get("ip"));
                reply.put("error_no", 0).put("Result", new JSONObject().put("safe", safe ? 1 : 0));
            }
            StubServer.replyJson(exchange, reply.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void speedFile(StubServer.Request request, HttpExchange exchange) throws IOException {
        int total = speedFileBytes;
        int millis = speedFileMillis;
        int steps = millis <= 0 ? 1 : Math.max(1, millis / 100);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, total);
        OutputStream out = exchange.getResponseBody();
        byte[] chunk = new byte[total / steps + 1];
        int sent = 0;
        for (int i = 0; i < steps && sent < total; i++) {
            int n = Math.min(chunk.length, total - sent);
            out.write(chunk, 0, n);
            out.flush();
            sent += n;
            if (steps > 1) {
                try {
                    Thread.sleep(millis / steps);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        out.close();
    }
}
