/*
 * Scans a fixed list of thumbnail directories under external storage and gathers every file in
 * them into one ThumbnailsTrashInfo. That object is reported once through notifyFind after the
 * loop. Progress is sent for each directory and again for each file. The stop flag inherited from
 * the base task is checked before starting and between files.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;

import com.solrovia.toolbox.module.ThumbnailsTrashInfo;
import com.solrovia.toolbox.utils.FileScanner.FileItem;
import com.solrovia.toolbox.utils.NativeFileScanner;
import com.solrovia.toolbox.utils.StorageUtils;
import com.solrovia.toolbox.utils.TrashConstants;

import java.io.File;
import java.util.ArrayList;

public class TaskScanThumbnails extends TaskScanBase{
    
    public TaskScanThumbnails(Context context){
        super(context);
    }
    
    @Override
    public int getTrashType(){
        return 10;
    }
    
    @Override
    public void scan(){
        scanThumbnails();
    }
  
    public void scanThumbnails(){
        if(mIsStoped){
            return;
        }
        ThumbnailsTrashInfo thumbnail = new ThumbnailsTrashInfo();
        thumbnail.mIsRecommanded = false;
        if (StorageUtils.externalStorageAvailable()) {

            int total = TrashConstants.ThumbnailPath1.length;
            int index = 0;
            int proPercent ;
            String path1;
            ArrayList<FileItem> files;
            for (String subDir1 : TrashConstants.ThumbnailPath1) {
                // Reset on each pass so that a directory which is missing, or whose native call
                // fails, adds nothing instead of reusing the previous list.
                files = null;
                index ++;
                // Percent counts directories, not files: with 4 paths it goes 25, 50, 75, 100,
                // even when some of them are missing.
                proPercent = index*100/total;
                path1 = StorageUtils.getExternalStorageDirectory() + subDir1;
                notifyProgress(proPercent, path1);
                File subF1 = new File(path1);
                if (subF1.exists()) {
                    try {
                        files = NativeFileScanner.getFileList(path1);
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                    if(null != files){
                        for(FileItem f: files){
                            if(!mIsStoped){
                                notifyProgress(proPercent, f.getPath());
                                // Overwritten for each file, so it ends up holding the last
                                // directory that yielded a file.
                                thumbnail.mFilePath = path1;
                                thumbnail.addOneTempFile(f);
                            }else{
                                break;
                            }
                        }
                    }
                }
            }
            // Reported whenever external storage is available, even if nothing was found or the
            // scan stopped partway.
            notifyFind(thumbnail);
        }
    }
}
