package com.solrovia.mobo.sdk.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilTest {

    /** Without su on the device a root uninstall reports a root failure to its listener. */
    @Test
    public void rootCommandWithoutSuFailsAsNoRoot() throws Exception {
        new PackageUtil(RuntimeEnvironment.getApplication());
        final List<String> failures = new ArrayList<>();
        PackageUtil.removePackage("com.example.app", new PackageUtil.PackageOperationListener() {
            @Override
            public void onSuccess() {
                failures.add("success");
            }

            @Override
            public void onFailed(boolean isRootFail, String msg) {
                failures.add(isRootFail + " " + msg);
            }
        });
        // the command runs on a worker thread and answers on the main looper
        for (int i = 0; i < 1000 && failures.isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[true Root Not Pass]", failures.toString());
    }

    /** Without the system installer, the package goes to any installer that takes it. */
    @Test
    public void installFallsBackToAnyInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ComponentName other = new ComponentName("com.example.installer", "com.example.installer.Install");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        File apk = new File(app.getFilesDir(), "update.apk");
        PackageUtil.installPackageBySystem(app, apk);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(started.getPackage());
        assertEquals(Uri.fromFile(apk), started.getData());
    }
}
