package com.solrovia.mobo.sdk.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solrovia.mobo.sdk.MoboSDK;
import com.solrovia.mobo.sdk.data.SystemVal;
import com.solrovia.mobo.sdk.provider.ParamConfigProvider;
import com.solrovia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigParamsBusinessTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // init runs before each test, so requestSync always has an initialised SDK.
        MoboSDK.init(app, "201", 201);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A refused request, a non-zero Code, a broken body or a Result without "acts" keep the last config, in memory and stored. */
    @Test
    public void failedSyncChangesNothing() {
        // The first sync, against the default route, sets 102 to "true". Every failure below must
        // keep that value.
        ConfigParamsBusiness.requestSync(app);
        assertEquals("true", ConfigParamsBusiness.getParamValue(102));

        // the stand-in refuses a request without the common parameter pid
        SystemVal.APP_ID = "";
        ConfigParamsBusiness.requestSync(app);
        assertUnchanged();
        // Restored before the next requests, which need pid again.
        SystemVal.APP_ID = "201";

        // Each reply would set 102 to "false" if accepted, so a remaining "true" shows it was
        // rejected.
        String[] replies = {
                "{\"Code\":2,\"Result\":{\"acts\":[],\"clientConfig\":[{\"key\":102,\"value\":\"false\"}]}}",
                "{\"Code\":0,\"Result\":{\"acts\":[],\"clientConfig\":[{\"key\":102,\"value\":\"fa",
                "{\"Code\":0,\"Result\":{\"clientConfig\":[{\"key\":102,\"value\":\"false\"}]}}"};
        for (final String reply : replies) {
            server.route("/user.ashx", (request, exchange) -> StubServer.replyJson(exchange, reply));
            ConfigParamsBusiness.requestSync(app);
            assertUnchanged();
        }
    }

    /**
     * Checks both the in-memory value and the stored row.
     */
    private void assertUnchanged() {
        assertEquals("true", ConfigParamsBusiness.getParamValue(102));
        assertEquals("true", ParamConfigProvider.listAll(app).get(102));
    }
}
