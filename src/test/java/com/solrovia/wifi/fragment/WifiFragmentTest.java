package com.solrovia.wifi.fragment;

import static com.solrovia.wifi.WifiTestSupport.activeNetwork;
import static com.solrovia.wifi.WifiTestSupport.save;
import static com.solrovia.wifi.WifiTestSupport.saved;
import static com.solrovia.wifi.WifiTestSupport.scanResult;
import static com.solrovia.wifi.WifiTestSupport.until;
import static com.solrovia.wifi.WifiTestSupport.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.commonlib.data.ConnectItem;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.stub.StubServer;
import com.solrovia.stub.WifiEndpoints;
import com.solrovia.wifi.R;
import com.solrovia.wifi.WifiTestSupport;
import com.solrovia.wifi.receiver.WiFiStateReceiver;
import com.solrovia.wifi.security.SecurityActivity;
import com.solrovia.wifi.speedtest.SpeedTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Home is saved with a WPA-PSK key, so it sorts first.
        save(app, "Home", true);
        shadowOf(wifi(app)).setScanResults(Arrays.asList(
                scanResult("Office", "aa:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45),
                scanResult("Cafe", "aa:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50),
                scanResult("Open", "aa:00:00:00:00:03", "[ESS]", -70),
                scanResult("Home", "aa:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -80)));
        // The server keys networks by SSID and upper-case BSSID, while scans report lower case.
        WifiEndpoints.putPasswords("Cafe", "AA:00:00:00:00:02", "latte42");
        // Mobile data is active, so the fragment starts "Not connected".
        activeNetwork(app, ConnectivityManager.TYPE_MOBILE);
    }

    @After
    public void tearDown() {
        // Events are cleared before the server stops, so no receiver of this test hears the next
        // one.
        WifiTestSupport.clearEvents();
        server.stop();
    }

    private void open() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WifiFragment()).commitNow();
        root = activity.findViewById(R.id.connect_header).getRootView();
    }

    /** The tab lists the scanned networks sorted (saved, then joinable by signal, then the rest), and joins an open one, one with the server's password, one with a typed password; then opens the security check and the speed test. */
    @Test
    public void listsScannedNetworksInOrderAndJoinsThem() {
        open();
        // The expected order: saved Home, then the joinable Cafe (server password, -50) and Open
        // (-70) by signal. Office comes last despite the strongest signal (-45), since nothing
        // joins it.
        until("password query answered", () -> names().equals(Arrays.asList("Home", "Cafe", "Open", "Office")));
        assertEquals("Not connected", text(R.id.header_text));
        assertTrue(server.requests.stream().anyMatch(r -> "6".equals(r.query.get("act"))));
        // The open network is recorded on the server as free.
        assertTrue(WifiEndpoints.freeWifis.contains(WifiEndpoints.key("Open", "AA:00:00:00:00:03")));

        tap("Open");
        assertEquals("Open", currentSsid());
        // An open network is saved with no key management.
        assertTrue(saved(app, "Open").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals("Open", text(R.id.header_text));
        assertEquals("Connected", text(R.id.connectStateTV));
        // The connected network moves to the top.
        assertEquals(Arrays.asList("Open", "Home", "Cafe", "Office"), names());

        tap("Cafe");
        assertEquals("Cafe", currentSsid());
        // The server's password is saved quoted, as WifiConfiguration keeps it.
        assertEquals("\"latte42\"", saved(app, "Cafe").preSharedKey);

        tap("Office");
        // Office needs a typed password, which is entered in a dialog.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_pwd)).setText("desk-9");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Office", currentSsid());
        assertEquals("\"desk-9\"", saved(app, "Office").preSharedKey);
        assertEquals("Office", names().get(0));

        root.findViewById(R.id.expand_item_security).performClick();
        Intent security = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), security.getComponent().getClassName());
        assertEquals("Office", Utility.removeSsidSymbol(
                ((WifiInfo) security.getParcelableExtra(SecurityActivity.INTENT_KEY)).getSSID()));
        // The unsafe result is shown until the connection changes, and joining Open resets the
        // text.
        shadowOf(activity).receiveResult(security, SecurityActivity.RESULT_CODE_UNSAFE, null);
        assertEquals("This network is not safe", text(R.id.expand_item_security_text));
        tap("Open");
        assertEquals("Security check", text(R.id.expand_item_security_text));

        root.findViewById(R.id.expand_item_speed).performClick();
        assertEquals(SpeedTestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** WiFi off: nothing listed, "turn on" switches WiFi on and the list comes once it is on. A server error leaves every secured network asking for a password; a wrong typed password is dropped and asked for again after a rescan. */
    @Test
    public void wifiOffServerErrorAndWrongPassword() {
        wifi(app).setWifiEnabled(false);
        // Every API call answers with an error, so no password is ever known.
        server.route("/wifi/api.ashx", (request, exchange) ->
                StubServer.replyJson(exchange, "{\"error_no\":5,\"message\":\"busy\"}"));
        open();
        assertEquals("WiFi is off", text(R.id.header_text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.connect_empty_view).getVisibility());

        root.findViewById(R.id.actionTV).performClick();
        assertTrue(wifi(app).isWifiEnabled());
        // The state broadcast is delivered by hand, and it lets the list load.
        new WiFiStateReceiver().onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        until("scan shown", () -> names().size() == 4);
        until("query failed", () -> server.requests.stream().anyMatch(r -> "3".equals(r.query.get("act"))));
        // No network is joinable, so after saved Home and open Open the secured ones sort by
        // signal: Office (-45), then Cafe (-50).
        assertEquals(Arrays.asList("Home", "Open", "Office", "Cafe"), names());

        tap("Cafe");
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.input_pwd));
        ((EditText) dialog.findViewById(R.id.input_pwd)).setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Cafe", currentSsid());

        // the access point refuses the password
        shadowOf(wifi(app)).setConnectionInfo(ShadowWifiInfo.newInstance());
        activeNetwork(app, ConnectivityManager.TYPE_MOBILE);
        // 1 is WifiManager.ERROR_AUTHENTICATING.
        new WiFiStateReceiver().onReceive(app, new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wrong password", text(R.id.connectStateTV));
        // The refused password is dropped from the item.
        assertNull(item("Cafe").getPasswordList());
        // Rescans, so the item is rebuilt before the next tap.
        root.findViewById(R.id.actionTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap("Cafe");
        // A new password dialog is shown rather than reusing the refused password.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        // No network is joined, so the connection has no network id.
        assertEquals(-1, wifi(app).getConnectionInfo().getNetworkId());
    }

    private List<String> names() {
        ListView list = (ListView) root.findViewById(R.id.connectlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ConnectItem) list.getAdapter().getItem(i)).getSsid());
        }
        return names;
    }

    private ConnectItem item(String ssid) {
        ListView list = (ListView) root.findViewById(R.id.connectlist);
        // An SSID not in the list gives index -1, which the adapter cannot serve.
        return (ConnectItem) list.getAdapter().getItem(names().indexOf(ssid));
    }

    private void tap(String ssid) {
        ListView list = (ListView) root.findViewById(R.id.connectlist);
        // populateItems creates the row views, which performItemClick needs.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(names().indexOf(ssid));
    }

    private String currentSsid() {
        return Utility.removeSsidSymbol(wifi(app).getConnectionInfo().getSSID());
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
