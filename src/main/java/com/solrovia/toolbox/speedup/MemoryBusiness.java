/*
 * Estimates device memory in bytes. The total comes from the first line of /proc/meminfo and the
 * available amount from ActivityManager, and the used share is derived from the two.
 * getAvailMemory falls back on getTotalMemory, and getUsedMemoryPercent calls both.
 */
package com.solrovia.toolbox.speedup;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoryBusiness {
	public static long getAvailMemory(Context context){
		long availMemory;
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			availMemory = mi.availMem;
		} catch (Exception e) {
			// The fallback guesses 60% of the total, so 2,000,000,000 bytes total gives
			// 1,200,000,000. If the total reads as 0, this is 0 too.
			availMemory = (long) (getTotalMemory() * 0.6);
		}
		return availMemory;
	}
	public static long getTotalMemory() {
        long memory = 0;
        try {
            String path = "/proc/meminfo";
            BufferedReader br = null;
            String str = null;
            try {
                FileReader fr = new FileReader(path);
                br = new BufferedReader(fr, 8);
                // Only the first line is read; in /proc/meminfo that is the MemTotal line.
                if ((str = br.readLine()) != null)
                    ;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (str == null) {
                memory = 0;
            } else {
                // For "MemTotal:  2048000 kB", the text between ':' and the first 'k' trims to
                // 2048000, and multiplying by 1024 gives 2097152000 bytes. Any parse error falls
                // into the outer catch and leaves 0.
                int begin = str.indexOf(':');
                final int end = str.indexOf('k');
                str = str.substring(begin + 1, end).trim();
                memory = Long.parseLong(str);
                memory *= 1024;
            }
        } catch (Exception e) {
        }
        return memory;
    }

	/**
	 * Returns the used fraction of the total, not a percentage: 4 GB total with 1 GB available
	 * gives 0.75. A total of 0 makes the float division yield NaN or an infinity rather than
	 * throw.
	 */
	public static float getUsedMemoryPercent(Context context) {
        float totalMem = MemoryBusiness.getTotalMemory();
        float availMem = MemoryBusiness.getAvailMemory(context);
        float leftMem = (totalMem-availMem) / totalMem;
        return leftMem;
	}
}
