package com.solrovia.mobo.sdk.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DummySkipActivityTest {

    /** Its ACTION resolves to it; it finishes on a package name with a version code, and stays without them. */
    @Test
    public void finishesOnPackageAndVersion() {
        Context ctx = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own activities.
        Intent intent = new Intent(DummySkipActivity.ACTION).setPackage(ctx.getPackageName());
        ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
        assertEquals(DummySkipActivity.class.getName(), info.activityInfo.name);

        // With both packageName and versionCode present, it finishes during onCreate; create()
        // alone is enough to see it.
        intent.putExtra("functions", DummySkipActivity.PREDOWNLOAD_SHORTCUT)
                .putExtra("packageName", "com.example.app").putExtra("versionCode", 12);
        assertTrue(Robolectric.buildActivity(DummySkipActivity.class, intent).create().get().isFinishing());

        // Without versionCode the same intent leaves it running.
        intent.removeExtra("versionCode");
        assertFalse(Robolectric.buildActivity(DummySkipActivity.class, intent).create().get().isFinishing());
    }
}
