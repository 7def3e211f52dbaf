package com.solrovia.commonlib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务：doInBackground 在线程池中运行，onPostExecute / onProgressUpdate 在主线程运行。
 * Also runs plain Runnables in the background, now or after a delay.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Cached pool: each concurrent task gets its own thread, with no limit.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * A single thread: scheduled runnables run one at a time, so a slow one delays the rest.
     */
    private static final ScheduledExecutorService sScheduler = Executors.newSingleThreadScheduledExecutor();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private volatile boolean mCancelled;
    private Future<?> mFuture;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /** Runs doInBackground in the background; onPostExecute follows on the main thread unless cancelled. */
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        mFuture = sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // An exception thrown here is kept by the Future, and onPostExecute is then never
                // called.
                final Result result = doInBackground(params);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery, so a cancel made after the
                        // background work finished still suppresses the result.
                        if (!mCancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    protected final void publishProgress(final Progress... values) {
        // Progress already posted before a cancel is still delivered.
        if (mCancelled) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    /** Stops delivery to onPostExecute; interrupts the background work when asked. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        // Before execute there is no future, so cancel returns true.
        return mFuture == null || mFuture.cancel(mayInterruptIfRunning);
    }

    /** Runs the runnable in the background. */
    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    /** Runs the runnable in the background after delayMs milliseconds. */
    public static ScheduledFuture<?> schedule(Runnable runnable, long delayMs) {
        return sScheduler.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
