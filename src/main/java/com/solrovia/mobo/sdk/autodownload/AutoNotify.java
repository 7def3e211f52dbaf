/*
 * Notification manager for pre-download notices. It reuses the base class's common remote views
 * and builds a tap intent aimed at DummySkipActivity.
 */
package com.solrovia.mobo.sdk.autodownload;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.solrovia.mobo.sdk.activity.base.DummySkipActivity;
import com.solrovia.mobo.sdk.notify.AbractNotifyManage;
import com.solrovia.mobo.sdk.notify.Notify;

public class AutoNotify extends AbractNotifyManage<Notify> {

	public AutoNotify(Context context, Notify param) {
		super(context, param);
	}

	@Override
	public RemoteViews createRemoteViews(Context mContext, Notify mNotifyData) {
		return createCommonRemoteViews(mContext, mNotifyData);
	}

	@Override
	public Intent createIntent(Context mContext, Notify mNotifyData) {
		// The extra keys match the ones DummySkipActivity reads, and "iconName" carries the
		// notification title. A null packageName makes that activity return early and stay open.
		Intent intent = new Intent(mContext, DummySkipActivity.class);
		intent.putExtra("functions", DummySkipActivity.PREDOWNLOAD_NOTIFY);
		intent.putExtra("packageName", mNotifyData.packageName);
		intent.putExtra("versionCode", mNotifyData.versionCode);
		intent.putExtra("iconName", mNotifyData.title);
		intent.putExtra("versionName", mNotifyData.versionName);
		return intent;
	}
}
