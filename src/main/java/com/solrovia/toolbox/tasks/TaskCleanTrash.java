/*
 * Deletes a chosen set of trash items in a `CleanWorkTask` and reports each one to a
 * `TrasheCleanListener`. Either `startClean` overload copies the items, clears the stop flag and
 * sends `onCleanStarted` before the task starts. The task then runs `clean()`, which deletes files
 * according to each item's integer trash type, and afterwards sends `onCleanFinished`. Type 0
 * items are only collected while the loop runs; their packages are killed in one call after the
 * loop, once caches have been cleared. `stopClean` sets a flag that is checked before each item
 * and cancels the task.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;

import com.solrovia.commonlib.utils.AsyncTask;
import com.solrovia.toolbox.callback.TrasheCleanListener;
import com.solrovia.toolbox.module.AppTrash;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.CleanControl;
import com.solrovia.toolbox.module.EmptyFolderTrashInfo;
import com.solrovia.toolbox.module.InstalledAppTrash;
import com.solrovia.toolbox.module.LogTrashInfo;
import com.solrovia.toolbox.module.ProcessItem;
import com.solrovia.toolbox.module.TempTrashInfo;
import com.solrovia.toolbox.module.ThumbnailsTrashInfo;
import com.solrovia.toolbox.utils.StorageUtils;
import com.solrovia.toolbox.utils.TrashAppAnalysis;
import com.solrovia.toolbox.utils.TrashesPubApi;

import java.util.ArrayList;
import java.util.List;

public class TaskCleanTrash implements CleanControl {
	protected Context mContext;
	protected boolean mIsStoped = false;
	protected TrasheCleanListener mListener;
	/**
	 * A private copy of the caller's list, so later changes to that list cannot affect a clean
	 * already under way.
	 */
	private List<BaseTrashInfo> mTrashList;
	private AsyncTask mTaskRef;
	/**
	 * Collects the package names of the type 0 (process) items during the loop, so `killProcess`
	 * can take them all at once at the end of `clean()`.
	 */
	private List<String> mProcessList = new ArrayList<String>();

	public TaskCleanTrash(Context context) {
		this.mContext = context;
	}

	@Override
	public void stopClean() {
		// The flag is read only at the start of `doInBackground` and before each item, so an item
		// already being deleted is finished first.
		this.mIsStoped = true;
		if (mTaskRef != null) {
			mTaskRef.cancel(true);
		}
	}

	@Override
	public void startClean(TrasheCleanListener cleanListener,
			List<com.solrovia.toolbox.module.BaseTrashInfo> trashList) {
		this.mListener = cleanListener;
		this.mTrashList = new ArrayList<BaseTrashInfo>();
		this.mTrashList.addAll(trashList);
		// Resetting the flag lets the same instance clean again after `stopClean`.
		mIsStoped = false;
		notifyStart();
		mTaskRef = new CleanWorkTask().execute();
	}

	public void startClean(TrasheCleanListener cleanListener,
			BaseTrashInfo trash) {
		this.mListener = cleanListener;
		this.mTrashList = new ArrayList<BaseTrashInfo>();
		this.mTrashList.add(trash);
		mIsStoped = false;
		notifyStart();
		mTaskRef = new CleanWorkTask().execute();
	}

	public class CleanWorkTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			if (mIsStoped) {
				// If a stop arrives before the work starts, this returns without `notifyFinish`,
				// so the listener gets `onCleanStarted` but no finish.
				return null;
			}
			clean();
			// Reached even when `clean()` left its loop early because of a stop, so a partial
			// clean still ends with `onCleanFinished`.
			notifyFinish();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	private void clean() {
		if (null != mTrashList) {
			for (BaseTrashInfo trash : mTrashList) {
				if (this.mIsStoped) {
					break;
				}
				int type = trash.getTrashType();
				switch (type) {
				// Processes are not ended here; the package is recorded and killed after the loop
				// together with the others.
				case 0: {
					ProcessItem process = (ProcessItem) trash;
					mProcessList.add(process.pkgName);
					break;
				}
				case 2: {
					AppTrash appTrash = (AppTrash) trash;
					for (AppTrashDir appTrashDir : appTrash.mDirInfolist) {
						TrashAppAnalysis.deleteFileList(appTrashDir.mFilePaths);
					}
				}
					break;
				// Types 3, 4 and 5 each carry one path in `mFilePath`, so they share one deletion
				// call.
				case 3:
				case 4:
				case 5: {
					TrashAppAnalysis.deletefile(trash.mFilePath);
				}
					break;
				case 6: {
					InstalledAppTrash installedAppTrash = (InstalledAppTrash) trash;
					// Entries for system cache hold no app directories to delete, so only entries
					// for an app's own files reach the loop below.
					if (!installedAppTrash.mIsSystemCache) {
						AppTrash appTrash = (AppTrash) trash;
						for (AppTrashDir appTrashDir : appTrash.mDirInfolist) {
							TrashAppAnalysis
									.deleteFileList(appTrashDir.mFilePaths);
						}
					}
				}
					break;
				case 7: {
					LogTrashInfo logtrash = (LogTrashInfo) trash;
					TrashAppAnalysis.deleteFileList(logtrash.getLogFilesPath());
				}
					break;
				case 8: {
					EmptyFolderTrashInfo folder = (EmptyFolderTrashInfo) trash;
					TrashAppAnalysis.deleteFileList(folder.getClildFilesPath());
				}
					break;
				case 9: {
					TempTrashInfo temptrash = (TempTrashInfo) trash;
					TrashAppAnalysis.deleteFileList(temptrash
							.getTempFilesPath());
				}
					break;
				case 10: {
					ThumbnailsTrashInfo thumbnail = (ThumbnailsTrashInfo) trash;
					TrashAppAnalysis.deleteFileList(thumbnail
							.getClildFilesPath());
				}
					break;
				case 11: {
					AppTrashDir trashDirInfo = (AppTrashDir) trash;
					for (String path : trashDirInfo.mFilePaths) {
						TrashAppAnalysis.deleteFileByPath(path);
					}
				}
					break;

				default:
					break;
				}
				// Every item that reaches this point is marked and reported, including default
				// types for which nothing was deleted.
				trash.mIsCleaned = true;
				notifyCleaned(trash);
			}

			// clear all caches
			StorageUtils.clearAllCaches(mContext);
			// Runs after the loop even when it was stopped early, so the packages collected so far
			// are still killed.
			TrashesPubApi.killProcess(mContext, mProcessList);
		}

	}

	public void notifyStart() {
		if (mListener != null) {
			mListener.onCleanStarted();
		}
	}

	public void notifyFinish() {
		if (mListener != null) {
			mListener.onCleanFinished();
		}
	}

	public void notifyCleaned(BaseTrashInfo trash) {
		if (mListener != null) {
			mListener.onCleaned(trash);
		}
	}

}
