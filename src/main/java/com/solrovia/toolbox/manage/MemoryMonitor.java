/*
 * Notifies registered listeners of available memory, total memory and used percent, checked by a
 * Timer task started by startMemoryMonitor. Timer.schedule with only a delay runs the task once,
 * two minutes after start, and sendMemoryChange skips listeners when available memory is
 * unchanged. mRunning stops repeated starts; stopMemoryMonitor cancels the timer and resets the
 * flag so a later start works. releaseInstance stops the monitor and drops the singleton.
 */
package com.solrovia.toolbox.manage;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solrovia.toolbox.utils.MemoryUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class MemoryMonitor {
	private static final String TAG = "MemoryMonitor";
	public static final boolean DEBUG = false;

	/**
	 * 2 × 60 × 1000 = 120,000 ms, which is two minutes.
	 */
	private final static int DELAY_TIME = 2 * 60 * 1000;

	private static MemoryMonitor mInstance;

	private Context mContext;
	private ArrayList<MemoryListener> listeners = new ArrayList<MemoryListener>();
	private MemoryTimerTask mTmerTask;
	private Timer mTimer;
	/**
	 * Starts at 0, so the first nonzero reading of available memory always notifies listeners.
	 */
	private long mLastAvailMem = 0;
	private boolean mRunning = false;

	private MemoryMonitor(Context context) {
		this.mContext = context.getApplicationContext();
	}

	public static synchronized MemoryMonitor getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new MemoryMonitor(context);
		}
		return mInstance;
	}

	public void startMemoryMonitor() {
		if (!mRunning) {
			startFreqstatisticService();
			startTimer();
			mRunning = true;
		}
	}

	private void startFreqstatisticService() {
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};

	private void unbindFreqstatisticService() {
		try {
			// unbindService throws when nothing is bound, and that exception is swallowed here.
			mContext.unbindService(mServiceConnection);
		} catch (Exception e) {
		}
	}

	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
			mTmerTask = new MemoryTimerTask();
			mTimer.schedule(mTmerTask, DELAY_TIME);
		}
	}

	/**
	 * Cancels and clears both the task and the timer so that startTimer's null check lets a later
	 * start create new ones.
	 */
	private void stopTimer() {
		if (mTmerTask != null) {
			mTmerTask.cancel();
		}
		mTmerTask = null;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
		mTimer = null;
	}

	private class MemoryTimerTask extends TimerTask {
		@Override
		public void run() {
			sendMemoryChange();
		}
	}

	public int getMemoryPercent() {
		return MemoryUtils.getMemoryRadio();
	}

	public void sendMemoryChange() {
		int[] men = MemoryUtils.getSystemMemory();
		// Notifies only when available memory changed and total is nonzero, which keeps the
		// division safe. For example, men = {1024, 4096} gives used 3072 and percent 3072 × 100 /
		// 4096 = 75.
		if (mLastAvailMem != men[0] && men[1] != 0) {
			int totalMem = men[1];
			int usedMem = men[1] - men[0];
			int percent = usedMem * 100 / totalMem;

			// Listeners are called on the Timer thread while the list lock is held, so add and
			// remove calls wait until the callbacks finish.
			synchronized (listeners) {
				for (MemoryListener listener : listeners) {
					listener.memoryChange(men[0], men[1], percent);
				}
			}
			mLastAvailMem = men[0];
		}
	}

	public void addMemoryListener(MemoryListener listener) {
		synchronized (listeners) {
			// A listener that is already registered is not added again, so each one is notified
			// once per change.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeMemoryListener(MemoryListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	public void stopMemoryMonitor() {
		unbindFreqstatisticService();
		stopTimer();
		mRunning = false;
	}

	public interface MemoryListener {
		public void memoryChange(long availMem, long totalMem, int percent);
	}

	public static synchronized void releaseInstance() {
		// Requires an existing instance; calling this before getInstance, or twice in a row,
		// throws NullPointerException.
		mInstance.stopMemoryMonitor();
		mInstance = null;
	}
}
