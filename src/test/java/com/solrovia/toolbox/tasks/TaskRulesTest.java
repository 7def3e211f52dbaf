package com.solrovia.toolbox.tasks;

import static com.solrovia.toolbox.EngineTestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.db.AppTaskUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = EngineTestSupport.reset();
    }

    /** A package on the server's trash whitelist is left out of the app-trash scans, installed or not. */
    @Test
    public void trashWhitelistedPackagesAreSkipped() throws Exception {
        EngineTestSupport.install("com.example.photoeditor", 5, "Photo Editor", 10050);
        file("photoeditor/cache/a.dat", 100, 0);
        file("musicbox/cache/m.dat", 500, 0);
        EngineTestSupport.fillCacheDb(ctx, "com.example.musicbox");
        // Called first so app_control.db and its table exist before the raw insert below.
        AppTaskUtils.getInstance(ctx);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("app_control.db").getPath(), null, 0);
        for (String pkg : new String[] {"com.example.photoeditor", "com.example.musicbox"}) {
            ContentValues row = new ContentValues();
            row.put("p_name", pkg);
            row.put("p_type", 0);
            db.insert("apptrashclean", null, row);
        }
        db.close();
        // Reloads the rows written behind the utility's back.
        AppTaskUtils.getInstance(ctx).refresh();

        EngineTestSupport.Collector c = new EngineTestSupport.Collector();
        new TaskScanInstalledAppTrash(ctx, false).startScan(c);
        new TaskScanUninstalledAppTrash(ctx, false).startScan(c);
        EngineTestSupport.waitFor(c.finishedAll(6, 2));
        // labelled gives null when no find carries that label.
        assertNull(c.labelled(6, "Photo Editor"));
        // The whitelist also hides the uninstalled Music Box.
        assertEquals(0, c.ofType(2).size());
    }

    /** On an empty storage every task still reports exactly one finish: listeners count them. */
    @Test
    public void everyTaskFinishesOnceOnAnEmptyStorage() throws Exception {
        // No files or installs were set up, so storage is empty.
        EngineTestSupport.Collector c = new EngineTestSupport.Collector();
        TaskScanBase[] tasks = {new TaskScanProcess(ctx), new TaskScanInstalledAppTrash(ctx, false),
                new TaskScanUninstalledAppTrash(ctx, false), new TaskScanUselessApk(ctx), new TaskScanLargeFile(ctx),
                new TaskScanUsefullApk(ctx), new TaskScanThumbnails(ctx)};
        for (TaskScanBase task : tasks) {
            task.startScan(c);
        }
        EngineTestSupport.waitFor(c.finishedAll(0, 6, 2, 3, 5, 4, 10));
        for (TaskScanBase task : tasks) {
            // finished is indexed by the task's trash type, so each task is checked against its
            // own count.
            assertEquals("finishes of type " + task.getTrashType(), 1, c.finished[task.getTrashType()]);
        }
        // On empty storage only installed-app trash may report anything; every other type finds
        // nothing.
        assertEquals(0, c.found.size() - c.ofType(6).size());
    }
}
