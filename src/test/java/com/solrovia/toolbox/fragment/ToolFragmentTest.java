package com.solrovia.toolbox.fragment;

import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.activity.CleanActivity;
import com.solrovia.toolbox.activity.OneKeySpeedUpResultActivity;
import com.solrovia.toolbox.hotspot.PersonHotSpotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    /** Nothing hosts this fragment today, so a bare activity does: its grid opens clean, speed-up (adding the home-screen shortcut) and hotspot, and a tapped cell loses its "new" badge. */
    @Test
    public void gridOpensTheTools() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its grid can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ToolFragment()).commitNow();
        GridView grid = host.findViewById(R.id.gridview);
        // The grid's cells are filled asynchronously; the three tools are clean, speed-up and
        // hotspot.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(host.getString(R.string.toolbox_speedup), ((TextView) grid.getChildAt(1).findViewById(R.id.itemText)).getText().toString());
        // Before any tap the first cell shows its "new" badge.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.once_onclick).getVisibility());

        String[] opened = {CleanActivity.class.getName(), OneKeySpeedUpResultActivity.class.getName(), PersonHotSpotActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            // Each tap starts one activity, taken from the shadow in the order started.
            assertEquals(opened[i], shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        // The badge is hidden asynchronously after the tap.
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.once_onclick).getVisibility() == View.GONE);
        // Tapping speed-up also sends the launcher's shortcut broadcast, which arrives later too.
        waitFor(() -> lastBroadcast() != null);
        Intent shortcut = lastBroadcast().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.solrovia.toolbox.speedup.SpeedupActivity", shortcut.getAction());
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches from the newest broadcast back, so the latest shortcut request wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
