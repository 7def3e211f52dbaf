/*
 * Keeps a type per package for three features (running processes, trash cleaning and autorun).
 * Each feature has an in-memory map, and each map mirrors a database table. The running-process
 * map also decides which running apps a cleaner selects. getInstance creates one shared instance,
 * which loads all three tables through refresh, while add and update write one process entry to
 * both the map and its table. getRunningTaskList walks the running processes and then the started
 * services, merges them into ProcessItems keyed by package, and returns the checked ones. Static
 * helpers judge protection from fixed package lists, the uid, and the current input method and
 * home app, each cached for a time; execConfig downloads a whitelist once the saved time is a day
 * old, stores it and reloads the maps.
 */
package com.solrovia.toolbox.db;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.requestor.AbstractRequestor;
import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.commonlib.utils.Constants;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.manage.AppManager;
import com.solrovia.toolbox.module.ProcessItem;
import com.solrovia.toolbox.requester.WhiteListRequester;
import com.solrovia.toolbox.utils.MemoryUtils;
import com.solrovia.toolbox.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class AppTaskUtils {
    /**
     * Values kept in the p_type column and in the maps: 1 keeps a package alive and -1 lets it be
     * cleaned. getType reports 0 when a package has no entry, and checkType then works the type
     * out.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_WHITE = 1;
    public static final int TYPE_BLACK = -1;
    private static final String TAG = "TKListMgrBase";
    private static final boolean DEBUG = false;
    /**
     * In isOneKeyProtected, entries ending in '.' match as name prefixes and the others only match
     * exactly, so 'android' protects that package but not 'android.x'.
     */
    private static final String[] ONEKEY_PROTECTED_LIST;
    /**
     * Matched the same way by isSuggestProtected; being empty, it matches nothing.
     */
    private static final String[] AUTO_PROTECTED_LIST;
    /**
     * Consulted only for system apps, by binary search in isSuggestSysProtect.
     */
    private static final String[] SYS_PROTECTED_LIST;
    /**
     * Cache lifetimes in elapsedRealtime milliseconds: 30 s for the input-method lookup and 5 min
     * for the home-app lookup.
     */
    private static final int IME_TIMEOUT = 30000;
    private static final int HOME_TIMEOUT = 300000;
    /**
     * Built lazily by getInstance and dropped by releaseSingleInstance.
     */
    private static AppTaskUtils sInstance;

    static {
        ONEKEY_PROTECTED_LIST = new String[]{"com.android.providers.",
                "system", "com.android.phone", "android", "com.android.systemui", "com.baidu.easyroot"};
        AUTO_PROTECTED_LIST = new String[]{};
        SYS_PROTECTED_LIST = new String[]{
                "com.android.smspush",// 短信推送
                "com.android.mms",// 短信
                "com.wali.miui.networkassistant",
                "com.bel.android.dspmanager",// 杜比音效
                "com.android.bluetooth",
                "com.meizu.cloud",
                "com.sonyericsson.android.support",
                "com.sonyericsson.digitalclockwidget", //* 索尼内置桌面时间
                "com.google.android.apps.maps",
                "com.google.android.location",// location service..
                "com.google.android.gsf",
                "com.motorola.usb",
                "com.sec.android.widgetapp.digitalclock", // * 三星桌面时间插件
                "com.sec.android.widgetapp.buddiesnow", // * 桌面插件Buddiesnow
                "com.sec.android.provider.logsprovider",};
        // binarySearch in isSuggestSysProtect needs a sorted list
        Arrays.sort(SYS_PROTECTED_LIST);
    }

    /**
     * Last looked-up values and the elapsedRealtime of each lookup, shared by every caller of the
     * static getters.
     */
    private static String mCurrentImePackage = null;
    private static long mLastCheckImeTime = 0;
    private static String mCurrentHomePackage;
    private static long mLastCheckHomeTime = 0;
    /**
     * Sorted package names of every activity that answers the HOME intent, filled on first use by
     * getHomePackages.
     */
    private static ArrayList<String> sHomeSet = new ArrayList<String>();
    /**
     * Package name to type maps loaded from the three tables; only the process map is guarded, by
     * synchronized blocks in add, getType and loadWhiteList.
     */
    private final HashMap<String, Integer> mProcessManagerAppsWhiteList;
    private final HashMap<String, Integer> mTrashClearAppsWhiteList;
    private final HashMap<String, Integer> mAutoRunAppsWhiteList;
    private final TKDBOpenHelper mDbOpenHelper;
    private Context mContext;

    /**
     * Keeps the application context, which outlives any activity passed in, and fills all three
     * maps from the database before returning.
     */
    private AppTaskUtils(Context context) {
        mProcessManagerAppsWhiteList = new HashMap<>();
        mTrashClearAppsWhiteList = new HashMap<>();
        mAutoRunAppsWhiteList = new HashMap<>();
        mContext = context.getApplicationContext();
        mDbOpenHelper = new TKDBOpenHelper(mContext);
        refresh();
    }

    /**
     * Replaces each map's contents with the p_name to p_type rows of its table; runs from the
     * constructor and again after a downloaded whitelist has been parsed.
     */
    public void refresh() {
        SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
        String[] projection = {TKDBOpenHelper.FIELD_PKG_NAME,
                TKDBOpenHelper.FIELD_PKG_TYPE};

        Cursor r = db.query(TKDBOpenHelper.TABLE_NAME_RUNNING, projection, //
                null, null, null, null, null);
        // Clearing first means a row removed from the table also disappears from the map.
        mProcessManagerAppsWhiteList.clear();
        while (r.moveToNext()) {
            String pkgName = r.getString(0);
            int type = r.getInt(1);

            mProcessManagerAppsWhiteList.put(pkgName, type);
        }
        r.close();

        r = db.query(TKDBOpenHelper.TABLE_NAME_TRASH, projection, //
                null, null, null, null, null);
        mTrashClearAppsWhiteList.clear();
        while (r.moveToNext()) {
            String pkgName = r.getString(0);
            int type = r.getInt(1);

            mTrashClearAppsWhiteList.put(pkgName, type);
        }
        r.close();

        r = db.query(TKDBOpenHelper.TABLE_NAME_AUTORUN, projection, //
                null, null, null, null, null);
        mAutoRunAppsWhiteList.clear();
        while (r.moveToNext()) {
            String pkgName = r.getString(0);
            int type = r.getInt(1);

            mAutoRunAppsWhiteList.put(pkgName, type);
        }
        r.close();

        db.close();

    }

    /**
     * Builds a new list of process-map packages whose type is 1 and that are not this app. A
     * package must also still be installed according to AppManager, so an entry left for an
     * uninstalled package is skipped.
     */
    public ArrayList<String> getAppProcessWhiteList() {
        ArrayList<String> list = new ArrayList<String>();
        for (String key : mProcessManagerAppsWhiteList.keySet()) {
            if (mProcessManagerAppsWhiteList.get(key) == 1
                    && AppManager
                    .getInstance(CommonLib.mCtx).getInstalledPnamesList()
                    .containsKey(key)
                    && !CommonLib.mCtx.getPackageName().equals(key)) {// 过滤自身
                list.add(key);
            }
        }
        return list;
    }

    /**
     * Returns the live map itself, so a later refresh changes what callers hold.
     */
    public HashMap<String, Integer> getTrashClearWhitelist() {
        return mTrashClearAppsWhiteList;
    }

    public HashMap<String, Integer> getAutoRunAppsWhiteList() {
        return mAutoRunAppsWhiteList;
    }

    /**
     * Gives a checkType result to every installed package that the process map lacks and that
     * passes checkRunningProcess. Existing entries stay as they are, and nothing is written to the
     * database.
     */
    public void loadWhiteList(Context cxt) {
        List<PackageInfo> allApps = Utility.getInstalledPackagesSafely(
                mContext, 0x0);

        for (PackageInfo ai : allApps) {
            if (mProcessManagerAppsWhiteList.containsKey(ai.packageName)) {
                continue;
            }
            if (!checkRunningProcess(ai.packageName, ai.applicationInfo.uid)) {
                continue;
            }
            int type = checkType(cxt, ai);
            synchronized (mProcessManagerAppsWhiteList) {
                mProcessManagerAppsWhiteList.put(ai.packageName, type);
            }
        }
    }

    /**
     * Exact match only; relies on the sort done in the static block.
     */
    public static boolean isSuggestSysProtect(String pkgName) {
        return Arrays.binarySearch(SYS_PROTECTED_LIST, pkgName) >= 0;
    }

    /**
     * A stored type wins. For an unknown package, suggested protection or being the current home
     * or input method gives 1, and anything else gives -1.
     */
    private int checkType(Context cxt, PackageInfo ai) {
        String pkgName = ai.packageName;

        int type = getType(pkgName);
        if (type == TYPE_UNKNOWN) {
            if (isSuggestProtected(cxt, pkgName,
                    PackageUtils.isSystemApp(ai.applicationInfo.flags))) {
                type = TYPE_WHITE;
            } else if (pkgName.equals(getCurrentHome(cxt))
                    || pkgName.equals(getCurrentImePackage(cxt))) {
                type = TYPE_WHITE;
            } else {
                type = TYPE_BLACK;
            }
        }
        return type;
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context of the first call is
     * the one kept.
     */
    public static synchronized AppTaskUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppTaskUtils(context);
        }
        return sInstance;
    }

    /**
     * Clears WhiteConfigGrabber.mUpdateing, then runs execConfig, which decides from the saved
     * time whether to send a request.
     */
    public void grabWhiteList() {
        WhiteConfigGrabber.mUpdateing = false;
        execConfig(mContext);
    }

    /**
     * The next getHomePackages call queries the package manager again.
     */
    public static synchronized void clearHomePackages() {
        sHomeSet.clear();
    }

    /**
     * Returns the shared cached list itself, not a copy; it is rebuilt only while empty, so a
     * device with no HOME activity queries on every call.
     */
    public static synchronized ArrayList<String> getHomePackages(Context cxt) {
        if (sHomeSet.isEmpty()) {
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_HOME);
            final List<ResolveInfo> homes = cxt.getPackageManager()
                    .queryIntentActivities(mainIntent, 0);

            for (int i = 0; i < homes.size(); ++i) {
                final ResolveInfo info = homes.get(i);
                final String launcherName = info.activityInfo.packageName;
                sHomeSet.add(launcherName);
            }
            Collections.sort(sHomeSet);
        }
        return sHomeSet;
    }

    /**
     * Updates the in-memory process map first, then the running table; since p_name is the primary
     * key, replace overwrites any existing row for the package.
     */
    public void add(String pkgName, int type) {
        synchronized (mProcessManagerAppsWhiteList) {
            mProcessManagerAppsWhiteList.put(pkgName, type);
        }

        ContentValues values = new ContentValues();
        values.put(TKDBOpenHelper.FIELD_PKG_NAME, pkgName);
        values.put(TKDBOpenHelper.FIELD_PKG_TYPE, type);

        SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();

        db.replace(TKDBOpenHelper.TABLE_NAME_RUNNING, null, values);

        db.close();
    }

    /**
     * Returns 0 (TYPE_UNKNOWN) for a package with no entry; the lookup shares a lock with add and
     * loadWhiteList.
     */
    public int getType(String pkgName) {
        synchronized (mProcessManagerAppsWhiteList) {
            int t = 0;
            if (mProcessManagerAppsWhiteList.containsKey(pkgName)) {
                t = mProcessManagerAppsWhiteList.get(pkgName);
            }
            return t;
        }
    }

    /**
     * Re-queries only when the last lookup is over 30 s old; because the time starts at 0, a call
     * within 30 s of boot returns null without querying.
     */
    public static String getCurrentImePackage(Context cxt) {
        if ((mLastCheckImeTime + IME_TIMEOUT) < SystemClock.elapsedRealtime()) {
            mCurrentImePackage = PackageUtils.getCurrentImePackage(cxt);
            mLastCheckImeTime = SystemClock.elapsedRealtime();
        }
        return mCurrentImePackage;
    }

    /**
     * Resolves the default HOME activity. If that fails or throws SecurityException, it uses the
     * only launcher; with zero or several launchers, it keeps the previous value, which may be
     * null.
     */
    public static String getCurrentHome(Context cxt) {
        if ((mLastCheckHomeTime + HOME_TIMEOUT) < SystemClock.elapsedRealtime()) {
            final Intent filter = new Intent(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            PackageManager pm = cxt.getPackageManager();
            ResolveInfo ri = null;
            try {
                ri = pm.resolveActivity(filter, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (SecurityException ignored) {
            }
            if (ri != null && ri.activityInfo != null) {
                mCurrentHomePackage = ri.activityInfo.packageName;
            } else {
                ArrayList<String> list = getHomePackages(cxt);
                if (list.size() == 1) {
                    mCurrentHomePackage = list.get(0);
                }
            }
            // Stamped even after a failed lookup, so the old value is reused for the next 5
            // minutes.
            mLastCheckHomeTime = SystemClock.elapsedRealtime();
        }
        return mCurrentHomePackage;
    }

    /**
     * Example: 'com.android.providers.media' is protected through the 'com.android.providers.'
     * prefix, but 'com.android.phone.extra' is not, because 'com.android.phone' must match
     * exactly.
     */
    public static boolean isOneKeyProtected(String pkgName) {
        boolean ret = false;
        for (String item : ONEKEY_PROTECTED_LIST) {
            if (pkgName.equals(item)
                    || (item.endsWith(".") && pkgName.startsWith(item))) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Prefers the pkgList entry equal to the process name and otherwise takes the last entry. It
     * falls back to the process name when pkgList is null or empty, so process
     * 'com.example.app:push' with pkgList ['com.example.app'] gives 'com.example.app'.
     */
    public static String getPackageName(
            ActivityManager.RunningAppProcessInfo amProcess) {
        String pname = amProcess.processName;
        String pkgName = null;
        if (amProcess.pkgList != null) {
            for (String s : amProcess.pkgList) {
                pkgName = s;
                if (s.equals(pname)) {
                    // Found best package name.
                    pkgName = pname;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = pname;
        }
        return pkgName;
    }

    /**
     * True only for app uids (10000 and up, the first Android application uid), so uid 1000 is
     * rejected. The package must also fail isOneKeyProtected and differ from this app's own
     * package.
     */
    public static boolean checkRunningProcess(String pkgName, int uid) {

        return uid >= 10000
                && !isOneKeyProtected(pkgName)
                && !Constants.REAL_PACKAGE_NAME.equals(pkgName);// 排除自身
    }

    /*
     * 自动模式下额外保护:正在使用的输入法、当前桌面、前台进程以及所有桌面程序
     */
    public static boolean isExtraAutoProtected(Context cxt, ProcessItem item) {
        return item.pkgName.equals(getCurrentImePackage(cxt))
                || item.pkgName.equals(getCurrentHome(cxt)) || item.foreground
                || getHomePackages(cxt).contains(item.pkgName);
    }

    /*
     * 默认的保护规则,满足其中一个条件即可(顺序执行):
     * 0.正在使用的输入法 1.桌面程序 2.默认名单中 3.系统程序且在系统保护名单中
     */
    public static boolean isSuggestProtected(Context cxt, String pkgName,
                                             boolean isSystem) {
        boolean ret = true;
        if (pkgName.equals(getCurrentImePackage(cxt))
                || pkgName.equals(getCurrentHome(cxt))) {
            ret = true;
        } else {
            ret = false;
            // With the list empty, this loop never matches, so a non-system app that is neither
            // input method nor home gets false.
            for (String item : AUTO_PROTECTED_LIST) {
                if (pkgName.equals(item)
                        || (item.endsWith(".") && pkgName.startsWith(item))) {
                    ret = true;
                    break;
                }
            }

            // Only system apps are checked against the system list; a user app with a listed name
            // stays unprotected.
            if (!ret && isSystem) {
                ret = isSuggestSysProtect(pkgName);
            }
        }
        return ret;
    }

    /**
     * A checked item (the whitelist box ticked in the process dialog) is saved as protected (white),
     * an unchecked one as killable (black).
     */
    public void update(ProcessItem process) {
        // Goes through add, so the choice is also written to the running table and survives
        // refresh and restart.
        int i = process.mIsChecked ? TYPE_WHITE : TYPE_BLACK;
        add(process.pkgName, i);
    }

    /**
     * Fills mProcessMap, when given, so all processes and services of one package share one
     * ProcessItem, and returns each checked item once. The listener gets the process count only,
     * then onProgress() for each filtered-out process and onProgress(item) for each reported item,
     * possibly repeatedly for one package.
     */
    public static List<ProcessItem> getRunningTaskList(Context ctx,
                                                       ActivityManager mAm,
                                                       HashMap<String, ProcessItem> mProcessMap, boolean loadIcon,
                                                       boolean isAuto, GetRunningTaskListListener listener) {
        long tStart = SystemClock.elapsedRealtime();

        List<ProcessItem> mSelectedProcessList = new ArrayList<ProcessItem>();

        List<ActivityManager.RunningAppProcessInfo> runProcessList = mAm
                .getRunningAppProcesses();

        // A null map is replaced by a local one, whose contents the caller never sees.
        if (mProcessMap == null) {
            mProcessMap = new HashMap<>();
        }
        if (runProcessList != null) {
            if (listener != null) {
                listener.onGetTotalTaskCount(runProcessList.size());
            }

            // The system returns at most 150 services here.
            List<ActivityManager.RunningServiceInfo> runServiceList = mAm
                    .getRunningServices(150);// 获取正在运行的服务

            AppTaskUtils whiteListMgr = getInstance(ctx);
            PackageManager pm = ctx.getPackageManager();
            for (ActivityManager.RunningAppProcessInfo amProcess : runProcessList) {
                String pkgName = getPackageName(amProcess);
                // An item already in the map skips setup and checks; only its pid and memory are
                // added.
                ProcessItem process = mProcessMap.get(pkgName);
                if (process == null) {
                    // Filtered processes still advance the listener through the no-argument
                    // onProgress.
                    if (!checkRunningProcess(pkgName, amProcess.uid)) {
                        if (listener != null)
                            listener.onProgress();
                        continue;
                    }

                    process = new ProcessItem();
                    if (loadIcon) {
                        PackageInfo pi;
                        // A package that PackageManager cannot return is dropped without any
                        // progress call.
                        try {
                            pi = pm.getPackageInfo(pkgName, 0);
                        } catch (Exception e) {
                            continue;
                        }
                        process.init(pm, pi, amProcess);
                    } else {
                        process.init(pkgName, amProcess);
                        process.sys = PackageUtils.isSystemApp(ctx, pkgName);
                    }
                    // The overrides that follow can only clear the check state set here, never set
                    // it.
                    process.updateChecked(ctx, whiteListMgr);

                    if (Constants.REAL_PACKAGE_NAME.equals(pkgName)) {
                        process.mIsChecked = false;
                        process.isSelf = true;
                        process.isSuggestedProtected = true;
                    }

                    // In auto mode, a checked input method, home app, foreground item or any
                    // launcher is unchecked, so it is left out of the result.
                    if (isAuto && process.mIsChecked) {
                        if (AppTaskUtils.isExtraAutoProtected(ctx, process)) {
                            process.mIsChecked = false;
                        }
                    }
                }
                // Runs for reused items too, so a package with several processes collects all
                // their pids.
                process.addPid(amProcess.pid);

                // 可清理内存的查询流程
                int[] memUsage = MemoryUtils.getProcessMemUsage(mAm,
                        new int[]{amProcess.pid});
                for (int i = 0; i < memUsage.length; ++i) {
                    float f = memUsage[i];
                    // This app's value is scaled before the times-1024 sum: for example 10000
                    // becomes (int) 8011.06 = 8011, and 8011 * 1024 = 8,203,264 is added to mSize.
                    int mem = (int) (process.isSelf ? (f * 0.80110615f) : f);// 当前进程内存
                    process.mSize += (mem * 1024);
                }

                // Stored even if it fails isValid below, so a later call reuses it.
                mProcessMap.put(pkgName, process);

                // With icons loaded, an item that fails isValid is only logged; it is neither
                // reported nor selected.
                if (loadIcon && !process.isValid()) {
                    Log.w(TAG, "Bad process: " + pkgName + ", label: "
                            + process.mLabel + ", icon: " + process.mIconUri);
                } else {
                    if (listener != null) {
                        listener.onProgress(process);
                    }
                    getProcess(process, mSelectedProcessList);
                }
            }

            // 处理正在运行的服务
            if (runServiceList != null) {
                for (ActivityManager.RunningServiceInfo amService : runServiceList) {
                    // Only services that were started and are not waiting to restart count.
                    if (!amService.started || amService.restarting > 0) {
                        continue;
                    }
                    // Keyed by the service's package, so the service merges into the item already
                    // built for that package's processes.
                    String pkgName = amService.service.getPackageName();
                    ProcessItem process = mProcessMap.get(pkgName);

                    if (process == null) {
                        if (!checkRunningProcess(pkgName, amService.uid)) {
                            continue;
                        }

                        process = new ProcessItem();
                        if (loadIcon) {
                            PackageInfo pi;
                            try {
                                pi = pm.getPackageInfo(pkgName, 0);
                            } catch (Exception e) {
                                continue;
                            }
                            process.init(pm, pi, amService);
                        } else {
                            process.init(pkgName, amService);
                            process.sys = PackageUtils
                                    .isSystemApp(ctx, pkgName);
                        }
                        process.updateChecked(ctx, whiteListMgr);

                        if (isAuto && process.mIsChecked) {
                            if (AppTaskUtils.isExtraAutoProtected(ctx, process)) {
                                process.mIsChecked = false;
                            }
                        }
                    }

                    // The service's pid and component are added whether the item is new or reused.
                    process.addPid(amService.pid);
                    process.services.add(amService.service);

                    mProcessMap.put(pkgName, process);

                    if (loadIcon && !process.isValid()) {
                        Log.w(TAG, "Bad service: " + pkgName + ", label: "
                                + process.mLabel + ", service: "
                                + amService.service);
                    } else {
                        if (listener != null) {
                            listener.onProgress(process);
                        }
                        getProcess(process, mSelectedProcessList);
                    }
                }
            }
        }


        return mSelectedProcessList;
    }

    /**
     * Adds a checked item unless already listed, so an item reached again through a service loop
     * is not added twice.
     */
    private static void getProcess(ProcessItem process,
                                   List<ProcessItem> mProcessList) {
        if (process.mIsChecked) {
            if (!mProcessList.contains(process)) {
                mProcessList.add(process);
            }
        }
    }

    /**
     * Sends a request when the saved time, which defaults to -1 so a first run qualifies, is at
     * least 86,400,000 ms (24 h) old.
     */
    private void execConfig(final Context context) {
        long ccdFileUpdateDate = WhiteConfigGrabber
                .getLongPreference("process_whitelist_data_time",
                        -1l, context);
        // refresh at most once a day
        if ((System.currentTimeMillis() - ccdFileUpdateDate) >= 86400000L) {
            new WhiteListRequester(context).request(new AbstractRequestor.OnRequestListener() {
                @Override
                public void onSuccess(AbstractRequestor requestor) {
                    // Passes the data, version and this helper to WhiteConfigGrabber.parseData,
                    // then reloads the singleton's maps; a parse exception skips the reload and is
                    // only logged.
                    if (requestor instanceof WhiteListRequester) {
                        WhiteListRequester request = (WhiteListRequester) requestor;
                        try {
                            WhiteConfigGrabber.parseData(request.getData(), context, request.getVersion(), mDbOpenHelper);
                            AppTaskUtils.getInstance(context).refresh();
                        } catch (final Exception ex) {
                            Log.d(WhiteListRequester.TAG, "error:", ex);
                        }
                    }
                }

                @Override
                public void onFailed(AbstractRequestor requestor, int errorCode) {
                    // Only logged; the saved time is not changed here, so the next call tries
                    // again.
                    Log.d(WhiteListRequester.TAG, "onFailed");
                }
            });
        }
    }

    /**
     * The next getInstance builds a new instance that reloads all three tables.
     */
    public static void releaseSingleInstance() {
        sInstance = null;
    }

    /**
     * Callbacks that receive the affected package name when a package is added or removed.
     */
    public interface PackageChangeListener {
        public void onPackageAdded(String pkgName);

        public void onPackageRemoved(String pkgName);
    }

    /**
     * Hooks for getRunningTaskList: one total count, then onProgress per handled entry, with no
     * arguments for skipped processes.
     */
    public interface GetRunningTaskListListener {
        public void onGetTotalTaskCount(int count);

        public void onProgress(ProcessItem... processItem);
    }

    /**
     * Exposes publishProgress through doPublishProgress, so code outside the task can post
     * progress; subclasses supply setTotal for the expected count.
     */
    public abstract static class AppAsyncTask<T, V, S> extends
            AsyncTask<T, V, S> {

        public abstract void setTotal(int max);

        public void doPublishProgress(V... values) {
            publishProgress(values);
        }
    }
}
