/*
 * STAND-IN endpoint for commonlib's request flow (BaseRequestor's reply format):
 * POST /common/echo with a NativeCodec-encoded JSON object as body (application/octet-stream). The answer is
 * {"error_no":0,"message":"","Result":{"received":<the decoded object>,"cuid":<the cuid query parameter>}};
 * a body that does not decode to a JSON object gets {"error_no":1,"message":"bad body"}.
 */
package com.solrovia.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(StubServer server) {
        server.route("/common/echo", (request, exchange) -> {
            JSONObject reply = new JSONObject();
            try {
                JSONObject received = new JSONObject(
                        new String(Codec.decode(request.body), StandardCharsets.UTF_8));
                reply.put("error_no", 0);
                reply.put("message", "");
                reply.put("Result", new JSONObject()
                        .put("received", received)
                        .put("cuid", String.valueOf(request.query.get("cuid"))));
            } catch (JSONException e) {
                try {
                    reply.put("error_no", 1);
                    reply.put("message", "bad body");
                } catch (JSONException never) {
                    throw new IllegalStateException(never);
                }
            }
            StubServer.replyJson(exchange, reply.toString());
        });
    }
}
