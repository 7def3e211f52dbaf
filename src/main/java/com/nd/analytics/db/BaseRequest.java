/*
 * Base for requests to the analytics server. A subclass sets action, encodeMode, url and the query
 * params, supplies its JSON text through buildBody, and gets the server's reply text through
 * onBodyReceived. encode turns that text into a packet with PacketBuilder, and buildUrl makes the
 * address with its query string. handleResponse decodes the reply with PacketParser; the parser
 * exists only after that call, so getResultCode and readBody depend on it having run with non-null
 * data.
 */
package com.nd.analytics.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

abstract public class BaseRequest {

    protected int action;
    protected int encodeMode;
    protected String url;

    private PacketBuilder packetBuilder;
    private PacketParser response;

    protected Map<String, String> params = new HashMap<>(5);

    public BaseRequest(Context context) {
        // The app id and key are read from AppContext once, here, and used for every packet this
        // request builds.
        packetBuilder = new PacketBuilder(context, AppContext.appId, AppContext.appKey);
    }

    private boolean parseResponse(byte[] data) {
        this.response = new PacketParser(data);
        return this.response.parse();
    }

    private String readBody() {
        return this.response.getResponseText();
    }

    protected void addParam(String key, String val) {
        params.put(key, val);
    }

    /**
     * Returns true only when data is non-null, the packet decodes and the result code equals
     * SUCCESSED. Only in that case is onBodyReceived called, and it is called even when the body
     * is empty.
     */
    public boolean handleResponse(byte[] data) {
        boolean ret = false;
        if (data != null) {
            if (parseResponse(data)) {
                int rc = getResultCode();
                if (rc == PacketParser.SUCCESSED) {
                    Logger.d("9Analytics", String.format("Action %d, Protocol action error %d",
                            action, rc));
                    String body = readBody();
                    if (!TextUtils.isEmpty(body)) {
                        Logger.d("9Analytics", String.format("Action %d, Receive %s",
                                action,  body));
                    }
                    onBodyReceived(body);
                    ret = true;
                } else {
                    Log.d("9Analytics", String.format("Action %d, Protocol action error %d",
                            action, rc));
                }
            } else {
                Log.d("9Analytics", String.format("Action %d, Protocol decode error",
                        action));
            }
        }
        return ret;
    }

    /**
     * Does nothing here; subclasses override it to act on a successful reply.
     */
    protected void onBodyReceived(String body) {

    }

    protected abstract String buildBody();

    public byte[] encode() {
        return encodeBody(getPostBody());
    }

    /**
     * A null body gives null, and no packet is built. The action and mode are written into the
     * builder on each call, so they must be set before encode runs.
     */
    protected byte[] encodeBody(String body) {
        if (body == null) {
            return null;
        }
        packetBuilder.setAction(action);
        packetBuilder.setMode(encodeMode);
        packetBuilder.setBody(body);
        return packetBuilder.buildPacket();
    }

    protected int getResultCode() {
        return this.response.getResultCode();
    }

    public int getAction() {
        return action;
    }

    /**
     * Example: url "u" with param a = "1 2" gives "u?a=1+2". The order of the pairs follows the
     * HashMap and is not fixed, and keys are not encoded. If encoding a value throws, the "&", key
     * and "=" already appended stay, and the loop goes on.
     */
    public String buildUrl() {

        StringBuilder sb = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            sb.append("?");
            int i=0;
            for (Map.Entry<String, String> param : params.entrySet()) {
                try {
                    sb.append(i >=1 ? "&" : "");
                    sb.append(param.getKey());
                    sb.append("=");
                    sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
        }
        return sb.toString();
    }
    /**
     * Calls buildBody once per encode and logs the text under the "Post" tag when it is not empty.
     */
    final String getPostBody() {
        String body = buildBody();
        if (! TextUtils.isEmpty(body))
            Logger.d("Post", body);
        return body;
    }
}
