package com.solrovia.toolbox.speedup;

import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedupActivityTest {

    @After
    public void tearDown() {
        // Released after each test so state held by the manager cannot carry into the next test.
        InspectAndOptimizeManager.release();
    }

    /** The home-screen shortcut's intent opens the speed-up popup at the icon; it optimizes memory, shows the memory freed, then closes; again within a minute it only says it is already done. */
    @Test
    public void shortcutOptimizesAndShowsResult() throws Exception {
        // The action and shortcut data must match the manifest's intent filter, and the resolve
        // below checks that they lead to SpeedupActivity.
        Intent shortcut = new Intent("com.solrovia.toolbox.speedup.SpeedupActivity", Uri.parse("shortcut://speedup"))
                .putExtra("isFromOutSideDesktop", true);
        // A 96x96 icon at (100, 200). The popup is placed from these bounds.
        shortcut.setSourceBounds(new Rect(100, 200, 196, 296));
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shortcut, 0);
        assertEquals(SpeedupActivity.class.getName(), ri.activityInfo.name);
        shortcut.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));

        SpeedupActivity activity = Robolectric.buildActivity(SpeedupActivity.class, shortcut).setup().get();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.findViewById(R.id.speedup_clean_anim).getLayoutParams();
        // Left margin is the icon's left minus an eighth of its width: 100 - 96/8 = 88.
        assertEquals(100 - 96 / 8, lp.leftMargin);
        // Top margin is the icon's top minus half its height: 200 - 96/2 = 152.
        assertEquals(200 - 96 / 2, lp.topMargin);
        View result = activity.findViewById(R.id.cleansuccess_layout);
        // The result stays hidden until optimizing ends.
        assertEquals(View.GONE, result.getVisibility());

        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.one_speed_toast_title), text(activity, R.id.one_speed_toast_title));
        // Nothing is freed on the test device, and zero formats as "0K".
        assertEquals("0K", text(activity, R.id.clean_memory));
        // After showing the result, the popup finishes itself.
        waitFor(activity::isFinishing);

        // A second launch from the same intent within the minute only reports the earlier result.
        SpeedupActivity again = Robolectric.buildActivity(SpeedupActivity.class, shortcut).setup().get();
        waitFor(() -> again.findViewById(R.id.cleansuccess_layout).getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.one_key_already), text(again, R.id.one_speed_toast_title));
    }

    static String text(SpeedupActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
