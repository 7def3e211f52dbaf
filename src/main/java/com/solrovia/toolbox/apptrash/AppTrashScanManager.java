/*
 * Finds and sizes leftover app folders on external storage from a local cache database, and keeps
 * that cache filled from the trash-info database in the background. Each scan method reads cached
 * app records and their directory ids, turns each directory into a TrashDir sized by whole folder
 * or by file age, and reports progress, each useful TrashApp and a finish event to an
 * AppTrashScanListener on the calling thread. Scans and cache filling share stop flags, and
 * filling tasks run one at a time on a lazily created single-thread pool. Screen, package and
 * Wi-Fi broadcasts drive cache refresh, cancellation and database updates through handleBroadcast.
 */
package com.solrovia.toolbox.apptrash;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.toolbox.apptrash.bean.CachedTrashAppInfo;
import com.solrovia.toolbox.apptrash.bean.DirInfo;
import com.solrovia.toolbox.apptrash.bean.TrashApp;
import com.solrovia.toolbox.apptrash.bean.TrashDir;
import com.solrovia.toolbox.apptrash.db.CachedInfoDbAdapter;
import com.solrovia.toolbox.apptrash.db.CachedInfoDbOpenHelper;
import com.solrovia.toolbox.apptrash.db.TrashDbUpgradeHelper;
import com.solrovia.toolbox.apptrash.db.TrashInfoDbAdapter;
import com.solrovia.toolbox.apptrash.db.TrashInfoDbOpenHelper;
import com.solrovia.toolbox.apptrash.db.TrashInfoDbUtils;
import com.solrovia.toolbox.apptrash.utils.AppTrashConstants;
import com.solrovia.toolbox.apptrash.utils.DirUtils;
import com.solrovia.toolbox.manage.AppManager;
import com.solrovia.toolbox.utils.SysMethodUtils;
import com.solrovia.toolbox.utils.ToolUtility;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide singleton; getInstance builds it once and release drops it so the next getInstance
 * starts over with new pools and database helpers.
 */
public final class AppTrashScanManager {
	private static AppTrashScanManager instance = null;
	private Context mContext;
	private static final String TAG = AppTrashScanManager.class.getSimpleName();
	private static final boolean DEBUG = false;

	private ExecutorService mThreadPoolForScan;
	/**
	 * Shared by every scan: each scan resets it to false as it starts, so stopScan only takes
	 * effect when called while a scan is running.
	 */
	private AtomicBoolean mStopScan = new AtomicBoolean(false);
	/**
	 * Checked between packages by the uninstalled-app cache fill; set on screen-on and cleared
	 * each time a new fill is queued.
	 */
	private AtomicBoolean mStopFillCachedb = new AtomicBoolean(false);
	private ExecutorService mThreadPoolForOtherWork;

	private AppTrashScanManager(Context context) {
		mContext = context;
		// Touches the trash-info database helper so it is created along with the manager.
		TrashInfoDbOpenHelper.getInstance(mContext);
	}

