/*
 * Builds one status-bar notification for a Notify bean and posts it through the system
 * NotificationManager. The constructor runs initNotify, which creates the Notification and sets
 * its ticker, flags, content view and tap intent. It gets the view and intent from the subclass
 * hooks createRemoteViews and createIntent, called through getRemoteView and getPendingIntent. The
 * Notification, its RemoteViews and the manager stay in protected fields, so subclasses can edit
 * the views and call notify again to repost under the bean's notifyId. With a null bean nothing is
 * built and notify does nothing.
 */
package com.solrovia.mobo.sdk.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.solrovia.mobo.sdk.R;
import com.solrovia.mobo.sdk.util.BitmapUtil;
import com.solrovia.mobo.sdk.util.IconUtil;
import com.solrovia.mobo.sdk.util.StringUtil;

import java.io.File;

/**
 * 通知栏消息显示管理
 * */
public abstract class AbractNotifyManage<T extends Notify> implements INotify<T> {
	protected Notification mNotification;
	protected PendingIntent mPendingIntent;
	protected NotificationManager mNotificationManager;
	/**
	 * Content view shared with mNotification; subclasses edit it in place and reassign it to
	 * contentView before reposting.
	 */
	protected RemoteViews mRemotesViews;
	protected T mBean;
	protected Context mContext;

	public AbractNotifyManage(Context context, T bean) {
		mContext = context;
		mBean = bean;
		// This runs inside the superclass constructor, before any subclass field initializer or
		// constructor body, so the subclass hooks must not rely on subclass instance state.
		initNotify(mContext);
	}

	public void initNotify(Context context) {
		if (mBean != null) {
			// Any exception while building is caught and printed, and it leaves the later fields
			// null; a later notify then fails inside its own try block and only prints.
			try {
				String appName = mBean.title;
				mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The ticker text is a string resource formatted with the bean title.
				String string = context.getString(R.string.mobosdk_download_notify_ticker, appName);
				mNotification = new Notification(mBean.iconId, string, System.currentTimeMillis());
				mNotification.tickerText = string;

				// Auto-cancel removes the notification when the user taps it.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;// 点击清除标记
				mNotification.ledOffMS = 0;
				mNotification.ledOnMS = 0;
				mPendingIntent = getPendingIntent(context, mBean);

				mRemotesViews = getRemoteView(context, mBean);
				mNotification.contentView = mRemotesViews;

				mNotification.contentIntent = mPendingIntent;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void notify(Context mContext) {
		if (mBean != null) {
			try {
				// Posting again with the same notifyId replaces the shown notification rather than
				// adding a second one.
				mNotificationManager.notify(mBean.notifyId, mNotification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public abstract Intent createIntent(Context context, T mBean);

	public abstract RemoteViews createRemoteViews(Context mContext, T nBean);

	@Override
	public RemoteViews getRemoteView(Context mContext, T nBean) {
		return createRemoteViews(mContext, nBean);
	}

	@Override
	public PendingIntent getPendingIntent(Context context, T nBean) {
		Intent intent = createIntent(context, nBean);
		// Subclasses may return null; an empty Intent is used instead so the extra can still be
		// attached.
		if (intent == null) {
			intent = new Intent();
		}
		// Lets the receiving component tell launches from this notification apart from other
		// launches.
		intent.putExtra("isFromNotify", true);
		PendingIntent pendingIntent;
		// Request code 0 with FLAG_UPDATE_CURRENT: if a matching PendingIntent already exists
		// (same request code, Intent equal apart from extras), it is reused and its extras are
		// replaced by this one's.
		if (nBean.pendingIntentType == Notify.NOTITY_PENDINGINTENT_BROADCAST) {
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	/**
	 * Helper that subclasses can return from createRemoteViews. An in-memory iconBitmap takes
	 * priority. Otherwise, if filepath names an existing file, the icon comes from IconUtil for
	 * that file. Failures on that path are swallowed, and the icon view keeps its layout default.
	 */
	public RemoteViews createCommonRemoteViews(Context context, T nBean) {
		RemoteViews re = new RemoteViews(context.getPackageName(), R.layout.mobosdk_notification_common);
		if (nBean.iconBitmap != null) {
			re.setImageViewBitmap(R.id.mobosdk_content_view_icon, nBean.iconBitmap);
		} else if (!TextUtils.isEmpty(nBean.filepath)) {
			try {
				File file = new File(nBean.filepath);
				if (file.exists()) {
					Drawable drawable = IconUtil.getAppIcon(mContext, file.getAbsolutePath());
					Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
					re.setImageViewBitmap(R.id.mobosdk_content_view_icon, bitmap);
				}
			} catch (Exception e) {}
		}
		// nullToString guards the nullable fields before Html.fromHtml parses any markup in title
		// and content.
		re.setTextViewText(R.id.mobosdk_content_view_title, Html.fromHtml(StringUtil.nullToString(nBean.title)));
		re.setTextViewText(R.id.mobosdk_content_view_text, Html.fromHtml(StringUtil.nullToString(nBean.content)));
		return re;
	}

	public T getBean() {
		return mBean;
	}

}
