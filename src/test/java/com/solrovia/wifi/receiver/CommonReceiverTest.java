package com.solrovia.wifi.receiver;

import static com.solrovia.wifi.WifiTestSupport.activeNetwork;
import static com.solrovia.wifi.WifiTestSupport.connectTo;
import static com.solrovia.wifi.WifiTestSupport.scanResult;
import static com.solrovia.wifi.WifiTestSupport.until;
import static com.solrovia.wifi.WifiTestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.stub.StubServer;
import com.solrovia.stub.WifiEndpoints;
import com.solrovia.wifi.R;
import com.solrovia.wifi.WifiTestSupport;
import com.solrovia.wifi.service.CollectReceiverUtil;
import com.solrovia.wifi.service.WMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Office is strongest but the server has no password for it, so Cafe is joined first and
        // Library next.
        shadowOf(wifi(app)).setScanResults(Arrays.asList(
                scanResult("Office", "aa:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40),
                scanResult("Cafe", "aa:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50),
                scanResult("Library", "aa:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -60)));
        // Passwords are registered under the upper-case BSSID while the scan reports it in lower
        // case.
        WifiEndpoints.putPasswords("Cafe", "AA:00:00:00:00:02", "latte42");
        WifiEndpoints.putPasswords("Library", "AA:00:00:00:00:03", "books");
        // The unlock pass under test starts from mobile data.
        activeNetwork(app, ConnectivityManager.TYPE_MOBILE);
    }

    @After
    public void tearDown() {
        WifiTestSupport.clearEvents();
        server.stop();
    }

    private void unlock() {
        new CommonReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
    }

    private int queries() {
        // Password queries are the requests with act=3.
        return (int) server.requests.stream().filter(r -> "3".equals(r.query.get("act"))).count();
    }

    private String currentSsid() {
        // getSSID wraps the name in double quotes, which are dropped before comparing.
        return Utility.removeSsidSymbol(wifi(app).getConnectionInfo().getSSID());
    }

    /** On unlock over mobile data with auto-connect on: scan, password query, join the strongest network with a password; a wrong password moves on to the next one; the connection brings the "connected" notice. */
    @Test
    public void unlockOnMobileDataAutoJoinsANetworkWithPassword() {
        PreferenceUtil.putBoolean(app, "IS_AUTO_CONNECTION", true);
        unlock();
        until("joined", () -> "Cafe".equals(currentSsid()));
        // The join stamps CONNECTION_TIME, which the one-hour throttle in the last test reads.
        assertTrue(PreferenceUtil.getLong(app, "CONNECTION_TIME", 0) > 0);

        // the access point refuses the password: the next network with a password is joined
        new WiFiStateReceiver().onReceive(app, new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Library", currentSsid());
        // The passphrase is saved in quotes, as WifiConfiguration expects for a text key.
        assertEquals("\"books\"", WifiTestSupport.saved(app, "Library").preSharedKey);

        new CommonReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getNotification(R.string.notify_connection) != null);
    }

    /** With auto-connect off the unlock recommends connecting by a notice; connectivity changes become events. */
    @Test
    public void unlockRecommendsAndConnectivityChangesBecomeEvents() {
        unlock();
        until("connect notice", () -> shadowOf(nm).getNotification(R.string.notify_notice) != null);
        // Network id -1 means nothing was joined; only the notice was posted.
        assertEquals(-1, wifi(app).getConnectionInfo().getNetworkId());

        WifiTestSupport.Events events = new WifiTestSupport.Events(SystemEventConst.NETWORK_AVAILABLE,
                SystemEventConst.WIFI_CONNECTED, SystemEventConst.WIFI_DISCONNECTED);
        CommonReceiver receiver = new CommonReceiver();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver.onReceive(app, change);
        connectTo(app, "Cafe", "aa:00:00:00:00:02", 3);
        receiver.onReceive(app, change);
        activeNetwork(app, -1);
        receiver.onReceive(app, change);
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Mobile gives available plus disconnected, WiFi gives available plus connected, no active
        // network gives only disconnected, and boot adds nothing.
        assertEquals(Arrays.asList(SystemEventConst.NETWORK_AVAILABLE, SystemEventConst.WIFI_DISCONNECTED,
                SystemEventConst.NETWORK_AVAILABLE, SystemEventConst.WIFI_CONNECTED,
                SystemEventConst.WIFI_DISCONNECTED), events.types);
    }

    /** After the app's start (its service registers the unlock receiver) one unlock scans once. */
    @Test
    public void oneUnlockAfterStartScansOnce() {
        ReflectionHelpers.setStaticField(CollectReceiverUtil.class, "mCommonReceiver", null); // one per process, not per test
        Robolectric.buildService(WMService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        until("connect notice", () -> shadowOf(nm).getNotification(R.string.notify_notice) != null);
        // A single scan-results broadcast shows the unlock was handled once.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(i.getAction())).count());
    }

    /** No scan within an hour of the last prompt; WiFi off stops at the scan; a server error ends the pass without joining or notice. */
    @Test
    public void throttledWifiOffAndServerErrorDoNothing() {
        PreferenceUtil.putBoolean(app, "IS_AUTO_CONNECTION", true);
        // Thirty minutes ago is inside the one-hour window, so this unlock scans nothing.
        PreferenceUtil.putLong(app, "CONNECTION_TIME", System.currentTimeMillis() - 30 * 60 * 1000L);
        unlock();
        shadowOf(Looper.getMainLooper()).idle();

        // Reset so the throttle no longer blocks the next two unlocks.
        PreferenceUtil.putLong(app, "CONNECTION_TIME", 0);
        wifi(app).setWifiEnabled(false);
        unlock();
        shadowOf(Looper.getMainLooper()).idle();

        wifi(app).setWifiEnabled(true);
        server.route("/wifi/api.ashx", (request, exchange) ->
                StubServer.replyJson(exchange, "{\"error_no\":5,\"message\":\"busy\"}"));
        unlock();
        until("query answered", () -> queries() >= 1);
        // Run anything posted to the main thread before asserting that nothing was joined or
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the third unlock reached the server; the throttled and WiFi-off ones stopped
        // earlier.
        assertEquals(1, queries());
        assertEquals(-1, wifi(app).getConnectionInfo().getNetworkId());
        assertNull(shadowOf(nm).getNotification(R.string.notify_connection));
        assertNull(shadowOf(nm).getNotification(R.string.notify_notice));
    }
}
