/*
 * Contract for building a notification's tap PendingIntent and custom content view from a Notify
 * bean; AbractNotifyManage implements both.
 */
package com.solrovia.mobo.sdk.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public interface INotify<T extends Notify> {

	PendingIntent getPendingIntent(Context context, T nBean);

	RemoteViews getRemoteView(Context mContext, T context);

}
