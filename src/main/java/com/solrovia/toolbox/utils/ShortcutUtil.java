/*
 * Creates, detects and removes home-screen shortcuts using launcher broadcasts and the launcher's
 * favorites content provider. isAddShortCut finds the default launcher package and collects the
 * authorities of providers guarded by a READ_SETTINGS permission. It then queries each provider's
 * favorites table for a row with the shortcut title and this app's package. addCommonShortCut uses
 * that answer to either skip or send the install broadcast. createSpeedupShortcut and
 * updateSpeedupShortcut coordinate through the preference flags SHORTCUT_SPEED_UP and
 * SHORTCUT_UPDATE_SPEED_UP. As a result, the speed-up shortcut is attempted once, until the update
 * path clears the first flag.
 */
package com.solrovia.toolbox.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.commonlib.utils.RunOnUiThreadUtils;
import com.solrovia.commonlib.utils.TelephoneUtil;
import com.solrovia.toolbox.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 添加快捷方式工具类
 */
public class ShortcutUtil {
	public static int SHORTCUT_SPEEDUP_VERSION = 20100;
	/**
	 * Machine names on which the general shortcut toast is still shown after the install broadcast
	 * is sent.
	 */
	public static String[] noToastMechine = { "Nexus 4", "Nexus 5","Lenovo S960","HTC 802t","M351","M045" };
	/**
	 * Machine names that get the setting_desktop_shortcut_nocreate_toast message instead.
	 */
	public static String[] noCreateMechine = { "vivo Xplay3S","vivo X3t","vivo S3" };
	/**
	 * The permission tried first when looking for launcher providers; isAddShortCut falls back to
	 * the launcher package name plus .permission.READ_SETTINGS.
	 */
	public static String launcherDefaultAddress = "com.android.launcher.permission.READ_SETTINGS";
	private static boolean isFirstOpen = true;

	/**
	 * Returns 1 when a matching favorites row is found and 0 otherwise. It also returns 0 when no
	 * home activity resolves or the launcher is reported as thirdLauncher. For a launcher package
	 * p, the second lookup uses p.permission.READ_SETTINGS.
	 */
	public static int isAddShortCut(Context context, String name) {
		int isInstallShortcut = 0;
		String localLauncherStr = getLauncherPackageName(context);
		if (localLauncherStr == null
				|| localLauncherStr.equalsIgnoreCase("thirdLauncher")
				|| localLauncherStr.equals("")) {
			return isInstallShortcut;
		}
		isInstallShortcut = findShortcut(context, name, launcherDefaultAddress);
		if (isInstallShortcut == 0) {
			localLauncherStr = localLauncherStr + ".permission.READ_SETTINGS";
			isInstallShortcut = findShortcut(context, name, localLauncherStr);
		}
		return isInstallShortcut;
	}

	/**
	 * Returns 0 for a null context or intent, and 1 when the shortcut already exists, in which
	 * case nothing is sent. Otherwise it sends the INSTALL_SHORTCUT broadcast and returns 2. The
	 * duplicate=false extra tells the launcher not to add a second copy.
	 */
	public static int addCommonShortCut(Context context, String name,
			int imageId, Intent shortcutIntent) {
		if (context == null || shortcutIntent == null) {
			return 0;
		} else {
			int isAdd = isAddShortCut(context, name);
			if (isAdd == 1) {
				return 1;
			} else {
				Intent intent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
				intent.putExtra("duplicate", false);
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				intent.putExtra(
						Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(
								context, imageId));
				context.sendBroadcast(intent);
				return 2;
			}
		}
	}

