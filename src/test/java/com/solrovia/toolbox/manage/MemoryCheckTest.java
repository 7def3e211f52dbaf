package com.solrovia.toolbox.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.solrovia.toolbox.EngineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MemoryCheckTest {

    private static class Result implements InspectAndOptimizeManager.OnExecuteListener {
        /**
         * The test thread polls these while onFinish sets them; bundle stays null and score -1
         * until then.
         */
        volatile Bundle bundle;
        volatile int score = -1;

        public void onStart(String progressText) {
        }

        public void onProgress(int progress, String progressText) {
        }

        public void onFinish(int score, String msg, Bundle bundle) {
            this.score = score;
            this.bundle = bundle;
        }

        public void onError(String msg) {
        }

        /**
         * Done once onFinish has delivered a bundle.
         */
        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                public Boolean call() {
                    return bundle != null;
                }
            };
        }
    }

    /** Inspect scores the phone by its cleanable user processes (8 give (15 - 8) * 5); optimize kills them. */
    @Test
    public void inspectScoresRunningAppsAndOptimizeKillsThem() throws Exception {
        Context ctx = EngineTestSupport.reset();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager sam = shadowOf(am);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (int i = 0; i < 8; i++) {
            EngineTestSupport.install("com.example.app" + i, 1, "App " + i, 10060 + i);
            // Each process gets the uid of its installed app, so it can be tied to a user package.
            running.add(EngineTestSupport.process("com.example.app" + i, 2000000 + i, 10060 + i));
        }
        sam.setProcesses(running);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 1 GB free of 4 GB total: 3 GB in use, 75% used.
        mem.availMem = 1024L * 1024 * 1024;
        mem.totalMem = 4096L * 1024 * 1024;
        sam.setMemoryInfo(mem);
        InspectAndOptimizeManager manager = InspectAndOptimizeManager.getInstance(ctx);

        Result inspect = new Result();
        manager.startInspectPhoneMemory(inspect);
        EngineTestSupport.waitFor(inspect.done());
        assertEquals(8, inspect.bundle.getInt(TaskMemoryInspect.BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT));
        assertEquals(75, inspect.bundle.getInt(TaskMemoryInspect.BUNDLE_KEY_USED_MEMORY_RATIO));
        // 8 cleanable processes give (15 - 8) * 5 = 35.
        assertEquals(35, inspect.score);

        Result optimize = new Result();
        manager.startOptimizePhoneMemory(optimize, true);
        EngineTestSupport.waitFor(optimize.done());
        assertEquals(8, optimize.bundle.getInt(TaskMemoryInspect.BUNDLE_KEY_KILL_COUNT));
        // The shadow keeps only the last package passed to killBackgroundProcesses, whichever app
        // that was.
        assertTrue(sam.getBackgroundPackage().startsWith("com.example.app"));
        // Every cleanable app is force-stopped as well.
        for (int i = 0; i < 8; i++) {
            assertTrue(sam.isPackageForceStopped("com.example.app" + i));
        }
    }
}
