/*
 * Measures memory use on its own thread. When the recent apps differ from the buffered snapshot,
 * it also scans running processes for distinct non-system ones and their total size. The scan
 * calls back into this object, and those callbacks become a 1..100 percentage for the listener.
 * Results reach onFinish as a Bundle keyed by the public constants, and the static snapshot
 * changes only through refreshTaskBuffer.
 */
package com.solrovia.toolbox.manage;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.module.ProcessItem;
import com.solrovia.toolbox.utils.DataFactory;
import com.solrovia.toolbox.utils.MemoryUtils;
import com.solrovia.toolbox.utils.SysMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskMemoryInspect extends Thread implements
		AppTaskUtils.GetRunningTaskListListener {

	public static final String BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT = "progress_count";
	public static final String BUNDLE_KEY_CLEANABLE_PROGRESS_SIZE = "progress_size";
	public static final String BUNDLE_KEY_USED_MEMORY_RATIO = "used_memory_ratio";
	public static final String BUNDLE_KEY_KILL_COUNT = "kill_count";
	public static final String BUNDLE_KEY_RELEASE_MEMORY = "release_mem";

	private static final String TAG = TaskMemoryInspect.class.getSimpleName();
	private static final boolean DEBUG = false;
	private static final int QUERY_RECENT_TASK_COUNT = 12;
	private static final int COMPARE_TASK_COUNT = 3;
	/**
	 * Shared by all instances; it stays null until refreshTaskBuffer runs, and a null snapshot
	 * forces a rescan.
	 */
	private static List<String> mCurTaskList;

	private Context mContext;
	private InspectAndOptimizeInterface mListener;

	private int mSize;
	private int mCount;
	private int mUserProcessList = 0;
	private List<ProcessItem> mUserProcesses = new ArrayList<ProcessItem>();
	private int mUsedRatio;  //用于标记当前用户使用的内存所占总内存百分比

	public TaskMemoryInspect(Context ct, InspectAndOptimizeInterface listener) {
		mContext = ct;
		mListener = listener;
	}

	@Override
	public void onGetTotalTaskCount(int count) {
		mSize = count;
	}

	@Override
	public void onProgress(ProcessItem... values) {
		// here notify ui to update progress
		if (mSize > 0) {
			mCount++;
			// With a total of 4, the calls report 26, 51, 76 and then 100, because the last item
			// is capped at 99 before one is added; with no total, nothing is reported.
			int progress = 0;
			if (mCount >= mSize) {
				progress = 99;
			} else {
				progress = mCount * 100 / mSize;
			}
			if (mListener != null) {
				mListener.onProgress(progress + 1);
			}
		}
		if (values != null && values.length != 0) {
			// Distinct non-system processes over the whole run (the list scan reports one at a time).
			for (ProcessItem process : values) {
				// contains relies on ProcessItem's equals, so an item reported twice is counted
				// once.
				if (!process.sys && !mUserProcesses.contains(process))
					mUserProcesses.add(process);
			}
			mUserProcessList = mUserProcesses.size();
		}
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		// Index 1 serves as the total and index 0 as the available amount: 2000 and 500 give 1500
		// used, a ratio of 75.
		int[] mMemInfo = MemoryUtils.getSystemMemory();
		int totalMem = mMemInfo[1];
		int usedMem = mMemInfo[1] - mMemInfo[0];
		mUsedRatio = usedMem * 100 / totalMem;
		
		bundle.putInt(BUNDLE_KEY_USED_MEMORY_RATIO, mUsedRatio);
		if (isNeedReinspectMemory()) {
			// Reset before the scan, because the scan drives onGetTotalTaskCount and onProgress on
			// this object.
			mSize = 0;
			mCount = 0;
			ActivityManager mamanger = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ProcessItem> mSelectedProcessList = AppTaskUtils
					.getRunningTaskList(mContext, mamanger, null, true, false,
							this);
			// The count is the number of distinct non-system processes collected in onProgress;
			// the size sums every item the scan returned.
			bundle.putInt(BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT, mUserProcessList);
			long allSize = 0;
			for (ProcessItem process : mSelectedProcessList) {
				allSize = allSize + process.mSize;
			}
			bundle.putString(BUNDLE_KEY_CLEANABLE_PROGRESS_SIZE,
					DataFactory.formatBytes(allSize, false));
		} else {
			bundle.putInt(BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT, 0);
		}
		if (mListener != null) {
			mListener.onFinish(bundle);
		}
	}

	/**
	 * A rescan is needed when there is no snapshot, the lengths differ or any position differs, so
	 * [a,b,c] against [b,a,c] needs one. A list of one or two entries ending in this app's own
	 * package skips it anyway.
	 */
	private boolean isNeedReinspectMemory() {
		List<String> taskList = getRecentTasks(mContext);
		boolean isNeed = false;
		if (mCurTaskList != null) {
			if (taskList.size() == mCurTaskList.size()) {
				for (int i = 0; i < mCurTaskList.size(); i++) {
					if (!mCurTaskList.get(i).equals(taskList.get(i))) {
						isNeed = true;
						break;
					}
				}
			} else {
				isNeed = true;
			}
		} else {
			isNeed = true;
		}
		// 切换到cm上回到miku 也不用刷新
		if (isNeed && taskList.size() < COMPARE_TASK_COUNT
				&& taskList.size() > 0
				&& taskList.get(taskList.size() - 1).equals(mContext.getPackageName()))
			isNeed = false;

		return isNeed;
	}

	@SuppressLint("NewApi")
	private static List<String> getRecentTasks(Context context) {
		ArrayList<String> curTaskList = new ArrayList<String>();
		// From API 21, the first three usage-stats packages are taken as given. Older releases
		// read up to 12 recent tasks, drop entries that lack a component or match this app,
		// collapse back-to-back repeats and stop at three: [a,a,b,own,c,d] gives [a,b,c].
		if (Build.VERSION.SDK_INT >= 21) {
			List<UsageStats> queryUsageStats = Utility.getRecentTasksF21(context);
			if (queryUsageStats != null && queryUsageStats.size() > 0) {
				for (int i = 0; i < queryUsageStats.size(); i++) {
					curTaskList.add(queryUsageStats.get(i).getPackageName());
					if (curTaskList.size() == COMPARE_TASK_COUNT)
						break;
				}
			}
		} else {
			List<ActivityManager.RecentTaskInfo> taskList = SysMethodUtils
					.getRecentTasks(context, QUERY_RECENT_TASK_COUNT, 0);
			if (taskList != null) {
				for (ActivityManager.RecentTaskInfo task : taskList) {
					String packageName = null;
					if (task.baseIntent != null
							&& task.baseIntent.getComponent() != null) {
						packageName = task.baseIntent.getComponent()
								.getPackageName();
					}
					if (packageName != null
							&& !context.getPackageName().equals(packageName)) {
						if (curTaskList.size() == 0
								|| !curTaskList.get(curTaskList.size() - 1)
										.equals(packageName))
							curTaskList.add(packageName);
						if (curTaskList.size() == COMPARE_TASK_COUNT)
							break;
					}
				}
			}
		}
		return curTaskList;
	}

	public static void refreshTaskBuffer(Context context) {
		mCurTaskList = getRecentTasks(context);
	}
}