	/**
	 * Works on a new thread because the lookup scans installed packages and queries providers.
	 * Toasts are posted back through RunOnUiThreadUtils.
	 */
	public static void createSpeedupShortcut(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String name = context
						.getString(R.string.desktop_shortcut_speed);
				boolean hasCreate = PreferenceUtil.getBoolean(context,
						"SHORTCUT_SPEED_UP");
				if (!hasCreate) {
					// The flag is written before the attempt, so even when no shortcut ends up
					// added, later calls do nothing until updateSpeedupShortcut clears it.
					PreferenceUtil.putBoolean(context,
							"SHORTCUT_SPEED_UP", true);
					Intent intent;
					if (MIUIUtils.isMIUIV5OrV6()) {
						intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.putExtra("isFromOutSideDesktop", true);
						intent.setComponent(new ComponentName(context
								.getPackageName(),
								"com.solrovia.toolbox.speedup.SpeedupActivity"));
					} else {
						intent = new Intent();
						intent.setAction("com.solrovia.toolbox.speedup.SpeedupActivity");
						intent.putExtra("isFromOutSideDesktop", true);
						Uri uri = Uri.parse("shortcut://speedup");
						intent.setData(uri);
					}

					int backPara = addCommonShortCut(context, name,
							R.drawable.desktop_shortcut_speed, intent);
					// Here a 1 means the shortcut was already present. Because context and intent
					// are both non-null, the else branch covers a result of 2.
					if (backPara == 1) {
						RunOnUiThreadUtils.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										context,
										name
												+ context
														.getResources()
														.getString(
																R.string.setting_desktop_shortcut_toast_isadd),
										Toast.LENGTH_SHORT).show();

							}
						});
					} else {
						if (MIUIUtils.isMIUIV5OrV6()) {
							RunOnUiThreadUtils.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											context,
											name
													+ context
															.getResources()
															.getString(
																	R.string.setting_desktop_shortcut_toast),
											Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							String phoneName = TelephoneUtil.getMachineName();
							Log.d("ShortcutUtil", "phone name:--" + phoneName
									+ "--");
							// Names are compared ignoring case, and the first list checked wins
							// and returns. A name in neither list, or an empty name, gets no toast
							// off MIUI.
							if (phoneName != null
									&& !"".equalsIgnoreCase(phoneName)) {
								for (int i = 0; i < noToastMechine.length; i++) {
									if (phoneName
											.equalsIgnoreCase(noToastMechine[i])) {
										RunOnUiThreadUtils
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																context,
																name
																		+ context
																				.getResources()
																				.getString(
																						R.string.setting_desktop_shortcut_toast),
																Toast.LENGTH_SHORT)
																.show();
													}
												});
										return;
									}
								}
								for (int i = 0; i < noCreateMechine.length; i++) {
									if (phoneName
											.equalsIgnoreCase(noCreateMechine[i])) {
										RunOnUiThreadUtils
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																context,
																name
																		+ context
																				.getResources()
																				.getString(
																						R.string.setting_desktop_shortcut_nocreate_toast),
																Toast.LENGTH_SHORT)
																.show();
													}
												});
										return;
									}
								}
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Collects the authority of every provider, in every installed package, whose read or write
	 * permission equals the given permission, so duplicates are possible. It returns null for an
	 * empty permission, a failing package query or no match, and never returns an empty list.
	 */
	private static List<String> getAuthorityFromPermission(Context context,
			String permission) {
		if (TextUtils.isEmpty(permission)) {
			return null;
		}
		List<PackageInfo> packInfos = null;
		try {
			packInfos = context.getPackageManager().getInstalledPackages(8);
			if (packInfos == null) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}

		List<String> list = new ArrayList<String>();
		PackageInfo pak;
		for (Iterator<PackageInfo> iter = packInfos.iterator(); iter.hasNext();) {
			pak = (PackageInfo) iter.next();

			ProviderInfo[] providers = pak.providers;
			if (providers != null) {
				for (ProviderInfo provider : providers) {
					if (permission.equals(provider.readPermission)
							|| permission.equals(provider.writePermission)) {
						Log.i("shortcututil",
								"find package:" + provider.authority);
						list.add(provider.authority);
					}
				}
			}
		}

		if (list.size() == 0) {
			list = null;
		}
		return list;
	}

	/**
	 * With no default home chosen, resolution lands on the system chooser in the android package.
	 * That case is reported as thirdLauncher, which isAddShortCut treats as unknown.
	 */
	public static String getLauncherPackageName(Context context) {
		// 通过 resolveActivity 找到系统 Launcher 的包名
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
				localIntent, 0);
		if (resolveInfo != null && resolveInfo.activityInfo != null) {
			if (resolveInfo.activityInfo.packageName.equals("android")) {
				return "thirdLauncher";
			} else {
				return resolveInfo.activityInfo.packageName;
			}
		} else {
			return null;
		}
	}

	/**
	 * The packagename argument is used as the permission string. Each authority's favorites table
	 * is queried for this title and this app's package, and any row found in any provider sets the
	 * result to 1. A failing query is printed and the loop moves on, and finally closes every
	 * cursor.
	 */
	public static int findShortcut(Context context, String name,
			String packagename) {
		int backNum = 0;
		ContentResolver cr = context.getContentResolver();
		List<String> AUTHORITY = getAuthorityFromPermission(context, packagename);
		if (null != AUTHORITY) {
			for (int i = 0; i < AUTHORITY.size(); i++) {
				Cursor c = null;
				try {
					Uri CONTENT_URI = Uri.parse("content://"
							+ (String) AUTHORITY.get(i)
							+ "/favorites?notify=true");

					c = cr.query(CONTENT_URI, new String[] { "title",
							"iconResource", "iconPackage" },
							"title=? AND iconPackage=?", new String[] { name,
									context.getPackageName() }, null);
					if (c == null) {
						continue;
					}
					if (c != null && c.getCount() > 0) {
						backNum = 1;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
		return backNum;
	}

	/**
	 * Runs at most once, as guarded by SHORTCUT_UPDATE_SPEED_UP, and only when the speed-up
	 * shortcut was recorded as created. It removes the shortcut built with oldAction in place of
	 * the current class name. It then clears SHORTCUT_SPEED_UP, so createSpeedupShortcut will add
	 * the new one.
	 */
	public static void updateSpeedupShortcut(final Context context,
			String oldAction) {
		boolean isUpdate = PreferenceUtil.getBoolean(context,
				"SHORTCUT_UPDATE_SPEED_UP");
		if (!isUpdate) {
			boolean isExist = PreferenceUtil.getBoolean(context,
					"SHORTCUT_SPEED_UP");
			if (isExist) {
				Intent intent;
				if (MIUIUtils.isMIUIV5OrV6()) {
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.putExtra("isFromOutSideDesktop", true);
					intent.setComponent(new ComponentName(
							context.getPackageName(), oldAction));
				} else {
					intent = new Intent();
					intent.setAction(oldAction);
					intent.putExtra("isFromOutSideDesktop", true);
					Uri uri = Uri.parse("shortcut://speedup");
					intent.setData(uri);
				}

				delCommonShortcut(context,
						context.getString(R.string.desktop_shortcut_speed),
						intent);
				PreferenceUtil.putBoolean(context,
						"SHORTCUT_SPEED_UP", false);
				PreferenceUtil.putBoolean(context,
						"SHORTCUT_UPDATE_SPEED_UP", true);
			}
		}

	}

	public static void delCommonShortcut(Context context, String name,
			Intent intent) {
		// The uninstall broadcast carries the name and target intent so the launcher can pick out
		// which shortcut to remove.
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		context.sendBroadcast(shortcut);
	}
}
