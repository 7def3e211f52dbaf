package com.solrovia.toolbox.activity;

import static com.solrovia.toolbox.ToolboxTests.installPhotoEditor;
import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.db.AppTaskUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ProcessWhitelistActivityTest {

    private static final String PKG = "com.example.photoeditor";

    @After
    public void tearDown() {
        // The shared instance holds the protected list in memory, so it is released for the next
        // test.
        AppTaskUtils.releaseSingleInstance();
    }

    /** Nothing starts this screen today, so it is started directly: it lists the protected apps and "remove" takes one off for good. */
    @Test
    public void listsAndRemovesProtectedApp() throws Exception {
        installPhotoEditor();
        // Added through the shared instance before the screen starts, so its first load includes
        // the package.
        AppTaskUtils.getInstance(RuntimeEnvironment.getApplication()).add(PKG, AppTaskUtils.TYPE_WHITE);

        ProcessWhitelistActivity activity = Robolectric.buildActivity(ProcessWhitelistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The list turns visible when loading ends; before that, a child count of 0 tells nothing.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals(activity.getString(R.string.process_whitelist), ((TextView) activity.findViewById(R.id.libui_titlebar_title)).getText().toString());
        View row = list.getChildAt(0);
        assertEquals("Photo Editor", ((TextView) row.findViewById(R.id.child_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.child_cate).getVisibility());

        // the row goes at once; the database write follows on a worker thread (the in-memory type changes before it)
        row.findViewById(R.id.btn_cancel).performClick();
        // An empty list alone could pass before the write. Only a freshly loaded TYPE_BLACK shows
        // the database changed.
        waitFor(() -> list.getChildCount() == 0 && loaded().getType(PKG) == AppTaskUtils.TYPE_BLACK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertTrue(loaded().getAppProcessWhiteList().isEmpty());
    }

    /** What app_control.db holds: a new AppTaskUtils (not the shared one) loads it. */
    private static AppTaskUtils loaded() {
        // callConstructor reaches the constructor whatever its access. Each call reads
        // app_control.db anew.
        return ReflectionHelpers.callConstructor(AppTaskUtils.class, ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
    }
}
