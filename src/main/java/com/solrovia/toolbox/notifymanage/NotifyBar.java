/*
 * Builds and posts this app's status-bar notifications from a NotifyBean, on top of the SDK's
 * AbractNotifyManage base. initNotify turns the bean into a Notification, with the ticker text,
 * flags, click PendingIntent and a RemoteViews body. createIntent chooses the screen a tap opens
 * from the bean's NotifyType, and createCommonRemoteViews chooses the layout, icon and texts.
 * notify posts through the base class and then records the id in NotifyBusiness's daily list.
 */
package com.solrovia.toolbox.notifymanage;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.solrovia.commonlib.CommonLib;
import com.solrovia.mobo.sdk.notify.AbractNotifyManage;
import com.solrovia.mobo.sdk.notify.Notify;
import com.solrovia.mobo.sdk.util.BitmapUtil;
import com.solrovia.mobo.sdk.util.IconUtil;
import com.solrovia.mobo.sdk.util.StringUtil;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.activity.CleanActivity;
import com.solrovia.toolbox.activity.OneKeySpeedUpResultActivity;

import java.io.File;

public class NotifyBar extends AbractNotifyManage<NotifyBean> {
	public NotifyBar(Context ctx, NotifyBean nBean) {
		super(ctx, nBean);
	}

	@Override
	public void initNotify(Context ctx) {
		Notify mBean = this.mBean;
		try {
			if (mBean != null) {
				mNotificationManager = (NotificationManager) ctx
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// Removes any notification already shown under this id before a new one is built
				// for it.
				mNotificationManager.cancel(mBean.notifyId);
				String text = null;
				// The ticker falls back to the title when the bean has no ticker text, either null
				// or empty.
				if (StringUtil.isNullOrEmpty(mBean.tickerText))
					text = StringUtil.nullToString(mBean.title);
				else
					text = StringUtil.nullToString(mBean.tickerText);
				mNotification=new Notification(mBean.iconId, text,
						System.currentTimeMillis());
				mNotification.tickerText = text;// 图标上的显示信息
				// FLAG_AUTO_CANCEL dismisses the notification when it is tapped. Setting both LED
				// durations to 0 below tells the platform to keep the light off, even with
				// FLAG_SHOW_LIGHTS set.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_SHOW_LIGHTS;
				mNotification.ledOffMS = 0;
				mNotification.ledOnMS = 0;
				// The PendingIntent is assigned before the views are requested, so view code that
				// reads mPendingIntent, as createCommonRemoteViews does for its button, finds it
				// already set.
				mPendingIntent = getPendingIntent(ctx, this.mBean);
				mRemotesViews = getRemoteView(ctx, this.mBean);
				mNotification.contentView = mRemotesViews;
				mNotification.contentIntent = mPendingIntent;
			}
		} catch (Exception e) {
			// On any failure the error is only printed, and mNotification may be left unset or
			// only partly built.
			e.printStackTrace();
		}
	}

	@Override
	public void notify(Context ctx) {
		super.notify(ctx);
		NotifyBusiness ns = new NotifyBusiness();
		ns.setNotifyCount(ctx, mBean.notifyId);
	}

	@Override
	public RemoteViews createRemoteViews(Context ctx, NotifyBean notify) {
		RemoteViews rv = createCommonRemoteViews(ctx, notify);
		return rv;
	}

