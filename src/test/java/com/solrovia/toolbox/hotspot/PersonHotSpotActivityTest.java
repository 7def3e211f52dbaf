package com.solrovia.toolbox.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovia.toolbox.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PersonHotSpotActivityTest {

    /** The sender manager is a process singleton: each test starts with none. */
    @After
    public void tearDown() {
        // Without it the next test's getInstance would get this test's manager and its state.
        FileShareSenderManager.destory();
    }

    /** The platform's AP state broadcast, as the manager's receiver gets it. */
    private static void apState(Context context, int state) {
        context.sendBroadcast(new Intent(WifiHotspotManager.WIFI_AP_STATE_CHANGED_ACTION)
                .putExtra(WifiHotspotManager.EXTRA_WIFI_AP_STATE, state));
        // The receiver runs on the main looper; idling delivers the state before the caller checks
        // the recorded calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener that records the callbacks it gets, in order. */
    private static WifiHotspotStateChangeListener recorder(final List<String> calls) {
        return new WifiHotspotStateChangeListener() {
            @Override public void onDisabling() { calls.add("disabling"); }
            @Override public void onDisabled() { calls.add("disabled"); }
            @Override public void onEnabling() { calls.add("enabling"); }
            @Override public void onEnabled() { calls.add("enabled"); }
            @Override public void onFailed() { calls.add("failed"); }
        };
    }

    /** This Android version has no setWifiApEnabled: opening reports false, the screen still switches over and back. */
    @Test
    public void openAndCloseReportTheHostsAnswer() throws Exception {
        ActivityController<PersonHotSpotActivity> controller = Robolectric.buildActivity(PersonHotSpotActivity.class).setup();
        PersonHotSpotActivity activity = controller.get();
        // The activity asks for a window with no title bar.
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ((EditText) activity.findViewById(R.id.name)).setText("wifimaster_test");
        ((EditText) activity.findViewById(R.id.password)).setText("12345678");

        // The click switches the screen to the close layout even though the host cannot open an
        // AP.
        activity.findViewById(R.id.open_hotspot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_layout).getVisibility());
        assertEquals("wifimaster_test", ((TextView) activity.findViewById(R.id.close_hotspot_name)).getText().toString());
        // A new hotspot starts with 0 connected devices.
        assertEquals(activity.getString(R.string.hotspot_connected_device, 0),
                ((TextView) activity.findViewById(R.id.connected_device)).getText().toString());
        // Without setWifiApEnabled the open itself reports false.
        assertFalse(WifiHotspotManager.getInstance(activity).openWifiHotspot("wifimaster_test", "12345678"));

        activity.findViewById(R.id.close_hotspot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_layout).getVisibility());
        // Closing also reports false, yet the screen is back on the open layout and the SSID stays
        // stored under ap_ssid.
        assertFalse(WifiHotspotManager.getInstance(activity).closeWifiHotspot());
        assertEquals("wifimaster_test", com.solrovia.commonlib.utils.PreferenceUtil.getString(activity, "ap_ssid", null));
        // Ends the activity's lifecycle so nothing from it outlives the test.
        controller.destroy();
    }

    /** An open asked while the hotspot is enabling is reported once it is on, one asked while on at once; turning it off reports it off. */
    @Test
    public void openWhileEnablingOrOnIsReportedOnceAndTurningOffReportsDisabled() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        FileShareSenderManager manager = FileShareSenderManager.getInstance(context, "wifimaster_test", "12345678");
        manager.openWifiHotspot("wifimaster_test", "12345678", recorder(calls));
        apState(context, WifiHotspotManager.WIFI_AP_STATE_ENABLING);
        manager.openWifiHotspot("wifimaster_test", "12345678", recorder(calls));
        // The second open, made while enabling, adds no second "enabling" and nothing else until
        // the AP is on.
        assertEquals("not on yet", List.of("enabling"), calls);

        apState(context, WifiHotspotManager.WIFI_AP_STATE_ENABLED);
        manager.openWifiHotspot("wifimaster_test", "12345678", recorder(calls));
        // The first "enabled" comes from the ENABLED broadcast, once though two opens were
        // pending; the second from the open made while already on, reported at once.
        assertEquals(List.of("enabling", "enabled", "enabled"), calls);

        apState(context, WifiHotspotManager.WIFI_AP_STATE_DISABLING);
        apState(context, WifiHotspotManager.WIFI_AP_STATE_DISABLED);
        // Turning off reports each of the two states once.
        assertEquals(List.of("enabling", "enabled", "enabled", "disabling", "disabled"), calls);
    }
}
