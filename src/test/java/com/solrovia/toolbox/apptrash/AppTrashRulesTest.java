package com.solrovia.toolbox.apptrash;

import static com.solrovia.toolbox.EngineTestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.apptrash.bean.TrashApp;
import com.solrovia.toolbox.apptrash.bean.TrashDir;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTrashRulesTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = EngineTestSupport.reset();
    }

    /** Scan results by package: the size of each reported app. */
    private static class Sizes implements AppTrashScanListener {
        final Map<String, TrashApp> apps = new HashMap<String, TrashApp>();

        public void onFind(TrashApp t) {
            apps.put(t.mPackageName, t);
        }

        public void onProgress(int percent, String path) {
        }

        public void onScanStarted() {
        }

        public void onScanFinished() {
        }

        long size(String pkg) {
            // Packages the scan never reported count as 0 bytes, so an assertion on a missing app
            // still reads as a size.
            return apps.containsKey(pkg) ? apps.get(pkg).mSize : 0;
        }

        String desc(String pkg, String dirEnd) {
            // Assumes pkg was reported; an unreported package throws here instead of returning
            // null.
            for (TrashDir d : apps.get(pkg).mDirInfolist) {
                if (d.mFullDir.endsWith(dirEnd)) {
                    return d.mDesc;
                }
            }
            return null;
        }
    }

    /** NORMAL whole, SPLIT by age (older in a normal scan, newer in a deep one, at every level), DEEP only deep;
     *  once the app is gone its own uninstall times apply. */
    @Test
    public void cleanTimesDecideWhatEachScanCounts() throws Exception {
        EngineTestSupport.install("com.example.photoeditor", 5, "Photo Editor", 10050);
        file("photoeditor/cache/a.dat", 100, 0);                 // NORMAL
        file("photoeditor/log/old.log", 200, 10);                // SPLIT, 7 days installed, 3 uninstalled
        file("photoeditor/log/new.log", 300, 0);
        file("photoeditor/log/mid.log", 1000, 5);
        file("photoeditor/log/sub/fresh.log", 50, 0);
        file("photoeditor/log/sub/stale.log", 70, 10);
        file("photoeditor/download/d.bin", 400, 0);              // DEEP installed, NORMAL uninstalled
        AppTrashScanManager scanner = AppTrashScanManager.getInstance(ctx);

        Sizes normal = new Sizes();
        scanner.normalScanInstalledAppTrash(normal);
        // 100 cache + 200 old.log + 70 sub/stale.log: only the logs aged 10 pass the 7-day limit,
        // mid.log at 5 and the age-0 files stay out, and the limit holds inside log/sub too.
        assertEquals(100 + 200 + 70, normal.size("com.example.photoeditor"));
        assertEquals("日志文件(7天前)", normal.desc("com.example.photoeditor", "/log"));
        Sizes deep = new Sizes();
        scanner.deepScanInstalledAppTrash(deep);
        // 400 download + 300 new.log + 1000 mid.log + 50 sub/fresh.log: the newer logs plus the
        // DEEP folder, while cache, being NORMAL, is left to the normal scan.
        assertEquals(400 + 300 + 1000 + 50, deep.size("com.example.photoeditor"));

        shadowOf(ctx.getPackageManager()).deletePackage("com.example.photoeditor");
        // The removal broadcast is how the scanner learns the package is gone; idling the main
        // looper delivers it before the next scan.
        ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.photoeditor")));
        shadowOf(Looper.getMainLooper()).idle();
        Sizes left = new Sizes();
        scanner.normalScanUninstalledAppTrash(left);
        // With the 3-day limit mid.log (age 5) joins the old logs and download turns NORMAL: 100 +
        // 200 + 1000 + 70 + 400, while the age-0 logs are still left out.
        assertEquals(100 + 200 + 1000 + 70 + 400, left.size("com.example.photoeditor"));
        assertEquals("日志文件(3天前)", left.desc("com.example.photoeditor", "/log"));
        Sizes installedNow = new Sizes();
        scanner.normalScanInstalledAppTrash(installedNow);
        // A removed package no longer shows up in the installed scan.
        assertNull(installedNow.apps.get("com.example.photoeditor"));
    }

    /** After "//" each level is a regular expression of its own; names must match it, as anchored. */
    @Test
    public void regexFolderPartsMatchOneLevelEach() throws Exception {
        EngineTestSupport.install("com.example.videoplayer", 1, "Video Player", 10051);
        file("videoplayer/tmp7/y.dat", 10, 0);
        file("videoplayer/tmpfoo/n.dat", 1000, 0);
        file("videoplayer/xtmp9/n.dat", 2000, 0);
        file("videoplayer/cache/z.dat", 5, 0);
        Sizes normal = new Sizes();
        AppTrashScanManager.getInstance(ctx).normalScanInstalledAppTrash(normal);
        // Only tmp7 and cache count, 10 + 5: the level's pattern must match the whole name, so
        // tmpfoo and xtmp9 are not taken.
        assertEquals(15, normal.size("com.example.videoplayer"));
    }
}
