package com.solrovia.mobo.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TaskUtil {

	/**
	 * 当前连接类型（ConnectivityManager.TYPE_*），无连接时为-1
	 */
	public static int currentConnetionType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				return ni.getType();
			}
		} catch (Exception e) {
		}
		return -1;
	}
}
