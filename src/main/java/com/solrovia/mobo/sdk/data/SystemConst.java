package com.solrovia.mobo.sdk.data;

import android.content.Context;

import com.solrovia.mobo.sdk.util.content.StorageUtil;

import java.io.File;

/**
 * SDK的服务器地址和本地目录
 */
public class SystemConst {

	/** 接口服务器，UrlManager在其后拼接 user.ashx、softs.ashx 等（JSONUtil 发送时按服务器设置改址） */
	public static final String BASE_URL = "http://tools.appservice.example/";
	/** 自更新服务器，UrlManager在其后拼接 checkupdate.ashx */
	public static final String SELF_UPDATE_URL = "http://tools.appservice.example/";

	/** 根目录（不带结尾的分隔符） */
	public static String BASE_DIR;
	/** 以下目录都以分隔符结尾，调用处直接拼接文件名 */
	public static String SOFT_DIR;
	public static String IMAGE_DIR;
	public static String CACHE_HTTP_DATA_DIR;
	public static String TMP_FILE;
	/** 插件so目录，PluginUtil 在其后追加 abi 目录 */
	public static String PLUGIN_FILE_TEMP_LIB;

	/**
	 * 初始化目录：有SD卡时放在外置存储的应用目录，否则放在应用私有目录
	 */
	public static void initDirectory(Context context) {
		File privateDir = context.getFilesDir();
		SystemVal.private_file_dir = privateDir.getAbsolutePath();
		File base = null;
		if (StorageUtil.isSdExsit()) {
			base = context.getExternalFilesDir(null);
		}
		if (base == null) {
			base = privateDir;
		}
		BASE_DIR = base.getAbsolutePath();
		SOFT_DIR = BASE_DIR + "/soft/";
		IMAGE_DIR = BASE_DIR + "/image/";
		CACHE_HTTP_DATA_DIR = BASE_DIR + "/cache/http/";
		TMP_FILE = BASE_DIR + "/tmp/";
		PLUGIN_FILE_TEMP_LIB = SystemVal.private_file_dir + "/plugin/lib/";
		for (String dir : new String[] { SOFT_DIR, IMAGE_DIR, CACHE_HTTP_DATA_DIR, TMP_FILE }) {
			new File(dir).mkdirs();
		}
	}
}
