package com.solrovia.mobo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solrovia.mobo.sdk.business.ConfigParamsBusiness;
import com.solrovia.mobo.sdk.data.SystemConst;
import com.solrovia.mobo.sdk.data.SystemVal;
import com.solrovia.mobo.sdk.provider.ActConfigProvider;
import com.solrovia.mobo.sdk.provider.ParamConfigProvider;
import com.solrovia.stub.ConfigEndpoints;
import com.solrovia.stub.StubServer;
import com.solrovia.wifimaster.WMApplication;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MoboSDKTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** SDK start-up from the Application: device profile, directories, then at the next start the config an earlier run stored. */
    @Test
    @Config(application = WMApplication.class)
    public void applicationStartsSdk() {
        // With WMApplication configured, its onCreate has already run before the test body, so
        // SystemVal and the SDK directory are set here.
        assertEquals("201", SystemVal.APP_ID);
        assertEquals("1.0", SystemVal.versionName);
        assertFalse(SystemVal.resolution.isEmpty());
        assertTrue(new File(SystemConst.SOFT_DIR).isDirectory());
        // Nothing is stored yet, so key 102 has no value in memory.
        assertNull(ConfigParamsBusiness.getParamValue(102));

        // The second onCreate acts as the next start: it must read the stored row back into
        // memory.
        ParamConfigProvider.insert(app, map(102, "false"));
        app.onCreate();
        assertEquals("false", ConfigParamsBusiness.getParamValue(102));
    }

    /** requestTask fetches the config off the main thread; it lands in memory and in the tables (read back at the next start). */
    @Test
    public void requestTaskSyncsConfigInBackground() throws Exception {
        // init alone does not sync, so 102 is still unset.
        MoboSDK.init(app, "201", 201);
        assertNull(ConfigParamsBusiness.getParamValue(102));

        // the stand-in holds the request until released: requestTask must return before the reply arrives
        final CountDownLatch release = new CountDownLatch(1);
        final ConfigEndpoints config = new ConfigEndpoints();
        // Holds each /user.ashx request for up to 10 s before ConfigEndpoints answers it.
        server.route("/user.ashx", (request, exchange) -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            config.handle(request, exchange);
        });
        MoboSDK.requestTask(app);
        // Still unset right after requestTask returns, which shows it did not wait for the reply.
        assertNull(ConfigParamsBusiness.getParamValue(102));
        // Found by name, so the first thread carrying TASK_THREAD_NAME is the one joined.
        Thread task = findThread(MoboSDK.TASK_THREAD_NAME);
        assertNotNull(task);
        release.countDown();
        // Joining with a 10 s cap keeps a hung task from blocking the suite.
        task.join(10000);

        StubServer.Request sent = null;
        // The request list is filled from server threads, so it is read under its own lock. Only
        // the first /user.ashx request is kept.
        synchronized (server.requests) { // MoboSDK.init also starts the analytics SDK, which posts to /api2.ashx
            for (StubServer.Request r : server.requests) {
                if (sent == null && r.path.equals("/user.ashx")) {
                    sent = r;
                }
            }
        }
        // Fails with a NullPointerException if no /user.ashx request was seen.
        assertEquals("/user.ashx", sent.path);
        assertEquals("1", sent.query.get("act"));
        assertEquals("4", sent.query.get("mt"));
        assertEquals("201", sent.query.get("pid"));
        assertEquals("1.0", sent.query.get("sv"));
        assertTrue(sent.query.containsKey("rslt") && sent.query.containsKey("apilevel"));
        assertFalse(sent.query.containsKey("imsi")); // no SIM here: an empty imsi is left out

        String speedTestUrl = server.baseUrl() + "/download/others/speedtestfile.jpg";
        assertEquals("true", ConfigParamsBusiness.getParamValue(102));
        // The stored value wins over the given default.
        assertEquals(speedTestUrl, ConfigParamsBusiness.getParamValue(103, "default"));
        assertEquals(server.baseUrl() + "/checkupdate.ashx", ConfigParamsBusiness.getActsValues(100));
        // The same values must also be in the tables, not only in memory.
        assertEquals("true", ParamConfigProvider.listAll(app).get(102));
        assertEquals(server.baseUrl() + "/checkupdate.ashx", ActConfigProvider.listAll(app).get(100));
    }

    /**
     * Returns the first live thread with that name, or null.
     */
    private static Thread findThread(String name) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (name.equals(t.getName())) {
                return t;
            }
        }
        return null;
    }

    /**
     * A one-entry map in the shape ParamConfigProvider.insert takes.
     */
    private static java.util.HashMap<Integer, String> map(int key, String value) {
        java.util.HashMap<Integer, String> map = new java.util.HashMap<>();
        map.put(key, value);
        return map;
    }
}
