/*
 * STAND-IN: the analytics collector (http://collector.example/api2.ashx, com.nd.analytics.db.StatRequest) can't be
 * had here. It reads the 16-byte packet header (version, mode, action, app id; platform and salt follow) and the body (gzip when
 * the mode's bit 1 says so; the AES layer of modes 2/3 uses the app's key, which is blank in the code, so the app
 * sends those bytes as they are, marked as mode 0 or 1), keeps every stat it was sent, and answers a plain (mode 0) packet: the result code
 * (0 ok, 1 bad packet, 2 unknown app) and, when the app's Revision is older than the collector's, the app's config.
 */
package com.solrovia.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class CollectorEndpoints {

    public static final int OK = 0;
    public static final int BAD_PACKET = 1;
    public static final int UNKNOWN_APP = 2;

    /** The config the collector hands an app (StatRequest.onBodyReceived reads these keys). */
    public static class Config {
        public int revision = 1;
        public int sendNetwork;
        public int sendPolicy;
        public long sendDelay;
        public int sendInterval = 24 * 60;
        public int collectSwitch = 1 | 2 | 4;

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("Revision", revision).put("SendNetwork", sendNetwork)
                    .put("SendPolicy", sendPolicy).put("SendDelay", sendDelay)
                    .put("SendInterval", sendInterval).put("CollectSwitch", collectSwitch);
        }
    }

    /** One packet as the collector read it, with the result code it answered. */
    public static class Stat {
        public int version, mode, action, appId, result;
        public JSONObject body;
    }

    public static CollectorEndpoints current;

    /** Apps the collector knows, by app id. */
    public final Map<Integer, Config> apps = Collections.synchronizedMap(new HashMap<Integer, Config>());
    public final List<Stat> stats = Collections.synchronizedList(new ArrayList<Stat>());

    static void register(StubServer s) {
        final CollectorEndpoints c = new CollectorEndpoints();
        current = c;
        s.route("/api2.ashx", new StubServer.Endpoint() {
            @Override
            public void handle(StubServer.Request request, HttpExchange exchange) throws IOException {
                c.answer(request.body, exchange);
            }
        });
    }

    public Config addApp(int appId) {
        Config config = new Config();
        apps.put(appId, config);
        return config;
    }

    private void answer(byte[] packet, HttpExchange exchange) throws IOException {
        Stat stat = new Stat();
        String reply = "";
        try {
            stat.result = read(packet, stat);
            Config config = apps.get(stat.appId);
            if (stat.result == OK && config == null) {
                stat.result = UNKNOWN_APP;
            }
            if (stat.result == OK && stat.body.optInt("Revision", 0) < config.revision) {
                reply = config.toJson().toString();
            }
        } catch (JSONException | IOException e) {
            stat.result = BAD_PACKET;
        }
        stats.add(stat);

        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[16 + body.length];
        out[0] = 0; // plain
        out[1] = (byte) stat.action;
        out[2] = (byte) (stat.result >>> 24);
        out[3] = (byte) (stat.result >>> 16);
        out[4] = (byte) (stat.result >>> 8);
        out[5] = (byte) stat.result;
        System.arraycopy(body, 0, out, 16, body.length);
        StubServer.reply(exchange, 200, "application/octet-stream", out);
    }

    private static int read(byte[] p, Stat stat) throws IOException, JSONException {
        if (p.length < 16) {
            return BAD_PACKET;
        }
        stat.version = p[0];
        stat.mode = p[1];
        stat.action = p[2];
        stat.appId = ((p[3] & 0xFF) << 24) | ((p[4] & 0xFF) << 16) | ((p[5] & 0xFF) << 8) | (p[6] & 0xFF);
        if (stat.version != 3 || stat.mode < 0 || stat.mode > 3) {
            return BAD_PACKET;
        }
        byte[] body = new byte[p.length - 16];
        System.arraycopy(p, 16, body, 0, body.length);
        if ((stat.mode & 1) != 0) {
            body = StubServer.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        stat.body = new JSONObject(new String(body, StandardCharsets.UTF_8));
        return OK;
    }
}
