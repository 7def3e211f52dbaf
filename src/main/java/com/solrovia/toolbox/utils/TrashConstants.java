/*
 * Holds fixed values used by the trash and process cleaning code: handler message codes, intent
 * action names, size limits and skipped or thumbnail paths.
 */
package com.solrovia.toolbox.utils;

public class TrashConstants {

	public static final boolean SHOW_MYSELF = false;

	public static final int MSG_PROCESS_LOAD_DONE = 0;

	public static final int MSG_PROCESS_KILL_DONE = 1;
	/**
	 * 内存清理
	 */
	public static final int MSG_PROCESS_MEMORY_DONE = 2;

	/**
	 * These service codes reuse the values of the process codes above, so a handler must tell the
	 * two groups apart some other way.
	 */
	public static final int MSG_SERVICE_LOAD_DONE = 0;

	public static final int MSG_SERVICE_KILL_DONE = 1;

	public static final String ACTION_ONE_KEY_KILLER = "androidoptimizer.action.TKOneKeyKiller";

	public static final String ACTION_AUTO_KILLER = "androidoptimizer.action.TKAutoKiller";

	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes.
	 */
	public static final long LARGE_FILE_SIZE = 10* 1024 * 1024;
	
	public static final String TRASH_IGNORE_PATH = "/Android/data";
	
	/**
	 * 缩略图目录路径
	 */
	public static final String ThumbnailPath1[] =
	{	
		"/Camera/.thumbnails",
		"/DCIM/camera/.thumbnails",
		"/camera/.thumbnails",
		"/DCIM/.thumbnails",
		"/.thumbnails"
	}; 
	
	public static final boolean DEBUG = false;
	
	public static final float FACTOR_OF_SELF = 0.801106154537201f;
	
}
