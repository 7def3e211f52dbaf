package com.solrovia.toolbox.utils;

import java.util.ArrayList;

/**
 * 调用底层库（f）扫描文件；库不可用时抛出 UnsatisfiedLinkError，由调用方处理
 */
public final class NativeFileScanner {

	private static boolean sInited = false;

	private NativeFileScanner() {
	}

	/**
	 * Synchronized so the one-time init runs once under concurrent calls. The flag is set only
	 * after init returns, so a throwing init is retried on the next call.
	 */
	private static synchronized void init() {
		if (!sInited) {
			f.init();
			sInited = true;
		}
	}

	/**
	 * 指定目录下的文件（不含子目录）
	 */
	public static ArrayList<FileScanner.FileItem> getFileList(String path) {
		init();
		// Every entry point runs init first; the list comes back as is.
		return f.getFileList(path);
	}

	/**
	 * 指定目录下（含子目录）以 suffix 结尾的文件
	 */
	public static ArrayList<FileScanner.FileItem> getFileListSuffixFilter(String path, String suffix) {
		init();
		return f.getFileListSuffixFilter(path, suffix);
	}

	/**
	 * 指定目录下（含子目录）不小于 size 字节的文件
	 */
	public static ArrayList<FileScanner.FileItem> getFileListSizeLarger(String path, int size) {
		init();
		return f.getFileListSizeLarger(path, size);
	}
}