	public synchronized static AppTrashScanManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppTrashScanManager(context);
		}
		return instance;
	}

	public void stopScan() {
		mStopScan.set(true);
	}
	
	// 释放占用的资源
	public static synchronized void release() {
		if (instance != null) {
			// Pools only get shutdown(), so tasks already queued may still finish after the
			// instance is dropped.
			instance.releaseThreadPool();
			
			TrashDbUpgradeHelper.release();
			TrashInfoDbOpenHelper.release();
			CachedInfoDbOpenHelper.release();
			
			instance = null;
		}
	}
	
	private void releaseThreadPool() {
		if (mThreadPoolForScan != null) {
			mThreadPoolForScan.shutdown();
		}
		if (mThreadPoolForOtherWork != null) {
			mThreadPoolForOtherWork.shutdown();
		}
	}

	public void normalScanInstalledAppTrash(AppTrashScanListener listener) {
		scanInstalledAppTrashes(listener, false);
	}
	
	public void normalScanUninstalledAppTrash(AppTrashScanListener listener) {
		scanUninstalledAppTrashes(listener, false);
	}
	
	/**
	 * Scans one uninstalled package by name, always as a non-deep scan, and reports at most one
	 * TrashApp followed by onScanFinished.
	 */
	public void normalScanUninstalledAppTrashByPname(AppTrashScanListener listener, String pname){
		// onScanStarted runs before the null check, so a null listener throws here; when no cached
		// info exists for pname, onScanFinished is sent straight away.
		listener.onScanStarted();
		if (listener == null || TextUtils.isEmpty(pname)){
			listener.onScanFinished();
			return;
		}
			
		CachedInfoDbAdapter cachedDbHelper = new CachedInfoDbAdapter(mContext);
		CachedTrashAppInfo cachedinfo = cachedDbHelper.queryCachedTrashAppInfoByPacakgeName(pname);
		if (cachedinfo != null){
			ArrayList<String> diridlist = DirUtils.splitpaths(
					cachedinfo.mDirids, ";");
			if (diridlist != null) {
				ArrayList<DirInfo> dirinfolist = new ArrayList<DirInfo>();
				for (String dirid : diridlist) {
					DirInfo dir = cachedDbHelper.getCachedDirInfoById(dirid);
					if (dir != null)
						dirinfolist.add(dir);
				}
				// Lowercased paths seen for this app, so two dir ids pointing at the same folder
				// in different case are sized once.
				HashSet<String> pathset = new HashSet<String>();
				TrashApp apptrash = new TrashApp(cachedinfo);
				for (DirInfo dirinfo : dirinfolist) {
					// the app is gone: its uninstall clean time applies (ages and labels below)
					dirinfo.mCleantime = dirinfo.mCleantimeUninstall;
					String path = dirinfo.mFullDir.toLowerCase();
					if (!pathset.contains(path)) {
						pathset.add(path);
						int choice = shouldCalThisPath(dirinfo, false, false);
						TrashDir trashdir = new TrashDir();
						// shouldCalThisPath returns only 0 to 3, so every kept directory replaces
						// the placeholder TrashDir above with one built from dirinfo.
						if (choice == 0){
							continue;
						}else if (choice == 1) {
							trashdir = new TrashDir(dirinfo);
							path = getRealPathByRegex(path); 
							if (path == null) continue; 
							File f = new File(path);
							DirUtils.calculateFileSizeInSdcard(f, trashdir);
						} else if (choice == 2) {
							dirinfo.mDesc = dirinfo.mDesc+"("+dirinfo.mCleantime+"天前)";
							trashdir = new TrashDir(dirinfo);
							path = getRealPathByRegex(path); 
							if (path == null) continue; 
							File f = new File(path);
							DirUtils.calculateFileSizeAccordingToTime(f,
									trashdir, false);
						} else if (choice == 3) {
							dirinfo.mDesc = dirinfo.mDesc+"("+dirinfo.mCleantime+"天内)";
							trashdir = new TrashDir(dirinfo);
							path = getRealPathByRegex(path); 
							if (path == null) continue; 
							File f = new File(path);
							DirUtils.calculateFileSizeAccordingToTime(f,
									trashdir, true);
						}
						
						if (trashdir.mSize > 0) {
							apptrash.addOnedirInfo(trashdir);
						}
					}
				}
				if (apptrash.isUseFull()) {
					listener.onFind(apptrash);
				}
				listener.onScanFinished();
			}else{
				listener.onScanFinished();
			}
		}else{
			listener.onScanFinished();
		}
	}

	public void deepScanInstalledAppTrash(AppTrashScanListener listener) {
		scanInstalledAppTrashes(listener, true);
	}
	
	public void deepScanUninstalledAppTrash(AppTrashScanListener listener) {
		scanUninstalledAppTrashes(listener, true);
	}
	
	/**
	 * Dedupe step: cached uninstalled apps sharing exactly the same mDirids string are scanned
	 * once, e.g. two records with "12;40" keep only the first.
	 */
	private void scanUninstalledAppTrashes(AppTrashScanListener listener, boolean isDeep){
		mStopScan.set(false);
		if (listener == null)
			return;
		
		long t = System.currentTimeMillis();
		
		listener.onScanStarted();
		if (mStopScan.get()){
			listener.onScanFinished();
			return;
		}
		
		CachedInfoDbAdapter cachedDbHelper = new CachedInfoDbAdapter(mContext);
		ArrayList<CachedTrashAppInfo> installedcachedtrashinfolist = cachedDbHelper.queryAllCachedTrashAppInfosByInstallState(true);
		// Dir ids owned by installed apps; an uninstalled app's directory in this set is never
		// reported, since it may still be in use.
		HashSet<String> installdirs = new HashSet<String>();
		for (CachedTrashAppInfo info:installedcachedtrashinfolist){
			ArrayList<String> diridlist = DirUtils.splitpaths(info.mDirids, ";");
			if (diridlist != null) {
				installdirs.addAll(diridlist);
			}
		}
		
		ArrayList<CachedTrashAppInfo> cachedtrashinfolist = cachedDbHelper.queryAllCachedTrashAppInfosByInstallState(false);
		
		if (cachedtrashinfolist != null) {
			ArrayList<CachedTrashAppInfo> uninstall = new ArrayList<CachedTrashAppInfo>();
			// First used to dedupe mDirids strings, then cleared and reused to hold lowercase
			// paths already sized across all apps in this scan.
			HashSet<String> diridset = new HashSet<String>();
			for (CachedTrashAppInfo cachedinfo : cachedtrashinfolist) {
				String dirids = cachedinfo.mDirids;
				if (!diridset.contains(dirids)) {
					diridset.add(dirids);
					uninstall.add(cachedinfo);
				}
			}
			diridset.clear();
			cachedtrashinfolist.clear();
			
			int totalnum = uninstall.size();
			if (totalnum == 0){
				listener.onScanFinished();
				return;
			}
			int i = 0;
			
			for (CachedTrashAppInfo cachedinfo : uninstall) {
				i++;
				// Integer percentage of apps handled, e.g. the 3rd of 7 apps gives 300 / 7 = 42.
				int progress = (i * 100) / totalnum;
				listener.onProgress(progress, cachedinfo.mPackageName);
				
				ArrayList<String> diridlist = DirUtils.splitpaths(
						cachedinfo.mDirids, ";");
				if (diridlist != null) {
					ArrayList<DirInfo> dirinfolist = new ArrayList<DirInfo>();
					for (String dirid : diridlist) {
						// 已经统计过的目录（如android、Android等不统计了）
						if (installdirs.contains(dirid)) continue;
						
						// Adding the id here means a directory listed by several uninstalled apps
						// is counted only for the first one.
						installdirs.add(dirid);  
						DirInfo dir = cachedDbHelper.getCachedDirInfoById(dirid);
						if (dir != null)
							dirinfolist.add(dir);
					}
					TrashApp apptrash = new TrashApp(cachedinfo);
					apptrash.mIsInstalled = false;
					for (DirInfo dirinfo : dirinfolist) {
						// the app is gone: its uninstall clean time applies (ages and labels below)
						dirinfo.mCleantime = dirinfo.mCleantimeUninstall;
						String path = dirinfo.mFullDir.toLowerCase();
						if (!diridset.contains(path)) {
							int choice = shouldCalThisPath(dirinfo, isDeep, false);
							TrashDir trashdir = new TrashDir();
							if (choice == 0){
								continue;
							}else if (choice == 1) {
								// The path is marked as handled before its real path is resolved,
								// so a path whose regex finds no folder is not tried again for
								// later apps.
								diridset.add(path); 
								trashdir = new TrashDir(dirinfo);
								path = getRealPathByRegex(path); 
								if (path == null) continue; // 路径中包含正则表达式，但又找不到其真实路径，扬弃
								File f = new File(path);
								DirUtils.calculateFileSizeInSdcard(f, trashdir);
							} else if (choice == 2) {
								diridset.add(path); 
								dirinfo.mDesc = dirinfo.mDesc+"("+dirinfo.mCleantime+"天前)";
								trashdir = new TrashDir(dirinfo);
								path = getRealPathByRegex(path); 
								if (path == null) continue; 
								File f = new File(path);
								DirUtils.calculateFileSizeAccordingToTime(f,
										trashdir, false);
							} else if (choice == 3) {
								diridset.add(path); 
								dirinfo.mDesc = dirinfo.mDesc+"("+dirinfo.mCleantime+"天内)";
								trashdir = new TrashDir(dirinfo);
								path = getRealPathByRegex(path); 
								if (path == null) continue; 
								File f = new File(path);
								DirUtils.calculateFileSizeAccordingToTime(f,
										trashdir, true);
							}
							
							if (trashdir.mSize > 0) {
								apptrash.addOnedirInfo(trashdir);
							}
						}
					}
					if (apptrash.isUseFull()) {
						listener.onFind(apptrash);
					}
					
					// Stop is checked only after a whole app is done, so onScanFinished still
					// follows and the last app may already have been reported.
					if (mStopScan.get())
						break;
				}
			}
			
		}
		listener.onScanFinished();
		
		long l = System.currentTimeMillis() - t;
	}

	/**
	 * Scans installed apps' cached directories; same flow as the uninstalled scan but without the
	 * installed-dir exclusion, and it skips this app's own package.
	 */
	private void scanInstalledAppTrashes(final AppTrashScanListener listener,
			final boolean isDeep) {
		mStopScan.set(false);
		if (listener == null)
			return;
		
		long t = System.currentTimeMillis();

		listener.onScanStarted();
		if (mStopScan.get()){
			listener.onScanFinished();
			return;
		}
		// Fills the cache from the trash-info database on the calling thread first if it has not
		// been done, so the query below has data on a first run.
		if (!AppTrashConstants.isCacheDbFilledWithInstalled(mContext)) {
			fillCachedDbWithAppsInstalled();
		}
        
		CachedInfoDbAdapter cachedDbHelper = new CachedInfoDbAdapter(mContext);
		ArrayList<CachedTrashAppInfo> cachedtrashinfolist = cachedDbHelper.queryAllCachedTrashAppInfosByInstallState(true);
		
		if (cachedtrashinfolist != null) {
			ArrayList<CachedTrashAppInfo> uninstall = new ArrayList<CachedTrashAppInfo>();
			HashSet<String> diridset = new HashSet<String>();
			for (CachedTrashAppInfo cachedinfo : cachedtrashinfolist) {
				String dirids = cachedinfo.mDirids;
				if (!diridset.contains(dirids)) {
					diridset.add(dirids);
					uninstall.add(cachedinfo);
				}
			}
			diridset.clear();
			cachedtrashinfolist.clear();
			
			int totalnum = uninstall.size();
			if (totalnum == 0){
				listener.onScanFinished();
				return;
			}
			int i = 0;
			
			for (CachedTrashAppInfo cachedinfo : uninstall) {
				i++;
				int progress = (i * 100) / totalnum;
				listener.onProgress(progress, cachedinfo.mPackageName);
				// Progress is reported before this check, so this app's own package still counts
				// toward the percentage.
				if (cachedinfo.mPackageName.equals(mContext.getPackageName())){
					continue;
				}
				ArrayList<String> diridlist = DirUtils.splitpaths(
						cachedinfo.mDirids, ";");
				if (diridlist != null) {
					ArrayList<DirInfo> dirinfolist = new ArrayList<DirInfo>();
					for (String dirid : diridlist) {
						DirInfo dir = cachedDbHelper.getCachedDirInfoById(dirid);
						if (dir != null)
							dirinfolist.add(dir);
					}
					TrashApp apptrash = new TrashApp(cachedinfo);
					apptrash.mIsInstalled = true;
					for (DirInfo dirinfo : dirinfolist) {
						String path = dirinfo.mFullDir.toLowerCase();
						if (!diridset.contains(path)) {
							int choice = shouldCalThisPath(dirinfo, isDeep, true);
							TrashDir trashdir = new TrashDir();
							if (choice == 0){
								continue;
							}else if (choice == 1) {
								diridset.add(path); 
								trashdir = new TrashDir(dirinfo);
								path = getRealPathByRegex(path); 
								if (path == null) continue; 
								File f = new File(path);
								DirUtils.calculateFileSizeInSdcard(f, trashdir);
							} else if (choice == 2) {
								diridset.add(path); 
								dirinfo.mDesc = dirinfo.mDesc+"("+dirinfo.mCleantime+"天前)";
								trashdir = new TrashDir(dirinfo);
								path = getRealPathByRegex(path); 
								if (path == null) continue; 
								File f = new File(path);
								DirUtils.calculateFileSizeAccordingToTime(f,
										trashdir, false);
							} else if (choice == 3) {
								diridset.add(path); 
								dirinfo.mDesc = dirinfo.mDesc+"("+dirinfo.mCleantime+"天内)";
								trashdir = new TrashDir(dirinfo);
								path = getRealPathByRegex(path); 
								if (path == null) continue; 
								File f = new File(path);
								DirUtils.calculateFileSizeAccordingToTime(f,
										trashdir, true);
							}
							
							if (trashdir.mSize > 0) {
								apptrash.addOnedirInfo(trashdir);
							}
						}
					}
					if (apptrash.isUseFull()) {
						listener.onFind(apptrash);
					}
					
					if (mStopScan.get())
						break;
				}
			}
			
		}
		
		listener.onScanFinished();
		
		long l = System.currentTimeMillis() - t;

	}
	
	
	/**
	 * Maps dirinfo.getState(installed) to how a path is sized: 0 skip, 1 whole folder, 2 files
	 * beyond the clean time (label "天前"), 3 files within it (label "天内"). Non-deep: state 1 gives
	 * 0, state 2 gives 2, anything else gives 1. Deep: state 1 gives 1, state 2 gives 3, anything
	 * else gives 0.
	 */
	private int shouldCalThisPath(DirInfo dirinfo, boolean isDeep, boolean installed){
		int i = 1;
		int chioce = dirinfo.getState(installed);
		if (isDeep){
			if (chioce == 1){
				i = 1;
			}else if (chioce == 2){
				i = 3;
			}else {
				i  = 0;
			}
		}else{
			if (chioce == 1){
				i = 0;
			}else if (chioce == 2){
				i = 2;
			}
		}
		return i;
	}
	
	public void cancelFillCachedDbWithFileStatus(){
		mStopFillCachedb.set(true);
	}

	/**
	 * Queues a background pass that caches trash info for packages in trashinfo.db that are not
	 * installed, resuming from the last stored package id.
	 */
	public void asyncFillCachedDbWithFileStatus() {
		mStopFillCachedb.set(false);
		
		Runnable r = new Runnable() {

			@Override
			public void run() {
				// Runs only if not cancelled, the screen check passes, trashinfo.db checks out and
				// the uninstalled part is not yet marked filled.
				if (!mStopFillCachedb.get() && ToolUtility.isScreenDisable(mContext) && TrashInfoDbUtils.isDbRight(mContext, "trashinfo.db") && !AppTrashConstants.isCacheDbFilledWithUninstalled(mContext)) {
					long t = System.currentTimeMillis();

					int minpkg = AppTrashConstants.getPkgidScanned(mContext);
					TrashInfoDbAdapter helper = new TrashInfoDbAdapter(mContext);
					// Query starts from the saved package id so a pass cut short by screen-on
					// continues where it stopped.
					ArrayList<CachedTrashAppInfo> pnamelist = helper.queryAllPnamesInTrashinfoDb(minpkg);
					if (pnamelist != null && pnamelist.size() > 0) {
						TrashInfoDbAdapter trashinfodb = new TrashInfoDbAdapter(mContext);
						for (CachedTrashAppInfo info:pnamelist){
							// 亮屏时终止
							if (mStopFillCachedb.get()) break;
							
							String pkgname = info.mPackageName;
							if (!AppManager.getInstance(mContext).getInstalledPnamesList().containsKey(pkgname)) {
								trashinfodb.queryFullTrashinfoByPnameAndSaveToCachedDb(pkgname, true);
								// The checkpoint moves only after a package is saved; installed
								// packages are skipped without moving it.
								AppTrashConstants.writePkgidScanned(mContext, info.mPkgid);
							}
						}
					} else {
						// The filled flag is set only by a pass whose query returns nothing, so a
						// pass that processes packages leaves it for a later run to set.
						AppTrashConstants.setCacheDbFilledWithUninstalled(mContext, true);
					}
					
					long l = System.currentTimeMillis() - t;
				}

			}

		};

		submitToWorkThreadPool(r);

	}
	
	/**
	 * True only when trashinfo.db checks out and both the installed and uninstalled fills have
	 * been marked done.
	 */
	public boolean isCacheDbFilled(){
		boolean ret = false;
		if (!TrashInfoDbUtils.isDbRight(mContext, "trashinfo.db")) return ret;
		
		boolean install = AppTrashConstants.isCacheDbFilledWithInstalled(mContext);
		boolean uninstall = AppTrashConstants.isCacheDbFilledWithUninstalled(mContext);
		ret = install && uninstall;
		return ret;
	}
	
	/**
	 * Creates the one-thread pool on first use, so background tasks run strictly one after another
	 * in submission order; returns null for a null task.
	 */
	private Future submitToWorkThreadPool(Runnable runnable){
		Future future = null;
		if (runnable == null) return future;
		
		if (mThreadPoolForOtherWork == null) {
			mThreadPoolForOtherWork = Executors.newFixedThreadPool(1,
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setName("ScanManager thread others");
							return t;
						}
					});

		}
		
		future = mThreadPoolForOtherWork.submit(runnable);
		return future;
	}

	/**
	 * Synchronized so a scan's inline fill and a queued fill cannot run together; the flag is
	 * re-checked inside for the same reason.
	 */
	private synchronized void fillCachedDbWithAppsInstalled() {
		if (!AppTrashConstants.isCacheDbFilledWithInstalled(mContext) && TrashInfoDbUtils.isDbRight(mContext, "trashinfo.db")) {

			long t = System.currentTimeMillis();

			// Uses only the package names from AppManager's installed-app map.
			Set<String> pnames = ((AbstractMap) AppManager
					.getInstance(mContext).getInstalledPnamesList()).keySet();
			if (pnames != null && pnames.size() != 0) {
				TrashInfoDbAdapter trashinfodb = new TrashInfoDbAdapter(
						mContext);
				for (String pname : pnames) {
					trashinfodb.queryFullTrashinfoByPnameAndSaveToCachedDb(
							pname, false);
				}
				// The flag is set only when some installed packages were found, so an empty list
				// leaves the fill to be retried later.
				AppTrashConstants.setCacheDbFilledWithInstalled(mContext, true);
				
				long l = System.currentTimeMillis() - t;
			}

		}
	}

	public void asyncFillCachedDbWithAppsInstalled() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				fillCachedDbWithAppsInstalled();
			}

		};

		submitToWorkThreadPool(r);
	}

	/**
	 * Caches trash info for one newly added package on the work thread, saved with the false flag
	 * used for installed apps.
	 */
	public void applyAppToCachedDb(final String pname) {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				TrashInfoDbAdapter trashinfodb = new TrashInfoDbAdapter(mContext);
				trashinfodb.queryFullTrashinfoByPnameAndSaveToCachedDb(pname, false);
			}
			
		};
		submitToWorkThreadPool(r);
		
	} 
	
	
	/**
	 * Returns true after wiping the cache when its earliest scan time is older than the trash-info
	 * database's update time, e.g. scan time 100 and update time 250 clears it.
	 */
	public boolean checkUpdateCachedDbData(){
		boolean z=false;
		CachedInfoDbAdapter dbhelper = new CachedInfoDbAdapter(mContext);
		// 如果扫描库第一个时间戳小于数据库(trashinfo.db)的更新时间戳，则扫描库中的所有数据无效，全清除。
		long scantime = dbhelper.queryTheEarliestScanTimeStamp();
		long dbupdatetime = AppTrashConstants.getTrashInfoDbUpdateTime(mContext);
		
		if (scantime < dbupdatetime) {
			dbhelper.deleteAllDataInDb();
			AppTrashConstants.setCacheDbFilledWithInstalled(mContext, false);
			AppTrashConstants.setCacheDbFilledWithUninstalled(mContext, false);
			// Resets the checkpoint to -1 so the next uninstalled fill restarts from the beginning
			// of trashinfo.db.
			AppTrashConstants.writePkgidScanned(mContext, -1);
			z=true;
		}
		
		return z;
	}
	
	/**
	 * Order matters: the staleness check runs first, then the installed fill and the uninstalled
	 * fill are queued, running in that order on the single work thread. Exceptions are swallowed.
	 */
	public void tryUpdateCachedDb(){
		try{
			checkUpdateCachedDbData();
			asyncFillCachedDbWithAppsInstalled();
			asyncFillCachedDbWithFileStatus();
		}catch(Exception ex){
		}
	}
	
	//目录中包含正则表达式时，根据正则表达式获取其真实目录
	private String getRealPathByRegex(String path){
		// Returns null for empty or root paths and for regex paths with no matching folder; plain
		// paths are joined to the external storage root without checking they exist.
		String s = null;
		
		if (TextUtils.isEmpty(path) || path.equals("/")) return s;
		String sdcard = SysMethodUtils.getExternalStorageDirectory().getAbsolutePath();
		// Regex paths are split into a literal base and a pattern part; the base folder under
		// external storage is searched and the first match wins. The path passed in is already
		// lowercased by the callers.
		if (DirUtils.isDirContainsRegString(path)){
			String[] dirs = DirUtils.splitDirWithReg(path);
			if (dirs == null) return s;
			String s1 = sdcard+"/"+dirs[0]+dirs[1];
			String dirbase = dirs[0];
			if (TextUtils.isEmpty(dirbase)) return s;
			
			File parent = new File(sdcard+"/"+dirbase);
			ArrayList<String> list = new ArrayList<String>();
			if (parent.exists()){
				list = scanAllDirs(parent, dirs[1]);
			}
			
			if (list.size() > 0){
				s = list.get(0);
			}
			
		}else{
			s = sdcard+"/"+path;
		}
		return s;
	}
	
	/**
	 * Splits the pattern part on "/" into one regex per folder level and collects every folder
	 * path that matches all levels; returns null for an empty pattern.
	 */
	public ArrayList<String> scanAllDirs(File parent, String regOrignal){
		ArrayList<String> match = null;
		if (TextUtils.isEmpty(regOrignal)) return match;
		ArrayList<String>  dd = DirUtils.splitpaths(regOrignal, "/") ;
		match = new ArrayList<String>();
		getPathMatchReg(parent, dd, 0, match);
		
		return match;
	}
	
	/**
	 * Depth-first walk: at each level only subfolders whose name contains a match of that level's
	 * regex (find, not a full match) go deeper. For example, patterns ["cache\d", "img"] keep
	 * parent/cache2/img but not parent/cache2/pics.
	 */
	private void getPathMatchReg (File parent, ArrayList<String> reglist, int level, ArrayList<String> resultpath){
		 
		File[] files = parent.listFiles();
		// listFiles() returns null when the directory cannot be read, so nothing is matched there.
		if (files == null) return;
		for (File f:files){
			try{
				if (f.isDirectory() && level < reglist.size()) {
					Pattern pattern = Pattern.compile(reglist.get(level));
					Matcher matcher = pattern.matcher(f.getName());
					if (matcher.find()) {
						// At the last level the folder is a full match and its absolute path is
						// recorded; at earlier levels the walk goes one level deeper.
						if (level == reglist.size() - 1) {
							resultpath.add(f.getAbsolutePath());
						} else {
							File fmatch = new File(parent, f.getName());
							getPathMatchReg(fmatch, reglist, level + 1,
									resultpath);
						}
					}
				}
			}catch(Exception ex){
				// Any error, such as a bad pattern, clears every match gathered so far and ends
				// this level's loop; enclosing levels keep iterating.
				resultpath.clear();
				break;
			}
		}
	}
    
	/**
	 * Routes system broadcasts: Wi-Fi connecting checks for a trash-info database update, package
	 * added caches that package, screen off refreshes the cache and screen on cancels the
	 * uninstalled fill.
	 */
	public void handleBroadcast(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (TextUtils.equals(action,
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo info = (NetworkInfo) intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null && info.isConnectedOrConnecting()
						&& (info.getType() == ConnectivityManager.TYPE_WIFI)) {
					TrashDbUpgradeHelper.getInstance(mContext).checkUpdate();
				}

			} else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				// The package name is the scheme-specific part of the intent's data URI.
				String packageName = intent.getData().getSchemeSpecificPart();
				applyAppToCachedDb(packageName);

			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				tryUpdateCachedDb();

			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				cancelFillCachedDbWithFileStatus();

			} 
		}
	}
	
	public void checkUpdateForTrashinfoDb() {
		TrashDbUpgradeHelper.getInstance(mContext).checkUpdate();
	}
	
	/**
	 * Builds the AppManager singleton on a separate thread two priority steps above the caller's,
	 * using CommonLib's context.
	 */
	public void initAppManager() {
		Thread homeRequestorThread = new Thread(new Runnable() {
			public void run() {
				AppManager.getInstance(CommonLib.mCtx);
			}
		}, "wifimaster_thread_initAppManager");
		homeRequestorThread.setPriority(homeRequestorThread.getPriority() + 2);
		homeRequestorThread.start();
	}
	
	
}
