/*
 * Scans running processes, drops whitelisted packages, kills the rest and reports the outcome as a
 * Bundle using TaskMemoryInspect's keys. The main listener sees progress at 0, 50 and 100. The
 * detail listener gets the number found, a label and size for each process, and the formatted
 * total. Available memory is read before the kills and combined with the summed process sizes to
 * estimate the new used ratio.
 */
package com.solrovia.toolbox.manage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.module.ProcessItem;
import com.solrovia.toolbox.utils.DataFactory;
import com.solrovia.toolbox.utils.MemoryUtils;
import com.solrovia.toolbox.utils.PackageUtils;
import com.solrovia.toolbox.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 进程扫描和优化
 * 
 * 
 */
public class TaskMemoryOptimize extends Thread {

	private static final String TAG = TaskMemoryOptimize.class.getSimpleName();
	private static final boolean DEBUG = false;

	/** 扫描和优化 */
	private  static final int INSPECT_STEP_START = 0;
	private  static final int INSPECT_STEP_GET_PROCESS = 1;
	private static final int INSPECT_STEP_CLEAR_PROCESS = 2;

	/** 进度条总步骤 */
	private static final int INSPECT_STEP_COUNT = INSPECT_STEP_CLEAR_PROCESS;

	private static final int TOTAL_PROGRESS = 100;
	
    /**
     * Package names matched case-insensitively and kept out of the kill list.
     */
    private static final String[] KILL_PROCESS_WHITE_LIST = {"com.baidu.superservice"};
	/** 扫描进度和状态回调 */
	private InspectAndOptimizeInterface mListener;
	private InspectMemorySubInterface mDetailListener;
	protected Context mContext;
	protected ActivityManager mAm;
	/**
	 * True by default; passing false to the four-argument constructor selects the paced kill loop.
	 */
	private boolean mFastNeeded = true;

	public TaskMemoryOptimize(Context ct,
			InspectAndOptimizeInterface listener,
			InspectMemorySubInterface detailListener) {
		mContext = ct;
		mListener = listener;
		mDetailListener = detailListener;
		mAm = (ActivityManager) mContext
		.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public TaskMemoryOptimize(Context ct,
			InspectAndOptimizeInterface listener,
			InspectMemorySubInterface detailListener,boolean fast) {
		mContext = ct;
		mListener = listener;
		mDetailListener = detailListener;
		mFastNeeded = fast;
		mAm = (ActivityManager) mContext
		.getSystemService(Context.ACTIVITY_SERVICE);
	}
	


	@Override
	public void run() {
		if (mListener != null) {
			mListener.onProgress(0);
		}
		HashMap<String, ProcessItem> processMap = new HashMap<String, ProcessItem>();
		List<ProcessItem> list = AppTaskUtils.getRunningTaskList(mContext, mAm,
				processMap, true, false, null);
		if (mListener != null) {
			mListener.onProgress(50);
		}

		List<ProcessItem> whiteList = new ArrayList<ProcessItem>();
		// Only the first matching process is collected for each whitelist entry, and all collected
		// items are removed before the count is reported or anything is killed.
		for (int i = 0; i < KILL_PROCESS_WHITE_LIST.length; i++) {
			for(int j = 0;j < list.size();j++){
				if(list.get(j).pkgName.equalsIgnoreCase(KILL_PROCESS_WHITE_LIST[i])){
					whiteList.add(list.get(j));
					break;
				}
			}
		}
        list.removeAll(whiteList);

		if (mDetailListener != null) {
			mDetailListener.onFindEnd(list.size());
		}
		
		// Read before killing, so the ratio below adds the estimated freed size to the pre-kill
		// availability instead of taking a second reading.
		int oldAvailMem = MemoryUtils.getSystemMemory()[0];
		int count = killProcessesAsync(list);
		
		if (mListener != null) {
			mListener.onProgress(TOTAL_PROGRESS);
		}

		if (mListener != null) {
			mListener.onProgress(TOTAL_PROGRESS);
		}
		
		Bundle bundle = new Bundle();
		int[] mMemInfo = MemoryUtils.getSystemMemory();
		int releaseMem = 0;
		for (ProcessItem process : list) {
			releaseMem += process.mSize;
		}
		String releaseMemStr = "";
		// A sum of 1024000 or more goes to formatByteToFitMbGb; anything smaller is shown as the
		// plain number with a K suffix, so 5000 gives "5000K".
		if (releaseMem >= 1024000) {
			releaseMemStr = DataFactory.formatByteToFitMbGb(releaseMem);
		} else {
			int releaseMemInt = (int) (releaseMem);
			releaseMemStr = releaseMemInt + "K";
		}
		int totalMem = mMemInfo[1];
		// Stays 99 when the total is zero and is capped at 99 otherwise: a total of 2000000,
		// available 500000 and freed 300000 give 1200000 used, a ratio of 60.
		int usedRatio = 99;
		if (totalMem > 0) {
			int usedMem = mMemInfo[1] - (oldAvailMem + releaseMem);
			usedRatio = usedMem * 100 / totalMem;
			if (usedRatio >= 100) {
				usedRatio = 99;
			}
		}

		bundle.putInt(TaskMemoryInspect.BUNDLE_KEY_KILL_COUNT, count);
		bundle.putInt(TaskMemoryInspect.BUNDLE_KEY_USED_MEMORY_RATIO,
				usedRatio);
		bundle.putInt(
				TaskMemoryInspect.BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT, 0);
		bundle.putString(TaskMemoryInspect.BUNDLE_KEY_RELEASE_MEMORY,
				releaseMemStr);

		if (mListener != null) {
			mListener.onFinish(bundle);
		}
	}

	/**
	 * Kills each package in order on the calling thread and returns how many were attempted. In
	 * paced mode it sleeps 100 ms after each kill until 2000 ms have been spent, so only the first
	 * 20 kills wait; in fast mode it sleeps once for 100 ms at the end.
	 */
	protected int killProcessesAsync(List<ProcessItem> list) {
		int count = 0;
		long size = 0;
		int maxSleep = 2000;
		int currentSleep = 0;
		int sleep = 100;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ProcessItem process : list) {
			PackageUtils.killPackage(am, process.pkgName, true);
			count++;
			size += process.mSize;
			if (mDetailListener != null) {
				mDetailListener.onProgress(process.mLabel,
						StringUtils.formatBytes(process.mSize));
			}

			if (!mFastNeeded) {
				if (currentSleep < maxSleep) {
					SystemClock.sleep(sleep);
					currentSleep+=sleep;
				}
			}
		}
		if(mFastNeeded){
			SystemClock.sleep(sleep);
		}
		
		if (mDetailListener != null) {
			mDetailListener.onFinish(DataFactory.formatBytes(size, false));
		}
		return count;
	}
}
