package com.solrovia.mobo.sdk.util.content;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间工具
 */
public class StorageUtil {

	/** 存储空间（字节） */
	public static class FileSpaceInfo {
		private final long free;
		private final long total;

		FileSpaceInfo(long free, long total) {
			this.free = free;
			this.total = total;
		}

		public long getFree() {
			return free;
		}

		public long getTotal() {
			return total;
		}
	}

	/**
	 * 外置存储是否已挂载
	 */
	public static boolean isSdExsit() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 可移除的外置SD卡根目录，没有时返回null
	 */
	public static String getExternalSdCard(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs == null) {
			return null;
		}
		for (File dir : dirs) {
			if (dir != null && Environment.isExternalStorageRemovable(dir)
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
				String path = dir.getAbsolutePath();
				int index = path.indexOf("/Android/data/");
				return index > 0 ? path.substring(0, index) : path;
			}
		}
		return null;
	}

	public static long getAvailableExternalMemorySize() {
		if (!isSdExsit()) {
			return 0;
		}
		return getExternalStorageInfo().getFree();
	}

	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static FileSpaceInfo getExternalStorageInfo() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return new FileSpaceInfo(stat.getAvailableBytes(), stat.getTotalBytes());
	}
}
