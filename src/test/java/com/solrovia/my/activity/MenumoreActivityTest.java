package com.solrovia.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solrovia.my.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenumoreActivityTest {

    @Test
    public void rowsShowAboutAndCheckUpdateUnderTheVersion() {
        MenumoreActivity activity = Robolectric.buildActivity(MenumoreActivity.class).setup().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // a light window, so the layout's dark text stays readable
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertEquals(Color.WHITE, background.data);
        assertEquals("More", ((TextView) activity.findViewById(R.id.titleTV)).getText().toString());
        // The version name is 1.0, shown with a V prefix.
        assertEquals("Current version: V1.0", ((TextView) activity.findViewById(R.id.menu_more_cur_ver)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.menu_more_listview);
        // populateItems lays the rows out so getChildAt can reach them.
        shadowOf(list).populateItems();
        // Two rows: row 0 is about and row 1 is the update check.
        assertEquals(2, list.getChildCount());
        assertEquals("Check for updates", ((TextView) list.getChildAt(1).findViewById(R.id.menu_more_des)).getText().toString());
        // the flavour's update check reports no new version
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.menu_new_up).getVisibility());

        shadowOf(list).performItemClick(0);
        // The about dialog uses commonlib's message view.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(com.solrovia.commonlib.R.id.libui_message);
        assertEquals(activity.getString(R.string.app_name) + " V1.0", message.getText().toString());
        shadowOf(list).performItemClick(1);
        // With no new version, tapping the update row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.back).performClick();
        // The back view finishes the activity.
        assertEquals(true, activity.isFinishing());
    }
}
