/*
 * STAND-IN: the file servers the net engine (com.nd.net.engine_obf.HttpEngine) downloads from and uploads to, whose
 * URLs its callers supply. Part of StubServer: /transfer/files/NAME keeps what is POSTed (fixed length or chunked) in
 * memory, answers with its length, CRC-32 and transfer mode, and serves it back on GET with Range support;
 * /transfer/moved/NAME redirects (302) to /transfer/files/NAME; /transfer/status/CODE answers with that status code.
 */
package com.solrovia.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class TransferEndpoints {

    /** What was uploaded, by name (tests may also put files here to be served). */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        files.clear();
        s.route("/transfer/files/", TransferEndpoints::file);
        s.route("/transfer/moved/", (request, ex) -> {
            ex.getResponseHeaders().set("Location", "/transfer/files/" + name(request, "/transfer/moved/"));
            StubServer.reply(ex, 302, "text/plain", new byte[0]);
        });
        s.route("/transfer/status/", (request, ex) -> StubServer.reply(ex, Integer.parseInt(name(request, "/transfer/status/")),
                "text/plain", (request.method + " " + request.path + ": " + request.body.length + " bytes").getBytes(StandardCharsets.UTF_8)));
    }

    private static void file(StubServer.Request request, HttpExchange ex) throws IOException {
        String name = name(request, "/transfer/files/");
        if (request.method.equals("POST")) {
            files.put(name, request.body);
            CRC32 crc = new CRC32();
            crc.update(request.body);
            List<String> encoding = request.headers.get("Transfer-Encoding");
            String reply = "length=" + request.body.length + " crc32=" + Long.toHexString(crc.getValue())
                    + " chunked=" + (encoding != null && encoding.contains("chunked"));
            StubServer.reply(ex, 200, "text/plain", reply.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = files.get(name);
        if (data == null) {
            StubServer.reply(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            StubServer.reply(ex, 200, "application/octet-stream", data);
            return;
        }
        // one range, "bytes=FROM-" or "bytes=FROM-TO"
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(bounds[0].trim());
        int to = bounds[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1].trim()), data.length - 1);
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            StubServer.reply(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        StubServer.reply(ex, 206, "application/octet-stream", Arrays.copyOfRange(data, from, to + 1));
    }

    private static String name(StubServer.Request request, String prefix) {
        return request.path.substring(prefix.length());
    }
}
