package com.solrovia.toolbox.utils;

import java.lang.reflect.Method;

/**
 * MIUI 系统判断
 */
public final class MIUIUtils {

	private MIUIUtils() {
	}

	/**
	 * 系统属性 ro.miui.ui.version.name 为 V5 或 V6
	 */
	public static boolean isMIUIV5OrV6() {
		String name = getSystemProperty("ro.miui.ui.version.name");
		return "V5".equals(name) || "V6".equals(name);
	}

	private static String getSystemProperty(String key) {
		try {
			// SystemProperties is hidden and reached by reflection. Any failure yields null, which
			// makes the check return false.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Throwable t) {
			return null;
		}
	}
}
