/*
 * Runs a background junk scan while the screen is off and keeps its results for a cleaning screen
 * and a reminder notification, as a process-wide singleton. handleBroadcast drives it: screen-off
 * starts three scan tasks that share one listener, and screen-on or user-present stops them. When
 * all three tasks report finished, the listener marks the scan done, stores the found items in the
 * database and saves their summed size as the pre-clean size. On screen-on, that size and stored
 * timestamps decide whether a notification is posted. The class also keeps size and date values in
 * SharedPreferences, plus a shared map of processed data that is cleared a minute after it is set
 * unless it is fetched first.
 */
package com.solrovia.toolbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.commonlib.utils.Constants;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.activity.CleanActivity;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.bgscan.BgScanConstants;
import com.solrovia.toolbox.bgscan.BgScanTrashDbAdapter;
import com.solrovia.toolbox.bgscan.BgScanTrashDbOpenHelper;
import com.solrovia.toolbox.callback.TrasheScanListener;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.tasks.TaskScanInstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanUninstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanUselessApk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;

/**
 * 垃圾扫描管理类
 *
 */
public final class TrashScanManager {
    protected static final boolean DEBUG = false;

    private static final String TAG = TrashScanManager.class.getSimpleName();
    /**
     * Number of scan tasks that must call onScanFinished before the scan counts as complete; it
     * matches the three tasks started in startScanSilently.
     */
    private static final int TOTAL_NUM = 3;
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes, the least pre-clean size that allows the
     * notification.
     */
    private static final long MIN_CLEAN_SIZE = 500 * 1024 * 1024;
    /**
     * Three days in milliseconds (259,200,000), used both as the gap since the last notification
     * and as the gap since the last clean.
     */
    private static final long NOT_CLEAN_DAYS = 1000 * 60 * 60 * 24 * 3;
    public static final int NOTIFY_ID = R.string.clean_notify_id;
    public static final String TRASH_CONFIG = "trash_config";
    private static final String TRASH_SIZE = "trashsize";
    private static final String TRASH_TODAY_SIZE = "todaytrashsize";
    private static final String TRASH_DATE = "trashdate";
    private Context mContext;
    private BgScanTrashDbAdapter mDbAdapter;
    private TrasheScanListener mListener;
    /**
     * Zero or negative makes getTrashCleanTotalSize reread the stored value; mTrashTodaySize works
     * the same way.
     */
    private long mTrashTotalSize = -1;
    private long mTrashTodaySize = -1;
    private SharedPreferences mPref;
    /**
     * Null means the date has not been loaded yet; getTrashDate loads it on first use.
     */
    private String mDate = null;
    private TaskScanInstalledAppTrash mTaskInstalledAppTrash;
    private TaskScanUninstalledAppTrash mTaskUninstalledAppTrash;
    private TaskScanUselessApk mTaskApk;
    /**
     * Filled by the listener's onFind during a scan; it is created in init, so it stays null until
     * the first silent scan.
     */
    private ArrayList<BaseTrashInfo> mScanedTrashList;
    private boolean isInited = false;
    /**
     * Counts how many tasks have finished in the current scan; it is reset when the scan completes
     * or is stopped.
     */
    private int mCount = 0;
    /**
     * Blocks a second start, gates the listener callbacks, and stops cleanAllCachedTrashes from
     * wiping the database mid-scan.
     */
    private boolean isScanning = false;
    private long mStartTime = 0;
    private ExecutorService mThreadPoolForScan;// 扫描用的单线程池
    private ConcurrentHashMap<String, List<BaseTrashInfo>> mOrgiDatas;//处理好的数据
    /**
     * Pending task that will clear mOrgiDatas one minute after setOrgiDatas; null when nothing is
     * scheduled.
     */
    private ScheduledFuture mFuture = null;

    private TrashScanManager(Context context) {
        mContext = context.getApplicationContext();
        mOrgiDatas = new ConcurrentHashMap<String, List<BaseTrashInfo>>();
        // Loads the persisted total size once here; the getters reload it later only when the
        // cached value is not positive.
        mPref = context.getSharedPreferences(TRASH_CONFIG, Context.MODE_PRIVATE);
        mTrashTotalSize = mPref.getLong(TRASH_SIZE, 0);
        mDbAdapter = new BgScanTrashDbAdapter(mContext);
    }

