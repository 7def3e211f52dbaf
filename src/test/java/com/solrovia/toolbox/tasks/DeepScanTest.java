package com.solrovia.toolbox.tasks;

import static com.solrovia.toolbox.EngineTestSupport.apk;
import static com.solrovia.toolbox.EngineTestSupport.file;
import static com.solrovia.toolbox.EngineTestSupport.sparse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.ThumbnailsTrashInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeepScanTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = EngineTestSupport.reset();
    }

    /** The deep-clean screen's five tasks, three of them through the native scanner. */
    @Test
    public void deepScanReportsLargeFilesUsefulApksDeepAppTrashAndThumbnails() throws Exception {
        EngineTestSupport.install("com.example.photoeditor", 5, "Photo Editor", 10050);
        file("photoeditor/cache/a.dat", 100, 0);
        file("photoeditor/log/old.log", 200, 10);
        file("photoeditor/log/new.log", 300, 0);
        file("photoeditor/download/d.bin", 400, 0);
        file("musicbox/cache/m.dat", 500, 0);
        file("musicbox/lyrics/l.txt", 600, 0);
        // Exactly 10 MiB (10485760 bytes) counts as large, while short.mkv at one byte less does
        // not.
        File film = sparse("Movies/film.mkv", 10L * 1024 * 1024);
        sparse("Movies/short.mkv", 10L * 1024 * 1024 - 1);
        // A 20 MiB .apk is not reported as a large file; only film.mkv is.
        sparse("Download/big.apk", 20L * 1024 * 1024);
        // Of the two Photo Editor packages, only the v9 one is reported as useful.
        File newer = apk("photoeditor_v9.apk", "Download/pe9.apk");
        apk("photoeditor_v5.apk", "Download/pe5.apk");
        file("DCIM/.thumbnails/t1.jpg", 1000, 0);
        file(".thumbnails/t2.jpg", 24, 0);
        // Music Box is not installed and is known only through the cache database.
        EngineTestSupport.fillCacheDb(ctx, "com.example.musicbox");

        EngineTestSupport.Collector c = new EngineTestSupport.Collector();
        for (TaskScanBase task : new TaskScanBase[] {new TaskScanLargeFile(ctx), new TaskScanUsefullApk(ctx),
                new TaskScanInstalledAppTrash(ctx, true), new TaskScanUninstalledAppTrash(ctx, true), new TaskScanThumbnails(ctx)}) {
            task.startScan(c);
        }
        // Waits until each of the five types, one per task in the array's order, has finished.
        EngineTestSupport.waitFor(c.finishedAll(5, 4, 6, 2, 10));

        assertEquals(1, c.ofType(5).size());
        assertEquals(film.getPath(), c.ofType(5).get(0).mFilePath);
        assertEquals(1, c.ofType(4).size());
        assertEquals(newer.getPath(), c.ofType(4).get(0).mFilePath);
        // With the flag set, 700 of the 1000 bytes under photoeditor are reported, and 600 of
        // musicbox's 1100. The quick scan reports the other 300 and 500.
        assertEquals(700, c.labelled(6, "Photo Editor").mSize);
        assertEquals(600, c.labelled(2, "Music Box").mSize);
        ThumbnailsTrashInfo thumbs = (ThumbnailsTrashInfo) c.ofType(10).get(0);
        assertEquals(2, thumbs.getFileNum());
        // Both .thumbnails directories count: 1000 + 24 = 1024 bytes in 2 files.
        assertEquals(1024, thumbs.mSize);
        for (BaseTrashInfo t : c.found) {
            // No deep-scan find is marked recommended.
            assertFalse(t.mLabel, t.mIsRecommanded);
        }
        for (int type : new int[] {5, 4, 6, 2, 10}) {
            assertEquals("finishes of type " + type, 1, c.finished[type]);
        }
    }
}
