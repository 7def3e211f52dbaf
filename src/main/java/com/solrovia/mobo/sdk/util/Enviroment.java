package com.solrovia.mobo.sdk.util;

import android.content.Context;

/**
 * 下载环境：存储目录、apk目录和当前网络类型
 */
public class Enviroment {
	public static String storagePath;
	public static String apkStroageDir;
	public static int curConnectType;
	private static Context context;

	public static void setPath(String path) {
		storagePath = path;
		apkStroageDir = path + "/apk/";
	}

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
