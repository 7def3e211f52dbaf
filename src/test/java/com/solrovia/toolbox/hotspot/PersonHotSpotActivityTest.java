package com.solrovia.toolbox.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PersonHotSpotActivityTest {

    /** This Android version has no setWifiApEnabled: opening reports false, the screen still switches over and back. */
    @Test
    public void openAndCloseReportTheHostsAnswer() throws Exception {
        ActivityController<PersonHotSpotActivity> controller = Robolectric.buildActivity(PersonHotSpotActivity.class).setup();
        PersonHotSpotActivity activity = controller.get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ((EditText) activity.findViewById(R.id.name)).setText("wifimaster_test");
        ((EditText) activity.findViewById(R.id.password)).setText("12345678");

        activity.findViewById(R.id.open_hotspot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_layout).getVisibility());
        assertEquals("wifimaster_test", ((TextView) activity.findViewById(R.id.close_hotspot_name)).getText().toString());
        assertEquals(activity.getString(R.string.hotspot_connected_device, 0),
                ((TextView) activity.findViewById(R.id.connected_device)).getText().toString());
        assertFalse(WifiHotspotManager.getInstance(activity).openWifiHotspot("wifimaster_test", "12345678"));

        activity.findViewById(R.id.close_hotspot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.open_layout).getVisibility());
        assertFalse(WifiHotspotManager.getInstance(activity).closeWifiHotspot());
        assertEquals("wifimaster_test", com.solrovia.commonlib.utils.PreferenceUtil.getString(activity, "ap_ssid", null));
        controller.destroy();
    }
}
