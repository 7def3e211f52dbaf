/*
 * STAND-IN: the app's back ends (account, config, WiFi API, discover menu, user-level page, speed-test file,
 * analytics collector, net-engine transfers) can't be had here. This is ONE small HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver, a free port) that keeps its state in memory and computes each answer from what it was sent.
 * Tests and the start command start it in-process; start() points the app's one server setting
 * (CommonConfigURL.SERVER_SETTING) at it. Each area registers its endpoints in its own class beside this one.
 */
package com.solrovia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** A request as the server saw it; tests read {@link #requests} to see what the app sent. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(HttpExchange ex, byte[] body) {
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.headers = ex.getRequestHeaders();
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An endpoint: answers one request. */
    public interface Endpoint {
        void handle(Request request, HttpExchange exchange) throws IOException;
    }

    private static StubServer current;

    private final HttpServer server;
    /** the server setting before this server took it over; stop() puts it back */
    private final String previousSetting = System.getProperty("solrovia.server");
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                dispatch(ex);
            }
        });
        // each area's endpoints
        CollectorEndpoints.register(this);
        CommonEndpoints.register(this);
        TransferEndpoints.register(this);
        ConfigEndpoints.register(this);
        WifiEndpoints.register(this);
        DiscoverEndpoints.register(this);
        ToolboxEndpoints.register(this);
        AccountEndpoints.register(this);
    }

    /** Starts a fresh server (stopping the last one) and points the app's server setting at it. */
    public static synchronized StubServer start() throws IOException {
        if (current != null) {
            current.stop();
        }
        current = new StubServer();
        current.server.start();
        System.setProperty("solrovia.server", current.baseUrl());
        return current;
    }

    public void stop() {
        server.stop(0);
        if (previousSetting == null) {
            System.clearProperty("solrovia.server");
        } else {
            System.setProperty("solrovia.server", previousSetting);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers an endpoint for a path (exact match, or a prefix when the path ends with '/'; the root "/" is exact). */
    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Request request = new Request(ex, readAll(ex.getRequestBody()));
            requests.add(request);
            Endpoint endpoint = endpoints.get(request.path);
            if (endpoint == null) {
                for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
                    if (e.getKey().length() > 1 && e.getKey().endsWith("/") && request.path.startsWith(e.getKey())) {
                        endpoint = e.getValue();
                    }
                }
            }
            if (endpoint == null) {
                reply(ex, 404, "text/plain", "no endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                endpoint.handle(request, ex);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    public static void replyJson(HttpExchange ex, String json) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
