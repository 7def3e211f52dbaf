/*
 * Checks whether any installed activity can handle a given intent by asking the package manager
 * for matching activities.
 */
package com.solrovia.toolbox.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
	/**
	 * 判断Intent是否有匹配的Activity响应
	 * 
	 * @param cxt
	 * @param intent
	 * @return
	 */
	public static boolean isActivityAvailable(Context cxt, Intent intent) {
		return cxt.getPackageManager()
				.queryIntentActivities(intent, 0).size() > 0;
	}
}
