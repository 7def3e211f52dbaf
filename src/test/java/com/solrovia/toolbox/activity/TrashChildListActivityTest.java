package com.solrovia.toolbox.activity;

import static com.solrovia.toolbox.ToolboxTests.file;
import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.toolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrashChildListActivityTest {

    /** The file list shows an item's files; a clean of some keeps it open, once all are gone it returns the cleaned size. */
    @Test
    public void listAndCleanFiles() throws Exception {
        // 1,000 and 3,000 bytes, 4,000 in all.
        File a = file("musicbox/cache/a.log", 1000);
        File b = file("musicbox/cache/b.log", 3000);
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(a.getPath());
        paths.add(b.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrashChildListActivity.class)
                .putExtra(TrashChildListActivity.TITLE_KEY, "Music Box")
                .putStringArrayListExtra(TrashChildListActivity.PATHLIST_KEY, paths);
        TrashChildListActivity activity = Robolectric.buildActivity(TrashChildListActivity.class, intent).setup().get();

        TextView info = activity.findViewById(R.id.image_info);
        TextView bottom = activity.findViewById(R.id.clean_main_bottom_btn);
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals("Music Box", ((TextView) activity.findViewById(R.id.libui_titlebar_title)).getText().toString());
        // Sizes here are 1024-based: 4,000 / 1,024 = 3.906, shown as 3.9KB.
        assertEquals("2 files, 3.9KB", info.getText().toString());
        assertEquals("a.log", ((TextView) list.getChildAt(0).findViewById(R.id.child_title)).getText().toString());
        // Disabled while nothing is ticked.
        assertFalse(bottom.isEnabled());

        // tick the first file and clean it: the list stays with the other one
        list.getChildAt(0).findViewById(R.id.child_item_check).performClick();
        // The bracket counts the ticked files.
        assertEquals("Clean[1]", bottom.getText().toString());
        bottom.performClick();
        waitFor(() -> !a.exists() && list.getCount() == 1);
        assertTrue(b.exists());
        assertFalse(activity.isFinishing());
        // 3,000 / 1,024 = 2.93, shown as 2.9KB.
        assertEquals("1 files, 2.9KB", info.getText().toString());

        // select all from the title bar and clean: the screen returns what it deleted
        activity.findViewById(R.id.libui_titlebar_icon_button).performClick();
        // Select all ticks only the file left, so the count is 1.
        assertEquals("Clean[1]", bottom.getText().toString());
        bottom.performClick();
        waitFor(activity::isFinishing);
        assertFalse(b.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 4,000 is both cleans together, not just the last one.
        assertEquals(4000L, shadowOf(activity).getResultIntent().getLongExtra(TrashChildListActivity.CLEANED_SIZE, 0));
    }
}
