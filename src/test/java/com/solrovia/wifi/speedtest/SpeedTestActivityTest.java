package com.solrovia.wifi.speedtest;

import static com.solrovia.wifi.WifiTestSupport.activeNetwork;
import static com.solrovia.wifi.WifiTestSupport.connectTo;
import static com.solrovia.wifi.WifiTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.stub.StubServer;
import com.solrovia.stub.WifiEndpoints;
import com.solrovia.wifi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts from a new activity and a new server, so request counts begin at zero.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private SpeedTestActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int downloads() {
        // Counts every request for the speed file, failed ones included: after one good download
        // and one answered with 500, the count is 2.
        return (int) server.requests.stream().filter(r -> r.path.equals("/download/others/speedtestfile.jpg")).count();
    }

    /** Finishes when the button is enabled again after a download was asked for. */
    private void untilDone(int downloadsBefore) {
        // Both conditions are needed. The button is also enabled before a run starts, so only a
        // new request shows that this run has begun and ended.
        until("download done", () -> downloads() > downloadsBefore
                && activity.findViewById(R.id.start_btn).isEnabled());
    }

    /** On mobile data the test asks first; once confirmed it downloads the stand-in's file (over 2 s) and shows the speed. */
    @Test
    public void asksOnMobileDataThenMeasuresTheDownload() {
        activeNetwork(app, ConnectivityManager.TYPE_MOBILE);
        activity = Robolectric.setupActivity(SpeedTestActivity.class);
        assertEquals("Mobile network", text(R.id.head_title));
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // No download happens until the mobile-data dialog is confirmed.
        assertEquals(0, downloads());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the button already shows "Testing…".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Testing…", ((Button) activity.findViewById(R.id.start_btn)).getText().toString());
        untilDone(0);
        assertNotEquals("0", text(R.id.download_speed_text));
        assertEquals("Test again", ((Button) activity.findViewById(R.id.start_btn)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** On WiFi the test starts at once under the network's name; a download over in under 2 s still shows its speed; a server error and no network at all say "Network error". */
    @Test
    public void fastDownloadServerErrorAndNoNetwork() {
        connectTo(app, "Home", "aa:00:00:00:00:01", 1);
        // A zero delay on the speed file covers the under-2 s branch. The first test's file takes
        // over 2 s.
        WifiEndpoints.speedFileMillis = 0;
        activity = Robolectric.setupActivity(SpeedTestActivity.class);
        assertEquals("Home", text(R.id.head_title));
        untilDone(0);
        assertNotEquals("0", text(R.id.download_speed_text));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Replaced after the first download, so only the second run gets the 500.
        server.route("/download/others/speedtestfile.jpg", (request, exchange) ->
                StubServer.reply(exchange, 500, "text/plain", "down".getBytes()));
        activity.findViewById(R.id.start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown speed goes back to "0" as soon as a run starts, before any answer.
        assertEquals("0", text(R.id.download_speed_text));
        untilDone(1);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With no network there is no looper idle and no wait. The title falls back, the toast is
        // shown at once, and no request is sent, so the count stays 2.
        activeNetwork(app, -1);
        activity.findViewById(R.id.start_btn).performClick();
        assertEquals("WiFi Helper", text(R.id.head_title));
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloads());
        assertTrue(activity.findViewById(R.id.start_btn).isEnabled());
    }
}
