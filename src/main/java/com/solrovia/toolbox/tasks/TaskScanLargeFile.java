/*
 * Reports files larger than 10 MiB (10485760 bytes) under external storage as large-file trash
 * (type 5), with no item marked as recommended. The file list comes from `NativeFileScanner`,
 * progress is sent once per file, and names ending in `.apk` are left out.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;

import com.solrovia.toolbox.module.LargeFileTrashInfo;
import com.solrovia.toolbox.utils.FileScanner;
import com.solrovia.toolbox.utils.NativeFileScanner;
import com.solrovia.toolbox.utils.SysMethodUtils;

import java.util.ArrayList;

public class TaskScanLargeFile extends TaskScanBase {

	public TaskScanLargeFile(Context context) {
		super(context);
	}

	@Override
	public int getTrashType() {
		return 5;
	}

	private void scanLargeFile() {
		String sdcard = SysMethodUtils.getExternalStorageDirectory()
				.getAbsolutePath();

		int total = 0;
		int scanned = 0;
		int p = 0;
		notifyProgress(0, sdcard);
		ArrayList<FileScanner.FileItem> fileList = new ArrayList<FileScanner.FileItem>();
		try {
			fileList = NativeFileScanner.getFileListSizeLarger(sdcard,
					10 * 1024 * 1024);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return;
		}
		total = fileList.size();
		if (total == 0) {
			return;
		}
		for (FileScanner.FileItem item : fileList) {
			if (mIsStoped) {
				break;
			}

			scanned++;
			// For example, 3 of 12 files gives 25; progress is sent before the apk check, so
			// skipped apks still advance it.
			p = (100 * scanned / total);

			notifyProgress(p, item.getName());
			// skip the apk
			if (item.getName().endsWith(".apk")) {
				continue;
			}

			LargeFileTrashInfo largeFile = new LargeFileTrashInfo();
			largeFile.mSize = item.getSize();
			largeFile.mFilePath = item.getPath();
			largeFile.mLabel = item.getName();
			largeFile.mIsRecommanded = false;
			notifyFind(largeFile);
		}
	}

	@Override
	public void scan() {
		if (!mIsStoped) {
			scanLargeFile();
		}

	}

}
