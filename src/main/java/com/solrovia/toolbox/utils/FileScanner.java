package com.solrovia.toolbox.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 文件扫描结果，FileItem 由底层库（f）直接构造
 */
public class FileScanner {

	/**
	 * One file found by the native scanner. The native side builds it through the
	 * (String path, String name, long size) constructor, so that signature must not change.
	 */
	public static class FileItem {
		private final String mPath;
		private final String mName;
		private final long mSize;

		public FileItem(String path, String name, long size) {
			mPath = path;
			mName = name;
			mSize = size;
		}

		public String getPath() {
			return mPath;
		}

		public String getName() {
			return mName;
		}

		public long getSize() {
			return mSize;
		}

		/**
		 * 用系统中能打开该类型的程序打开文件
		 */
		public static void openFile(Context ctx, String path) {
			File file = new File(path);
			String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
			String type = ext == null ? null : MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
			if (type == null) {
				type = "*/*";
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Required when ctx is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri;
			if (Build.VERSION.SDK_INT >= 24) {
				// file:// may not leave the app from API 24 on
				uri = android.support.v4.content.FileProvider.getUriForFile(ctx,
						ctx.getPackageName() + ".fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(file);
			}
			intent.setDataAndType(uri, type);
			// With no app able to handle the file, the exception is logged and nothing opens.
			try {
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
