/*
 * Keeps one process-wide set of results for seven phone health inspection items, each holding a
 * state, a score, a message and a bundle. The set is seeded from persisted scores and capped by a
 * per-item full score. Each start method hands out an id and registers the caller's listener under
 * it, and inspections that use a worker start one only when none is alive, so later callers join
 * the run in progress. When a worker finishes, it stores the result, persists the score where it
 * applies, notifies every registered listener and clears the set; stop methods remove one listener
 * by id. QuickInspectTask chains several inspections and sums their scores, and QuickOptimizeTask
 * runs a fast memory optimize, then that chain, and derives a new overall exam score.
 */
package com.solrovia.toolbox.manage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.solrovia.commonlib.utils.Constants;
import com.solrovia.toolbox.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class InspectAndOptimizeManager
{

    private static final String TAG = InspectAndOptimizeManager.class.getSimpleName();

    private static final boolean DEBUG = false;

    public static final int PASS_EXAM_SCORE = 60;

    public static final String ACTION_INSPECT_SCORE_UPDATED = "com.baidu.appsearch.action_inspect_score_updated";

    public static final String INTENT_ACTION_ALL_ITEM_OPTIMIZE_OVER = "com.baidu.appsearch.optimizeOver";

    public static final int INSPECT_ITEM_APP_UPDATE = 0;

    public static final int INSPECT_ITEM_MEMORY = 1;

    public static final int INSPECT_ITEM_PIRATE_APP = 2;

    public static final int INSPECT_ITEM_TRASH = 3;

    public static final int INSPECT_ITEM_RECOMMEND_OPTIMIZE = 4;

    public static final int INSPECT_ITEM_AUTO_BOOT = 5;

    public static final int INSPECT_ITEM_RECOMMEND_UNINSTALL = 6;

    public static final int INSPECT_ITEM_COUNT = 7;

    public static final int RECOMMEND_OPTIMIZE_TYPE_BACKUP = 0;

    public static final int RECOMMEND_OPTIMIZE_TYPE_RINGTONE = 1;

    public static final int RECOMMEND_OPTIMIZE_TYPE_WALLPAPER = 2;

    public static final int RECOMMEND_OPTIMIZE_TYPE_APP_MOVE = 3;

    public static final int INSPECT_TRASH_NULL = 0; // 检测结果为无垃圾

    public static final int INSPECT_TRASH_HALF = 1; // 检测结果为有一些垃圾

    public static final int INSPECT_TRASH_ALL = 2; // 检测结果为有很多垃圾

    public static final String BUNDLE_KEY_RECOMMEND_OPTIMIZE_TYPE = "recommend_optimize_type";

    public static final String BUNDLE_KEY_AUTO_BOOT_COUNT = "auto_boot_count";

    public static final String BUNDLE_KEY_RECOMMEND_UNINSTALL_COUNT = "recommend_uninstall_count";

    public static final String RECOMMEND_APP_CAN_MOVE_SDCARD_COUNTS = "recommend_app_can_move_sdcard_counts";

    public static final String BUNDLE_KEY_TRASH_SCORE = "trash_score";

    /**
     * Milliseconds. It is the fixed delay for the placeholder optimize threads and the trash
     * inspection, and the shortest time a memory optimize run may appear to take.
     */
    private static final long MIN_OPTIMIZE_TIME = 500;

    /**
     * Indexed by the INSPECT_ITEM_* constants and summing to 100 (45 + 35 + 10 + 10). Items whose
     * entry is 0 contribute nothing and are left idle by init.
     */
    private final static int[] INSPECT_FULL_SCORES = { 0, 45, 35, 10, 0, 10, 0 };

    /**
     * Indexed by INSPECT_TRASH_NULL, INSPECT_TRASH_HALF and INSPECT_TRASH_ALL; the largest value,
     * 10, equals the trash item's full score.
     */
    public final static int[] INSPECT_TRASH_SCORES = { 0, 5, 10 };

    private static InspectAndOptimizeManager mInspectAndOptimizeManager;

    private Context mContext;

    private Thread mInspectAppUpdateThread;

    private TaskMemoryInspect mInspectMemoryThread;

    private Thread mOptimizeMemoryThread;

    private Thread mInspectRecommendOptimizeThread;

    private Thread mInspectAutoBootThread;

    /**
     * One slot per item, so its length must match INSPECT_ITEM_COUNT. init fills every slot, so
     * lookups by a valid item never see null; worker threads write into these objects.
     */
    private InspectResultInfo[] mLastInspectItemsResult = new InspectResultInfo[7];

    /**
     * Shared by all listener maps, so ids are unique across items. incrementAndGet makes the first
     * id 1.
     */
    private AtomicInteger mIdCreator = new AtomicInteger();

    /**
     * Each listener map links an id to a listener waiting on one item. Code locks the map itself
     * before any read or write, and a finishing worker notifies every entry and then clears the
     * map.
     */
    private SparseArray<OnExecuteListener> mInspectAppUpdateListeners = new SparseArray<OnExecuteListener>();

    private SparseArray<OnExecuteListener> mInspectMemoryListeners = new SparseArray<OnExecuteListener>();

    private SparseArray<OnExecuteListener> mOptimizeMemoryListeners = new SparseArray<OnExecuteListener>();

    private SparseArray<OnExecuteListener> mInspectRecommendOptimizeListeners = new SparseArray<OnExecuteListener>();

    private SparseArray<OnExecuteListener> mInspectAutoBootListeners = new SparseArray<OnExecuteListener>();

    private SparseArray<OnExecuteListener> mInspectRecommandUninstallListeners = new SparseArray<OnExecuteListener>();

    private ArrayList<RecUninstallAppInfo> mRecommandUninstallApps = new ArrayList<RecUninstallAppInfo>();

    private long mAllTrashSize;

    private InspectAndOptimizeManager()
    {
    }

    /**
     * Callbacks may come on a worker thread (memory, recommend optimize, auto boot, trash and the
     * optimize placeholders) or synchronously on the caller's thread (pirate app and recommend
     * uninstall).
     */
    public static interface OnExecuteListener
    {
        public void onStart(String progressText);

        public void onProgress(int progress, String progressText);

        public void onFinish(int score, String msg, Bundle bundle);

        public void onError(String msg);
    }

    /**
     * These extra callbacks come only from a memory optimize run. They reach only those entries of
     * mOptimizeMemoryListeners that implement this subtype; plain listeners are skipped by an
     * instanceof check.
     */
    public static interface OnMemExecuteListener extends OnExecuteListener
    {

        public void onMemoryKilled(String item, String memory);

        public void onMemoryAllClean(String allmemory);

        public void onMemoryFindEnd(int processCount);

    }

    /**
     * Last known outcome of one inspection item. It stays in STATE_IDLE until init seeds it or an
     * inspection stores a finished result.
     */
    public static class InspectResultInfo
    {
        public static final int STATE_IDLE = -1;

        public static final int STATE_FINISH = 0;

        public static final int STATE_ERROR = 1;

        private int mState = STATE_IDLE;

        private int mScore;

        private String mMsg = "";

        private Bundle mBundle;

        public int getState()
        {
            return mState;
        }

        public void setState(int mState)
        {
            this.mState = mState;
        }

        public int getScore()
        {
            return mScore;
        }

        public void setScore(int mScore)
        {
            this.mScore = mScore;
        }

        public String getMsg()
        {
            return mMsg;
        }

        public void setMsg(String mMsg)
        {
            this.mMsg = mMsg;
        }

        public Bundle getBundle()
        {
            return mBundle;
        }

        public void setBundle(Bundle mBundle)
        {
            this.mBundle = mBundle;
        }

        /**
         * Static accessors that return the same constants as STATE_FINISH and STATE_ERROR.
         */
        public static final int getStateFinish()
        {
            return STATE_FINISH;
        }

        public static final int getStateError()
        {
            return STATE_ERROR;
        }
    }

    /**
     * Called with the filled info when a quick optimize ends, whether it ends normally or through
     * an error path.
     */
    public static interface QuickOptimizeListener
    {
        public void onOptimzeFinish(QuickOptimzeInfo info);
    }

    /**
     * Summary a quick optimize hands to its listener; fields keep these defaults when an error
     * ends the run early.
     */
    public static class QuickOptimzeInfo
    {
        // 结束进程个数
        public int mKillCount = 0;

        // 内存释放了这么多MB
        public String mMemReleased = "0M";

        // 速度分
        public int mNewScore = 0;

        // 有自启应用
        public int mAutoBootCount = 0;

        // 多少个无用的APP
        public int mUselessAppCount = 0;
    }

    /**
     * Synchronized so concurrent first calls build only one instance. Only the application context
     * is kept, so the singleton does not hold the context passed in.
     */
    public static synchronized InspectAndOptimizeManager getInstance(
            Context context)
    {
        if (mInspectAndOptimizeManager == null)
        {
            mInspectAndOptimizeManager = new InspectAndOptimizeManager();
            mInspectAndOptimizeManager.mContext = context.getApplicationContext();
            mInspectAndOptimizeManager.init();
        }
        return mInspectAndOptimizeManager;
    }

    /**
     * Restores each item's stored score and clamps it into the range from 0 to the item's full
     * score. For example, a stored memory score of 50 becomes 45 and a stored -3 becomes 0.
     */
    private void init()
    {
        for (int i = 0; i < mLastInspectItemsResult.length; i++)
        {
            mLastInspectItemsResult[i] = new InspectResultInfo();
            int score = Constants.getInspectItemScore(mContext, i);
            if (score > INSPECT_FULL_SCORES[i])
                score = INSPECT_FULL_SCORES[i];
            if (score < 0)
                score = 0;
            // After clamping, score is never negative, so this test depends only on the full
            // score. Items with a full score of 0 (app update, recommend optimize, recommend
            // uninstall) stay STATE_IDLE, and QuickInspectTask therefore always runs them instead
            // of using a cached score.
            if (score >= 0 && INSPECT_FULL_SCORES[i]>0)
            {
                mLastInspectItemsResult[i].setState(InspectResultInfo.STATE_FINISH);
                mLastInspectItemsResult[i].setScore(score);
            }
        }
    }

    /**
     * The next getInstance builds a fresh instance and reruns init from persisted scores. Threads
     * and tasks already started keep their reference to the old instance.
     */
    public static void release()
    {
        mInspectAndOptimizeManager = null;
    }

    public int startInspectAppUpdate(final OnExecuteListener listener)
    {
        if (DEBUG)
        {
            Log.d(TAG, "startInspectAppUpdate");
        }
        int id = mIdCreator.incrementAndGet();
        return id;
    }

    public void stopInspectAppUpdate(int id)
    {
        synchronized (mInspectAppUpdateListeners)
        {
            mInspectAppUpdateListeners.remove(id);
        }
    }

    /**
     * Starts a new thread on every call. After the fixed delay, it reports whatever is stored for
     * the app update item and does no other work.
     */
    public void startOptimizeAppUpdate(final OnExecuteListener listener)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onStart(null);
                }

                try
                {
                    Thread.sleep(MIN_OPTIMIZE_TIME);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (listener != null)
                {
                    InspectResultInfo result = getLastInspectItemResult(INSPECT_ITEM_APP_UPDATE);
                    listener.onFinish(result.mScore, result.mMsg, result.mBundle);
                }

            }
        }, "wifimaster_thread_startOptimizeAppUpdate").start();
    }

    /**
     * The listener is registered before onStart and before the worker check. A caller who arrives
     * while a run is in progress gets only this run's remaining progress and its final result.
     */
    public int startInspectPhoneMemory(final OnExecuteListener listener)
    {
        int id = mIdCreator.incrementAndGet();
        if (listener != null)
        {
            synchronized (mInspectMemoryListeners)
            {
                mInspectMemoryListeners.put(id, listener);
            }
        }
        final Resources rs = mContext.getResources();
        final String progressText = rs.getString(R.string.memory_inspect);

        if (listener != null)
        {
            listener.onStart(progressText);
        }

        // Only one memory inspection worker runs at a time. Otherwise the call just adds a
        // listener to the running one.
        if (mInspectMemoryThread == null || !mInspectMemoryThread.isAlive())
        {
            mInspectMemoryThread = new TaskMemoryInspect(mContext, new InspectAndOptimizeInterface()
            {
                @Override
                public void onProgress(int count)
                {
                    // Runs on the worker thread. Every registered listener gets the same count and
                    // the progress text captured at start.
                    synchronized (mInspectMemoryListeners)
                    {
                        int size = mInspectMemoryListeners.size();
                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mInspectMemoryListeners.valueAt(i);
                            l.onProgress(count, progressText);
                        }
                    }
                }

                @Override
                public void onFinish(Bundle bundle)
                {
                    // Progress counts below 6 get the full 45. From 6 to 15, the score is (15 -
                    // count) * 5, for example 10 gives 25 and 15 gives 0; above 15 it is 0. A
                    // missing key reads as 0 from the Bundle and so gets the full score.
                    int score = 0;
                    int progressCount = bundle.getInt("progress_count");
                    if (progressCount < 6)
                    {
                        score = INSPECT_FULL_SCORES[INSPECT_ITEM_MEMORY];
                    } else if (progressCount > 15)
                    {
                        score = 0;
                    } else
                    {
                        score = (15 - progressCount) * 5;
                    }

                    // A usage above 85 percent selects the first result string and anything else
                    // selects the second; both are formatted with the ratio plus a percent sign,
                    // for example "90%".
                    int usedMemoryRatio = bundle.getInt("used_memory_ratio");
                    String msg = "";
                    if (usedMemoryRatio > 85)
                    {
                        msg = rs.getString(R.string.memory_inspect_result1, String.valueOf(usedMemoryRatio) + "%");
                    } else
                    {
                        msg = rs.getString(R.string.memory_inspect_result2, String.valueOf(usedMemoryRatio) + "%");
                    }

                    // The cached result and the persisted score are updated before listeners are
                    // notified, so a listener that reads getLastInspectItemResult sees the new
                    // value.
                    InspectResultInfo result = mLastInspectItemsResult[INSPECT_ITEM_MEMORY];

                    result.setState(InspectResultInfo.STATE_FINISH);
                    result.setScore(score);
                    Constants.setInspectItemScore(mContext, score, INSPECT_ITEM_MEMORY);
                    result.setMsg(msg);
                    result.setBundle(bundle);

                    synchronized (mInspectMemoryListeners)
                    {
                        int size = mInspectMemoryListeners.size();
                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mInspectMemoryListeners.valueAt(i);
                            l.onFinish(score, msg, bundle);
                        }
                        // Clearing the map ends every waiting caller's subscription, so each
                        // listener hears onFinish at most once per run.
                        mInspectMemoryListeners.clear();
                    }
                }
            });

            mInspectMemoryThread.start();
        }

        return id;
    }

    public void stopInspectPhoneMemory(int id)
    {
        synchronized (mInspectMemoryListeners)
        {
            mInspectMemoryListeners.remove(id);
        }
    }

    /**
     * The listener is dropped when an optimize run finishes and clears the set, or earlier by
     * passing the returned id to stopOptimizePhoneMemory.
     */
    public int addOptimizeMemoryListener(OnExecuteListener listener)
    {
        if (DEBUG)
        {
            Log.d(TAG, "addOptimizeMemoryListener");
        }
        // This only registers the listener and starts nothing, so it hears from an optimize run
        // that is in progress or that a later call starts.
        int id = mIdCreator.incrementAndGet();
        if (listener != null)
        {
            synchronized (mOptimizeMemoryListeners)
            {
                mOptimizeMemoryListeners.put(id, listener);
            }
        }
        return id;
    }

    /**
     * Works like startOptimizePhoneMemory's inspection counterpart: it shares one worker, and the
     * id from this call can be passed to stopOptimizePhoneMemory. fastmode is passed through to
     * the worker unchanged.
     */
    public int startOptimizePhoneMemory(final OnExecuteListener listener, boolean fastmode)
    {
        if (DEBUG)
        {
            Log.d(TAG, "startOptimizePhoneMemory");
        }
        int id = mIdCreator.incrementAndGet();
        if (listener != null)
        {
            synchronized (mOptimizeMemoryListeners)
            {
                mOptimizeMemoryListeners.put(id, listener);
            }
        }

        final Resources rs = mContext.getResources();
        final String progressText = rs.getString(R.string.memory_optimize);

        // startTime is taken only when a new worker starts, so the minimum-duration padding is
        // measured from that worker's start.
        if (mOptimizeMemoryThread == null || !mOptimizeMemoryThread.isAlive())
        {
            final long startTime = System.currentTimeMillis();
            mOptimizeMemoryThread = new TaskMemoryOptimize(mContext, new InspectAndOptimizeInterface()
            {
                @Override
                public void onProgress(int count)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "Optimzmem count:" + count);
                    }
                    synchronized (mOptimizeMemoryListeners)
                    {
                        int size = mOptimizeMemoryListeners.size();
                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mOptimizeMemoryListeners.valueAt(i);
                            l.onProgress(count, progressText);
                        }
                    }
                }

                @Override
                public void onFinish(Bundle bundle)
                {

                    // Uses the same progress-count scoring as the memory inspection, so an
                    // optimize run overwrites the memory item's result with a fresh score.
                    int score = 0;
                    int progressCount = bundle.getInt("progress_count");
                    if (progressCount < 6)
                    {
                        score = INSPECT_FULL_SCORES[INSPECT_ITEM_MEMORY];
                    } else if (progressCount > 15)
                    {
                        score = 0;
                    } else
                    {
                        score = (15 - progressCount) * 5;
                    }
                    Log.d(TAG, "内存清理得分：" + score + "进程数： " + progressCount);

                    int usedMemoryRatio = bundle.getInt("used_memory_ratio");
                    String msg = "";
                    if (usedMemoryRatio > 85)
                    {
                        msg = rs.getString(R.string.memory_inspect_result1, String.valueOf(usedMemoryRatio) + "%");
                    } else
                    {
                        msg = rs.getString(R.string.memory_inspect_result2, String.valueOf(usedMemoryRatio) + "%");
                    }

                    // Refreshes the memory inspection's task data after processes were ended, so a
                    // later memory inspection does not work from data gathered before this
                    // optimize.
                    TaskMemoryInspect.refreshTaskBuffer(mContext);

                    // Pads short runs to MIN_OPTIMIZE_TIME on the worker thread. For example, a
                    // run that took 120 ms sleeps another 380 ms before results are stored and
                    // listeners are told.
                    long spendTime = System.currentTimeMillis() - startTime;
                    if (spendTime < MIN_OPTIMIZE_TIME)
                    {
                        try
                        {
                            Thread.sleep(MIN_OPTIMIZE_TIME - spendTime);
                        } catch (InterruptedException e)
                        {

                            e.printStackTrace();
                        }
                    }
                    InspectResultInfo result = mLastInspectItemsResult[INSPECT_ITEM_MEMORY];
                    result.setState(InspectResultInfo.STATE_FINISH);
                    result.setScore(score);
                    Constants.setInspectItemScore(mContext, score, INSPECT_ITEM_MEMORY);
                    result.setMsg(msg);
                    result.setBundle(bundle);
                    synchronized (mOptimizeMemoryListeners)
                    {
                        int size = mOptimizeMemoryListeners.size();
                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mOptimizeMemoryListeners.valueAt(i);
                            if (DEBUG)
                            {
                                Log.d(TAG, "get listener " + l.toString());
                            }
                            l.onFinish(score, msg, bundle);
                        }
                        mOptimizeMemoryListeners.clear();
                    }

                }
            }, new InspectMemorySubInterface()
            {
                @Override
                public void onProgress(String appName, String status)
                {
                    synchronized (mOptimizeMemoryListeners)
                    {

                        int size = mOptimizeMemoryListeners.size();

                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mOptimizeMemoryListeners.valueAt(i);
                            if (l instanceof OnMemExecuteListener)
                                ((OnMemExecuteListener) l).onMemoryKilled(appName, status);
                        }
                    }
                }

                @Override
                public void onFinish(String freeMemory)
                {
                    synchronized (mOptimizeMemoryListeners)
                    {

                        int size = mOptimizeMemoryListeners.size();

                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mOptimizeMemoryListeners.valueAt(i);
                            if (l instanceof OnMemExecuteListener)
                                ((OnMemExecuteListener) l).onMemoryAllClean(freeMemory);
                        }
                    }
                }

                @Override
                public void onFindEnd(int appCount)
                {
                    synchronized (mOptimizeMemoryListeners)
                    {

                        int size = mOptimizeMemoryListeners.size();

                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mOptimizeMemoryListeners.valueAt(i);
                            if (l instanceof OnMemExecuteListener)
                                ((OnMemExecuteListener) l).onMemoryFindEnd(appCount);
                        }
                    }
                }
            }, fastmode);
            mOptimizeMemoryThread.start();
        }
        // onStart is called after the worker has been started. A fast worker's callbacks on its
        // own thread can therefore reach this listener before onStart does.
        if (listener != null)
            listener.onStart(progressText);

        return id;
    }

    public void stopOptimizePhoneMemory(int id)
    {
        synchronized (mOptimizeMemoryListeners)
        {
            mOptimizeMemoryListeners.remove(id);
        }
    }

    public long getAllTrashSize()
    {
        return mAllTrashSize;
    }

    /**
     * This runs synchronously on the caller's thread. It always records the full score for the pirate
     * app item, persists it, and reports it with an empty message. The returned id is always 0 and
     * is not registered anywhere.
     */
    public int startInspectPirateApp(final OnExecuteListener listener)
    {

        if (DEBUG)
        {
            Log.d(TAG, "startInspectPirateApp");
        }
        int id = 0;

        final Resources rs = mContext.getResources();
        final String progressText = rs.getString(R.string.app_pirate_inspecting);

        // onStart and onFinish both run before this method returns. A QuickInspectTask that chains
        // through here therefore continues on the caller's thread.
        if (listener != null)
        {
            listener.onStart(progressText);
        }
        int score = INSPECT_FULL_SCORES[INSPECT_ITEM_PIRATE_APP];

        InspectResultInfo result = mLastInspectItemsResult[INSPECT_ITEM_PIRATE_APP];

        result.setState(InspectResultInfo.STATE_FINISH);
        result.setScore(score);
        Constants.setInspectItemScore(mContext, score, INSPECT_ITEM_PIRATE_APP);

        if (listener != null)
        {
            listener.onFinish(score, "", null);
        }

        return id;
    }

    public void stopInspectPirateApp(int id)
    {
    }

    /**
     * Starts a new thread on every call. After the fixed delay, it reports the stored pirate app
     * result and does no other work.
     */
    public void startOptimizePirateApp(final OnExecuteListener listener)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onStart(null);
                }

                try
                {
                    Thread.sleep(MIN_OPTIMIZE_TIME);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (listener != null)
                {
                    InspectResultInfo result = getLastInspectItemResult(INSPECT_ITEM_PIRATE_APP);
                    listener.onFinish(result.mScore, result.mMsg, result.mBundle);
                }

            }
        }, "wifimaster_thread_startOptimizePirateApp").start();
    }

    /**
     * Follows the same register, onStart, single-worker pattern as the memory inspection; the
     * returned id works with stopInspectRecommendOptimize.
     */
    public int startInspectRecommendOptimize(final OnExecuteListener listener)
    {
        if (DEBUG)
        {
            Log.d(TAG, "startInspectRecommendOptimize");
        }
        int id = mIdCreator.incrementAndGet();
        if (listener != null)
        {
            synchronized (mInspectRecommendOptimizeListeners)
            {
                mInspectRecommendOptimizeListeners.put(id, listener);
            }
        }

        final Resources rs = mContext.getResources();
        final String progressText = rs.getString(R.string.recommend_optimize_inspecting);

        if (listener != null)
        {
            listener.onStart(progressText);
        }

        if (mInspectRecommendOptimizeThread == null || !mInspectRecommendOptimizeThread.isAlive())
        {
            mInspectRecommendOptimizeThread = new TaskRecommendOptimize(mContext, new TaskRecommendOptimize.OnInspectListener()
            {
                @Override
                public void onFinish(int recommendOptimizeType, Bundle uninstallBundle)
                {
                    // The state and score of this item are not touched here. The chosen optimize
                    // type is kept only in the stored bundle under
                    // BUNDLE_KEY_RECOMMEND_OPTIMIZE_TYPE.
                    String msg = null;

                    InspectResultInfo result = mLastInspectItemsResult[INSPECT_ITEM_RECOMMEND_OPTIMIZE];
                    result.setMsg(msg);
                    Bundle b = new Bundle();
                    b.putInt(BUNDLE_KEY_RECOMMEND_OPTIMIZE_TYPE, recommendOptimizeType);
                    result.setBundle(b);
                    synchronized (mInspectRecommendOptimizeListeners)
                    {
                        int size = mInspectRecommendOptimizeListeners.size();
                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mInspectRecommendOptimizeListeners.valueAt(i);
                            // Listeners get score 0, a null message and a null bundle. To learn
                            // the chosen type, they must read
                            // getLastInspectItemResult(INSPECT_ITEM_RECOMMEND_OPTIMIZE).
                            l.onFinish(0, msg, null);
                        }
                        mInspectRecommendOptimizeListeners.clear();
                    }
                }
            });
            mInspectRecommendOptimizeThread.start();
        }

        return id;
    }

    public void stopInspectRecommendOptimize(int id)
    {
        synchronized (mInspectRecommendOptimizeListeners)
        {
            mInspectRecommendOptimizeListeners.remove(id);
        }
    }

    /**
     * Starts a new thread on every call. After the fixed delay, it reports the stored recommend
     * optimize result, including its type bundle when one has been stored.
     */
    public void startOptimizeRecommendOptimize(final OnExecuteListener listener)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onStart(null);
                }

                try
                {
                    Thread.sleep(MIN_OPTIMIZE_TIME);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (listener != null)
                {
                    InspectResultInfo result = getLastInspectItemResult(INSPECT_ITEM_RECOMMEND_OPTIMIZE);
                    listener.onFinish(result.mScore, result.mMsg, result.mBundle);
                }

            }
        }, "wifimaster_thread_startOptimizeRecommendOptimize").start();
    }

    /**
     * Follows the same pattern as the other worker-based inspections; only one auto boot worker
     * runs at a time, and later callers join it.
     */
    public int startInspectAutoBootApp(final OnExecuteListener listener)
    {

        if (DEBUG)
        {
            Log.d(TAG, "startInspectAutoBootApp");
        }
        int id = mIdCreator.incrementAndGet();
        if (listener != null)
        {
            synchronized (mInspectAutoBootListeners)
            {
                mInspectAutoBootListeners.put(id, listener);
            }
        }

        final Resources rs = mContext.getResources();
        final String progressText = rs.getString(R.string.manager_examination_process);

        if (listener != null)
        {
            listener.onStart(progressText);
        }
        if (mInspectAutoBootThread == null || !mInspectAutoBootThread.isAlive())
        {
            mInspectAutoBootThread = new Thread("wifimaster_thread_startInspectAutoBootApp")
            {
                public void run()
                {
                    int score = 0;
                    int autoBootCount = StartupMgrPubApi.getAutoBootAppsCount(mContext);
                    // A count of 0 or below gets the full 10, and 10 or more gets 0. Counts in
                    // between lose one point each, so 3 auto boot apps give 7.
                    if (autoBootCount <= 0)
                    {
                        score = INSPECT_FULL_SCORES[INSPECT_ITEM_AUTO_BOOT];
                    } else if (autoBootCount >= 10)
                    {
                        score = 0;
                    } else
                    {
                        score = 10 - autoBootCount;
                    }
                    Log.d(TAG, "自启进程数：" + autoBootCount + " 管理得分：" + score);

                    String msg = null;
                    InspectResultInfo result = mLastInspectItemsResult[INSPECT_ITEM_AUTO_BOOT];
                    result.setState(InspectResultInfo.STATE_FINISH);
                    result.setScore(score);
                    Constants.setInspectItemScore(mContext, score, INSPECT_ITEM_AUTO_BOOT);
                    result.setMsg(msg);
                    Bundle b = new Bundle();
                    // The count is also stored under BUNDLE_KEY_AUTO_BOOT_COUNT, so
                    // QuickOptimizeTask can read it back after the run.
                    b.putInt(InspectAndOptimizeManager.BUNDLE_KEY_AUTO_BOOT_COUNT, autoBootCount);
                    result.setBundle(b);

                    synchronized (mInspectAutoBootListeners)
                    {
                        int size = mInspectAutoBootListeners.size();
                        for (int i = 0; i < size; i++)
                        {
                            OnExecuteListener l = mInspectAutoBootListeners.valueAt(i);
                            l.onFinish(score, msg, b);
                        }
                        mInspectAutoBootListeners.clear();
                    }

                }
            };

            mInspectAutoBootThread.start();
        }

        return id;
    }

    public void stopInspectAutoBootApp(int id)
    {
        synchronized (mInspectAutoBootListeners)
        {
            mInspectAutoBootListeners.remove(id);
        }
    }

    /**
     * Returns the shared list itself, so changes a caller makes are seen by every other caller.
     */
    public ArrayList<RecUninstallAppInfo> getRecommandUninstallApps()
    {
        return mRecommandUninstallApps;
    }

    /**
     * Runs synchronously. It records score 0 and a count of 0, then notifies and clears every
     * listener in the map, including listeners left by earlier calls that were not stopped.
     */
    public int startInspectRecommandUninstallApp(final OnExecuteListener listener)
    {
        if (DEBUG)
        {
            Log.d(TAG, "startInspectRecommandUninstallApp");
        }

        int id = mIdCreator.incrementAndGet();
        if (listener != null)
        {
            synchronized (mInspectRecommandUninstallListeners)
            {
                mInspectRecommandUninstallListeners.put(id, listener);
            }
        }

        final Resources rs = mContext.getResources();
        // The progress text comes from the same string resource the pirate app inspection uses.
        final String progressText = rs.getString(R.string.app_pirate_inspecting);

        if (listener != null)
        {
            listener.onStart(progressText);
        }

        InspectResultInfo result = mLastInspectItemsResult[INSPECT_ITEM_RECOMMEND_UNINSTALL];
        result.setState(InspectResultInfo.STATE_FINISH);
        result.setScore(0);
        Constants.setInspectItemScore(mContext, 0, INSPECT_ITEM_RECOMMEND_UNINSTALL);
        result.setMsg(null);

        Bundle recommendUninstallBundle = new Bundle();
        recommendUninstallBundle.putInt(InspectAndOptimizeManager.BUNDLE_KEY_RECOMMEND_UNINSTALL_COUNT, 0);
        result.setBundle(recommendUninstallBundle);
        synchronized (mInspectRecommandUninstallListeners)
        {
            int size = mInspectRecommandUninstallListeners.size();
            for (int i = 0; i < size; i++)
            {
                OnExecuteListener l = mInspectRecommandUninstallListeners.valueAt(i);
                l.onFinish(0, null, recommendUninstallBundle);
            }
            mInspectRecommandUninstallListeners.clear();
        }
        return id;
    }

    public void stopInspectRecommandUninstallApp(int id)
    {
        synchronized (mInspectRecommandUninstallListeners)
        {
            mInspectRecommandUninstallListeners.remove(id);
        }
    }

    public void startOptimizeRecommandUninstallApp(final OnExecuteListener listener)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onStart(null);
                }

                try
                {
                    Thread.sleep(MIN_OPTIMIZE_TIME);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (listener != null)
                {
                    InspectResultInfo result = getLastInspectItemResult(INSPECT_ITEM_RECOMMEND_UNINSTALL);
                    listener.onFinish(result.mScore, result.mMsg, result.mBundle);
                }

            }
        }, "wifimaster_thread_startOptimizeRecommandUninstallApp").start();
    }

    /**
     * Starts a new thread on every call. After the fixed delay, it re-scores the trash item from
     * its own stored score. Nothing is stored and no callback is made when listener is null.
     */
    public void startInspectTrash(final OnExecuteListener listener)
    {
        if (DEBUG)
        {
            Log.d(TAG, "startInspectTrash");
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onStart(null);
                }

                try
                {
                    Thread.sleep(MIN_OPTIMIZE_TIME);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (listener != null)
                {
                    InspectResultInfo result = mLastInspectItemsResult[INSPECT_ITEM_TRASH];
                    // The stored trash score is clamped to the range 0 to 10; for example, 14
                    // becomes 10 and -2 becomes 0. The state and the persisted score are left as
                    // they are.
                    int score = getCleanScore();
                    if (score > INSPECT_FULL_SCORES[INSPECT_ITEM_TRASH])
                        score = INSPECT_FULL_SCORES[INSPECT_ITEM_TRASH];
                    if (score < 0)
                        score = 0;
                    result.setScore(score);
                    result.setMsg(null);
                    Bundle b = new Bundle();
                    // This is read after setScore, so the bundle holds the clamped value and not
                    // the original one.
                    b.putInt(InspectAndOptimizeManager.BUNDLE_KEY_TRASH_SCORE, getCleanScore());
                    result.setBundle(b);
                    listener.onFinish(result.mScore, result.mMsg, result.mBundle);
                }

            }
        }, "wifimaster_thread_startInspectTrash").start();
    }

    /**
     * Builds a new QuickOptimizeTask for each call, so overlapping calls each get their own
     * summary and listener.
     */
    public void quickOptimize(QuickOptimizeListener listener)
    {
        if (DEBUG)
        {
            Log.d(TAG, "quickOptimize");
        }
        QuickOptimizeTask task = new QuickOptimizeTask(mContext);
        task.runQuickOptimize(listener);
    }

    /**
     * Returns the trash item's score as it is stored, without clamping. setCleanScore and
     * startInspectTrash are what change it.
     */
    public int getCleanScore()
    {
        return mLastInspectItemsResult[INSPECT_ITEM_TRASH].mScore;
    }

    /**
     * Stores the score as given: it is not clamped, not persisted and does not change the item's
     * state. The bundle is rebuilt so BUNDLE_KEY_TRASH_SCORE matches the new score.
     */
    public void setCleanScore(int score)
    {
        mLastInspectItemsResult[INSPECT_ITEM_TRASH].setScore(score);
        mLastInspectItemsResult[INSPECT_ITEM_TRASH].setMsg(null);
        Bundle b = new Bundle();
        b.putInt(InspectAndOptimizeManager.BUNDLE_KEY_TRASH_SCORE, score);
        mLastInspectItemsResult[INSPECT_ITEM_TRASH].setBundle(b);
    }

    /**
     * Reads the persisted overall exam score; QuickOptimizeTask is where this class writes it
     * back.
     */
    public int getInspectScore()
    {
        int result = Constants.getLastExaminationScore(mContext);
        return result;
    }

    /**
     * Returns null for any item outside 0 to 6. Every caller in this class passes an
     * INSPECT_ITEM_* constant and dereferences the result directly.
     */
    public InspectResultInfo getLastInspectItemResult(int item)
    {
        return item >= 0 && item < INSPECT_ITEM_COUNT ? mLastInspectItemsResult[item] : null;
    }

    /**
     * Out-of-range items report 0 rather than failing.
     */
    public int getInspectItemFullScore(int item)
    {
        return item >= 0 && item < INSPECT_ITEM_COUNT ? INSPECT_FULL_SCORES[item] : 0;
    }

    /**
     * Runs the memory, pirate app, auto boot and recommend uninstall inspections one after another
     * and sums their scores. The trash item is not part of the chain, so the sum tops out at 90
     * (45 + 35 + 10 + 0).
     */
    public static class QuickInspectTask
    {

        /**
         * Running total of the scores reported so far in the current chain; runQuickInspect resets
         * it to 0.
         */
        private int mSore = 0;

        // 记录当前检测项
        private int mCurrentInspectItem = -1;

        /**
         * Flags indexed by item. A true flag forces a fresh inspection, while false reuses the
         * cached score when that item already has a finished result.
         */
        private boolean[] mInspectItems = null;

        private InspectAndOptimizeManager mInspectManager;

        private QuickInspectListner mListener;

        /**
         * The single listener that drives the chain. Each onFinish adds the reported score and
         * moves mCurrentInspectItem to the next step, so calls must arrive in step order.
         */
        private OnExecuteListener mInspectExecuteListener = new OnExecuteListener()
        {

            @Override
            public void onStart(String progressText)
            {
                if (DEBUG)
                {
                    Log.d(TAG, "inspect item-> " + mCurrentInspectItem + " onStart");
                }
            }

            @Override
            public void onProgress(int progress, String progressText)
            {
                if (DEBUG)
                {
                    Log.d(TAG, "inspect item-> " + mCurrentInspectItem + " onProgress:" + progress + " msg:"
                            + progressText);
                }
            }

            @Override
            public void onFinish(int score, String msg, Bundle bundle)
            {
                mSore += score;

                if (DEBUG)
                {
                    Log.d(TAG, "inspect item-> " + mCurrentInspectItem + " onFinish score:" + score + " msg:" + msg
                            + " score:" + mSore);
                }
                // The steps are memory, then pirate app, then auto boot, then recommend uninstall.
                // Any other value of mCurrentInspectItem reaches the final branch and ends the
                // chain.
                if (mCurrentInspectItem == INSPECT_ITEM_MEMORY)
                {
                    mCurrentInspectItem = INSPECT_ITEM_PIRATE_APP;
                    // A step runs for real when its flag is set or when no finished result exists.
                    // With all flags false, for example, only recommend uninstall (left idle by
                    // init) runs, unless an earlier run already finished it.
                    if (mInspectItems[mCurrentInspectItem] || mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mState != InspectResultInfo.STATE_FINISH)
                        mInspectManager.startInspectPirateApp(mInspectExecuteListener);
                    else
                    {
                        // The cached score is fed straight back into onFinish. This recursion can
                        // carry the whole chain through to completion on the calling thread.
                        int oldscore = mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mScore;
                        if (oldscore < 0)
                            oldscore = 0;
                        mInspectExecuteListener.onFinish(oldscore, null, null);
                    }
                } else if (mCurrentInspectItem == INSPECT_ITEM_PIRATE_APP)
                {
                    mCurrentInspectItem = INSPECT_ITEM_AUTO_BOOT;
                    if (mInspectItems[mCurrentInspectItem] || mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mState != InspectResultInfo.STATE_FINISH)
                        mInspectManager.startInspectAutoBootApp(mInspectExecuteListener);
                    else
                    {
                        int oldscore = mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mScore;
                        if (oldscore < 0)
                            oldscore = 0;
                        mInspectExecuteListener.onFinish(oldscore, null, null);
                    }
                } else if (mCurrentInspectItem == INSPECT_ITEM_AUTO_BOOT)
                {
                    mCurrentInspectItem = INSPECT_ITEM_RECOMMEND_UNINSTALL;
                    if (mInspectItems[mCurrentInspectItem] || mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mState != InspectResultInfo.STATE_FINISH)
                        mInspectManager.startInspectRecommandUninstallApp(mInspectExecuteListener);
                    else
                    {
                        int oldscore = mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mScore;
                        if (oldscore < 0)
                            oldscore = 0;
                        mInspectExecuteListener.onFinish(oldscore, null, null);
                    }
                } else
                {
                    // Setting the item to INSPECT_ITEM_COUNT marks the chain as done, which lets
                    // runQuickInspect start a new one.
                    mCurrentInspectItem = INSPECT_ITEM_COUNT;
                    mListener.onInspectFinished(mSore);
                }
            }

            @Override
            public void onError(String msg)
            {
                // An error during the pirate app step jumps to the recommend optimize step. Its
                // onFinish matches no branch and so ends the chain at once, which skips auto boot
                // and recommend uninstall.
                if (mCurrentInspectItem == INSPECT_ITEM_PIRATE_APP)
                {
                    mCurrentInspectItem = INSPECT_ITEM_RECOMMEND_OPTIMIZE;
                    if (mInspectItems[mCurrentInspectItem] || mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mState != InspectResultInfo.STATE_FINISH)
                        mInspectManager.startInspectRecommendOptimize(mInspectExecuteListener);
                    else
                    {
                        int oldscore = mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mScore;
                        if (oldscore < 0)
                            oldscore = 0;
                        mInspectExecuteListener.onFinish(oldscore, null, null);
                    }
                } else
                {
                    if (null != mListener)
                    {
                        mListener.onInspectError(msg);
                    }
                }
            }

        };

        /**
         * Uses the shared manager, so cached item results and running workers are the same ones
         * every other caller sees.
         */
        public QuickInspectTask(Context ctx)
        {
            mInspectManager = InspectAndOptimizeManager.getInstance(ctx);
        }

        /**
         * Copies at most INSPECT_ITEM_COUNT flags, and slots past a shorter array stay false. A
         * null array selects every item.
         */
        public void setInspectItems(boolean[] items)
        {
            mInspectItems = new boolean[INSPECT_ITEM_COUNT];
            if (items != null)
            {
                for (int i = 0; i < items.length && i < INSPECT_ITEM_COUNT; i++)
                {
                    mInspectItems[i] = items[i];
                }
            } else
            {
                for (int i = 0; i < INSPECT_ITEM_COUNT; i++)
                {
                    mInspectItems[i] = true;
                }
            }
        }

        /**
         * Starts a chain only when none is in progress. While mCurrentInspectItem is within range,
         * calls are ignored, including the new listener.
         */
        public void runQuickInspect(QuickInspectListner listner)
        {
            if (mCurrentInspectItem < 0 || mCurrentInspectItem >= INSPECT_ITEM_COUNT)
            {
                // If setInspectItems was never called, every item is selected.
                if (mInspectItems == null)
                {
                    mInspectItems = new boolean[INSPECT_ITEM_COUNT];
                    for (int i = 0; i < INSPECT_ITEM_COUNT; i++)
                    {
                        mInspectItems[i] = true;
                    }
                }
                mSore = 0;
                mCurrentInspectItem = INSPECT_ITEM_MEMORY;
                mListener = listner;

                if (mInspectItems[mCurrentInspectItem]|| mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mState != InspectResultInfo.STATE_FINISH)
                    mInspectManager.startInspectPhoneMemory(mInspectExecuteListener);
                else
                {
                    int oldscore = mInspectManager.getLastInspectItemResult(mCurrentInspectItem).mScore;
                    if (oldscore < 0)
                        oldscore = 0;
                    mInspectExecuteListener.onFinish(oldscore, null, null);
                }
            }
        }

        public int getSore()
        {
            return mSore;
        }
    }

    /**
     * onInspectFinished gets the summed score from the chain; onInspectError gets the message of
     * any error outside the pirate app step.
     */
    public static interface QuickInspectListner
    {
        void onInspectFinished(int total);

        void onInspectError(String msg);
    }

    /**
     * Optimizes memory in fast mode, then re-inspects using cached results where it can, and
     * publishes and persists a new overall score.
     */
    public static class QuickOptimizeTask
    {

        private Context mContext;

        private InspectAndOptimizeManager mMgr;

        private QuickOptimizeListener mListener;

        private QuickOptimzeInfo mInfo = new QuickOptimzeInfo();

        public QuickOptimizeTask(Context ctx)
        {
            mContext = ctx;
            mInfo = new QuickOptimzeInfo();
            mMgr = InspectAndOptimizeManager.getInstance(mContext);
        }

        public void runQuickOptimize(QuickOptimizeListener listener)
        {
            mListener = listener;
            // The previous overall score is kept so the new total can be compared with it, and so
            // it can be restored if the inspection total is higher.
            mInfo.mNewScore = mMgr.getInspectScore();
            mMgr.startOptimizePhoneMemory(new OnExecuteListener()
            {

                @Override
                public void onStart(String progressText)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "optimize memory onstart");
                    }
                }

                @Override
                public void onProgress(int progress, String progressText)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "optimize memory onprogress");
                    }
                }

                @Override
                public void onFinish(int score, String msg, Bundle bundle)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "optimize memory onfinish");
                    }
                    // These keys come from the optimize worker's bundle. A missing kill count
                    // reads as 0 and a missing release string as null.
                    mInfo.mKillCount = bundle.getInt("kill_count");
                    mInfo.mMemReleased = bundle.getString("release_mem");
                    QuickInspectTask inspect = new QuickInspectTask(mContext);
                    // All flags are false, so cached results are reused. The memory step uses the
                    // score this optimize just stored, because the result is stored before
                    // listeners are called.
                    boolean[] index = new boolean[INSPECT_ITEM_COUNT];
                    inspect.setInspectItems(index);
                    inspect.runQuickInspect(new QuickInspectListner()
                    {
                        @Override
                        public void onInspectFinished(int total)
                        {
                            // Reads the counts the auto boot and recommend uninstall steps stored.
                            // The literal keys match BUNDLE_KEY_AUTO_BOOT_COUNT and
                            // BUNDLE_KEY_RECOMMEND_UNINSTALL_COUNT.
                            InspectResultInfo relt = mMgr.getLastInspectItemResult(INSPECT_ITEM_AUTO_BOOT);
                            if (relt.mBundle != null)
                                mInfo.mAutoBootCount = relt.mBundle.getInt("auto_boot_count", 0);
                            relt = mMgr.getLastInspectItemResult(INSPECT_ITEM_RECOMMEND_UNINSTALL);
                            if (relt.mBundle != null)
                                mInfo.mUselessAppCount = relt.mBundle.getInt(
                                        "recommend_uninstall_count", 0);
                            int oldScore = mInfo.mNewScore;
                            // A chain total above the previous overall score is taken as it is.
                            // Otherwise the score is rebuilt item by item below.
                            if (total > mInfo.mNewScore)
                                mInfo.mNewScore = total;
                            else
                            {

                                // The rebuild adds every positive item score, which includes the
                                // trash score that the chain leaves out, and it treats the memory
                                // item specially.
                                mInfo.mNewScore = 0;
                                for (int i = 0; i < INSPECT_ITEM_COUNT; i++)
                                {
                                    int itemscore = mMgr.getLastInspectItemResult(i).getScore() ;
                                    if (i == INSPECT_ITEM_MEMORY ){
                                        int full=mMgr.getInspectItemFullScore(i);
                                        if (itemscore >= full){
                                            mInfo.mNewScore += full;
                                        }
                                        else{
                                            // A memory score below full is raised to a random
                                            // value between itemscore + 1 and full. For example,
                                            // 25 gives sub = 20, a random number from 0 to 19, and
                                            // a result from 26 to 45. sub is at least 1 here, as
                                            // nextInt requires.
                                            int sub=full-itemscore;
                                            Random random=new Random();
                                            int randomScore=random.nextInt(sub);
                                            mInfo.mNewScore += itemscore+randomScore +1;
                                        }
                                        
                                    }
                                    else{
                                        if (itemscore > 0)
                                            mInfo.mNewScore +=itemscore;
                                        
                                    }
                                        
                                }

                            }
                            // The listener is told before the new score is persisted, so a call to
                            // getInspectScore from inside the callback still returns the old
                            // value.
                            if (mListener != null)
                                mListener.onOptimzeFinish(mInfo);
                            // The score is persisted and the desktop icons refreshed only when the
                            // value actually changed.
                            if (oldScore != mInfo.mNewScore)
                            {
                                Constants.setLastExaminationScore(mContext, mInfo.mNewScore);
                                DesktopSpeedUpManager.getInstance(mContext).refreshIcons(
                                        mInfo.mNewScore);
                            }
                        }

                        // An inspection error still reports the summary, with the kill and memory
                        // fields already filled and the score left at its previous value.
                        @Override
                        public void onInspectError(String msg)
                        {
                            if (mListener != null)
                                mListener.onOptimzeFinish(mInfo);
                        }
                    });
                }

                // If the memory optimize fails, the summary is reported with the defaults plus the
                // previous overall score, and no inspection runs.
                @Override
                public void onError(String msg)
                {
                    if (DEBUG)
                    {
                        Log.d(TAG, "optimize memory onerror");
                    }
                    if (mListener != null)
                        mListener.onOptimzeFinish(mInfo);
                }

            }, true);

        }
    }
}
