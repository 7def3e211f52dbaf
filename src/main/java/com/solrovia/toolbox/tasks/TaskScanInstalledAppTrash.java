/*
 * Finds per-app cache trash for installed apps (type 6) and reports it as `InstalledAppTrash`. A
 * deep scan hands the work to `AppTrashScanManager` and passes its progress through unchanged. A
 * normal scan either replays results saved in `BgScanTrashDbAdapter`, when `TrashScanManager`
 * permits, or first sums each app's system cache and then runs the manager's normal scan. In a
 * normal scan progress 0–20 covers the system-cache phase and 20–100 covers the per-app results.
 * `mScanDeep` also decides whether found items are marked as recommended.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.apptrash.AppTrashScanListener;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.apptrash.bean.TrashApp;
import com.solrovia.toolbox.apptrash.bean.TrashDir;
import com.solrovia.toolbox.bgscan.BgScanTrashDbAdapter;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;
import com.solrovia.toolbox.module.MemoryCacheInfo;
import com.solrovia.toolbox.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskScanInstalledAppTrash extends TaskScanBase {

	private static final String TAG = TaskScanInstalledAppTrash.class
			.getSimpleName();
	private static final boolean DEBUG = false;
	private static final float MEMINFO_PART = 0.2f;
	private boolean mScanDeep = false;
	public TaskScanInstalledAppTrash(Context context, boolean isDeepScan) {
		super(context);
		mScanDeep = isDeepScan;
		// The adapter turns `AppTrashScanManager` callbacks into this scanner's events; its start
		// and finish callbacks do nothing because the base class already reports those.
		mScanListener = new AppTrashScanListener() {
			
			@Override
			public void onScanStarted() {
			}
			
			@Override
			public void onScanFinished() {
			}
			
			@Override
			public void onFind(TrashApp t) {
				if (mIsStoped || null == t) {
					return;
				}
				// Packages on the clean whitelist are never reported.
				if (!AppTaskUtils.getInstance(mContext)
						.getTrashClearWhitelist()
						.containsKey(t.mPackageName)) {
					InstalledAppTrash trash = cloneFromTrashApp(t);
					notifyFind(trash);
				}

			}
			
			@Override
			public void onProgress(int percent, String path) {
				if(mScanDeep){
					notifyProgress(percent, path);
				}else {
					// In a normal scan the manager's 0–100 is fitted into 20–100 after the
					// system-cache phase, for example 50 becomes 20 + 40 = 60.
					int p = (int)(20 + percent*0.8f);
					notifyProgress(p, path);
				}
				
			}
		};
	}

	private AppTrashScanListener mScanListener;

	/**
	 * Copies each `TrashDir` into an `AppTrashDir`, marked as recommended only outside a deep
	 * scan. The label comes from the installed package and falls back to `mSname` when the lookup
	 * fails; an icon key is set only when `PackageInfo` was found.
	 */
	private InstalledAppTrash cloneFromTrashApp(TrashApp trashOrignal) {
		if (trashOrignal == null) {
			return null;
		}

		PackageManager pm = mContext.getPackageManager();
		PackageInfo pinfo = null;
		InstalledAppTrash installAppTrash = new InstalledAppTrash();
		for (TrashDir dir : trashOrignal.mDirInfolist) {
			AppTrashDir dirnew = new AppTrashDir();
			dirnew.mLabel = dir.mDesc;
			dirnew.mSize = dir.mSize;
			dirnew.mFilePaths = dir.mFilePaths;
			dirnew.mFilePath = dir.mFullDir;
			dirnew.mIsRecommanded = !mScanDeep;
			installAppTrash.addOnedirInfo(dirnew);
		}
		installAppTrash.mPackageName = trashOrignal.mPackageName;
		installAppTrash.mIsRecommanded = mScanDeep ? false : true;
		String sname = trashOrignal.mSname;
		try {
			pinfo = pm.getPackageInfo(trashOrignal.mPackageName, 0);
			// If `loadLabel` throws a `NullPointerException`, `pinfo` is already set, so the icon
			// key below is still generated while the label stays `mSname`.
			sname = (String) (pinfo.applicationInfo
					.loadLabel(mContext.getPackageManager()));
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException e) {
		}
		installAppTrash.mLabel = sname;
		if (pinfo != null) {
			installAppTrash.mIconUri = Utility.generateAppItemKey(
					pinfo.packageName, pinfo.versionCode);
		}
		return installAppTrash;
	}

	@Override
	public int getTrashType() {
		return 6;
	}
	
	@Override
	public void stopScan() {
		// The manager's own scan is stopped first; after that the base class sets the flag and
		// reports finish.
		AppTrashScanManager.getInstance(mContext).stopScan();
		super.stopScan();
	}

	/**
	 * 扫描缓存
	 */
	public void rawScanRecommanded() {
		// load the memory cacheInfos
		loadMemoryCacheInfos();
		AppTrashScanManager.getInstance(mContext).normalScanInstalledAppTrash(mScanListener);

	}

	@Override
	public void scan() {
		if(mScanDeep){
			AppTrashScanManager.getInstance(mContext).deepScanInstalledAppTrash(mScanListener);
		}else {
			// The choice is between replaying saved background-scan results and scanning the disk
			// now.
			if(TrashScanManager.getInstance(mContext).canUseCachedTrashes()){
				cacheScanRecommanded();
			}else {
				rawScanRecommanded();
			}
		}
	}
	
	private void cacheLoadMemoryCache() {
		String label = mContext.getResources()
				.getString(R.string.system_cache);
		// The cached path skips the per-app system-cache phase, so progress jumps straight to 20.
		notifyProgress((int)(20), label);
		ArrayList<BaseTrashInfo> trashlist = new BgScanTrashDbAdapter(mContext).queryTrashByType(BaseTrashInfo.TRASH_TYPE_SYSMEMINFO);
		for(BaseTrashInfo info : trashlist){
			InstalledAppTrash installedAppTrash = (InstalledAppTrash) info;
			notifyFind(installedAppTrash);
		}
		
		
	}
	
	private void cacheScanRecommanded() {
		cacheLoadMemoryCache();
		BgScanTrashDbAdapter dbadapter = new BgScanTrashDbAdapter(mContext);
		// Saved entries are checked against the disk again: paths that are empty or whose files no
		// longer exist are dropped.
		ArrayList<BaseTrashInfo> trashlist = dbadapter.queryTrashByType(BaseTrashInfo.TRASH_TYPE_INSTALLED_APP);
		int total = trashlist.size();
		if(total == 0){
			return;
		}
		int index = 0;
		for(BaseTrashInfo info : trashlist){
			index++;
			// Fits the items into 20–100, for example with 4 items index 1 gives 20 + 20 = 40 and
			// index 4 gives 100.
			int p = (int) (20 + 80.0f*index/total);
			notifyProgress(p, info.mLabel);
			InstalledAppTrash installedAppTrash = (InstalledAppTrash) info;
			ArrayList<AppTrashDir> dirinfolist = installedAppTrash.mDirInfolist;
			ArrayList<AppTrashDir> dirinfolistnew = new ArrayList<AppTrashDir>();
			for(AppTrashDir dir : dirinfolist){
				ArrayList<String> filelist = dir.mFilePaths;
				ArrayList<String> filelistnew = new ArrayList<String>();
				for(String filepath : filelist){
					if(!TextUtils.isEmpty(filepath)){
						File file = new File(filepath);
						if(file.exists()){
							filelistnew.add(filepath);
							// The sizes of files that still exist are added to `mSize`, the size
							// the directory already carried.
							dir.mSize += file.length();
						}
					}
				}
				dir.mFilePaths = filelistnew;
				// A directory is kept and counted in the app's total only while its size stays
				// above zero.
				if(dir.mSize > 0){
					dirinfolistnew.add(dir);
					installedAppTrash.mSize+=dir.mSize;
				}
			}
			installedAppTrash.mDirInfolist = dirinfolistnew;
			notifyFind(installedAppTrash);
			if(!mIsStoped){
				try {
					// Waits 100 ms between items while the scan runs; after a stop the method
					// returns at once.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else {
				return;
			}
		}
	}

	/**
	 * Builds one combined system-cache entry that holds a `MemoryCacheInfo` for each app with a
	 * cache size above zero, and reports it once at the end. Progress covers 0–20 and is sent only
	 * for apps that have a cache, for example i = 50 of 200 gives 5.
	 */
	public void loadMemoryCacheInfos() {
		PackageManager pm = mContext.getPackageManager();
		List<ApplicationInfo> appInfos = Utility.getInstalledApplicationsSafely(mContext, 0);
		int total = 0;
		InstalledAppTrash installTrash = new InstalledAppTrash();
		installTrash.mIsRecommanded = true;
		installTrash.mIsSystemCache = true;
		installTrash.mLabel = mContext.getResources().getString(R.string.system_cache);
		String sufix = mContext.getResources().getString(R.string.system_cache_sufix);
		total = appInfos.size();
		// A stop ends the loop early, but the apps gathered so far are still passed to
		// `notifyFind`.
		for (int i = 0; i < total && !mIsStoped; ++i) {
			ApplicationInfo info = appInfos.get(i);
			if (null != info) {
				long cacheSize = StorageUtils.getAppCacheSize(mContext, info.packageName);
				if (cacheSize > 0) {
					PackageInfo pinfo = null;
					try {
						pinfo = pm.getPackageInfo(info.packageName, 0);
					} catch (PackageManager.NameNotFoundException e) {
						// A failed package lookup is logged and the entry is still added, only
						// without an icon key.
						Log.e(TAG, e.getMessage());
					}
					int p = (int)(20.0f*i/total);
					notifyProgress(p, info.packageName);
					MemoryCacheInfo cacheInfo = new MemoryCacheInfo();
					cacheInfo.mLabel = info.loadLabel(pm).toString() + sufix;
					if (pinfo != null) {
						cacheInfo.mIconUri = Utility.generateAppItemKey(
								pinfo.packageName, pinfo.versionCode);
					}
					cacheInfo.mPackageName = info.packageName;
					cacheInfo.mSize = cacheSize;
					// `mFilePath` holds the package name, not a file path.
					cacheInfo.mFilePath = info.packageName;
					installTrash.addOneMemCache(cacheInfo);
				}
			}
		}
		notifyFind(installTrash);
	}

}
