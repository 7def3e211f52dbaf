/*
 * Finds leftover files of uninstalled apps and reports each app as an UninstalledAppTrash. scan
 * picks one of three sources. The first two are a deep scan or a normal scan run by
 * AppTrashScanManager, whose callbacks arrive through the listener built in the constructor. The
 * third, for a normal scan when cached results are usable, reads rows back from
 * BgScanTrashDbAdapter and rechecks them on disk. Manager results are marked not recommended for a
 * deep scan and recommended for a normal one.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.apptrash.AppTrashScanListener;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.apptrash.bean.TrashApp;
import com.solrovia.toolbox.apptrash.bean.TrashDir;
import com.solrovia.toolbox.bgscan.BgScanTrashDbAdapter;
import com.solrovia.toolbox.db.AppTaskUtils;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.UninstalledAppTrash;

import java.io.File;
import java.util.ArrayList;

public class TaskScanUninstalledAppTrash extends TaskScanBase{

    private static final boolean DEBUG = false;
    private static final String TAG = TaskScanUninstalledAppTrash.class.getSimpleName();
    private AppTrashScanListener mScanListener;
    private boolean mScanDeep = false;
    /**
     * The start and finish callbacks do nothing here. onFind drops anything that arrives after a
     * stop and any app whose package is in the clear whitelist, and converts the rest before
     * reporting them.
     */
    public TaskScanUninstalledAppTrash(Context context, boolean isDeepScan) {
        super(context);
        mScanDeep = isDeepScan;
        mScanListener = new AppTrashScanListener(){

            @Override
            public void onScanStarted() {
                
            }

            @Override
            public void onScanFinished() {
                
            }

            @Override
            public void onFind(TrashApp t) {
                if(!mIsStoped && t != null && !AppTaskUtils.getInstance(mContext).getTrashClearWhitelist().containsKey(t.mPackageName)){
                    UninstalledAppTrash trash = cloneFromTrashApp(t);
                    notifyFind(trash);
                }
            }

            @Override
            public void onProgress(int percent, String path) {
                notifyProgress(percent, path);
            }
        };
    }
    
    @Override
    public int getTrashType(){
        return 2;
    }
    
    /**
     * Copies each TrashDir into an AppTrashDir that shares the same file-path list, and marks both
     * the dirs and the app as recommended only for a normal scan. The icon key is built only when
     * PackageManager still finds the package; otherwise NameNotFoundException is swallowed and
     * mIconUri stays unset.
     */
    private UninstalledAppTrash cloneFromTrashApp(TrashApp trashOrignal){
        if(null == trashOrignal){
            return null;
        }
        UninstalledAppTrash uninstallAppTrash = new UninstalledAppTrash();
        PackageManager pm = mContext.getPackageManager();
        AppTrashDir dirnew ;
        for(TrashDir dir : trashOrignal.mDirInfolist){
            dirnew = new AppTrashDir();
            dirnew.mLabel = dir.mDesc;
            dirnew.mSize = dir.mSize;
            dirnew.mFilePaths = dir.mFilePaths;
            dirnew.mFilePath = dir.mFullDir;
            dirnew.mIsRecommanded = !mScanDeep;
            uninstallAppTrash.addOnedirInfo(dirnew);
        }
        uninstallAppTrash.mPackageName = trashOrignal.mPackageName;
        uninstallAppTrash.mLabel = trashOrignal.mSname;
        uninstallAppTrash.mIsRecommanded = mScanDeep ? false : true;
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(trashOrignal.mPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if(null != pinfo){
            uninstallAppTrash.mIconUri = Utility.generateAppItemKey(pinfo.packageName, pinfo.versionCode);
        }
        return uninstallAppTrash;
    }
   
    /**
     * Stops the manager's scan as well as setting the base flag, since deep and normal scans run
     * inside AppTrashScanManager.
     */
    @Override
    public void stopScan(){
        AppTrashScanManager.getInstance(mContext).stopScan();
        super.stopScan();
    }
   
    /**
     * Replays cached uninstalled-app trash from the database. It keeps only non-empty file paths
     * that still exist, and only dirs whose resulting size is above zero, then reports each app
     * with a 100 ms pause between items.
     */
    private void cacheScanRecommanded(){
        BgScanTrashDbAdapter dbadapter = new BgScanTrashDbAdapter(mContext);
        ArrayList<BaseTrashInfo> trashlist = dbadapter.queryTrashByType(BaseTrashInfo.TRASH_TYPE_UNINSTALLED_APP);
        if(trashlist.size() == 0){
            return ;
        }
        int total = trashlist.size();
        int index = 0;
        int perc;
        UninstalledAppTrash appTrash;
        for(BaseTrashInfo info : trashlist){
            index++;
            // Progress is counted by app: with 4 cached apps it goes 25, 50, 75, 100.
            perc = index*100/total;
            notifyProgress(perc, info.mLabel);
            appTrash = (UninstalledAppTrash)info;
            ArrayList<AppTrashDir> dirinfolist = appTrash.mDirInfolist;
            ArrayList<AppTrashDir> dirinfolistnew = new ArrayList<AppTrashDir>();
            for (AppTrashDir dir : dirinfolist) {
                ArrayList<String> filelist = dir.mFilePaths;
                ArrayList<String> filelistnew = new ArrayList<String>();
                for (String filepath : filelist) {
                    if(!TextUtils.isEmpty(filepath)){
                        File f = new File(filepath);
                        if (f.exists()) {
                            filelistnew.add(filepath);
                            // Each surviving file's length is added onto the size already stored
                            // on the dir, and the dir's total is then added onto the app's.
                            dir.mSize += f.length();
                        }
                    }
                }
                dir.mFilePaths = filelistnew;
                if (dir.mSize > 0) {
                    dirinfolistnew.add(dir);
                    appTrash.mSize += dir.mSize;
                }
            }
            appTrash.mDirInfolist = dirinfolistnew;
            notifyFind(appTrash);
            // The stop check comes after notifyFind, so the app just processed is still reported
            // before returning.
            if(!mIsStoped){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else{
                return ;
            }
        }
    }
    
    @Override
    public void scan(){
        if(mScanDeep){
            AppTrashScanManager.getInstance(mContext).deepScanUninstalledAppTrash(mScanListener);
        }else{
            // Only a normal scan may use the cache; a deep scan always goes to the manager.
            if(TrashScanManager.getInstance(mContext).canUseCachedTrashes()){
                cacheScanRecommanded();
            }else{
                AppTrashScanManager.getInstance(mContext).normalScanUninstalledAppTrash(mScanListener);
            }
        }
    }
    
}