    /**
     * 是否可用已缓存的垃圾数据
     */
    public boolean canUseCachedTrashes() {
        boolean finished = BgScanConstants.isScanFinished(mContext);
        boolean hasdata = mDbAdapter.isDbHasData();

        // The non-short-circuit & evaluates both checks; the result is true only when the finished
        // flag is set and the database has rows.
        return (finished & hasdata);
    }

    /**
     * 清理完缓存的数据库的垃圾数据
     */
    public void cleanAllCachedTrashes() {
        // Runs off the caller's thread and is skipped while a scan is running.
        AsyncTask.execute(new Runnable() {
            public void run() {
                if (!isScanning) {
                    BgScanConstants.setScanFinished(mContext, false);
                    mDbAdapter.clearAllTrashes();
                }
            }
        });
    }

    private void startScanSilently() {
        // The scan needs the screen off; handleBroadcast stops it again on screen-on.
        if (!Utility.isScreenOff(mContext)) {
            // 如果屏幕没有关闭，则直接退出
            return;
        }

        long time = System.currentTimeMillis();
        // Rescans at most once a day: if the last scan finished at 10:00 and the screen turns off
        // at 09:00 the next day, 23 hours have passed and nothing starts.
        if ((time - BgScanConstants
                .getTrashScanFinishTime(mContext)) >= DateUtils.DAY_IN_MILLIS) {// 一天后重新启动扫描
            mStartTime = time;
            if (!isInited) {
                init();
            }

            // Resets the finished flag, database, list and pre-clean size before starting, so
            // stale results are never reported for a scan in progress. Any exception is swallowed
            // and leaves isScanning false, so a later screen-off can try again.
            if (!isScanning) {
                try {
                    BgScanConstants.setScanFinished(mContext, false);
                    mDbAdapter.clearAllTrashes();
                    mScanedTrashList.clear();
                    Constants.setPreCleanSize(mContext, 0);

                    mTaskInstalledAppTrash.startScan(mListener);
                    mTaskUninstalledAppTrash.startScan(mListener);
                    mTaskApk.startScan(mListener);

                    isScanning = true;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Does nothing unless a scan is running. Because the finished flag was cleared at start, an
     * interrupted scan leaves canUseCachedTrashes false.
     */
    private void stopScanSilently() {
        if (isScanning) {
            isScanning = false;
            mTaskInstalledAppTrash.stopScan();
            mTaskUninstalledAppTrash.stopScan();
            mTaskApk.stopScan();
            mCount = 0;
        }
    }

    /**
     * 是否可以通知栏显示可清理垃圾的大小
     */
    public boolean isEnableNotifyCleanSize() {
        // 距离上转提醒不足三天不弹
        if ((System.currentTimeMillis() - Constants.getCleanNotifyTime(mContext)) < NOT_CLEAN_DAYS) {
            return false;
        }

        // 扫描后未终止并且可清理垃圾亮度大于MIN_CLEAN_SIZE
        if (BgScanConstants.isScanFinished(mContext)) {
            // Reached only when at least three days have passed since the last notification. The
            // result is true only if the scan finished, at least three days have passed since the
            // last clean, and the pre-clean size is at least 500 MiB; for example, a clean four
            // days ago with 400 MiB found gives false.
            long timeOffset = System.currentTimeMillis() - Constants.getLastCleanTime(mContext);

            // 离上次清理时间小于三天 or 可回收文件总大小《500M
            if (timeOffset < NOT_CLEAN_DAYS
                    || Constants.getPreCleanSize(mContext) < MIN_CLEAN_SIZE) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Builds a custom-layout notification that opens CleanActivity with cleanFROM=cleannotify. For
     * a non-white style it switches the text and icons to black. Recording the notify time
     * restarts the three-day wait in isEnableNotifyCleanSize.
     */
    public void setNotification() {
        if (mContext != null) {
            RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.clean_notify_layout);
            mRemoteViews.setTextViewText(
                    R.id.cleanintro,
                    Html.fromHtml(mContext.getResources().getString(R.string.clean_notify_size)));
            if (!Utility.isWhiteStyle(mContext)) {
                mRemoteViews.setTextColor(R.id.clean_size_text, 0xFF000000);
                mRemoteViews.setTextColor(R.id.cleanintro, 0xFF000000);
                mRemoteViews.setImageViewResource(R.id.setting_img_more, R.drawable.common_more_arrow_black_normal);
                mRemoteViews.setImageViewResource(R.id.clean_noti_img, R.drawable.clean_notifyicon_black);
            }

            Intent setIntent = new Intent(mContext, CleanActivity.class);
            setIntent.setPackage(mContext.getPackageName());
            setIntent.putExtra("cleanFROM", "cleannotify");
            PendingIntent setPendIntent = PendingIntent.getActivity(mContext, 0, setIntent, 0);
            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mContext);
            // The builder is given no fields; the icon, flags, view and intent are set directly on
            // the built Notification.
            Notification noti = notiBuilder.build();
            noti.icon = R.drawable.ic_launcher;
            noti.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动消失
            noti.contentView = mRemoteViews;
            noti.contentIntent = setPendIntent;
            NotificationManager manager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Reusing NOTIFY_ID replaces any earlier reminder instead of adding another.
            manager.notify(NOTIFY_ID, noti);
            Constants.setCleanNotifyTime(mContext);
        }
    }

    /**
     * 初始化相关数据
     */
    private void init() {
        // Called lazily from startScanSilently; isInited is set last so later scans reuse these
        // tasks and this listener.
        mScanedTrashList = new ArrayList<BaseTrashInfo>();
        mTaskInstalledAppTrash = new TaskScanInstalledAppTrash(mContext, false);
        mTaskUninstalledAppTrash = new TaskScanUninstalledAppTrash(mContext, false);
        mTaskApk = new TaskScanUselessApk(mContext);
        mListener = new TrasheScanListener() {
            @Override
            public void onScanStarted(int trashType) {
            }

            @Override
            public void onScanFinished(int trashType) {
                // Callbacks arriving after stopScanSilently are ignored, so a stopped scan never
                // reaches the completion branch.
                if (isScanning) {
                    mCount++;
                    if (mCount == TOTAL_NUM) {
                        mCount = 0;
                        final long costTime = System.currentTimeMillis() - mStartTime;

                        // The finished flag and finish time are written before the database work,
                        // so the one-day gate counts from this moment.
                        BgScanConstants.setScanFinished(mContext, true);
                        BgScanConstants.writeTrashScanFinishTime(mContext);//记录扫描完成的当前时间

                        // Runs on a background task so the callback returns quickly: it replaces
                        // the database contents with this scan's items, then sums mSize into the
                        // pre-clean size. For example, items of 100, 200 and 300 MiB store 600
                        // MiB, which is enough for the notification.
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // 先清除之前的数据
                                long t = System.currentTimeMillis();
                                mDbAdapter.clearAllTrashes();
                                mDbAdapter.insertTrashList(mScanedTrashList);
                                long l = System.currentTimeMillis() - t;
                                BaseTrashInfo trashinfo;

                                if (mScanedTrashList != null) {
                                    long totalsize = 0;

                                    for (int i = 0; i < mScanedTrashList.size(); i++) {
                                        trashinfo = mScanedTrashList.get(i);
                                        totalsize += trashinfo.mSize;
                                    }

                                    Constants.setPreCleanSize(mContext, totalsize);
                                }
                                if (mScanedTrashList != null) {
                                    mScanedTrashList.clear();
                                }
                            }
                        };
                        AsyncTask
                                .execute(r);
                        isScanning = false;
                    }
                }
            }

            @Override
            public void onProgress(int percent, String path) {
            }

            @Override
            public void onFind(BaseTrashInfo t) {
                // Items reported after a stop are dropped.
                if (isScanning) {
                    mScanedTrashList.add(t);
                }
            }
        };
        isInited = true;
    }

    public void handleBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // A silent scan starts only after AppTrashScanManager reports its cache database
            // filled.
            if (AppTrashScanManager.getInstance(mContext).isCacheDbFilled()) {
                startScanSilently();
            }
        }
        else if (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT)) {
            // Only SCREEN_ON can post the reminder, but both SCREEN_ON and USER_PRESENT stop the
            // scan.
            if (action.equals(Intent.ACTION_SCREEN_ON) && isEnableNotifyCleanSize()) {
                setNotification();
            }
            // 亮屏，停止扫描
            stopScanSilently();
        } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {//安装
            // The intent data is a package: URI whose scheme-specific part is the package name;
            // the stored entries of that package are given type code 6 on install and 2 on
            // removal.
            String pkgName = intent.getData().getSchemeSpecificPart();

            mDbAdapter.changeAppTrashType(pkgName, 6);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String pkgName = intent.getData().getSchemeSpecificPart();

            mDbAdapter.changeAppTrashType(pkgName, 2);
        }
    }

    /**
     * Lazily creates one instance under the class lock; the context passed on later calls is
     * ignored.
     */
    public static synchronized TrashScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrashScanManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns null for a null runnable. The single-thread pool is created on first use, so
     * submitted work runs one item at a time in submission order; a new pool is created after
     * releaseThreadPool.
     */
    public synchronized Future submitToWorkThreadPool(final Runnable runnable) {
        if (runnable == null) {
            return null;
        }

        if (mThreadPoolForScan == null) {
            mThreadPoolForScan = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setName("TrashScan thread_");
                    return t;
                }
            });
        }

        return mThreadPoolForScan.submit(runnable);
    }

    public ConcurrentHashMap<String, List<BaseTrashInfo>> getOrgiDatas() {
        // Fetching cancels the pending one-minute clear, so the map handed out is kept until
        // setOrgiDatas is called again.
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        return mOrgiDatas;
    }

    public void setOrgiDatas(
            ConcurrentHashMap<String, List<BaseTrashInfo>> orgiDatas) {
        // A null argument keeps the current map but still restarts the timer: data set at t=0 is
        // cleared at t=60 s unless getOrgiDatas runs first.
        if (orgiDatas != null) {
            mOrgiDatas = orgiDatas;
        }
        if (mFuture != null) {
            mFuture.cancel(true);
        }
        mFuture = AsyncTask.schedule(new Runnable() {

            @Override
            public void run() {
                if (mOrgiDatas != null) {
                    mOrgiDatas.clear();
                }
                mFuture = null;
            }
        }, 1000 * 60);
    }

    public void clearOrgiDatas() {
        // Clears at once without cancelling any pending timer.
        mOrgiDatas.clear();
    }

    /**
     * 获取清理垃圾总大小
     */
    public long getTrashCleanTotalSize() {
        // A stored 0 is read again on every call because only positive values are cached.
        if (mTrashTotalSize <= 0) {
            mTrashTotalSize = mPref.getLong(TRASH_SIZE, 0);
        }
        return mTrashTotalSize;
    }

    /**
     * 设置清理垃圾的总大小
     */
    public void setTrashCleanTotalSize(long trashsize) {
        mTrashTotalSize = trashsize;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(TRASH_SIZE, mTrashTotalSize);
        // commit writes synchronously on the calling thread; both setters use the same pattern.
        editor.commit();
    }

    /**
     * 今日垃圾大小
     */
    public void setTrashCleanTodaySize(long todaysize) {
        mTrashTodaySize = todaysize;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(TRASH_TODAY_SIZE, mTrashTodaySize);
        editor.commit();
    }

    public long getTrashCleanTodaySize() {
        if (mTrashTodaySize <= 0) {
            mTrashTodaySize = mPref.getLong(TRASH_TODAY_SIZE, 0);
        }
        return mTrashTodaySize;
    }

    public void setTrashDate(String date) {
        mDate = date;
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(TRASH_DATE, mDate);
        editor.commit();
    }

    public String getTrashDate() {
        if (mDate == null) {
            // Falls back to an empty string when no date has been stored.
            mDate = mPref.getString(TRASH_DATE, "");
        }
        return mDate;
    }

    private void releaseThreadPool() {
        if (mThreadPoolForScan != null) {
            // shutdown lets queued work finish without interrupting it; clearing the field lets
            // submitToWorkThreadPool create a new pool.
            mThreadPoolForScan.shutdown();
            mThreadPoolForScan = null;
        }
    }

    /**
     * Stops any scan and drops the singleton, so the next getInstance builds a fresh one that
     * rereads preferences. The database helper and AppTrashScanManager are released even when no
     * instance existed.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.stopScanSilently();
            instance.releaseThreadPool();
            instance = null;
        }

        BgScanTrashDbOpenHelper.release();
        AppTrashScanManager.release();
    }

    private static TrashScanManager instance = null;
}
