package com.solrovia.wifi.service;

import static com.solrovia.wifi.WifiTestSupport.connectTo;
import static com.solrovia.wifi.WifiTestSupport.save;
import static com.solrovia.wifi.WifiTestSupport.scanResult;
import static com.solrovia.wifi.WifiTestSupport.until;
import static com.solrovia.wifi.WifiTestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.data.SystemConst;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.stub.StubServer;
import com.solrovia.stub.WifiEndpoints;
import com.solrovia.wifi.provider.WiFiInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollectWiFiRunnableTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Connected to Cafe, with an expired row for the same network stored below.
        connectTo(app, "Cafe", "aa:00:00:00:00:02", save(app, "Cafe", true));
        WifiEndpoints.putPasswords("Cafe", "AA:00:00:00:00:02", "latte42");
        ConnectItem expired = new ConnectItem();
        expired.setSsid("Cafe");
        expired.setBssid("AA:00:00:00:00:02");
        expired.setSecurityLevel("2");
        expired.setPwdState(1);
        // More than a month old, so the row counts as expired.
        expired.setTimeMillis(System.currentTimeMillis() - SystemConst.MONTH - SystemConst.DAY);
        WiFiInfoProvider.insertOrUpdate(expired);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int queries() {
        return (int) server.requests.stream().filter(r -> "3".equals(r.query.get("act"))).count();
    }

    /** The collection thread stores networks it has not seen (state 3) and re-queries the expired ones, which come back with the server's passwords; an interrupt ends it and clears WMService.isRunning. */
    @Test
    public void storesUnseenNetworksAndRequeriesExpiredOnes() throws Exception {
        shadowOf(wifi(app)).setScanResults(Arrays.asList(
                scanResult("Cafe", "aa:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50),
                scanResult("Newnet", "aa:00:00:00:00:03", "[ESS]", -70)));
        CollectWiFiRunnable runnable = new CollectWiFiRunnable(app);
        // the first wait (30 s) made short
        Field interval = CollectWiFiRunnable.class.getDeclaredField("mInterval");
        // mInterval is private and reached by name; renaming the field breaks this test.
        interval.setAccessible(true);
        interval.setLong(runnable, 50);
        // Set beforehand so the assertion below shows the thread itself cleared it.
        WMService.isRunning = true;
        Thread thread = new Thread(runnable);
        thread.start();

        // The key holds the BSSID in upper case though the scan gave it in lower case.
        until("new network stored", () -> WiFiInfoProvider.isExist("Newnet@AA:00:00:00:00:03"));
        until("expired one re-queried", () -> WiFiInfoProvider.getVaildConnectItems("Cafe@AA:00:00:00:00:02") != null);
        // An interrupt ends the loop; join is bounded at 5 s so a thread that keeps running cannot
        // block the run.
        thread.interrupt();
        thread.join(5000);
        assertFalse(WMService.isRunning);

        assertEquals(3, WiFiInfoProvider.getConnectItems("Newnet@AA:00:00:00:00:03").getPwdState());
        ConnectItem cafe = WiFiInfoProvider.getConnectItems("Cafe@AA:00:00:00:00:02");
        assertEquals(2, cafe.getPwdState());
        assertEquals("latte42", cafe.getPasswordList().get(0).getPwd());
        // Only Cafe and Newnet exist: the re-query updated Cafe in place.
        assertEquals(2, WiFiInfoProvider.getConnectItems().size());
        // A single query covered the expired row.
        assertEquals(1, queries());
    }

    /** The daily re-query: a server error keeps the rows expired, and the day is stamped all the same. */
    @Test
    public void requeryRunsOncePerDayAndKeepsRowsOnServerError() {
        server.route("/wifi/api.ashx", (request, exchange) ->
                StubServer.replyJson(exchange, "{\"error_no\":5,\"message\":\"busy\"}"));
        CollectWiFiRunnable runnable = new CollectWiFiRunnable(app);
        // The first call of the day queries even though the server answers with an error.
        runnable.report();
        until("query answered", () -> queries() == 1);
        // The day is stamped despite the error.
        assertTrue(PreferenceUtil.getLong(app, "LAST_GET_WIFI_TIME", -1) > 0);
        // Same day, so this call sends no query.
        runnable.report();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, queries());
        // The Cafe row stays expired after the failed query.
        assertEquals(1, WiFiInfoProvider.getInvalidConnectItems().size());
    }
}
