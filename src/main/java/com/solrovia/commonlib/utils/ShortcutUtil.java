/*
 * Detects, adds and removes home-screen shortcuts through launcher broadcasts and launcher content
 * providers. isAddShortCut first resolves the default home package with getLauncherPackageName.
 * findShortcut then asks getAuthorityFromPermission for every provider authority guarded by a
 * READ_SETTINGS-style permission and queries each authority's favorites table for this app's
 * shortcut. addCommonShortCut runs that check before broadcasting INSTALL_SHORTCUT, and
 * delCommonShortcut broadcasts UNINSTALL_SHORTCUT. createSpeedupShortcut and updateSpeedupShortcut
 * build the speed-up shortcut intent in a form chosen by MIUIUtils.isMIUIV5OrV6 and record
 * progress in the preference keys "SHORTCUT_SPEED_UP" and "SHORTCUT_UPDATE_SPEED_UP".
 */
package com.solrovia.commonlib.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solrovia.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutUtil {

    public static int SHORTCUT_SPEEDUP_VERSION = 20100;
    /**
     * Model names compared case-insensitively with TelephoneUtil.getMachineName in
     * createSpeedupShortcut; on non-MIUI systems a match shows the setting_desktop_shortcut_toast
     * message after the broadcast, and unlisted models get no toast at all.
     */
    public static String[] noToastMechine = new String[]{"Nexus 4", "Nexus 5","Lenovo S960","HTC 802t","M351","M045" };
    /**
     * Models that get the setting_desktop_shortcut_nocreate_toast message instead; this list is
     * checked only when noToastMechine has no match.
     */
    public static String[] noCreateMechine=new String[]{"vivo Xplay3S","vivo X3t","vivo S3"};

    /**
     * Permission tried first when looking for launcher providers; the launcher-specific
     * "<package>.permission.READ_SETTINGS" is tried only if this one finds nothing.
     */
    public static String launcherDefaultAddress = "com.android.launcher.permission.READ_SETTINGS";
    private static boolean isFirstOpen = true;

    /****
     * 判断是否创建本地桌面快捷图标 1为添加了快捷图标，0为未添加快捷图标
     ****/
    public static int isAddShortCut(Context context, String appName) {
        // Result is null, "thirdLauncher" when no single home app is the default, or the home
        // package name.
        String LauncherPackage = getLauncherPackageName(context);
        int tem = 0;
        // Without one identified launcher, no provider is queried and 0 is returned.
        if (LauncherPackage != null && !LauncherPackage.equalsIgnoreCase("thirdLauncher") && !LauncherPackage.equals("")) {
            tem = findShortcut(context, appName, launcherDefaultAddress);
            if (tem == 0) {
                // For example, home package "com.example.home" gives
                // "com.example.home.permission.READ_SETTINGS".
                String localLauncherStr = LauncherPackage + ".permission.READ_SETTINGS";
                tem = findShortcut(context, appName, localLauncherStr);

            }
        }
        return tem;

    }

    /****
     * @param context
     * @param appName         快捷键名称
     * @param icon            快捷图标
     * @param shortcutIntent 快捷方式图标点击之后启动
     * @return 当前的快捷方式状态
     * 0.参数不合法
     * 1.快捷方式已经存在，不需要添加
     * 2.快捷方式正常添加
     ****/
    public static int addCommonShortCut(Context context, String appName,
                                        int icon, Intent shortcutIntent) {
        int shortCutAdd = 0;

        if (context != null && shortcutIntent != null) {
            //判断是否需要添加快捷方式
            int isShortCutInstall = isAddShortCut(context, appName);
            //需要添加快捷方式
            if (isShortCutInstall != 1) {
                shortCutAdd = 1;
                Intent addShortCutIntent = new Intent(
                        "com.android.launcher.action.INSTALL_SHORTCUT");
                addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                        appName); // 快捷键名称
                // Asks the launcher not to add a second copy of a shortcut with the same name.
                addShortCutIntent.putExtra("duplicate", false); // 表示是否可被复制
                addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                        shortcutIntent); // 快捷方式图标点击之后启动

                // The icon id is resolved against this context's package, so it must be a drawable
                // of this app.
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                        .fromContext(context, icon);
                addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        iconRes);
                // The broadcast returns no answer, so a result of 2 only means it was sent, not
                // that the launcher added the shortcut.
                context.sendBroadcast(addShortCutIntent);
                shortCutAdd = 2;
            } else {
                shortCutAdd = 1;
            }
        } else {
            shortCutAdd = 0;
        }
        return shortCutAdd;
    }

    public static void createSpeedupShortcut(final Context context) {
        // Runs off the main thread because the lookup scans every installed package and queries
        // providers; toasts are posted back through RunOnUiThreadUtils.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final boolean hasCreate = PreferenceUtil.getBoolean(context, "SHORTCUT_SPEED_UP");
                if (!hasCreate) {
                    // The flag is set before any attempt, so later calls never retry, even if the
                    // launcher ignored the broadcast.
                    PreferenceUtil.putBoolean(context, "SHORTCUT_SPEED_UP", true);
                    Intent shortCut;
                    if (MIUIUtils.isMIUIV5OrV6()) {
                        shortCut = new Intent(Intent.ACTION_MAIN);
                        shortCut.addCategory(Intent.CATEGORY_LAUNCHER);
                        shortCut.putExtra("isFromOutSideDesktop", true);
                        shortCut.setComponent(new ComponentName(context.getPackageName(), "com.solrovia.toolbox.speedup.SpeedupActivity"));

                    } else {
                        shortCut = new Intent();
                        shortCut.setAction("com.solrovia.toolbox.speedup.SpeedupActivity");
                        shortCut.putExtra("isFromOutSideDesktop", true);
                        Uri content_url = Uri.parse("shortcut://speedup");
                        shortCut.setData(content_url);
                    }
                    int backPara = addCommonShortCut(context, context.getString(R.string.desktop_shortcut_speed), R.drawable.desktop_shortcut_speed, shortCut);
                    // 1 means a matching shortcut was already found, so the "isadd" message is
                    // shown.
                    if (backPara == 1) {
                        RunOnUiThreadUtils.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.desktop_shortcut_speed) + context.getResources().getString(R.string.setting_desktop_shortcut_toast_isadd), Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else if (MIUIUtils.isMIUIV5OrV6()) {
                        RunOnUiThreadUtils.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.desktop_shortcut_speed) + context.getResources().getString(R.string.setting_desktop_shortcut_toast), Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else {
                        String phoneName = TelephoneUtil.getMachineName();
                        Log.d("ShortcutUtil","phone name:--"+phoneName+"--");
                        // An unknown model name ends the task without any toast.
                        if(phoneName==null||"".equalsIgnoreCase(phoneName)){
                            return;
                        }
                        for (int i = 0; i < noToastMechine.length; i++) {
                            if (phoneName.equalsIgnoreCase(noToastMechine[i])) {
                                RunOnUiThreadUtils.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(context, context.getString(R.string.desktop_shortcut_speed) + context.getResources().getString(R.string.setting_desktop_shortcut_toast), Toast.LENGTH_SHORT).show();

                                    }
                                });
                                return;
                            }
                        }
                        for (int i = 0; i < noCreateMechine.length; i++) {
                            if (phoneName.equalsIgnoreCase(noCreateMechine[i])) {
                                RunOnUiThreadUtils.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(context, context.getString(R.string.desktop_shortcut_speed) + context.getResources().getString(R.string.setting_desktop_shortcut_nocreate_toast), Toast.LENGTH_SHORT).show();

                                    }
                                });
                                return;
                            }
                        }

                    }
                }
            }
        }).start();

    }

    /**

     * @param mContext

     * @param permission

     * @return null:PackageInfo is null/权限没查找到

     */

    private static List<String> getAuthorityFromPermission(Context mContext, String permission) {

        if (TextUtils.isEmpty(permission)) {

            return null;

        }

        List<PackageInfo> packInfos;

        try {

            // GET_PROVIDERS fills PackageInfo.providers; any exception from the package manager
            // yields null.
            packInfos = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

        } catch (Exception ex) {

            return null;

        }

        if (packInfos == null) {

            return null;

        }

        List<String> listpack = new ArrayList<String>();

        for (PackageInfo info : packInfos) {

            ProviderInfo[] providers = info.providers;

            if (providers != null) {

                for (ProviderInfo provider : providers) {

                    // A provider matches when the permission is its read or its write permission,
                    // so one package may add several authorities.
                    if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {

                        Log.i("shortcututil", "find package:" + provider.authority);

                        listpack.add(provider.authority);

                    }

                }

            }

        }

        // An empty list becomes null, so callers only need a null check.
        if (listpack.size() == 0) {

            return null;

        }

        return listpack;

    }

    /**
     * 查询Launcher 的包名
     */
    public static String getLauncherPackageName(Context context) {

        // 通过查询所有Launcher的主程序
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // With flag 0 this resolves the preferred home activity; when no default is chosen, the
        // system resolver is returned, and its package is "android".
        ResolveInfo res = context.getPackageManager().resolveActivity(intent,
                0);

        if (res == null || res.activityInfo == null) {
            // should not happen. A home is always installed, isn't it?
            return null;
        }
        if (res.activityInfo.packageName.equals("android")) {
            return "thirdLauncher";
        } else {
            return res.activityInfo.packageName;
        }
    }

    /**
     * The third argument is a permission name, not a package. Returns 1 if any matching
     * authority's favorites table has a row whose title equals appName and whose iconPackage is
     * this app's package, otherwise 0.
     */
    public static int findShortcut(Context context, String appName, String packagename) {
        int backNum = 0;
        ContentResolver cr = context.getContentResolver();
        List<String> AUTHORITY = getAuthorityFromPermission(context, packagename);
        if (AUTHORITY != null)
            for (int i = 0; i < AUTHORITY.size(); i++) {
                Cursor c = null;
                // Each authority is queried in its own try, so a provider that refuses or lacks
                // the table is logged and the loop goes on.
                try {
                    final Uri CONTENT_URI = Uri.parse("content://"
                            + AUTHORITY.get(i) + "/favorites?notify=true");
                    c = cr.query(CONTENT_URI, new String[]{"title",
                                    "iconResource", "iconPackage"}, "title=? AND iconPackage=?",
                            new String[]{appName, context.getPackageName()}, null);

                    if (c != null && c.getCount() > 0)
                        backNum = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null)
                        c.close();
                }
            }
        return backNum;
    }

    /**
     * 更新加速的快捷方式
     *
     * @param context
     */
    public static void updateSpeedupShortcut(final Context context, String oldAction) {
        // One-time removal that runs only while the update flag is unset and the speed-up shortcut
        // was created earlier.
        boolean isUpdate = PreferenceUtil.getBoolean(context, "SHORTCUT_UPDATE_SPEED_UP");
        if (!isUpdate) {
            final boolean isExist = PreferenceUtil.getBoolean(context, "SHORTCUT_SPEED_UP");
            if (isExist) {
                Intent shortCut;
                if (MIUIUtils.isMIUIV5OrV6()) {
                    shortCut = new Intent(Intent.ACTION_MAIN);
                    shortCut.addCategory(Intent.CATEGORY_LAUNCHER);
                    shortCut.putExtra("isFromOutSideDesktop", true);
                    // oldAction is the component class on MIUI and the action elsewhere, matching
                    // how createSpeedupShortcut built the old shortcut, so the launcher can find
                    // it.
                    shortCut.setComponent(new ComponentName(context.getPackageName(), oldAction));

                } else {
                    shortCut = new Intent();
                    shortCut.setAction(oldAction);
                    shortCut.putExtra("isFromOutSideDesktop", true);
                    Uri content_url = Uri.parse("shortcut://speedup");
                    shortCut.setData(content_url);
                }
                delCommonShortcut(context, context.getString(R.string.desktop_shortcut_speed), shortCut);
                // Clearing SHORTCUT_SPEED_UP lets a later createSpeedupShortcut add the shortcut
                // again, and setting the update flag stops this removal from repeating.
                PreferenceUtil.putBoolean(context, "SHORTCUT_SPEED_UP", false);
                PreferenceUtil.putBoolean(context, "SHORTCUT_UPDATE_SPEED_UP", true);
            }
        }
    }


    /**
     * Launchers match the shortcut to remove by its name and intent, so both must equal those used
     * when it was added.
     */
    public static void delCommonShortcut(Context context, String appName,
                                         Intent shrotCutIntent) {

        Intent addShortCutIntent = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                appName); // 快捷键名称

        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                shrotCutIntent);
        context.sendBroadcast(addShortCutIntent);
    }
}