	@Override
	public Intent createIntent(Context ctx, NotifyBean notify) {
		Intent intent = null;
		switch (notify.typeId) {
		case NOTIFY_TYPE_ONE_SPEED:
			intent = new Intent(mContext, OneKeySpeedUpResultActivity.class);
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("FROM", "speedupnotify");
			intent.putExtra("speedupnotifyid", notify.notifyId);
			break;
		case NOTIFY_TYPE_ONE_CLEANUP:
			intent = new Intent(mContext, CleanActivity.class);
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("cleanFROM", "cleannotify");
			intent.putExtra("cleannotifyid", notify.notifyId);
			break;
		case NOTIFY_TYPE_ONE_COMMANDCONNECTION:
			// The two connection cases and both NET cases open the app's launcher activity. The
			// extras tell that activity which notification started it.
			intent = CommonLib.mCtx.getPackageManager()
					.getLaunchIntentForPackage(
							CommonLib.mCtx.getPackageName());
			Context that = mContext;
			intent.setPackage(that.getPackageName());
			intent.putExtra("CommandConnection", 100);
			intent.putExtra("MainFROM", "Mainnotify");
			intent.putExtra("NOTIFYCATION_ACTION_KEY", 0);
			intent.putExtra("Mainnotifyid", notify.notifyId);
			break;
		case NOTIFY_TYPE_ONE_AUTOCONNECTION:
			intent = CommonLib.mCtx.getPackageManager()
					.getLaunchIntentForPackage(
							CommonLib.mCtx.getPackageName());
			that = mContext;
			intent.setPackage(that.getPackageName());
			intent.putExtra("MainFROM", "Mainnotify");
			intent.putExtra("NOTIFYCATION_ACTION_KEY", 1);
			intent.putExtra("Mainnotifyid", notify.notifyId);
			break;
		case NET_CHANGED:
			intent = CommonLib.mCtx.getPackageManager()
					.getLaunchIntentForPackage(
							CommonLib.mCtx.getPackageName());
			that = mContext;
			intent.setPackage(that.getPackageName());
			intent.putExtra("CommandConnection", 1100);
			intent.putExtra("MainFROM", "Mainnotify");
			intent.putExtra("Mainnotifyid", notify.notifyId);
			break;
		case NET_LOGIN:
			intent = CommonLib.mCtx.getPackageManager()
					.getLaunchIntentForPackage(
							CommonLib.mCtx.getPackageName());
			that = mContext;
			intent.setPackage(that.getPackageName());
			intent.putExtra("CommandConnection", 1100);
			intent.putExtra("MainFROM", "Mainnotify");
			intent.putExtra("Mainnotifyid", notify.notifyId);
			break;
		default:
			break;
		}
		return intent;
	}

	@Override
	public RemoteViews createCommonRemoteViews(Context ctx, NotifyBean nBean) {
		RemoteViews rv=null;
		if (nBean.typeId == NotifyBean.NotifyType.NET_CHANGED) {
			rv = new RemoteViews(ctx.getPackageName(),
					R.layout.notification_common_message);
		}else if(nBean.typeId == NotifyBean.NotifyType.NET_LOGIN){
			rv = new RemoteViews(ctx.getPackageName(),
					R.layout.notification_common_login);
		}else if(nBean.typeId == NotifyBean.NotifyType.NOTIFY_TYPE_ONE_COMMANDCONNECTION){
			rv = new RemoteViews(ctx.getPackageName(),
					R.layout.notification_connection);
		}else if(nBean.typeId == NotifyBean.NotifyType.NOTIFY_TYPE_ONE_AUTOCONNECTION){
			rv = new RemoteViews(ctx.getPackageName(),
					R.layout.notification_auto);
		} else{
			rv = new RemoteViews(ctx.getPackageName(),
					R.layout.notification_common);
		}
		// A ready bitmap wins. Otherwise the icon comes from the file at filepath if it exists,
		// and any error leaves the layout's own icon in place.
		if (nBean.iconBitmap != null)
			rv.setImageViewBitmap(R.id.content_view_icon, nBean.iconBitmap);
		else if (!TextUtils.isEmpty(nBean.filepath)) {
			try {
				File file = new File(nBean.filepath);
				if(file.exists()){
					Drawable drawable = IconUtil.getAppIcon(mContext, file.getAbsolutePath());
					rv.setImageViewBitmap(R.id.content_view_icon, BitmapUtil.drawableToBitmap(drawable));
				}
				
			} catch (Exception e) {
			}
		}

		// Title and content are parsed as HTML, so markup in the strings is rendered as styling.
		rv.setTextViewText(R.id.content_view_title,
				Html.fromHtml(StringUtil.nullToString(nBean.title)));
		rv.setTextViewText(R.id.content_view_text,
				Html.fromHtml(StringUtil.nullToString(nBean.content)));
		// A tap on notify_common_btn fires mPendingIntent, which must already be set by initNotify
		// for the button to react.
		rv.setOnClickPendingIntent(R.id.notify_common_btn, mPendingIntent);
		return rv;
	}
}
