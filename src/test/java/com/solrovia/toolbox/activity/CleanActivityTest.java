package com.solrovia.toolbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solrovia.toolbox.ToolboxTests.file;
import static com.solrovia.toolbox.ToolboxTests.installPhotoEditor;
import static com.solrovia.toolbox.ToolboxTests.row;
import static com.solrovia.toolbox.ToolboxTests.resetAnimators;
import static com.solrovia.toolbox.ToolboxTests.waitFor;

import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrovia.commonlib.ui.ColorfulProgressBar;
import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.module.BaseTrashInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    @After
    public void tearDown() {
        TrashScanManager.releaseInstance();
    }

    /** Quick clean: the scan fills the groups, an item's dialog opens, a reopen within a minute reuses the result, "clean" deletes the chosen files and the end page shows the size; within 8 minutes the end page shows at once. */
    @Test
    public void scanListCleanAndEndPage() throws Exception {
        resetAnimators();
        installPhotoEditor();
        File cache = file("photoeditor/cache/thumb.jpg", 40 * 1024);
        File apk = file("Download/old.apk", 8 * 1024);

        // the scan fills the groups: app cache (checked, recommended) and a damaged package
        ActivityController<CleanActivity> first = Robolectric.buildActivity(CleanActivity.class).setup();
        CleanActivity a = first.get();
        waitFor(() -> !a.isScaning && a.mGroupListForUi.size() == 2 && a.mExpandableListView.isGroupExpanded(1));
        assertEquals(a.getString(R.string.clean_cache), a.mGroupListForUi.get(0).title);
        assertEquals(a.getString(R.string.clean_apk_trash), a.mGroupListForUi.get(1).title);
        assertEquals("Photo Editor", a.mChildListT.get(CleanBaseActivity.getTypeStr(6)).get(0).mLabel);
        assertEquals("Clean 49.15 kB", a.mBottomBtn.getText().toString());

        // the package's row opens its detail dialog
        ExpandableListView row = (ExpandableListView) row(a.mExpandableListView, 3);
        row.performItemClick(row.getChildAt(0), 0, 0);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("Installation package: Damaged", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // reopened within a minute: the saved result is shown, the new package is not looked for
        file("Download/new.apk", 4 * 1024);
        CleanActivity b = Robolectric.buildActivity(CleanActivity.class).setup().get();
        waitFor(() -> !b.isScaning && b.mExpandableListView.isGroupExpanded(1));
        assertEquals(1, b.mChildListT.get(CleanBaseActivity.getTypeStr(3)).size());

        // "clean" in the package's dialog deletes it, the bottom button cleans the checked cache
        row = (ExpandableListView) row(b.mExpandableListView, 3);
        row.performItemClick(row.getChildAt(0), 0, 0);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !apk.exists() && b.mGroupListForUi.size() == 1);
        assertTrue(cache.exists());
        b.mBottomBtn.performClick();
        waitFor(() -> b.isCleaned);
        assertFalse(cache.exists());
        assertEquals(View.VISIBLE, b.findViewById(R.id.headercontainer_cleanend).getVisibility());
        assertEquals("Cleaned 49.15 kB", ((TextView) b.findViewById(R.id.clean_selected_trash_size)).getText().toString());

        // within 8 minutes the end page shows without a scan
        CleanActivity c = Robolectric.buildActivity(CleanActivity.class).setup().get();
        assertFalse(c.isScaning);
        assertEquals(c.getString(R.string.clean_have_cleaned),
                ((TextView) c.findViewById(R.id.clean_selected_trash_size)).getText().toString());
    }

    /** A package cleaned from its dialog while the list is scrolled so that its row starts under the pinned group header (no row to slide out) is deleted all the same. */
    @Test
    public void cleanOneRowUnderPinnedHeader() throws Exception {
        resetAnimators();
        installPhotoEditor();
        for (int i = 0; i < 3; i++) {
            file("Download/old" + i + ".apk", 8 * 1024);
        }
        CleanActivity a = Robolectric.buildActivity(CleanActivity.class).setup().get();
        waitFor(() -> !a.isScaning && a.mExpandableListView.isGroupExpanded(0));

        // scrolled: the first package's row starts 10 px down, under the pinned group header
        a.mExpandableListView.setSelectionFromTop(1, 10);
        waitFor(() -> row(a.mExpandableListView, 1).getTop() == 10);
        ExpandableListView row = (ExpandableListView) row(a.mExpandableListView, 1);
        File apk = new File(((BaseTrashInfo) row.getTag(R.id.child_icon)).mFilePath);
        row.performItemClick(row.getChildAt(0), 0, 0);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !apk.exists());
        assertEquals(2, a.mChildListT.get(CleanBaseActivity.getTypeStr(3)).size());
    }

    /** A progress bar made in code, with no background of its own, takes the clean header's layers and shows progress. */
    @Test
    public void progressBarWithoutABackground() {
        ColorfulProgressBar bar = new ColorfulProgressBar(RuntimeEnvironment.getApplication());
        bar.setProgress(30);
        assertEquals(3000, ((LayerDrawable) bar.getBackground()).getDrawable(1).getLevel());
    }
}
