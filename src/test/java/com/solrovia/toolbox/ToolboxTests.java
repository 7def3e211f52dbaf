package com.solrovia.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared set-up of the toolbox screen tests (on top of EngineTestSupport): a package the rules know, waiting with the clock running. */
public final class ToolboxTests {

    private ToolboxTests() {
    }

    public static File file(String path, int size) throws IOException {
        return EngineTestSupport.file(path, size, 0);
    }

    /** Runs the main looper with its clock (animations, delayed steps) until the condition holds; scans and cleans run on worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms give 20 s of looper time, plus at least 2 s of real sleeps.
        for (int i = 0; i < 400; i++) {
            // idleFor moves the looper clock forward, so delayed steps and animation frames run
            // too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // Real time for the worker threads to progress.
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /** Fresh engine singletons and com.example.photoeditor installed: the rules give it photoeditor/cache (normal) and photoeditor/download (deep). */
    public static void installPhotoEditor() {
        EngineTestSupport.reset();
        EngineTestSupport.install("com.example.photoeditor", 3, "Photo Editor", 10077);
    }

    /**
     * nineoldandroids keeps its frame handler in a static per-thread slot, bound to the main looper
     * of the test that first ran an animator; start it over for this test's looper.
     */
    public static void resetAnimators() {
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(ValueAnimator.class, "sAnimationHandler")).remove();
        // Runs after the slot is emptied, so it reaches the fresh per-thread state.
        ValueAnimator.clearAllAnimations();
    }

    /** The row view at a flat list position. */
    public static View row(ExpandableListView list, int flatPos) {
        // getChildAt counts from the first visible row, so an off-screen position gives null.
        return list.getChildAt(flatPos - list.getFirstVisiblePosition());
    }
}
