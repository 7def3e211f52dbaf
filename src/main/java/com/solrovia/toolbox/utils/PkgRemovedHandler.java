/*
 * Reacts to the removal of an app package by scanning for trash that package left behind, but only
 * when external storage is available. As each item is found, the scan adds it to a list, remembers
 * its label and adds its size to a running total, all in instance fields. When the scan finishes,
 * the list, label and total are put into a Bundle. The Bundle is then passed to
 * UninstallTrashFloatDialogManager on the main thread.
 */
package com.solrovia.toolbox.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solrovia.toolbox.activity.UninstallTrashFloatDialogManager;
import com.solrovia.toolbox.callback.TrasheScanListener;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.UninstalledAppTrash;
import com.solrovia.toolbox.tasks.TaskScanUninstalledAppTrashByPkgname;

import java.util.ArrayList;

/**
 * Description: 处理监听到的应用包卸载消息
 */
public class PkgRemovedHandler {
	private Context mContext;
	private ArrayList<UninstalledAppTrash> trashlist = new ArrayList<UninstalledAppTrash>();
	private String mLabel;
	private long mSize;

	public PkgRemovedHandler(Context context) {
		super();
		// Keeps the application context, which outlives any activity passed in and is used later
		// from the scan callbacks.
		mContext = context.getApplicationContext();
	}

	public void onPackageRemoved(String pkgName) {
		if (StorageUtils.externalStorageAvailable()) {
			// Resets the collected list, label and size so each removal starts from an empty
			// result.
			trashlist = new ArrayList<UninstalledAppTrash>();
			mLabel = null;
			mSize = 0;
			TaskScanUninstalledAppTrashByPkgname task = new TaskScanUninstalledAppTrashByPkgname(
					mContext, false);
			task.scanByPackage(pkgName, new TrasheScanListener() {
				@Override
				public void onScanStarted(int trashType) {
				}

				@Override
				public void onFind(BaseTrashInfo info) {
					// The cast assumes the task reports only UninstalledAppTrash items; any other
					// type would throw ClassCastException.
					UninstalledAppTrash item = (UninstalledAppTrash) info;
					// The label of the last item found wins, while sizes from all items add up.
					mLabel = item.mLabel;
					mSize+=item.mSize;
					trashlist.add(item);
				}

				@Override
				public void onProgress(int percentage, String pkgname) {
				}

				@Override
				public void onScanFinished(int trashType) {
					final Bundle bundle = new Bundle();
					bundle.putSerializable("trashpathlist", trashlist);
					bundle.putString("appname", mLabel);
					bundle.putLong("trashsize", mSize);
					Runnable action = new Runnable() {
						@Override
						public void run() {
							UninstallTrashFloatDialogManager.getInstance(
									mContext).onNewData(bundle);
						}
					};
					// Posting to a main-looper Handler runs the dialog manager on the UI thread,
					// whichever thread delivers onScanFinished.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(action);
				}
			});
		}
	}
}
