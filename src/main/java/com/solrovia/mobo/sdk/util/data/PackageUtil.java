/*
 * Queries installed packages and installs or removes them, either by handing an APK to an
 * installer activity or by running pm commands through a root shell. The query helpers call
 * PackageManager and turn any exception into a neutral value such as null, false, 0 or an empty
 * string. Root operations build a shell command with quoted arguments, run it off the caller's
 * thread via RootShell, and send the outcome through CommonRootCommandListener, which reads the
 * result text to choose onSuccess or onFailed on a PackageOperationListener. The root paths read a
 * static context that only the Context constructor sets, so that constructor must have run first.
 */
package com.solrovia.mobo.sdk.util.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.mobo.sdk.bean.InstalledAppBean;
import com.solrovia.mobo.sdk.root.RootShell;
import com.solrovia.mobo.sdk.download.TaskManager;
import com.solrovia.mobo.sdk.util.FileUtil;
import com.solrovia.mobo.sdk.util.LogUtil;
import com.solrovia.mobo.sdk.util.content.ApplicationUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class PackageUtil {

    /**
     * Same bit as ApplicationInfo.FLAG_EXTERNAL_STORAGE: 1 << 18 = 262144; isExternal tests it.
     */
    private static final int FLAG_EXTERNAL_STORAGE = 1 << 18;
    private static final String TAG = "ResourceApplyUtility";

    private static final String SYSTEM_INSTALLER_PACKAGENAME = "com.android.packageinstaller";
    public static final String PM_NO_SPACE = "Failure [INSTALL_FAILED_INSUFFICIENT_STORAGE]";
    public static boolean isDefaultString = true;

    public static String INSTALLED_TYPE_SYSTEM = "0";
    public static String INSTALLED_TYPE_ROOT = "1";
    /**
     * Shared by every instance and static call and set only by the Context constructor;
     * installPackage calls getFilesDir on it, which throws if it is still null. Holding the
     * application context rather than cxt itself keeps a passed Activity from being retained by
     * this static field.
     */
    private static Context mContext;

    /**
     * The getters below return these maps themselves, not copies, so every caller shares and can
     * change the same entries.
     */
    private static Map<String, String> unInstallSilenceList = new HashMap<String, String>();
    private static Map<String, String> backupList = new HashMap<String, String>();

    public PackageUtil(Context cxt) {
        LogUtil.d(TAG, "PackageUtil" + cxt);
        mContext = cxt.getApplicationContext();
    }

    /**
     * Leaves mContext as whatever an earlier Context constructor set, possibly null.
     */
    public PackageUtil() {
        LogUtil.d(TAG, "PackageUtil");
    }

    public static Map<String, String> getUnInstallSilenceList() {
        return unInstallSilenceList;
    }

    public static Map<String, String> getBackupList() {
        return backupList;
    }

    /**
     * 得到安装包的基本内容。
     * 
     * @param cxt
     * @param pkgName
     */
    public static PackageInfo getPackageInfo(Context cxt, String pkgName) {
        PackageManager pm = cxt.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A package that is not installed throws NameNotFoundException, which is swallowed so
            // the result is null.
            packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (Exception ex) {
        }
        return packageInfo;
    }

    /**
     * 是否已经安装了该应用程序
     */
    public static boolean hasInstalled(Context cxt, String pkgName) {
        PackageManager pm = cxt.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * True only for an exact version match: installed 12 with versionCode 12 gives true, 11 or 13
     * gives false, and a missing package gives false.
     */
    public static boolean hasInstalled(Context cxt, String pkgName, int versionCode) {
        try {
            PackageInfo packageInfo = cxt.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (packageInfo.packageName.equals(pkgName)
                        && packageInfo.versionCode == versionCode) {
                    return true;
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * Example: installed versionCode 5 with newVersionCode 7 gives true; an equal or higher
     * installed version or a missing package gives false.
     */
    public static boolean hasUpdateInstalled(Context cxt, String pkgName, int newVersionCode) {
        try {
            PackageInfo packageInfo = cxt.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (packageInfo.packageName.equals(pkgName)
                        && packageInfo.versionCode < newVersionCode) {
                    return true;
                }
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    public static int getInstalledVersionCode(Context cxt, String pkgName) {
        PackageManager pm = cxt.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (Exception ex) {
        }
        // 0 doubles as not installed, so a real version code of 0 cannot be told apart from a
        // missing package.
        return 0;
    }

    public static String getInstalledVersionName(Context cxt, String pkgName) {
        PackageManager pm = cxt.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public static boolean hasInstalled(Context cxt, PackageInfo packInfo) {
        return ApplicationUtil.hasInstalled(cxt, packInfo.packageName, packInfo.versionCode);
    }

    /**
     * 运行应用程序
     * 
     * @param cxt
     * @param pkgName
     */
    public static boolean runApplication(Context cxt, String pkgName) {
        return ApplicationUtil.runApplication(cxt, pkgName);
    }

    /**
     * 通过系统安装器安装应用程序，失败时改用任意可处理的安装器
     * 
     * @param mainFile
     *            安装包本地文件
     */
    public static void installPackageBySystem(Context cxt, final File mainFile) {
        LogUtil.d("PackageUtil", "系统安装");
        try {
            installPackageByPackageName(cxt, mainFile, SYSTEM_INSTALLER_PACKAGENAME);
        } catch (Exception e) {
            e.printStackTrace();
            // The retry runs with no target package, letting any activity that handles APK
            // archives take the intent; it runs when the system installer is missing or refuses
            // the file.
            installPackageByPackageName(cxt, mainFile, null);
        }
    }

    /**
     * 根据安装包名来安装
     * 
     * @param cxt
     * @param mainFile
     * @param packageName
     */
    public static void installPackageByPackageName(Context cxt, final File mainFile,
            String packageName) {
        try {
            TaskManager.changeDirectoryPrivilege(mainFile.getAbsolutePath());// 先修改Apk的安装权限
            Uri data = Uri.fromFile(mainFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (packageName != null) {
                intent.setPackage(packageName);
            }

            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required when cxt is not an Activity; setFlags replaces
            // any flags rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cxt.startActivity(intent);

        } catch (Exception e) {
            // passed on, so that installPackageBySystem can fall back to any installer
            throw e;
        }
    }

    /**
     * 根据包名卸载应用程序
     * 
     * @param packageName
     */
    public static void uninstall(Context context, String packageName) {
        try {
            // ACTION_DELETE with a package: URI opens the system's uninstall confirmation for that
            // package; a failure such as no handling activity is only printed.
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PackageOperationListener {
        void onSuccess();

        /**
         * isRootFail is true only when the root shell produced no result; pm failures arrive with
         * false and the pm text as msg.
         */
        void onFailed(boolean isRootFail, String msg);
    }

    public interface RootCommandListener {
        void onFailed();

        /**
         * result must hold at least two elements, since CommonRootCommandListener reads index 0
         * and index 1 without checking the length.
         */
        void onSuccess(String[] result);
    }

    public interface CallBack {
        public void OnStartUninstall(String packageName);

        public void OnCancelUninstall(String packageName);

        public void OnFailUninstall(String packageName);

        public void OnFinishUninstall(String packageName);
    }

    public interface TaskCallBack {
        public void OnStartCallBack(InstalledAppBean task);

        public void OnFailCallBack(InstalledAppBean task);

        public void OnSuccessCallBack(InstalledAppBean task);
    }

    public interface CallBackCommon {
        void callback();
    }

    public static HashMap<String, String> rootInstallCache = new HashMap<String, String>();

    public static final int SOFT_INSTALLED = 0;
    public static final int SOFT_INSTALLED_UPDATE = 1;
    public static final int SOFT_NO_INSTALLED = -1;
    public static final int TASKHANDLEMSG_START = 0;
    public static final int TASKHANDLEMSG_SUCCESS = 1;
    public static final int TASKHANDLEMSG_FAIL = 2;
    private static final String NO_ROOT_ERROR = "Root Not Pass";
    private static final String CMD_RETURN_ERROR = "Cmd Return Error";
    private static final String PM_SUCCESS = "Success";
    private static final String PM_FAILURE = "Failure";
    /**
     * Both commands end in a space because the quoted argument is appended directly; -r lets pm
     * replace an app that is already installed.
     */
    private static final String INSTALL = "pm install -r ";
    private static final String UNINSTALL = "pm uninstall ";

    /**
     * Converts a raw root command result into a PackageOperationListener call; subclasses can
     * override the onSuccess and onError hooks, which run just before the listener is told.
     */
    private static class CommonRootCommandListener implements RootCommandListener {
        PackageOperationListener mListener;

        public CommonRootCommandListener(PackageOperationListener l) {
            this.mListener = l;
        }

        @Override
        public void onSuccess(String[] procResults) {
            // Any occurrence of Success in index 0 counts as success, such as a "Success" line
            // from pm install.
            if (procResults[0] != null && procResults[0].indexOf(PM_SUCCESS) != -1) {
                onSuccess();
                mListener.onSuccess();
            } else {
                if (procResults[1] != null) {
                    StringReader sr = new StringReader(procResults[1]);
                    BufferedReader br = new BufferedReader(sr);
                    String line;
                    try {
                        // The first line holding Failure becomes the message, so text like
                        // PM_NO_SPACE reaches the listener whole; with no such line, the whole
                        // index 1 text is sent instead.
                        while ((line = br.readLine()) != null) {
                            if (line.contains(PM_FAILURE)) {
                                onError(line);
                                mListener.onFailed(false, line);
                                return;
                            }
                        }
                        onError(procResults[1]);
                        mListener.onFailed(false, procResults[1]);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when index 1 is null or reading it fails, giving the generic
                // CMD_RETURN_ERROR message.
                onError(CMD_RETURN_ERROR);
                mListener.onFailed(false, CMD_RETURN_ERROR);

            }
        }

        protected void onSuccess() {}

        protected void onError(String msg) {}

        @Override
        public void onFailed() {
            // A null root result counts as root being unavailable, so isRootFail is true.
            mListener.onFailed(true, NO_ROOT_ERROR);
        }
    }

    // 将参数包在单引号里，防止shell解析其中的特殊字符
    private static String shellQuote(String arg) {
        // Example: the argument a'b becomes 'a'\''b', which closes the quote, emits an escaped
        // quote and reopens it; a null argument becomes 'null' through String.valueOf.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    private static void asyncRunCommand(final String command, final RootCommandListener listener) {
        // Runs the root command in the background step and reports in onPostExecute; a
        // RootException is swallowed, so it shows up as a null result and onFailed.
        new AsyncTask<String, String, String[]>() {
            @Override
            protected String[] doInBackground(String... params) {
                String[] resultText = null;
                try {
                    resultText = RootShell.RootCommand(mContext, command);
                } catch (RootShell.RootException e) {
                }

                return resultText;
            }

            @Override
            protected void onPostExecute(String[] result) {
                if (result == null) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(result);
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Blocks the calling thread while the command runs, so it must be called off the main thread;
     * the outcome is posted to handler, so listener callbacks run on that handler's thread.
     */
    private static void runCommandBackground(Handler handler, String command,
            RootCommandListener listener) {
        String[] resultText = null;
        try {
            resultText = RootShell.RootCommand(mContext, command);
        } catch (RootShell.RootException e) {
        }
        if (resultText == null) {
            final RootCommandListener fListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fListener.onFailed();
                }
            });
        } else {
            final String[] result = resultText;
            final RootCommandListener fListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fListener.onSuccess(result);
                }
            });
        }
    }

    /**
     * 通过root命令在后台安装应用程序
     */
    public static void installPackage(final String path, final String packageName,
            final PackageOperationListener listener, final boolean deleteFile) {

        // new Handler() binds to the calling thread's Looper, so installPackage must be called
        // from a thread that has one; all listener callbacks are posted there.
        final Handler handler = new Handler();
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Below API 8 the APK is first copied into the files directory, so free space
                // there must be at least twice the APK size: a 30 MB file needs 60 MB free, or the
                // listener gets PM_NO_SPACE and no command runs.
                if (Build.VERSION.SDK_INT < 8) {
                    long freeSpace = FileUtil.getAvailableSpace(mContext.getFilesDir().getAbsolutePath());
                    // 剩余空间太小，返回空间不足情况
                    if (freeSpace < (2 * new File(path).length())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(false, PM_NO_SPACE);
                                Intent intent = new Intent();
                                intent.putExtra("packageName", packageName);
                            }
                        });
                        return null;
                    }
                }

                String tmpApk = path;
                StringBuilder command = new StringBuilder();
                // Example with path /sdcard/a.apk and package com.x: cat '/sdcard/a.apk' >
                // '<files>/com.x.apk' && pm install -r '<files>/com.x.apk' && rm
                // '<files>/com.x.apk', where && runs each step only if the previous one exited
                // successfully.
                if (Build.VERSION.SDK_INT < 8) {
                    // 先复制到应用私有目录再安装，完成后删除副本
                    String temDataFile = mContext.getFilesDir().getAbsolutePath() + "/" + packageName
                            + ".apk";
                    command.append("cat ");
                    command.append(shellQuote(tmpApk));
                    command.append(" > ");
                    command.append(shellQuote(temDataFile));
                    command.append(" && ");
                    command.append(INSTALL);
                    command.append(shellQuote(temDataFile));
                    command.append(" && rm ");
                    command.append(shellQuote(temDataFile));
                } else {
                    // From API 8 on, pm installs straight from path, for example pm install -r
                    // '/sdcard/a.apk'.
                    command.append(INSTALL);
                    command.append(shellQuote(tmpApk));
                }
                // This call sits inside doInBackground, so the blocking root command stays off the
                // handler's thread.
                runCommandBackground(handler, command.toString(), new CommonRootCommandListener(listener) {
                    @Override
                    protected void onSuccess() {
                        if (deleteFile) {
                        }
                        super.onSuccess();
                    }

                    @Override
                    protected void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onFailed() {
                        super.onFailed();
                    }
                });
                return null;
            }
        }.execute();
    }


    /**
     * 通过指令卸载包，增加卸载成功后的回调操作 卸载data
     * 
     */
    public static void removePackage(String packageName, PackageOperationListener listener) {
        // Defaults to a full uninstall that also removes the app's data.
        removePackage(packageName, listener, true);
    }

    public static void removePackage(String packageName, PackageOperationListener listener,
            boolean isData) {
        String Command = UNINSTALL;
        // pm uninstall -k keeps the data and cache directories; for example, isData false for
        // com.x gives pm uninstall -k 'com.x'.
        if (isData == false) {
            Command += "-k ";
        }
        asyncRunCommand(Command + shellQuote(packageName), new CommonRootCommandListener(listener));

    }

    /**
     * 判断是否系统app
     * 
     * @param info
     */
    public static boolean isSystemApp(ApplicationInfo info) {
        // FLAG_SYSTEM is set for apps on the system image, including preinstalled apps that were
        // later updated.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 判断是否外部app
     * 
     * @param info
     */
    public static boolean isExternal(ApplicationInfo info) {
        // Tests bit 18 directly; an app installed on or moved to external storage has it set.
        return (info.flags & FLAG_EXTERNAL_STORAGE) != 0;
    }

}
