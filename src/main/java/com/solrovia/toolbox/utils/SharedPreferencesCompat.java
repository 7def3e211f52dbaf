package com.solrovia.toolbox.utils;

import android.content.SharedPreferences;

/**
 * SharedPreferences.Editor 的异步提交
 */
public final class SharedPreferencesCompat {

	private SharedPreferencesCompat() {
	}

	public static void apply(SharedPreferences.Editor editor) {
		// apply updates memory at once and writes to disk asynchronously, reporting no result. Use
		// commit when the outcome matters.
		editor.apply();
	}
}
