package com.solrovia.commonlib.requestor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.jni.NativeCodec;
import com.solrovia.commonlib.utils.SystemVal;
import com.solrovia.stub.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseRequestor -> AbstractRequestor -> WebRequestTask -> HttpURLRequest -> parseResult -> listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestorTest {

    private StubServer server;

    /** Posts a NativeCodec-encoded body, as the account requestors do. */
    static class EchoRequestor extends BaseRequestor {
        private final String mBody;
        JSONObject parsed;

        EchoRequestor(Context ctx, String url, String body) {
            super(ctx, url);
            setRequestType(WebRequestTask.RequestType.POST_ENCRYPT);
            // Configured like the account requestors. The test below expects the server to echo
            // SystemVal.cuid back.
            commonParamFlag = true;
            mBody = body;
        }

        @Override
        protected List<NameValuePair> getRequestParams() {
            // No form parameters; everything travels in the body.
            return null;
        }

        @Override
        protected byte[] getRequestBody() {
            byte[] plain = mBody.getBytes(StandardCharsets.UTF_8);
            // Only a body starting with "{" is encoded. "not encoded" is sent as raw bytes, and
            // the test expects that to come back as error code 1.
            return mBody.startsWith("{") ? NativeCodec.safeA(plain, plain.length, CommonLib.mCtx) : plain;
        }

        @Override
        protected void parseData(JSONObject childJson) {
            parsed = childJson;
        }
    }

    /** Runs the request and idles the main looper until the listener answered: "ok" or the error code. */
    private static String run(EchoRequestor requestor) throws InterruptedException {
        // One-element array so the anonymous listener can hand back its answer.
        final String[] answer = new String[1];
        // The test runs on the thread Robolectric treats as main; any other callback thread yields
        // "off main".
        final Thread main = Thread.currentThread();
        requestor.request(new AbstractRequestor.OnRequestListener() {
            @Override
            public void onSuccess(AbstractRequestor r) {
                answer[0] = Thread.currentThread() == main ? "ok" : "off main";
            }

            @Override
            public void onFailed(AbstractRequestor r, int errorCode) {
                answer[0] = Thread.currentThread() == main ? String.valueOf(errorCode) : "off main";
            }
        });
        // At most 1000 rounds of 10 ms, about 10 s. On timeout null is returned and the assertion
        // fails.
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }

    @After
    public void tearDown() {
        // Null when the test has already stopped the server itself.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void postsEncodedBodyAndReportsSuccessServerErrorAndNetworkFailure() throws Exception {
        server = StubServer.start();
        String url = server.baseUrl() + "/common/echo";

        EchoRequestor ok = new EchoRequestor(CommonLib.mCtx, url, "{\"ssid\":\"cafe\"}");
        assertEquals("ok", run(ok));
        assertEquals("cafe", ok.parsed.getJSONObject("received").getString("ssid"));
        assertNotNull(SystemVal.cuid);
        assertTrue(SystemVal.cuid.length() > 0);
        assertEquals(SystemVal.cuid, ok.parsed.getString("cuid"));
        // Requests are recorded in arrival order; index 0 is the first, successful request.
        StubServer.Request sent = server.requests.get(0);
        assertEquals("POST", sent.method);
        assertEquals("application/octet-stream", sent.headers.get("Content-Type").get(0));

        // the server's error_no reaches onFailed
        assertEquals("1", run(new EchoRequestor(CommonLib.mCtx, url, "not encoded")));
        // no address, and a server that is gone
        assertEquals(String.valueOf(IRequestErrorCode.ERROR_CODE_NO_URL),
                run(new EchoRequestor(CommonLib.mCtx, "", "{}")));
        // Nulled so tearDown does not stop it twice. The URL still points at the closed port,
        // which gives ERROR_CODE_NET_FAILED.
        server.stop();
        server = null;
        assertEquals(String.valueOf(IRequestErrorCode.ERROR_CODE_NET_FAILED),
                run(new EchoRequestor(CommonLib.mCtx, url, "{}")));
    }
}
