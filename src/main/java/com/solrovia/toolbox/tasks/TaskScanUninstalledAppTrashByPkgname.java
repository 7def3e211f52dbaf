/*
 * Runs the uninstalled-app leftover scan for a single package name and reports the result as
 * UninstalledAppTrash. The only working entry point is scanByPackage. It installs the caller's
 * listener, clears the stop flag, signals start and hands the manager call to the worker pool. The
 * manager's callbacks then flow back through the listener built in the constructor. No whitelist
 * filter is applied, and the recommended flag is left untouched.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.apptrash.AppTrashScanListener;
import com.solrovia.toolbox.apptrash.AppTrashScanManager;
import com.solrovia.toolbox.apptrash.bean.TrashApp;
import com.solrovia.toolbox.apptrash.bean.TrashDir;
import com.solrovia.toolbox.callback.TrasheScanListener;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.UninstalledAppTrash;

public class TaskScanUninstalledAppTrashByPkgname extends TaskScanBase{

    private static final boolean DEBUG = false;
    private static final String TAG = TaskScanUninstalledAppTrashByPkgname.class.getSimpleName();
    private AppTrashScanListener mScanListener;
    @Override
    public int getTrashType(){
        return 2;
    }
    
    public TaskScanUninstalledAppTrashByPkgname(Context context, boolean isDeepScan) {
        super(context);
        mScanListener = new AppTrashScanListener(){

            @Override
            public void onScanStarted() {
                
            }

            // Finish is signalled from this callback because the work runs through the manager
            // rather than through scan, which is empty.
            @Override
            public void onScanFinished() {
                notifyFinish();
            }

            @Override
            public void onFind(TrashApp t) {
                if(!mIsStoped && t != null){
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
    
    /**
     * Converts a TrashApp into an UninstalledAppTrash, sharing each dir's file-path list. The icon
     * key is set only if PackageManager still finds the package.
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
            uninstallAppTrash.addOnedirInfo(dirnew);
        }
        uninstallAppTrash.mPackageName = trashOrignal.mPackageName;
        uninstallAppTrash.mLabel = trashOrignal.mSname;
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
     * Stops the manager's scan as well as setting the base flag.
     */
    @Override
    public void stopScan(){
        AppTrashScanManager.getInstance(mContext).stopScan();
        super.stopScan();
    }
    
    public void scanByPackage(final String pname, TrasheScanListener scanListener) {
        mListener = scanListener;
        mIsStoped = false;
        notifyStart();

        Runnable scanRunnable = new Runnable() {

            @Override
            public void run() {
                AppTrashScanManager.getInstance(mContext).normalScanUninstalledAppTrashByPname(mScanListener, pname);
            }
        };
        // The future is stored in the inherited field, replacing any earlier one from this
        // instance.
        mMyTaskFuture = TrashScanManager.getInstance(mContext).submitToWorkThreadPool(scanRunnable);
    }
    
    /**
     * Both overrides are empty, so the standard start path does nothing here and callers must use
     * scanByPackage.
     */
    @Override
    public void startScan(TrasheScanListener scanListener) {}
    @Override
    public void scan(){}
}
