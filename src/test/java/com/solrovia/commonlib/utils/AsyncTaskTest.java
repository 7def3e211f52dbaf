package com.solrovia.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The background task: work off the main thread, result and progress on it, nothing after cancel. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

    /**
     * The go latch holds doInBackground until the test has called execute, and cancel where used.
     * Cancellation therefore lands before any progress is published.
     */
    static class Task extends AsyncTask<Integer, String, Integer> {
        final List<String> log = new ArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        final CountDownLatch go = new CountDownLatch(1);

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // Waits at most 5 s; an interrupt ends the wait early.
                go.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // cancelled
            }
            // Records whether the background work ran on the main looper.
            publishProgress(Looper.myLooper() == Looper.getMainLooper() ? "bg on main" : "bg");
            done.countDown();
            // 21 gives 42.
            return params[0] * 2;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            log.add(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            log.add("post " + result + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }
    }

    @Test
    public void deliversOnMainThreadUnlessCancelled() throws Exception {
        Task task = new Task();
        task.execute(21);
        task.go.countDown();
        // Up to 500 rounds of 10 ms, until both the progress and the result are logged.
        for (int i = 0; i < 500 && task.log.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[bg, post 42]", task.log.toString());

        Task cancelled = new Task();
        cancelled.execute(1);
        // Cancelled before go is released: the work still runs, but the log must stay empty.
        cancelled.cancel(false);
        cancelled.go.countDown();
        // Gives the worker time to finish before the main looper is idled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", cancelled.log.toString());
    }
}
