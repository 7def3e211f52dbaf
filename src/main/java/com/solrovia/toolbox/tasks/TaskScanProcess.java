/*
 * Lists the running app processes, groups their pids by package and keeps only those that
 * `AppTaskUtils.checkRunningProcess` accepts. For each package with `PackageInfo` it decides
 * whether ending the process is recommended; recommended packages get the memory of all their pids
 * added up and are reported. A stop is checked after each package.
 */
package com.solrovia.toolbox.tasks;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.solrovia.commonlib.utils.Constants;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.module.ProcessItem;
import com.solrovia.toolbox.utils.MemoryUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 扫描出相关的进程(包括前后台进程)
 * 一些不符合规定的进程会被过滤掉
 * 
 */
public class TaskScanProcess extends TaskScanBase {

	private static final String TAG = "TaskScanProcessCache";

	public TaskScanProcess(Context context) {
		super(context);
	}

	@Override
	public int getTrashType() {
		return 0;
	}

	/**
	 * The app's own package is flagged as self and suggested protected and is never recommended;
	 * extra auto-protected apps are not recommended. Otherwise the whitelist type decides: 1 means
	 * not recommended, -1 means recommended, and any other value uses the opposite of
	 * `isSuggestProtected`. `mFilePath` is set to the package name.
	 */
	private void updateRecommand(final ProcessItem item) {
		if (null == item) {
			return;
		}
		item.mIsChecked = false;
		item.mFilePath = item.pkgName;
		if (Constants.REAL_PACKAGE_NAME.equals(item.pkgName)) {
			item.isSelf = true;
			item.isSuggestedProtected = true;
			item.mIsRecommanded = false;
		} else if (AppTaskUtils.isExtraAutoProtected(mContext, item)) {
			item.mIsRecommanded = false;
		} else {
			AppTaskUtils whiteListMgr = AppTaskUtils.getInstance(mContext);

			int type = whiteListMgr.getType(item.pkgName);
			boolean isSuggestedProtected = AppTaskUtils.isSuggestProtected(mContext,
					item.pkgName, item.sys);
			if (type == 1) {
				item.mIsRecommanded = false;
			} else if (type == -1) {
				item.mIsRecommanded = true;
			} else {
				item.mIsRecommanded = !isSuggestedProtected;
			}
		}
	}

	private static final boolean DEBUG = false;

	@Override
	public void scan() {
		HashMap<String, ProcessItem> processMap = new HashMap<String, ProcessItem>();
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		SystemClock.elapsedRealtime();

		List<RunningAppProcessInfo> runProcessList = am
				.getRunningAppProcesses();
		AppTaskUtils apUtils = AppTaskUtils.getInstance(mContext);
		PackageManager pm = mContext.getPackageManager();

		int index = 0;
		// `total` counts raw process entries before grouping, so progress can stop below 100, for
		// example 10 processes in 4 packages give 0, 10, 20 and 30.
		int total = runProcessList.size();
		if (total != 0) {
			for (RunningAppProcessInfo amProcess : runProcessList) {
				String pkgName = AppTaskUtils.getPackageName(amProcess);
				if (AppTaskUtils.checkRunningProcess(pkgName, amProcess.uid)) {
					ProcessItem process = processMap.get(pkgName);
					// Several processes of one package share one `ProcessItem`, which gathers all
					// their pids.
					if (process == null) {
						process = new ProcessItem();
					}
					process.addPid(amProcess.pid);
					processMap.put(pkgName, process);
				}
			}

			for (String strPackage : processMap.keySet()) {
				int p = (int) (index * 100 / total);
				index++;
				notifyProgress(p, strPackage);

				ProcessItem process = processMap.get(strPackage);
				if (process == null) {
					continue;
				}
				PackageInfo pi = null;
				try {
					pi = pm.getPackageInfo(strPackage, 0);
				} catch (PackageManager.NameNotFoundException e) {
					// Packages without installed `PackageInfo` are skipped without being reported.
					continue;
				}
				process.init(pm, pi);

				updateRecommand(process);
				if (process.mIsRecommanded) {
					for (Integer pid : process.pids) {
						int[] memUsage = MemoryUtils.getProcessMemUsage(am, new int[] { pid });
						for (int i = 0; i < memUsage.length; i++) {
							// Each value is scaled (by 0.80110615 for this app's own package), cut
							// to an int and multiplied by 1024, for example 5000 for itself gives
							// 4005 and then 4101120 added to `mSize`.
							int m = (int) ((process.isSelf ? 0.80110615f : 1.0f)
									* memUsage[i]);
							process.mSize += (long) (m * 1024);
						}
					}
					notifyFind(process);
				}

				// The package currently being handled is finished before the stop takes effect.
				if (mIsStoped) {
					break;
				}
			}
		}
	}

	/**
	 * Orders recommended items before others; within each group larger `mSize` comes first.
	 */
	private Comparator<ProcessItem> mProcessMemComparator = new Comparator<ProcessItem>() {

		@Override
		public int compare(ProcessItem object1, ProcessItem object2) {
			int score1 = object1.mIsRecommanded ? 1 : 0;
			int score2 = object2.mIsRecommanded ? 1 : 0;
			int diff = score2 - score1;
			int ret = 0;
			if (diff > 0) {
				ret = 1;
			} else if (diff < 0) {
				ret = -1;
			} else {
				long sizeDiff = object2.mSize - object1.mSize;
				ret = sizeDiff > 0 ? 1 : (sizeDiff < 0 ? -1 : 0);
			}

			return ret;
		}

	};
}
