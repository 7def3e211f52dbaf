package com.solrovia.wifi.receiver;

import static com.solrovia.wifi.WifiTestSupport.activeNetwork;
import static com.solrovia.wifi.WifiTestSupport.connectTo;
import static com.solrovia.wifi.WifiTestSupport.until;
import static org.junit.Assert.assertEquals;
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
import com.solrovia.commonlib.data.extra.SupplicantExtra;
import com.solrovia.stub.DiscoverEndpoints;
import com.solrovia.stub.StubServer;
import com.solrovia.wifi.R;
import com.solrovia.wifi.WifiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WiFiStateReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private WifiTestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Recording every event type makes events.types the full list of what was fired.
        events = new WifiTestSupport.Events(SystemEventConst.values());
    }

    @After
    public void tearDown() {
        WifiTestSupport.clearEvents();
        server.stop();
    }

    /** WiFi broadcasts become SystemEvents: state with its value, connected (with the hotspot-login notice when the probe is caught), authentication error with the network, and the notice's button disconnecting and taking the notice away. */
    @Test
    public void turnsWifiBroadcastsIntoEventsAndNotices() {
        WiFiStateReceiver receiver = new WiFiStateReceiver();
        receiver.onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertEquals(Collections.singletonList(SystemEventConst.WIFI_STATE_CHANGED), events.types);
        // The WiFi state travels in the "WIFI_STATE_CHANGED" extra.
        assertEquals(WifiManager.WIFI_STATE_ENABLED, events.data.get(0).getIntExtra("WIFI_STATE_CHANGED", -1));

        // The stub now catches the connectivity probe, which should bring the hotspot-login
        // notice.
        DiscoverEndpoints.current().setPortal(true);
        connectTo(app, "Hotel", "aa:00:00:00:00:09", 7);
        receiver.onReceive(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertEquals(SystemEventConst.WIFI_CONNECTED, events.types.get(1));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The probe runs off the main thread, so the notice is awaited rather than checked at
        // once.
        until("login notice", () -> shadowOf(nm).getNotification(R.string.wifi_xiaoxi) != null);

        receiver.onReceive(app, new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1));
        assertEquals(SystemEventConst.AUTHENTICATING_ERROR, events.types.get(2));
        // The event carries a SupplicantExtra naming the network being joined.
        SupplicantExtra extra = (SupplicantExtra) events.data.get(2).getSerializableExtra("SUPPLICANT_STATE_CHANGED");
        assertEquals("Hotel", extra.connectItem.getSsid());

        // "NOTIFYCATION_ID" names the notice the button takes away.
        receiver.onReceive(app, new Intent("login.out.btn_click_action")
                .putExtra("NOTIFYCATION_ID", R.string.wifi_xiaoxi));
        assertEquals(SystemEventConst.DISCONNECT_CURRENT_WIFI, events.types.get(3));
        assertEquals(null, shadowOf(nm).getNotification(R.string.wifi_xiaoxi));
    }

    /** Off WiFi a network change is a disconnection; an online probe posts no notice; a supplicant change without the error and a button without an id change nothing more. */
    @Test
    public void disconnectionsAndQuietCases() {
        WiFiStateReceiver receiver = new WiFiStateReceiver();
        activeNetwork(app, ConnectivityManager.TYPE_MOBILE);
        // Mobile data and no network at all both count as a WiFi disconnection.
        receiver.onReceive(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        activeNetwork(app, -1);
        receiver.onReceive(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        connectTo(app, "Home", "aa:00:00:00:00:01", 1);
        receiver.onReceive(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Wait for the probe and drain the main thread so a posted notice would be caught by the
        // check below.
        until("probe answered", () -> server.requests.stream().anyMatch(r -> r.path.equals("/generate_204")));
        shadowOf(Looper.getMainLooper()).idle();
        // Without EXTRA_SUPPLICANT_ERROR no event is fired.
        receiver.onReceive(app, new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        // Without an id the button still fires DISCONNECT_CURRENT_WIFI but cancels no notice.
        receiver.onReceive(app, new Intent("login.out.btn_click_action"));

        assertEquals(Arrays.asList(SystemEventConst.WIFI_DISCONNECTED, SystemEventConst.WIFI_DISCONNECTED,
                SystemEventConst.WIFI_CONNECTED, SystemEventConst.DISCONNECT_CURRENT_WIFI), events.types);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
