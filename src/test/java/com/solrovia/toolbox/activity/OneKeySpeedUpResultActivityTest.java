package com.solrovia.toolbox.activity;

import static com.solrovia.toolbox.ToolboxTests.resetAnimators;
import static com.solrovia.toolbox.ToolboxTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.TextView;

import com.solrovia.commonlib.utils.Constants;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.manage.InspectAndOptimizeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OneKeySpeedUpResultActivityTest {

    @After
    public void tearDown() {
        InspectAndOptimizeManager.release();
    }

    /** Memory, pirate-app, trash and boot inspections run one after another; the screen ends on a score and opens the clean screen from its trash row. */
    @Test
    public void inspectionsRunAndEndOnAScore() throws Exception {
        resetAnimators();
        OneKeySpeedUpResultActivity activity = Robolectric.buildActivity(OneKeySpeedUpResultActivity.class).setup().get();
        InspectAndOptimizeManager manager = InspectAndOptimizeManager.getInstance(activity);
        waitFor(() -> activity.findViewById(R.id.bottombtn).isEnabled());
        // the score counts up for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        int sum = 0;
        for (int item : new int[]{1, 2, 3, 5}) {
            assertEquals("item " + item, InspectAndOptimizeManager.InspectResultInfo.STATE_FINISH,
                    manager.getLastInspectItemResult(item).getState());
        }
        for (int i = 0; i < 7; i++) {
            int score = manager.getLastInspectItemResult(i).getScore();
            assertTrue("item " + i + " scored " + score, score <= manager.getInspectItemFullScore(i));
            sum += score;
        }
        assertEquals(sum, Constants.getLastExaminationScore(activity));
        assertEquals(activity.getString(R.string.mgr_onekey_clean_end), text(activity, R.id.scaing_info));
        int shown = Integer.parseInt(text(activity, R.id.scaning_score));
        assertTrue("score " + shown, shown >= 65 && shown <= 89);
        assertTrue(text(activity, R.id.memcleansize).startsWith(activity.getString(R.string.destspeedup_end_title)));
        assertEquals("0 apps running", text(activity, R.id.memcleansizeinfo));
        assertEquals(activity.getString(R.string.banner_action), text(activity, R.id.appupdatetext));

        activity.findViewById(R.id.trashclean).performClick();
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(123, clean.getIntExtra(CleanBaseActivity.EXTRA_FROM, 0));

        activity.findViewById(R.id.bottombtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A page left while it fades in, before its memory run starts, is no longer held by the manager. */
    @Test
    public void leftPageIsDroppedByTheManager() {
        Intent fadeIn = new Intent(RuntimeEnvironment.getApplication(), OneKeySpeedUpResultActivity.class)
                .putExtra("animisneed", true);
        ActivityController<OneKeySpeedUpResultActivity> page =
                Robolectric.buildActivity(OneKeySpeedUpResultActivity.class, fadeIn).setup();
        InspectAndOptimizeManager manager = InspectAndOptimizeManager.getInstance(page.get());
        SparseArray<Object> listeners = ReflectionHelpers.getField(manager, "mOptimizeMemoryListeners");
        assertTrue(listeners.indexOfValue(page.get()) >= 0);
        page.pause().stop().destroy();
        assertEquals(-1, listeners.indexOfValue(page.get()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
