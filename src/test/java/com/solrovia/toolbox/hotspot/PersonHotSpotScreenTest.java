package com.solrovia.toolbox.hotspot;

import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.toolbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonHotSpotScreenTest {

    @After
    public void tearDown() {
        WifiHotspotManager.release();
    }

    /** The hotspot screen checks the password, asks the hotspot manager to open the access point (which this Android refuses) and to close it, and keeps name and password for the next time. */
    @Test
    public void openAndCloseHotspot() throws Exception {
        PersonHotSpotActivity activity = Robolectric.buildActivity(PersonHotSpotActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.name);
        EditText password = activity.findViewById(R.id.password);
        assertTrue(name.getText().toString().startsWith("wifimaster_"));

        password.setText("1234");
        activity.findViewById(R.id.open_hotspot).performClick();
        assertEquals(activity.getString(R.string.person_hotspot_password_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_layout).getVisibility());

        name.setText("MyHotspot");
        password.setText("12345678");
        activity.findViewById(R.id.open_hotspot).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_layout).getVisibility());
        assertEquals("MyHotspot", ((TextView) activity.findViewById(R.id.close_hotspot_name)).getText().toString());
        WifiHotspotManager manager = WifiHotspotManager.getInstance(activity);
        // the manager turns Wi-Fi off for the access point, which this Android does not start
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        waitFor(() -> !wifi.isWifiEnabled());
        assertNotEquals(WifiHotspotManager.WIFI_AP_STATE_ENABLED, manager.getWifiApState());

        activity.findViewById(R.id.close_hotspot).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_layout).getVisibility());
        assertEquals("MyHotspot", PreferenceUtil.getString(activity, "ap_ssid"));
        PersonHotSpotActivity again = Robolectric.buildActivity(PersonHotSpotActivity.class).setup().get();
        assertEquals("12345678", ((EditText) again.findViewById(R.id.password)).getText().toString());
    }
}
