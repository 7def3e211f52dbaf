package com.nd.analytics.db;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request's packet to the collector and hands the reply back to the request.
 */
public class SessionValidator {
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * @return true when the collector answered and the request accepted its reply
     */
    public static boolean validate(StatRequest req) {
        HttpURLConnection conn = null;
        try {
            // The packet is encoded before connecting, so a request with nothing to send opens no
            // connection.
            byte[] packet = req.encode();
            if (packet == null) {
                return false;
            }
            conn = (HttpURLConnection) new URL(req.buildUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Sends a Content-Length instead of chunked transfer, so the body is not buffered a
            // second time.
            conn.setFixedLengthStreamingMode(packet.length);
            OutputStream out = conn.getOutputStream();
            out.write(packet);
            out.close();
            // Any code other than 200 counts as failure, redirects included. The code is cached,
            // so calling getResponseCode again does not resend.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.d("9Analytics", "Action " + req.getAction() + ", HTTP " + conn.getResponseCode());
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            in.close();
            return req.handleResponse(reply.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
