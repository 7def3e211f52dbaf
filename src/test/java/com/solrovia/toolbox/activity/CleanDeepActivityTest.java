package com.solrovia.toolbox.activity;

import static com.solrovia.toolbox.ToolboxTests.file;
import static com.solrovia.toolbox.ToolboxTests.installPhotoEditor;
import static com.solrovia.toolbox.ToolboxTests.row;
import static com.solrovia.toolbox.ToolboxTests.resetAnimators;
import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrovia.commonlib.ui.CustomDialog;
import com.solrovia.toolbox.EngineTestSupport;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.utils.ToolboxConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CleanDeepActivityTest {

    @After
    public void tearDown() {
        // Releases the scan manager so the next test starts its own.
        TrashScanManager.releaseInstance();
    }

    /** From the quick clean's end page: the deep scans list a large file and an app's download folder, none pre-selected; each clean of them asks first. */
    @Test
    public void deepScanAsksBeforeCleaning() throws Exception {
        resetAnimators();
        installPhotoEditor();
        File download = file("photoeditor/download/album.zip", 64 * 1024);
        // No disk is taken. 10,485,760 bytes shows as 10.49 MB in 1000-based units.
        File big = EngineTestSupport.sparse("Movies/big.mp4", 10 * 1024 * 1024);

        // A clean just recorded makes CleanActivity open on its end page without scanning.
        ToolboxConstants.setCleanTrashTime(RuntimeEnvironment.getApplication());
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        // The end page's first item leads on to the deep clean.
        clean.findViewById(R.id.clean_end_item1).performClick();
        Intent next = shadowOf(clean).getNextStartedActivity();
        assertEquals(CleanDeepActivity.class.getName(), next.getComponent().getClassName());

        CleanDeepActivity deep = Robolectric.buildActivity(CleanDeepActivity.class, next).setup().get();
        waitFor(() -> !deep.isScaning && deep.mGroupListForUi.size() == 2 && deep.mExpandableListView.isGroupExpanded(1));
        assertEquals(deep.getString(R.string.clean_large_file), deep.mGroupListForUi.get(0).title);
        assertEquals(deep.getString(R.string.clean_cache_deep), deep.mGroupListForUi.get(1).title);
        // With nothing selected the button shows this text, not a size.
        assertEquals(deep.getString(R.string.clean_onekey_end), deep.mBottomBtn.getText().toString());

        // the app's download folder: its dialog's "clean" asks again before deleting
        ExpandableListView app = (ExpandableListView) row(deep.mExpandableListView, 3);
        // Flat position 3 is the app row, after the large file. The first tap only expands it to
        // show the folder as a second child.
        app.performItemClick(app.getChildAt(0), 0, 0);
        waitFor(() -> app.getChildCount() == 2);
        app.performItemClick(app.getChildAt(1), 1, 0);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation opens over the item dialog, so it is now the latest dialog.
        CustomDialog ensure = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(deep.getString(R.string.clean_dialog_ensure_title), ((TextView) ensure.findViewById(com.solrovia.commonlib.R.id.libui_title)).getText().toString());
        // The first OK alone deletes nothing.
        assertTrue(download.exists());
        ensure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !download.exists());

        // checking the large-file group asks first; the bottom button then needs a second tap
        deep.mExpandableListView.getChildAt(0).findViewById(R.id.group_checkbox).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The group's header is child 0. 10,485,760 bytes gives 10.49 MB.
        assertEquals("Clean 10.49 MB", deep.mBottomBtn.getText().toString());
        deep.mBottomBtn.performClick();
        // The first tap only asks, by changing the label (two spaces, as the string has them).
        assertEquals("Confirm clean  10.49 MB", deep.mBottomBtn.getText().toString());
        // Still present until the second tap.
        assertTrue(big.exists());
        deep.mBottomBtn.performClick();
        waitFor(() -> deep.isCleaned);
        assertFalse(big.exists());
    }
}
