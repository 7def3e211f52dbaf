/*
 * Picks a CPU ABI folder name and appends it to the plugin's temporary library path.
 */
package com.solrovia.mobo.sdk.plugin;

import android.os.Build;

import com.solrovia.mobo.sdk.data.SystemConst;

public class PluginUtil {

	/**
	 * 选择加载的.so类型,按CPU架构选择libs目录
	 * */
	public static void initLibPath() {
		String abi;
		if ("armeabi-v7a".equals(Build.CPU_ABI)) {
			// 如果是armeabi-v7a架构的手机，则使用v6的库
			abi = "armeabi";
		} else {
			abi = Build.CPU_ABI;
		}
		// Appends to the current value on every call. For example, an armeabi-v7a device adds
		// "armeabi/".
		SystemConst.PLUGIN_FILE_TEMP_LIB = SystemConst.PLUGIN_FILE_TEMP_LIB + abi + "/";
	}
}
