/*
 * STAND-IN: the config server of the SDK (com.solrovia.mobo.sdk.business.ConfigParamsBusiness.requestSync):
 * GET /user.ashx?act=1 with the common URL parameters of UrlManager. It answers from the two tables it holds
 * (act -> replacement URL, key -> client parameter), which tests may change:
 * {"Code":0,"Result":{"acts":[{"key":..,"value":".."}],"clientConfig":[{"key":..,"value":".."}]}}.
 * A request without the common parameters mt and pid, or with another act, gets Code 1 and no Result.
 */
package com.solrovia.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class ConfigEndpoints implements StubServer.Endpoint {

    /** act -> replacement URL, sent as "acts". */
    public static final Map<Integer, String> acts = new TreeMap<>();
    /** key -> value, sent as "clientConfig". */
    public static final Map<Integer, String> clientConfig = new TreeMap<>();

    /** Fills the tables for a fresh server: discover tab on (102), speed test from this server (103), self-update here (100). */
    static void register(StubServer server) {
        synchronized (ConfigEndpoints.class) {
            acts.clear();
            clientConfig.clear();
            acts.put(100, server.baseUrl() + "/checkupdate.ashx");
            clientConfig.put(102, "true");
            clientConfig.put(103, server.baseUrl() + "/download/others/speedtestfile.jpg");
        }
        server.route("/user.ashx", new ConfigEndpoints());
    }

    @Override
    public void handle(StubServer.Request request, HttpExchange exchange) throws IOException {
        try {
            JSONObject reply = new JSONObject();
            String pid = request.query.get("pid");
            if (!"1".equals(request.query.get("act"))) {
                reply.put("Code", 1).put("Msg", "unknown act " + request.query.get("act"));
            } else if (!"4".equals(request.query.get("mt")) || pid == null || pid.isEmpty()) {
                reply.put("Code", 1).put("Msg", "missing common parameters");
            } else {
                synchronized (ConfigEndpoints.class) {
                    reply.put("Code", 0).put("Result", new JSONObject()
                            .put("acts", table(acts))
                            .put("clientConfig", table(clientConfig)));
                }
            }
            StubServer.replyJson(exchange, reply.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray table(Map<Integer, String> map) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, String> e : map.entrySet()) {
            array.put(new JSONObject().put("key", e.getKey()).put("value", e.getValue()));
        }
        return array;
    }
}
