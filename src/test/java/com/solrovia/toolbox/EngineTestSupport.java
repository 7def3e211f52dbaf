package com.solrovia.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;

import com.solrovia.toolbox.apptrash.db.CachedInfoDbAdapter;
import com.solrovia.toolbox.callback.TrasheScanListener;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.manage.AppManager;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager;
import com.solrovia.toolbox.manage.TaskMemoryInspect;
import com.solrovia.toolbox.module.BaseTrashInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared set-up of the toolbox engine tests: fresh singletons, packages, files under external storage, waits. */
public final class EngineTestSupport {
    /**
     * One day in milliseconds, 86,400,000. The long keeps ageDays * DAY from overflowing: 30 days
     * is 2,592,000,000 ms, past the int range.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;

    private EngineTestSupport() {
    }

    /** The engine's singletons outlive a test in the sandbox: drop them so each test starts from its own app. */
    public static Context reset() {
        // Dropped first, so the next getInstance in this test builds on this test's application.
        TrashScanManager.releaseInstance();
        AppTaskUtils.releaseSingleInstance();
        InspectAndOptimizeManager.release();
        // the app's start makes one too, on its own thread: let it finish (it lists the packages installed so far),
        // then unregister this app's so that no broadcast reaches two of them
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matched by exact name. The join has no timeout, so a start thread that never ends
            // holds the test.
            if (t.getName().equals("wifimaster_thread_initAppManager")) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    // An interrupt fails the test; it is not swallowed.
                    throw new AssertionError(e);
                }
            }
        }
        // Fields are read by name. Renaming mAppManager, mContext or mPackReceiver in AppManager
        // breaks this only at run time.
        AppManager old = ReflectionHelpers.getStaticField(AppManager.class, "mAppManager");
        // Only an instance on this application had its receiver registered here. Unregistering a
        // receiver this application never registered throws IllegalArgumentException.
        if (old != null && ReflectionHelpers.getField(old, "mContext") == RuntimeEnvironment.getApplication()) {
            RuntimeEnvironment.getApplication().unregisterReceiver(ReflectionHelpers.getField(old, "mPackReceiver"));
        }
        // Cleared in either case, so the next getInstance makes a new AppManager on this
        // application.
        ReflectionHelpers.setStaticField(AppManager.class, "mAppManager", null);
        // the last optimize's recent-task snapshot: with it an unchanged task list skips the process scan
        ReflectionHelpers.setStaticField(TaskMemoryInspect.class, "mCurTaskList", null);
        // Set on every reset, so code that checks the storage state sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the package with the shadow package manager only; nothing is written at sourceDir.
     * Version 3 gives versionName "3.0".
     */
    public static PackageInfo install(String pkg, int versionCode, String label, int uid) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        pi.versionName = versionCode + ".0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.enabled = true;
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        return pi;
    }

    /**
     * The package is the process name and its only package, at cached importance.
     */
    public static ActivityManager.RunningAppProcessInfo process(String pkg, int pid, int uid) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] {pkg});
        p.uid = uid;
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        return p;
    }

    /** A file of that many bytes under external storage, last changed ageDays ago. */
    public static File file(String path, int bytes, int ageDays) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        // Zeros only; the content is never read back.
        out.write(new byte[bytes]);
        out.close();
        // Long arithmetic through DAY. The result of setLastModified is not checked.
        f.setLastModified(System.currentTimeMillis() - ageDays * DAY);
        return f;
    }

    /** A sparse file: its length without the disk space. */
    public static File sparse(String path, long length) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        // Extends the file without writing it: 10 * 1024 * 1024 gives a length of 10,485,760.
        raf.setLength(length);
        raf.close();
        return f;
    }

    /** One of the APKs of src/test/resources/apk copied under external storage. */
    public static File apk(String resource, String path) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // getResourceAsStream gives null for an unknown name, so a wrong resource fails with a
        // NullPointerException at the first read.
        InputStream in = EngineTestSupport.class.getResourceAsStream("/apk/" + resource);
        OutputStream out = new FileOutputStream(f);
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
        return f;
    }

    public static void screen(Context ctx, boolean on) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // Set before the broadcast, so receivers that ask PowerManager see the new state.
        shadowOf(pm).setIsInteractive(on);
        ctx.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        // Runs the broadcast's receivers on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on the engine's own threads, running the main looper meanwhile. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Twenty seconds of wall clock, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle only runs what is due now and leaves the looper clock where it is. Delayed
            // posts need ToolboxTests.waitFor.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass, so callbacks posted by the final step run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screen-off fills the cache database with the rules of uninstalled packages whose folders exist. */
    public static void fillCacheDb(final Context ctx, final String uninstalledPkg) throws Exception {
        // Created before the screen goes off, so it is there to react.
        AppManager.getInstance(ctx);
        screen(ctx, false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A fresh adapter on each poll; the result stays null until the package's row is
                // written.
                return new CachedInfoDbAdapter(ctx).queryCachedTrashAppInfoByPacakgeName(uninstalledPkg) != null;
            }
        });
    }

    /** Collects what scan tasks report, and how often each reports its finish. */
    public static class Collector implements TrasheScanListener {
        /**
         * onFind is called from scan threads. Iterating the list must hold its lock, as ofType
         * does.
         */
        public final List<BaseTrashInfo> found = Collections.synchronizedList(new ArrayList<BaseTrashInfo>());
        /**
         * Indexed by trash type, so every reported type must be below TRASH_TYPE_SIZE.
         */
        public final int[] finished = new int[BaseTrashInfo.TRASH_TYPE_SIZE];

        public synchronized void onProgress(int percent, String path) {
        }

        public synchronized void onScanStarted(int trashType) {
        }

        /**
         * Same lock as finishedAll's read.
         */
        public synchronized void onScanFinished(int trashType) {
            finished[trashType]++;
        }

        public void onFind(BaseTrashInfo trash) {
            found.add(trash);
        }

        public List<BaseTrashInfo> ofType(int type) {
            List<BaseTrashInfo> list = new ArrayList<BaseTrashInfo>();
            synchronized (found) {
                for (BaseTrashInfo t : found) {
                    if (t.getTrashType() == type) {
                        list.add(t);
                    }
                }
            }
            return list;
        }

        public BaseTrashInfo labelled(int type, String label) {
            for (BaseTrashInfo t : ofType(type)) {
                // Called on the argument, so items with a null mLabel are skipped and a null label
                // throws.
                if (label.equals(t.mLabel)) {
                    return t;
                }
            }
            return null;
        }

        /**
         * Holds once each listed type has finished at least once. With no types it holds at once.
         */
        public Callable<Boolean> finishedAll(final int... types) {
            return new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (Collector.this) {
                        for (int t : types) {
                            if (finished[t] == 0) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            };
        }
    }
}
