package com.solrovia.toolbox.activity;

import static com.solrovia.toolbox.ToolboxTests.file;
import static com.solrovia.toolbox.ToolboxTests.installPhotoEditor;
import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.apptrash.db.TrashInfoDbAdapter;
import com.solrovia.toolbox.manage.AppManager;
import com.solrovia.toolbox.ui.AppUninstallTrashFindView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UninstallTrashFloatDialogManagerTest {

    private static final String PKG = "com.example.photoeditor";

    @After
    public void tearDown() {
        // Both are released, so the floating window and the scan state stay out of the next test.
        UninstallTrashFloatDialogManager.release();
        TrashScanManager.releaseInstance();
    }

    /** From the app's start alone, removing an app whose folders the rules know opens the floating window with its leftovers; OK deletes them and closes it. */
    @Test
    public void removedAppLeftoversShowAndClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPhotoEditor();
        // the start again, as an earlier test in this sandbox may have left its AppManager on its own app
        app.onCreate();
        // onCreate builds AppManager on its own thread, so the removal broadcast must wait until
        // it is set.
        waitFor(() -> ReflectionHelpers.getStaticField(AppManager.class, "mAppManager") != null);
        // the app's folders are looked up when it is installed
        new TrashInfoDbAdapter(app).queryFullTrashinfoByPnameAndSaveToCachedDb(PKG, false);
        // 20,480 + 30,720 = 51,200 bytes, shown as 51.20 kB.
        File cache = file("photoeditor/cache/a.tmp", 20 * 1024);
        File download = file("photoeditor/download/b.zip", 30 * 1024);

        // Removed from the package manager first, so a receiver that looks the package up finds it
        // gone.
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        // The package name travels as a "package:" data URI, as the system sends it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        // The window is added after the leftovers are counted, not during the broadcast.
        waitFor(() -> !windows(app).isEmpty());
        View view = windows(app).get(0);
        assertTrue(view instanceof AppUninstallTrashFindView);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) view.getLayoutParams()).type);
        assertEquals("Photo Editor(51.20 kB)", ((TextView) view.findViewById(R.id.messagedetail)).getText().toString().trim());

        view.findViewById(R.id.ok).performClick();
        // The toast shows the same 51,200 bytes.
        assertEquals("Cleaned 51.20 kB", ShadowToast.getTextOfLatestToast());
        assertFalse(cache.exists());
        assertFalse(download.exists());
        assertTrue(windows(app).isEmpty());
    }

    private static List<View> windows(Context context) {
        // The shadow lists every view added to the window manager and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
