package com.solrovia.discover.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrovia.discover.activity.WebViewActivity;
import com.solrovia.discover.common.JumpConfig;

/**
 * 按 JumpConfig 跳转页面
 */
public class JumpUtils {

	/**
	 * 返回是否已跳转；没有对应界面的类型（APP_LIST_NEW）返回 false
	 */
	public static boolean gotoPage(Context ctx, JumpConfig config) {
		Intent intent = getIntent(ctx, config);
		if (intent == null) {
			return false;
		}
		try {
			ctx.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 打开 JumpConfig 对应界面的 Intent；没有对应界面时返回 null
	 */
	public static Intent getIntent(Context ctx, JumpConfig config) {
		if (ctx == null || config == null || config.mType == null) {
			return null;
		}
		try {
			Intent intent;
			switch (config.mType) {
			case WEB:
				intent = new Intent(ctx, WebViewActivity.class);
				intent.putExtra(WebViewActivity.EXTRA_URL, config.mUrl);
				intent.putExtra(WebViewActivity.EXTRA_TITLE, config.mTitle);
				break;
			case COMMON_ACTIVITY:
				if (config.mBundle == null) {
					return null;
				}
				intent = Intent.parseUri(config.mBundle.getString("intent"), 0);
				break;
			default:
				return null;
			}
			if (!(ctx instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			return intent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
