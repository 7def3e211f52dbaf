package com.solrovia.toolbox.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.widget.TextView;

import com.solrovia.toolbox.ui.NumberAnimation;

/**
 * 工具箱的通用方法
 */
public final class ToolUtility {

	private ToolUtility() {
	}

	/**
	 * 能否移到 SD 卡：非系统应用、未在 SD 卡上、安装位置为 auto 或 preferExternal
	 */
	public static boolean checkAppCanMove(Context context, ApplicationInfo info) {
		// System apps and apps already on external storage are rejected before asking the package
		// manager.
		if (info == null || PackageUtils.isSystemApp(info.flags)
				|| (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
			return false;
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(info.packageName, 0);
			// Manifests declaring internalOnly or no install location give false.
			return pi.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
					|| pi.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 屏幕是否已关闭
	 */
	public static boolean isScreenDisable(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Not interactive means the screen is off. A null PowerManager reports the screen as on.
		return pm != null && !pm.isInteractive();
	}

	/**
	 * 在view上播放数字从from变到to的动画，每帧的数值交给listener显示
	 */
	public static void changeNumberTextAnimation(TextView view, long from, long to, int duration,
			NumberAnimation.AnimationListener listener) {
		NumberAnimation anim = new NumberAnimation(from, to, listener);
		anim.setDuration(duration);
		// duration is in milliseconds; the animation runs on this view.
		view.startAnimation(anim);
	}
}
