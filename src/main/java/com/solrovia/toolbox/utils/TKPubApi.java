/*
 * Collects running processes through AppTaskUtils, kills their packages and reports how much
 * memory was freed. A caller first calls executeOneKeyKillerSync, which samples available memory,
 * kills, and returns that sample with the kill count. It then passes both numbers to showToast or
 * getReleaseResult, which read available memory again and turn the difference into a message.
 */
package com.solrovia.toolbox.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.module.ProcessItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TKPubApi {
	private static final String TAG = "TKPubApi";
	public static final String EXTRA_PERIOD = "period";
	public static void onAppStart(Context cxt) {
	}
	/**
	 * Counts every process ActivityManager reports, not only the ones getRunningProcesses selects;
	 * a null list gives 0.
	 */
	public static int getRunningProcessesCount(Context cxt) {
		final ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> runProcessList = am.getRunningAppProcesses();
		return runProcessList == null ? 0 : runProcessList.size();
	}
	/**
	 * Returns {process count, summed private memory}, taking only the first pid of each item.
	 */
	public static int[] getRunningUserProcessesInfo(Context cxt) {
		ArrayList<ProcessItem> processes = getRunningProcesses(cxt, false, false);
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		int memSize = 0;
		for (ProcessItem item : processes) {
			memSize += MemoryUtils.getPrivateProcessMemUsage(am, item.pids.get(0));
		}
		return new int[] { processes.size(), memSize };
	}
	/**
	 * The returned pair is the input that showToast and getReleaseResult expect.
	 */
	public static int[] executeOneKeyKillerSync(Context cxt) {
		int oldAvailMem = MemoryUtils.getSystemMemory()[0];//in kb
		ArrayList<ProcessItem> processes = getRunningProcesses(cxt, false, false);
		killProcesses(cxt, processes);
		return new int[] { oldAvailMem, processes.size() };
	}
	public static void killProcesses(Context cxt, List<ProcessItem> processes) {
		final ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		for (ProcessItem item : processes) {
			PackageUtils.killPackage(am, item.pkgName);
		}
		// Runs garbage collection twice around finalization, then blocks the calling thread for
		// 500 ms before returning.
		System.gc();
		System.runFinalization();
		System.gc();
		SystemClock.sleep(500);
	}
	public static void showToast(Context context, int oldAvailMem, int releaseApps) {
		if (releaseApps <= 0) {
			Toast.makeText(context, R.string.msg_kill_rested, Toast.LENGTH_SHORT).show();
		} else {
			final int newAvailMem = MemoryUtils.getSystemMemory()[0];
			// A drop in available memory is clamped to 0 rather than reported as negative.
			final int releaseMem = Math.max(newAvailMem - oldAvailMem, 0);
			showReleaseToast(context, releaseMem, releaseApps);
		}
	}
	public static void showReleaseToast(Context context, int releaseMem, int releaseApps) {
		// Nonzero results are raised to at least 1024, so after dividing by 1024 the message shows
		// at least 1; for example, 300 becomes 1024 and shows 1, while 5000 shows 4.
		if (releaseApps == 0)
			releaseMem = 0;
		else
			releaseMem = Math.max(releaseMem, 1024);
		String toastMsg = context.getString(R.string.tk_process_kill_toast, releaseApps, releaseMem / 1024);
		Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
	}
	public static String getReleaseResult(Context context, int oldAvailMem, int releaseApps) {
		String msg;
		if (releaseApps <= 0) {
			msg = context.getString(R.string.msg_kill_rested);
		} else {
			final int newAvailMem = MemoryUtils.getSystemMemory()[0];
			int releaseMem = Math.max(newAvailMem - oldAvailMem, 0);
			if (releaseApps == 0)
				releaseMem = 0;
			else
				releaseMem = Math.max(releaseMem, 1024);
			// Same clamping as showReleaseToast, but the message omits the app count.
			msg = context.getString(R.string.tk_process_kill_toast_1, releaseMem / 1024);
		}
		return msg;
	}
	/**
	 * Returns only the items AppTaskUtils marked as checked, in HashMap order, which is not fixed.
	 */
	public static ArrayList<ProcessItem> getRunningProcesses(Context cxt, boolean needIconLabel, boolean needSysApps) {
		HashMap<String, ProcessItem> mergedItems = new HashMap<String, ProcessItem>();
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		AppTaskUtils.getRunningTaskList(cxt, am, mergedItems, needIconLabel, true, null);
		ArrayList<ProcessItem> ret = new ArrayList<ProcessItem>();
		for (ProcessItem item : mergedItems.values()) {
			if (item.mIsChecked) {
				ret.add(item);
			}
		}
		return ret;
	}
}
