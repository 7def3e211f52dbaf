/*
 * Collects leftover trash directories reported for uninstalled apps and shows them in one window
 * added directly to WindowManager, with options to clean or dismiss. Each onNewData call with a
 * non-empty list adds that app's directories and size to the running state, records its formatted
 * size, and creates or refreshes the window. Several reports therefore build up into one dialog.
 * OK cleans every collected directory through TrashesPubApi and then calls release(); Cancel and
 * an incoming call only call release(). release removes the window, stops the call listener,
 * clears the data and drops the singleton, so the next getInstance starts fresh.
 */
package com.solrovia.toolbox.activity;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.module.AppTrashDir;
import com.solrovia.toolbox.module.UninstalledAppTrash;
import com.solrovia.toolbox.ui.AppUninstallTrashFindView;
import com.solrovia.toolbox.utils.TrashesPubApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UninstallTrashFloatDialogManager {

	private Context mContext;
	private static final boolean DEBUG = false;
	private static final String TAG = UninstallTrashFloatDialogManager.class.getSimpleName();
	private static UninstallTrashFloatDialogManager sInstance = null;
	/**
	 * The same params object is given to the float view and to addView.
	 */
	private WindowManager.LayoutParams mWinParams = new WindowManager.LayoutParams();
	private String mMessage;
	private String mMessageDetail;
	private AppUninstallTrashFindView mFloatView = null;
	public static final String BUNDLE_KEY_TRASHLIST = "trashpathlist";
	public static final String BUNDLE_KEY_APPNAME = "appname";
	public static final String BUNDLE_KEY_TRASHSIZE = "trashsize";

	private long mTotalSize;
	private TextView mMessageView;
	private TelephonyManager mTelManager;
	private PhoneStateListener mPhoneCallListener;

	private TextView mMessageDetailView;

	private TextView mOkButton;

	private TextView mCancelButton;

	/**
	 * Holds the directories from every onNewData call until release clears them.
	 */
	private CopyOnWriteArrayList<AppTrashDir> mTrashPathList = new CopyOnWriteArrayList<AppTrashDir>();

	/**
	 * Keyed by app name, so a second report for the same name replaces its size string; HashMap
	 * iteration means rows need not appear in arrival order.
	 */
	private HashMap<String, String> mTrashDetial = new HashMap<String, String>();

	private UninstallTrashFloatDialogManager(Context context) {
		// Keeps the application context so the singleton holds no activity.
		mContext = context.getApplicationContext();
		mTotalSize = 0;
		mTelManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Listens for calls from creation until release unregisters the listener.
		registerPhoneCallStateListener();
	}

	public static synchronized UninstallTrashFloatDialogManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UninstallTrashFloatDialogManager(context);
		}
		return sInstance;
	}

	public synchronized void showFloatView() {
		// The window is created and added only once; later calls only rebuild the detail text.
		if (mFloatView == null) {
			mFloatView = new AppUninstallTrashFindView(mContext);
			mFloatView.setWindowParams(mWinParams);
			initViews();
			WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(mFloatView, mWinParams);

		}
		refreshViews();
	}

	public boolean onNewData(Bundle bundle) {
		String appname = bundle.getString(BUNDLE_KEY_APPNAME);
		@SuppressWarnings("unchecked")
		ArrayList<UninstalledAppTrash> trashlist = (ArrayList<UninstalledAppTrash>) bundle.getSerializable(BUNDLE_KEY_TRASHLIST);
		boolean ishandle = false;
		// A null or empty list returns false and changes nothing, not even the total.
		if (trashlist != null && trashlist.size() != 0) {
			for (UninstalledAppTrash trash : trashlist) {
				ArrayList<AppTrashDir> dirInfolist = trash.mDirInfolist;
				mTrashPathList.addAll(dirInfolist);
			}
			// A missing size defaults to 1. A size of 0 adds 0 to the total but is displayed as
			// the formatted value of 1 byte, so an app row never shows zero.
			long size = bundle.getLong(BUNDLE_KEY_TRASHSIZE, 1);
			mTotalSize = mTotalSize + size;
			size = size == 0 ? size + 1 : size;
			String strSize = Formatter.formatFileSize(mContext, size);
			mTrashDetial.put(appname, strSize);
			showFloatView();
			ishandle = true;
		}
		return ishandle;
	}

	private void initViews() {
		mOkButton = (TextView) mFloatView.findViewById(R.id.ok);
		mCancelButton = (TextView) mFloatView.findViewById(R.id.cancel);
		mMessageView = (TextView) mFloatView.findViewById(R.id.message);
		mMessageDetailView = (TextView) mFloatView.findViewById(R.id.messagedetail);
		mMessage = mContext.getString(R.string.space_apptrashes_uninstall_tip);
		mMessageView.setText(Html.fromHtml(mMessage));
		mOkButton.setText(R.string.space_apptrashes_uninstall_btn_ok);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Formatted at click time, so it includes every app reported so far.
				String totalSize = Formatter.formatFileSize(mContext, mTotalSize);
				Toast.makeText(mContext, mContext.getString(R.string.space_apptrashes_cleaned, totalSize), Toast.LENGTH_SHORT).show();
				TrashesPubApi.cleanAppTrashes(mTrashPathList);
				UninstallTrashFloatDialogManager.release();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UninstallTrashFloatDialogManager.release();
			}
		});
	}

	private String getAppNamesForStatistic() {
		StringBuilder sb = new StringBuilder();
		// Joins the app names with commas, for example names A and B give "A,B".
		for (String appname : mTrashDetial.keySet()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(appname);
		}
		return sb.toString();
	}

	private void refreshViews() {
		StringBuilder sb = new StringBuilder();
		// Each app becomes an HTML line such as "name(size)<br>", which Html.fromHtml turns into a
		// line break.
		for (String appname : mTrashDetial.keySet()) {
			String trashSize = mTrashDetial.get(appname);
			sb.append(appname).append("(").append(trashSize).append(")").append("<br>");
		}
		mMessageDetail = sb.toString();
		mMessageDetailView.setText(Html.fromHtml(mMessageDetail));
	}

	private synchronized void removeView() {
		if (mFloatView != null) {
			WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(mFloatView);
			// Clearing the field lets a later showFloatView create and add a new window.
			mFloatView = null;
		}
	}

	/**
	 * Synchronized on the class like getInstance, so creating and releasing the singleton cannot
	 * interleave.
	 */
	public static synchronized void release() {
		if (sInstance != null) {
			sInstance.removeView();
			sInstance.unregisterPhoneCallListener();
			sInstance.mTrashPathList.clear();
			sInstance.mTrashDetial.clear();
			sInstance = null;
		}
	}

	private void unregisterPhoneCallListener() {
		if (mPhoneCallListener != null) {
			mTelManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
		}
		// The listener is left null even if none was registered.
		mPhoneCallListener = null;
	}

	private void registerPhoneCallStateListener() {
		if (mPhoneCallListener == null) {
			mPhoneCallListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					switch (state) {
					// Ringing releases the whole manager, which also unregisters this listener.
					case TelephonyManager.CALL_STATE_RINGING:
						// 来电时关闭悬浮窗
						UninstallTrashFloatDialogManager.release();
						break;
					}
					super.onCallStateChanged(state, incomingNumber);
				}
			};
		}
		mTelManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
}
