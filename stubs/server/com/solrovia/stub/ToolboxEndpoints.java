/*
 * STAND-IN: the toolbox's whitelist server (WhiteListRequester; the app names no address for it, so callers give the
 * URL). Part of StubServer: GET /toolbox/whitelist?version=V answers from the whitelists published here with a
 * version: the lists with that version when V is another one, just the version when V is already the current one,
 * error_no 1 without a version parameter.
 */
package com.solrovia.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ToolboxEndpoints {

    private static String version = "";
    private static List<String> mem = Arrays.asList();
    private static List<String> trash = Arrays.asList();
    private static List<String> selfboot = Arrays.asList();

    static void register(StubServer s) {
        publish("", Arrays.<String>asList(), Arrays.<String>asList(), Arrays.<String>asList());
        s.route("/toolbox/whitelist", ToolboxEndpoints::whitelist);
    }

    /** The lists the server hands out from now on: processes kept, packages whose trash is kept, auto-starts kept. */
    public static synchronized void publish(String newVersion, List<String> memWhite, List<String> trashWhite,
            List<String> selfbootWhite) {
        version = newVersion;
        mem = memWhite;
        trash = trashWhite;
        selfboot = selfbootWhite;
    }

    private static synchronized void whitelist(StubServer.Request request, HttpExchange ex) throws IOException {
        try {
            JSONObject reply = new JSONObject();
            String asked = request.query.get("version");
            if (asked == null) {
                reply.put("error_no", 1);
                reply.put("message", "no version");
            } else {
                reply.put("error_no", 0);
                reply.put("version", version);
                if (!asked.equals(version)) {
                    JSONObject data = new JSONObject();
                    data.put("mem_white", new JSONArray(mem));
                    data.put("trash_white", new JSONArray(trash));
                    data.put("selfboot_white", new JSONArray(selfboot));
                    reply.put("data", data);
                }
            }
            StubServer.replyJson(ex, reply.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
