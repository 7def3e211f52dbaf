/*
 * Shows a download-progress notification for a Notify bean and hands the finished file to the
 * system installer. The view is built once with the bar at 0 of PROGRESS_MAX (100) and the text
 * "0%". start, updateProgress and failure then edit the shared mRemotesViews and repost the same
 * notification. finish cancels it by notifyId and installs from the bean's filepath. The tap opens
 * the base class's fallback empty Intent.
 */
package com.solrovia.mobo.sdk.notify;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.solrovia.mobo.sdk.R;
import com.solrovia.mobo.sdk.util.StringUtil;
import com.solrovia.mobo.sdk.util.data.PackageUtil;

import java.io.File;

public class DownloadProgress extends AbractNotifyManage<Notify> {

	private static final String TAG = "DownloadApk";
	public static final int PROGRESS_MAX = 100;

	public DownloadProgress(Context context, Notify nBean) {
		super(context, nBean);
	}

	@Override
	public RemoteViews createRemoteViews(Context context, Notify nBean) {
		RemoteViews re = null;
		if (nBean != null) {
			re = new RemoteViews(context.getPackageName(), R.layout.mobosdk_download_notify_progress);
			re.setTextViewText(R.id.mobosdk_notify_title,
					StringUtil.nullToString(context.getString(R.string.mobosdk_download_notify_title, nBean.title)));
			// Determinate mode, so the bar shows the actual fraction of PROGRESS_MAX.
			re.setProgressBar(R.id.mobosdk_notify_progress, PROGRESS_MAX, 0, false);
			re.setTextViewText(R.id.mobosdk_notify_percent, "0%");
		}
		return re;
	}

	@Override
	public Intent createIntent(Context context, Notify nBean) {
		// Returning null makes the base class use an empty Intent that carries only the
		// isFromNotify extra.
		return null;
	}

	/**
	 * percent is the bar value against PROGRESS_MAX and is also shown as text. For example, 42
	 * gives a bar at 42/100 and "42%". Expects 0 to 100; the value is not clamped.
	 */
	public void updateProgress(Context context, int percent) {
		mRemotesViews.setProgressBar(R.id.mobosdk_notify_progress, PROGRESS_MAX, percent, false);// 更新进度
		mRemotesViews.setTextViewText(R.id.mobosdk_notify_percent, String.valueOf(percent) + "%");
		// Reassigning contentView before notify makes the reposted notification carry the edited
		// views.
		mNotification.contentView = mRemotesViews;
		notify(context);
	}

	/**
	 * 开始下载
	 * */
	public void start(Context context) {
		if (mBean != null) {
			mRemotesViews.setTextViewText(R.id.mobosdk_notify_title, StringUtil.nullToString(
					context.getString(R.string.mobosdk_download_notify_title, mBean.title)));
			mNotification.contentView = mRemotesViews;
			notify(context);
		}
	}

	/**
	 * 下载完成
	 * */
	public void finish(Context context) {
		// Any exception, including one from a null bean or filepath, is swallowed with no log.
		try {
			if (mNotificationManager != null) {// 取消下载进度条
				mNotificationManager.cancel(mBean.notifyId);
			}
			// The file is handed to PackageUtil.installPackageBySystem only after the progress
			// notification is cancelled.
			File file = new File(mBean.filepath);
			Log.i(TAG, "installPackageBySystem");
			PackageUtil.installPackageBySystem(context, file);
		} catch (Exception e) {}
	}

	/**
	 * 下载失败
	 * */
	public void failure(Context context) {
		if (mBean != null) {
			// Only the title text changes; the bar and percent keep their last values.
			mRemotesViews.setTextViewText(R.id.mobosdk_notify_title,
					context.getString(R.string.mobosdk_download_notify_failure));
			mNotification.contentView = mRemotesViews;
			notify(context);
		}
	}

}
