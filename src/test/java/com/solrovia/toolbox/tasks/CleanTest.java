package com.solrovia.toolbox.tasks;

import static com.solrovia.toolbox.EngineTestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.callback.TrasheCleanListener;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.LargeFileTrashInfo;
import com.solrovia.toolbox.module.ProcessItem;
import com.solrovia.toolbox.module.UninstalledAppTrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CleanTest {

    /** Cleaning deletes the chosen files, reports each item, then kills the chosen processes. */
    @Test
    public void cleanDeletesWhatWasChosenAndReportsEachItem() throws Exception {
        Context ctx = EngineTestSupport.reset();
        File left = file("musicbox/cache/m.dat", 500, 0);
        File film = file("Movies/film.mkv", 64, 0);
        // kept is in no trash item, so it must survive the clean.
        File kept = file("Movies/other.mkv", 64, 0);
        UninstalledAppTrash leftovers = new UninstalledAppTrash();
        AppTrashDir dir = new AppTrashDir();
        // The leftovers consist of one directory, and its file list is what gets deleted.
        dir.mFilePaths = new ArrayList<String>(Arrays.asList(left.getPath()));
        leftovers.addOnedirInfo(dir);
        LargeFileTrashInfo large = new LargeFileTrashInfo();
        large.mFilePath = film.getPath();
        ProcessItem process = new ProcessItem();
        // A process item is cleaned by killing its package, not by deleting files.
        process.pkgName = "com.example.photoeditor";

        // Synchronized because the listener may be called off the test thread.
        final List<BaseTrashInfo> cleaned = Collections.synchronizedList(new ArrayList<BaseTrashInfo>());
        final boolean[] finished = new boolean[1];
        // Three kinds of item are given in one list, and they must be reported in the same order.
        new TaskCleanTrash(ctx).startClean(new TrasheCleanListener() {
            public void onCleaned(BaseTrashInfo trash) {
                cleaned.add(trash);
            }

            public void onCleanStarted() {
            }

            public void onCleanFinished() {
                finished[0] = true;
            }
        }, Arrays.<BaseTrashInfo>asList(leftovers, large, process));
        EngineTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return finished[0];
            }
        });

        // One onCleaned per item, in input order, before onCleanFinished.
        assertEquals(Arrays.<BaseTrashInfo>asList(leftovers, large, process), cleaned);
        assertTrue(leftovers.mIsCleaned && large.mIsCleaned && process.mIsCleaned);
        assertFalse(left.exists() || film.exists());
        assertTrue(kept.exists());
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Robolectric's activity manager records the last package passed to
        // killBackgroundProcesses.
        assertEquals("com.example.photoeditor", shadowOf(am).getBackgroundPackage());
    }
}
