/*
 * Base for the trash scanners. `startScan` stores the listener, clears the stop flag, sends
 * `onScanStarted` with the subclass's `getTrashType()` and submits one shared runnable to the
 * `TrashScanManager` worker pool. The runnable raises the thread's priority, calls `scan()`,
 * restores the priority and sends `onScanFinished` unless a stop came in. `stopScan` sends the
 * finish event itself and cancels the future, so the runnable's second check stops a duplicate
 * finish.
 */
package com.solrovia.toolbox.tasks;

import android.content.Context;
import android.os.Process;

import com.solrovia.toolbox.TrashScanManager;
import com.solrovia.toolbox.callback.TrasheScanListener;
import com.solrovia.toolbox.module.BaseTrashInfo;
import com.solrovia.toolbox.module.ScanControl;

import java.util.concurrent.Future;

public abstract class TaskScanBase implements ScanControl {

	protected Context mContext;
	protected boolean mIsStoped = false;
	protected TrasheScanListener mListener;
	protected Future mMyTaskFuture;
	/**
	 * On Android's scale a lower value means higher priority, so -8 runs the scan ahead of
	 * default-priority (0) threads.
	 */
	private static final int SCAN_THREAD_PRIORITY = -8;
	private Runnable mScanRunnable = new Runnable() {

		@Override
		public void run() {
			if (!mIsStoped) {
				int pri = Process.getThreadPriority(Process.myTid());
				try {
					Process.setThreadPriority(SCAN_THREAD_PRIORITY);
					scan();
				} finally {
					// Pool threads are reused, so the earlier priority is restored even when
					// `scan()` throws.
					Process.setThreadPriority(pri);
				}

				if (!mIsStoped) {
					notifyFinish();
				}
			}
		}
	};

	public TaskScanBase(Context context) {
		this.mContext = context;
	}

	@Override
	public void stopScan() {
		// The guard makes repeated `stopScan` calls report finish only once.
		if (!mIsStoped) {
			this.mIsStoped = true;
			notifyFinish();
			if (null != mMyTaskFuture) {
				mMyTaskFuture.cancel(true);
			}
		}
	}

	@Override
	public void startScan(final TrasheScanListener scanListener) {
		this.mListener = scanListener;
		this.mIsStoped = false;
		notifyStart();
		mMyTaskFuture = TrashScanManager.getInstance(mContext).submitToWorkThreadPool(mScanRunnable);
	}

	public abstract int getTrashType();

	public void notifyFinish() {
		notifyFinish(getTrashType());
	}

	public void notifyFinish(int trashType) {
		if (mListener != null) {
			mListener.onScanFinished(trashType);
		}
	}

	public void notifyStart() {
		notifyStart(getTrashType());
	}

	public void notifyStart(int trashType) {
		if (mListener != null) {
			mListener.onScanStarted(trashType);
		}
	}

	public void notifyProgress(int percent, String path) {
		if (mListener != null) {
			mListener.onProgress(percent, path);
		}

	}
	public void notifyFind(BaseTrashInfo trash) {
		// Items that are null or have a size of zero or less are dropped and never reach the
		// listener.
		if (mListener != null && trash != null && trash.mSize > 0) {
			mListener.onFind(trash);
		}
	}

	public abstract void scan();
}
