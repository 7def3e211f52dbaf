package com.solrovia.toolbox.utils;

/**
 * 字符串工具
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static String formatBytes(long bytes) {
		return formatBytes(bytes, true);
	}

	/**
	 * 如 "12MB"、"2.0GB"；withB 为 false 时不带 "B"
	 */
	public static String formatBytes(long bytes, boolean withB) {
		// The formatting is done entirely by DataFactory.
		return DataFactory.formatBytes(bytes, withB);
	}

	/**
	 * 转换失败时为 0
	 */
	public static int stringToInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// Trimmed, so " 42 " gives 42. Text such as "12a" or a value beyond int range gives 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
