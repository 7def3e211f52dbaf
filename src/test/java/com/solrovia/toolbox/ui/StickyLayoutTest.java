package com.solrovia.toolbox.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.ToolboxTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickyLayoutTest {

    private StickyLayout sticky;
    private View header;
    private boolean contentAtTop;

    /**
     * One touch gesture: DOWN, five evenly spaced MOVEs, then UP. For drag(400, 200) the moves
     * fall at 360, 320, 280, 240, 200. Idling a second afterwards lets any header animation end.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        sticky.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            sticky.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
        }
        sticky.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The clean screen's header: a drag up folds it away, a drag down brings it back only while the list is at its top; a new height from the code becomes the new limit; anti-sticky holds it. */
    @Test
    public void headerFollowsDrags() {
        ToolboxTests.resetAnimators();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sticky = new StickyLayout(activity, null);
        header = new View(activity);
        // getHeaderView returns the child with this id.
        header.setId(R.id.header);
        sticky.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        View list = new View(activity);
        // Clickable, so the list would take the touches unless the layout intercepts them.
        list.setClickable(true);
        sticky.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The layout may take a downward drag only while this returns true.
        sticky.setOnGiveUpTouchEventListener(e -> contentAtTop);
        activity.setContentView(sticky);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, sticky.getHeaderView().getHeight());

        // Dragging up 200 px folds the 200 px header to 0.
        drag(400, 200);
        assertEquals(0, header.getHeight());
        // The list is not at its top yet, so dragging down leaves the header folded.
        drag(300, 500);
        assertEquals(0, header.getHeight());
        contentAtTop = true;
        drag(300, 500);
        assertEquals(200, header.getHeight());

        // The header animates to 260, and 260 becomes the height a downward drag restores.
        sticky.smoothSetHeaderHeight(200, 260, 300, true, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(260, header.getHeight());
        // With anti-sticky on, dragging up no longer folds the header.
        sticky.setAntiSticky(true);
        drag(400, 200);
        assertEquals(260, header.getHeight());
    }
}
