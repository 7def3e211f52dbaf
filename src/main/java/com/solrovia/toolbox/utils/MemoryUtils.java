package com.solrovia.toolbox.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.solrovia.commonlib.CommonLib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存信息，单位均为 KB
 */
public final class MemoryUtils {

	private MemoryUtils() {
	}

	/**
	 * 系统内存 {可用, 总数}（KB）
	 */
	public static int[] getSystemMemory() {
		int[] mem = new int[] { 0, 0 };
		// Without a context, this returns {0, 0}.
		if (CommonLib.mCtx == null) {
			return mem;
		}
		ActivityManager am = (ActivityManager) CommonLib.mCtx.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Bytes are converted to KB. An int of KB holds up to about 2 TB.
		mem[0] = (int) (info.availMem / 1024);
		mem[1] = (int) (info.totalMem / 1024);
		return mem;
	}

	/**
	 * 已用内存的百分比（0-100）
	 */
	public static int getMemoryRadio() {
		int[] mem = getSystemMemory();
		// A zero total would divide by zero, so it reports 0%.
		if (mem[1] <= 0) {
			return 0;
		}
		// Multiplying as long avoids int overflow. Example: total 4,000,000, available 1,000,000
		// gives 75.
		return (int) ((mem[1] - mem[0]) * 100L / mem[1]);
	}

	/**
	 * 每个进程占用的内存（KB）：系统给出的 PSS，系统不给时取 /proc/pid/status 的 VmRSS
	 */
	public static int[] getProcessMemUsage(ActivityManager am, int[] pids) {
		int[] usage = new int[pids.length];
		Debug.MemoryInfo[] infos = null;
		try {
			// On failure, infos stays null and every pid falls back to /proc.
			infos = am.getProcessMemoryInfo(pids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < pids.length; i++) {
			if (infos != null && i < infos.length && infos[i] != null) {
				usage[i] = infos[i].getTotalPss();
			}
			// A zero or missing PSS falls back to VmRSS, which is also 0 if unreadable.
			if (usage[i] <= 0) {
				usage[i] = readStatusKb(pids[i], "VmRSS:");
			}
		}
		return usage;
	}

	/**
	 * 进程私有的脏页内存（KB）
	 */
	public static int getPrivateProcessMemUsage(ActivityManager am, int pid) {
		int usage = 0;
		try {
			Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[] { pid });
			if (infos != null && infos.length > 0 && infos[0] != null) {
				// On any failure, this stays 0.
				usage = infos[0].getTotalPrivateDirty();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usage;
	}

	/**
	 * A line like "VmRSS:    12345 kB" gives 12345. A missing key or unreadable file gives 0.
	 */
	private static int readStatusKb(int pid, String key) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith(key)) {
					String[] parts = line.substring(key.length()).trim().split("\\s+");
					return Integer.parseInt(parts[0]);
				}
			}
		} catch (Exception e) {
			// 其他应用的进程信息读不到
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return 0;
	}
}
