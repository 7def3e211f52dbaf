package com.solrovia.wifi.security;

import static com.solrovia.wifi.WifiTestSupport.connectTo;
import static com.solrovia.wifi.WifiTestSupport.save;
import static com.solrovia.wifi.WifiTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.solrovia.commonlib.data.SystemEvent;
import com.solrovia.commonlib.data.SystemEventConst;
import com.solrovia.stub.StubServer;
import com.solrovia.stub.WifiEndpoints;
import com.solrovia.wifi.R;
import com.solrovia.wifi.WifiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        WifiTestSupport.clearEvents();
        server.stop();
    }

    private SecurityActivity open(WifiInfo info) {
        // The activity reads the network to check from INTENT_KEY.
        Intent intent = new Intent(app, SecurityActivity.class).putExtra(SecurityActivity.INTENT_KEY, info);
        return Robolectric.buildActivity(SecurityActivity.class, intent).setup().get();
    }

    private static String result(Activity activity) {
        return ((TextView) activity.findViewById(R.id.security_result_tv)).getText().toString();
    }

    /** A WPA network passes (encryption from its saved configuration, DNS answer checked by the server): result 1; an open one fails encryption: result 2. */
    @Test
    public void checksEncryptionAndDnsThenReturnsSafeOrUnsafe() {
        // save's flag picks WPA (true) or open (false), and its result is the network id connectTo
        // uses.
        WifiInfo home = connectTo(app, "Home", "aa:00:00:00:00:01", save(app, "Home", true));
        WifiInfo lobby = connectTo(app, "Lobby", "aa:00:00:00:00:02", save(app, "Lobby", false));
        // Both checks run at the same time against one stub server.
        SecurityActivity safe = open(home);
        SecurityActivity unsafe = open(lobby);

        // "Checking…" stays in place until a check finishes.
        until("both checks done", () -> !result(safe).equals("Checking…") && !result(unsafe).equals("Checking…"));
        assertEquals("No risks found", result(safe));
        assertEquals(SecurityActivity.RESULT_CODE_SAFE, shadowOf(safe).getResultCode());
        assertEquals("Risks found", result(unsafe));
        assertEquals(SecurityActivity.RESULT_CODE_UNSAFE, shadowOf(unsafe).getResultCode());
        assertEquals(R.drawable.security_item_unsafe,
                shadowOf(unsafe.findViewById(R.id.security_item_encryp_iv).getBackground()).getCreatedFromResId());
        // The DNS check is sent with act=200, the resolved address and the BSSID in the lower case
        // connectTo gave it.
        assertTrue(server.requests.stream().anyMatch(r -> "200".equals(r.query.get("act"))
                && "127.0.0.1".equals(r.query.get("ip")) && "aa:00:00:00:00:01".equals(r.query.get("bssid"))));
    }

    /** A DNS answer the server disagrees with is unsafe; no answer from the server counts as safe; without a WiFi connection there is no check; a disconnection stops it. */
    @Test
    public void dnsVerdictsAndStops() {
        WifiInfo home = connectTo(app, "Home", "aa:00:00:00:00:01", save(app, "Home", true));
        WifiEndpoints.addresses.put("127.0.0.1", "10.1.2.3");
        assertEquals(SecurityConst.UNSAFE, quickDnsCheck(home));
        WifiEndpoints.addresses.clear();
        assertEquals(SecurityConst.SAFE, quickDnsCheck(home));

        // Without INTENT_KEY the activity finishes at once with a toast.
        ActivityController<SecurityActivity> none = Robolectric.buildActivity(SecurityActivity.class).setup();
        assertTrue(none.get().isFinishing());
        assertEquals("Not connected to a WiFi network", ShadowToast.getTextOfLatestToast());
        none.destroy();

        SecurityActivity checking = open(home);
        // An empty SSID and network id -1 leave no WiFi connection before the event fires.
        connectTo(app, "", null, -1);
        SystemEvent.fireEvent(SystemEventConst.WIFI_DISCONNECTED);
        // The event is handled through the main looper, so its clock is moved forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(checking.isFinishing());
        assertEquals("The network changed; the check stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checking).getResultCode());
    }

    private int quickDnsCheck(WifiInfo info) {
        final List<Message> messages = new ArrayList<>();
        SecurityRunnable runnable = new SecurityRunnable(app, info, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is kept.
                messages.add(Message.obtain(msg));
            }
        }, true);
        runnable.start();
        until("DNS verdict", () -> messages.stream().anyMatch(m -> m.what == SecurityConst.MESSAGE_DNS));
        runnable.stop();
        // arg1 holds the DNS verdict.
        return messages.stream().filter(m -> m.what == SecurityConst.MESSAGE_DNS).findFirst().get().arg1;
    }
}
