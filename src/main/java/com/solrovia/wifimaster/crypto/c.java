/*
 * Wraps three native methods in synchronized static entry points, so calls from any thread run one
 * at a time on the class lock. Any Throwable from the native side, including a missing native
 * link, yields an empty string or null.
 */
package com.solrovia.wifimaster.crypto;

import android.content.Context;

public class c {

	public synchronized static String safeAA(String content,
			Context context) {
		try {
			String s = aa(content, context);
			return s;
		} catch (Throwable e) {
			return "";
		}
	}

	public synchronized static String safeBB(String content, Context context) {
		try {
			String s = bb(content, context);
			return s;
		} catch (Throwable e) {
			return "";
		}
	}

	public synchronized static byte[] safeCC(String content, Context context) {
		try {
			byte[] s = cc(content, context);
			return s;
		} catch (Throwable e) {
			return null;
		}
	}

	public native static String aa(String content, Context context);

	public native static String bb(String content, Context context);

	public native static byte[] cc(String content, Context context);

}
