package com.solrovia.toolbox;

import static com.solrovia.toolbox.EngineTestSupport.file;
import static com.solrovia.toolbox.EngineTestSupport.screen;
import static com.solrovia.toolbox.EngineTestSupport.sparse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.solrovia.commonlib.utils.Constants;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.bgscan.BgScanConstants;
import com.solrovia.toolbox.bgscan.BgScanTrashDbAdapter;
import com.solrovia.toolbox.module.BaseTrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BackgroundScanTest {

    /** Screen-offs fill the cache database, the next one scans into bgscantrashinfo.db; with 500 MB and more
     *  to clean, screen-on posts the clean notification. */
    @Test
    public void screenOffScanStoresTrashAndScreenOnNotifies() throws Exception {
        final Context ctx = EngineTestSupport.reset();
        EngineTestSupport.install("com.example.photoeditor", 5, "Photo Editor", 10050);
        // 600 MB sits in the installed app's cache, over the 500 MB threshold on its own.
        sparse("photoeditor/cache/big.bin", 600L * 1024 * 1024);
        file("musicbox/cache/m.dat", 500, 0);
        // A fresh state has no finished scan.
        assertFalse(BgScanConstants.isScanFinished(ctx));
        EngineTestSupport.fillCacheDb(ctx, "com.example.musicbox");
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // screen-offs until the fill is done and a scan has finished; no screen-on before the check, as one
        // after a finished scan posts the notification
        EngineTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                screen(ctx, false);
                Thread.sleep(50);
                // A positive pre-clean size marks a finished scan, so no separate flag is polled.
                return Constants.getPreCleanSize(ctx) > 0;
            }
        });
        assertTrue(AppTrashScanManager.getInstance(ctx).isCacheDbFilled());

        assertTrue(BgScanConstants.isScanFinished(ctx));
        assertTrue(TrashScanManager.getInstance(ctx).canUseCachedTrashes());
        BgScanTrashDbAdapter stored = new BgScanTrashDbAdapter(ctx);
        // One entry of type 6 for the single installed app, carrying its label.
        List<BaseTrashInfo> installed = stored.queryTrashByType(6);
        assertEquals(1, installed.size());
        assertEquals("Photo Editor", installed.get(0).mLabel);
        assertEquals(1, stored.queryTrashByType(2).size());
        // The total is both caches: 629,145,600 + 500 = 629,146,100 bytes.
        assertEquals(600L * 1024 * 1024 + 500, Constants.getPreCleanSize(ctx));
        // The screen has only gone off so far, so nothing is posted yet.
        assertNull(shadowOf(nm).getNotification(TrashScanManager.NOTIFY_ID));

        screen(ctx, true);
        assertNotNull(shadowOf(nm).getNotification(TrashScanManager.NOTIFY_ID));
        // Posting the notification also records when it was shown.
        assertTrue(Constants.getCleanNotifyTime(ctx) > 0);
    }
}
