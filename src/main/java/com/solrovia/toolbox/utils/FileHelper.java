package com.solrovia.toolbox.utils;

import java.io.File;

/**
 * 文件删除
 */
public final class FileHelper {

	private FileHelper() {
	}

	/**
	 * 删除文件或整个目录，返回是否已不存在
	 */
	public static boolean deleteFile(File file) {
		// A null or missing file counts as already deleted.
		if (file == null || !file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Child results are ignored. A leftover child makes the final delete fail.
					deleteFile(child);
				}
			}
		}
		return file.delete();
	}
}
