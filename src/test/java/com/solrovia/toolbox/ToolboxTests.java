package com.solrovia.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.solrovia.toolbox.manage.AppManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared set-up of the toolbox screen tests: files on external storage, a package the rules know, waiting. */
public final class ToolboxTests {

    private ToolboxTests() {
    }

    public static File file(String path, int size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    /** Idles the main looper (advancing its clock) until the condition holds; scans and cleans run on worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /** Installs a package of the rules database: com.example.photoeditor, folders photoeditor/cache (normal) and photoeditor/download (deep). */
    public static void installPhotoEditor() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.photoeditor";
        pi.versionCode = 3;
        pi.versionName = "1.2";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.name = "Photo Editor";
        pi.applicationInfo.sourceDir = "/data/app/com.example.photoeditor/base.apk";
        pi.applicationInfo.publicSourceDir = pi.applicationInfo.sourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        resetAppList();
    }

    /** The installed-app list is a process-wide singleton: start it over with this test's packages. */
    public static void resetAppList() throws Exception {
        Field f = AppManager.class.getDeclaredField("mAppManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * nineoldandroids keeps its frame handler in a static per-thread slot, bound to the looper of the
     * test that first ran an animator; later tests get a new main looper, so start it over.
     */
    public static void resetAnimators() throws Exception {
        Field f = ValueAnimator.class.getDeclaredField("sAnimationHandler");
        f.setAccessible(true);
        ((ThreadLocal<?>) f.get(null)).remove();
        ValueAnimator.clearAllAnimations();
    }

    /** The row view at a flat list position. */
    public static View row(ExpandableListView list, int flatPos) {
        return list.getChildAt(flatPos - list.getFirstVisiblePosition());
    }
}
