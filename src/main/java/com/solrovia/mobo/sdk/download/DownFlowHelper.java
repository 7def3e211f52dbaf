/*
 * Checks free storage before a download, keeping a reserve on top of the file size.
 */
package com.solrovia.mobo.sdk.download;

import android.content.Context;

import com.solrovia.mobo.sdk.util.TelephoneUtil;
import com.solrovia.mobo.sdk.util.content.StorageUtil;

public class DownFlowHelper {
	private final static int INTERNAL_FREE_SPACE = 5 * 1024 * 1024;
	private final static int EXTERNAL_FREE_SPACE = 20 * 1024 * 1024;

	/**
	 * With an SD card it needs more than fileSize plus 20 MiB free on external storage, otherwise
	 * more than fileSize plus 5 MiB internal. A 100 MiB file on SD needs over 120 MiB, and exactly
	 * 120 MiB fails.
	 */
	public static boolean isEnoughSpace(Context context, long fileSize) {
		boolean isEnough = true;
		if (TelephoneUtil.isSdcardExist()) {
			// 有sd卡时检查外置存储的空间
			long fee = StorageUtil.getAvailableExternalMemorySize();
			if (fee <= fileSize + EXTERNAL_FREE_SPACE) {
				isEnough = false;
			}
		} else {
			// 没有sd卡时检查内置内存的空间
			long fee = StorageUtil.getAvailableInternalMemorySize();
			if (fee <= fileSize + INTERNAL_FREE_SPACE) {
				isEnough = false;
			}
		}
		return isEnough;
	}
	
	public static interface OnDownloadListener {

		public void onStartDownload();

		public void onStopDownload();
	}
}
