package com.solrovia.toolbox.tasks;

import static com.solrovia.toolbox.EngineTestSupport.apk;
import static com.solrovia.toolbox.EngineTestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;

import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.module.ApkFile;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;
import com.solrovia.toolbox.module.ProcessItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickScanTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = EngineTestSupport.reset();
    }

    /** The clean screen's four tasks: each find is reported, and each task finishes once. */
    @Test
    public void quickScanReportsProcessesCachesLeftoversAndUselessApks() throws Exception {
        EngineTestSupport.install("com.example.photoeditor", 5, "Photo Editor", 10050);
        // These cache bytes come back as the installed-trash "system cache" entry of 4096.
        StorageStats stats = new StorageStats();
        stats.cacheBytes = 4096;
        shadowOf((StorageStatsManager) ctx.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.example.photoeditor", Process.myUserHandle(), stats);
        // The test JVM's own pid, so a lookup by pid finds a live process.
        int pid = (int) ProcessHandle.current().pid();
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Arrays.asList(EngineTestSupport.process("com.example.photoeditor", pid, 10050)));
        file("photoeditor/cache/a.dat", 100, 0);
        file("photoeditor/log/old.log", 200, 10);
        file("photoeditor/log/new.log", 300, 0);
        file("photoeditor/download/d.bin", 400, 0);
        file("musicbox/cache/m.dat", 500, 0);
        file("musicbox/lyrics/l.txt", 600, 0);
        // Video Player is reported at 750 = 700 (tmp42) + 50 (cache). The 800 under other is not
        // counted.
        file("videoplayer/tmp42/v.dat", 700, 0);
        file("videoplayer/other/o.dat", 800, 0);
        file("videoplayer/cache/c.dat", 50, 0);
        File old = apk("photoeditor_v5.apk", "Download/pe5.apk");
        File useful = apk("photoeditor_v9.apk", "Download/pe9.apk");
        // A byte-identical copy of v9 at another path.
        File copy = apk("photoeditor_v9.apk", "backup/pe9.apk");
        // 64 bytes that are not a package at all. It still counts as useless.
        File broken = file("Download/broken.apk", 64, 0);
        EngineTestSupport.fillCacheDb(ctx, "com.example.videoplayer");

        EngineTestSupport.Collector c = new EngineTestSupport.Collector();
        for (TaskScanBase task : new TaskScanBase[] {new TaskScanProcess(ctx), new TaskScanInstalledAppTrash(ctx, false),
                new TaskScanUninstalledAppTrash(ctx, false), new TaskScanUselessApk(ctx)}) {
            task.startScan(c);
        }
        EngineTestSupport.waitFor(c.finishedAll(0, 6, 2, 3));

        ProcessItem process = (ProcessItem) c.ofType(0).get(0);
        assertEquals("com.example.photoeditor", process.pkgName);
        assertTrue(process.mSize > 0 && process.mIsRecommanded);

        InstalledAppTrash systemCache = (InstalledAppTrash) c.labelled(6, ctx.getString(com.solrovia.toolbox.R.string.system_cache));
        assertTrue(systemCache.mIsSystemCache);
        assertEquals(4096, systemCache.mSize);
        // The quick scan reports 300 of photoeditor's 1000 bytes.
        assertEquals(300, c.labelled(6, "Photo Editor").mSize);
        assertEquals(500, c.labelled(2, "Music Box").mSize);
        assertEquals(750, c.labelled(2, "Video Player").mSize);
        // Only Music Box and Video Player are leftovers; the installed Photo Editor is not one.
        assertEquals(2, c.ofType(2).size());

        // Paths go into a set so the order of reports does not matter.
        HashSet<String> useless = new HashSet<String>();
        for (BaseTrashInfo t : c.ofType(3)) {
            useless.add(t.mFilePath);
        }
        // Three useless files: v5, the broken file, and one of the two v9 copies.
        assertEquals(3, useless.size());
        assertTrue(useless.containsAll(Arrays.asList(old.getPath(), broken.getPath())));
        assertTrue(((ApkFile) c.ofType(3).get(0)).mIsRecommanded);

        for (int type : new int[] {0, 6, 2, 3}) {
            assertEquals("finishes of type " + type, 1, c.finished[type]);
        }
    }
}
