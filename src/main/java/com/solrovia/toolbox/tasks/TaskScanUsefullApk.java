/*
 * Finds .apk files on external storage, parses each one with PackageManager, and reports as
 * UsefulApkfile only the copies not recommended for cleaning. A first pass parses every file and
 * records, for each package, the copy with the highest version code. A second pass decides
 * recommendation against the installed app and that record. A non-recommended file is reported
 * only once per package-and-version key. All three collections are per-instance state cleared at
 * the start of each scan.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.manage.AppManager;
import com.solrovia.toolbox.module.ApkFile;
import com.solrovia.toolbox.module.AppItem;
import com.solrovia.toolbox.module.UsefulApkfile;
import com.solrovia.toolbox.utils.FileScanner.FileItem;
import com.solrovia.toolbox.utils.NativeFileScanner;
import com.solrovia.toolbox.utils.SysMethodUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class TaskScanUsefullApk extends TaskScanBase{

    private static final boolean DEBUG = false;
    private static final String TAG = "TaskScanApk";
    
    public TaskScanUsefullApk(Context context){
        super(context);
    }

    @Override
    public int getTrashType(){
        return 4;
    }
   
    /**
     * Maps a package name to the highest-version ApkFile seen so far in the first pass.
     */
    private HashMap<String, ApkFile> mApkMap = new HashMap<String, ApkFile>();
    /**
     * Package-and-version keys already reported, so that duplicate copies are not reported twice.
     */
    private HashSet<String> mApkKeys = new HashSet<String>();
    private ArrayList<ApkFile> mApkList = new ArrayList<ApkFile>();
    
    @Override
    public void scan(){
        scanApks();
    }
    
    private void scanApks() {
        if (mIsStoped) {
            return;
        }
        mApkList.clear();
        mApkMap.clear();
        mApkKeys.clear();
        String sdcard = SysMethodUtils.getExternalStorageDirectory().getAbsolutePath();
        notifyProgress(0, sdcard);
        ArrayList<FileItem> fileList = new ArrayList<FileItem>();
        try {
            // A missing native scanner ends the scan at once; the base runnable reports finish.
            fileList = NativeFileScanner.getFileListSuffixFilter(sdcard, ".apk");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return;
        }
        int total = fileList.size();
        if (total == 0) {
            return;
        }
        int index = 0;
        int perc;
        for (FileItem item : fileList) {
            if (mIsStoped) {
                break;
            }
            String path = item.getPath();
            index++;
            perc = index * 100 / total;
            notifyProgress(perc, item.getName());
            ApkFile apk = getApkInfo(path);
            if (apk != null) {
                // The scanner's size replaces the length read in getApkInfo.
                apk.mSize = item.getSize();
                saveTheHighestVcodeApk(apk);
                mApkList.add(apk);
            }
        }
        fileList.clear();
        // Must run after the first loop finishes, since shouldRecommand compares against the final
        // highest version for each package.
        for (ApkFile apk : mApkList) {
            apk.mIsRecommanded = shouldRecommand(apk);
            if (!apk.mIsRecommanded) {
                // Example: two identical copies of v5 of an uninstalled package. The first is
                // reported; the second has the same key and is only flagged.
                if (mApkKeys.contains(apk.mKey)) {
                    // Same package and version already reported, recommand to clean.
                    apk.mIsRecommanded = true;
                } else {
                    mApkKeys.add(apk.mKey);
                    UsefulApkfile usefullapk = new UsefulApkfile(apk);
                    notifyFind(usefullapk);
                }
            }
        }
    }
    
    /**
     * Returns null when the file is gone or the archive cannot be parsed. The label falls back to
     * the file name if PackageManager gives none, and is left unset when the archive has no
     * ApplicationInfo.
     */
    private ApkFile getApkInfo(String apkFilePath) {
        File temp = new File(apkFilePath);
        if (temp == null || !temp.exists()) {
            return null;
        }
        ApkFile info = new ApkFile();
        info.mFilePath = apkFilePath;
        PackageManager pm = mContext.getPackageManager();
        String name = temp.getName();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, 0);
        if (packageInfo != null) {
            info.mVersionCode = packageInfo.versionCode;
            info.mVersionName = packageInfo.versionName;
            info.mPackageName = packageInfo.packageName;
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo != null) {
                // Pointing the source dir at the archive lets getApplicationLabel read the label
                // from a file that is not installed.
                appInfo.publicSourceDir = apkFilePath;
                CharSequence appLabel = pm.getApplicationLabel(appInfo);
                if (appLabel != null) {
                    name = appLabel.toString();
                }
                info.mLabel = name;
            }
            info.mIconUri = apkFilePath;
            // 文件大小
            info.mSize = temp.length();
            info.mKey = Utility.generateAppItemKey(info.mPackageName, info.mVersionCode);
            info.mIsInstalled = AppManager.getInstance(mContext).getInstalledPnamesList().containsKey(info.mPackageName);
        } else {
            return null;
        }
        return info;
    }
    
    /**
     * Example with nothing installed and copies v3 and v5 of one package: v3 gets mIsLowerVersion
     * and returns true, while v5 equals the map's entry and returns false. If the installed
     * version is 5 or higher, both are marked mIsOld and return true.
     */
    private boolean shouldRecommand(ApkFile info) {
        ConcurrentHashMap<String, AppItem> installedList = AppManager.getInstance(mContext).getInstalledPnamesList();
        AppItem installItem = installedList.get(info.mPackageName);
        if (null != installItem && installItem.getVersionCode() >= info.mVersionCode) {
            // version on device is higher or equals to package file, recommand to delete.
            info.mIsOld = true;
            return true;
        }
        if (mApkMap.containsKey(info.mPackageName)) {
            ApkFile apk = mApkMap.get(info.mPackageName);
            if (apk.mVersionCode > info.mVersionCode) {
                info.mIsLowerVersion = true;
            }
            return apk.mVersionCode > info.mVersionCode;
        }
        return false;
    }
    
    /**
     * Only a strictly higher version code replaces the entry, so on equal codes the first file
     * seen stays. The displaced file is flagged as lower and recommended, though the second pass
     * recomputes mIsRecommanded.
     */
    private void saveTheHighestVcodeApk(ApkFile info) {
        if (mApkMap.containsKey(info.mPackageName)) {
            ApkFile apk = mApkMap.get(info.mPackageName);
            if (apk.mVersionCode < info.mVersionCode) {
                mApkMap.put(info.mPackageName, info);
                apk.mIsLowerVersion = true;
                apk.mIsRecommanded = true;
            }
        } else {
            mApkMap.put(info.mPackageName, info);
        }
    }

}
