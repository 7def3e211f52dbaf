package com.solrovia.toolbox.bootmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.manage.StartupMgrPubApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootItemManagerTest {

    /**
     * Registers <package>.StartReceiver with a filter for one action, the shape the scan looks
     * for.
     */
    private static void receiver(ShadowPackageManager spm, PackageInfo pi, String action) throws Exception {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pi.packageName;
        ai.name = pi.packageName + ".StartReceiver";
        ai.applicationInfo = pi.applicationInfo;
        spm.addOrUpdateReceiver(ai);
        spm.addIntentFilterForReceiver(new ComponentName(ai.packageName, ai.name), new IntentFilter(action));
    }

    /** The scan lists the user apps that start themselves at boot or on a trigger, then ends with (null, 100). */
    @Test
    public void bootScanListsAppsWithStartReceivers() throws Exception {
        Context ctx = EngineTestSupport.reset();
        ShadowPackageManager spm = shadowOf(ctx.getPackageManager());
        receiver(spm, EngineTestSupport.install("com.example.boots", 1, "Boots", 10070), Intent.ACTION_BOOT_COMPLETED);
        receiver(spm, EngineTestSupport.install("com.example.wakes", 1, "Wakes", 10071), Intent.ACTION_USER_PRESENT);
        // No receiver, so this app must not be listed.
        EngineTestSupport.install("com.example.quiet", 1, "Quiet", 10072);

        final List<BootItemInfo> items = new ArrayList<BootItemInfo>();
        // One-element array so the anonymous listener can write the last progress.
        final int[] last = new int[1];
        new BootItemManager(ctx, new BootItemLisntener() {
            public void onScannedStartupItem(BootItemInfo info, int progress) {
                items.add(info);
                last[0] = progress;
            }

            public void onChangedStartupItem(BootItemInfo info) {
            }

            public void onChangedStartupItemFail(BootItemInfo info) {
            }
        }).scanAppBootItems(true);

        assertEquals(100, last[0]);
        // The final callback carries a null item with progress 100 as the end marker.
        assertNull(items.get(items.size() - 1));
        // Two listed apps plus the null marker.
        assertEquals(3, items.size());
        // The order of the two apps is not fixed, so boots is picked by name.
        BootItemInfo boots = items.get(0).mPackageName.equals("com.example.boots") ? items.get(0) : items.get(1);
        assertTrue(boots.mHasBootStart && boots.mEnabled);
        assertEquals("Boots", boots.mAppName);
        assertEquals(0, StartupMgrPubApi.getAutoBootAppsCount(ctx));
    }
}
