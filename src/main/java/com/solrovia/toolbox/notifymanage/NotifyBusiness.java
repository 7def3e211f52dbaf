/*
 * Decides when to show the speed-up and cleanup notifications, and fills a NotifyBean for each
 * notification kind before posting it through NotifyBar. A daily record kept in preferences holds
 * today's formatted date and a ";"-joined list of the ids already shown; the list is cleared when
 * the date changes. doNotify runs at most once per 30 minutes and shows at most one of the two,
 * and only if neither has appeared today. NotifyBar.notify calls setNotifyCount back to add the
 * posted id to that record.
 */
package com.solrovia.toolbox.notifymanage;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.solrovia.commonlib.utils.PreferenceUtil;
import com.solrovia.commonlib.utils.Utility;
import com.solrovia.mobo.sdk.util.content.DateUtil;
import com.solrovia.mobo.sdk.util.content.StorageUtil;
import com.solrovia.resmodule.CommonConfigURL;
import com.solrovia.toolbox.R;
import com.solrovia.toolbox.speedup.MemoryBusiness;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NotifyBusiness {
	final static String TAG="NotifyBusiness";
	/**
	 * String resource ids reused as notification ids. Only these are written to the daily record.
	 * doNotify depends on the order: index 0 is speed-up, index 1 is cleanup.
	 */
	public static final Integer[] containNotifyId = new Integer[] {
			R.string.notify_one_speed, R.string.notify_clearup };

	private boolean isContainNotifyId(int notifyId) {
		List<Integer> arrayList = Arrays.asList(containNotifyId);
		return arrayList.contains(notifyId);
	}

	public void setNotifyCount(Context ctx, int notifyId) {
		// The record is reset first, so a list left over from an earlier date cannot count as
		// shown today.
		resetNotify(ctx);
		boolean isContain = isContainNotifyId(notifyId);
		boolean isNotifyed = isContainNotifyedId(ctx, notifyId);
		// Adds the id only when it is tracked and not yet listed, so the list holds no duplicates.
		if (isContain && !isNotifyed)
			putNotifyedId(ctx, notifyId);
	}

	private void resetNotify(Context ctx) {
		String dataTime = PreferenceUtil.getString(ctx,
				NotifyUtil.KEY_DAY_NOTIFY_TIME, "");
		String curTime = DateUtil.format(new Date());
		// Example: on first run the stored date is "", so it differs from today; today is stored
		// and the list is emptied.
		if (!curTime.equals(dataTime)) {
			PreferenceUtil.putString(ctx, NotifyUtil.KEY_DAY_NOTIFY_TIME,
					curTime);
			PreferenceUtil
					.putString(ctx, NotifyUtil.KEY_DAY_NOTIFYED_ITEMS, "");
		}
	}

	private void putNotifyedId(Context ctx, int notifyId) {
		String items = PreferenceUtil.getString(ctx,
				NotifyUtil.KEY_DAY_NOTIFYED_ITEMS, "");
		// Example: "" becomes "123", and a later id 456 turns it into "123;456".
		if ("".equals(items)) {
			items = String.valueOf(notifyId);
		} else {
			items += NotifyUtil.NOTIFY_ITEM_SPLIT + String.valueOf(notifyId);
		}
		PreferenceUtil.putString(ctx, NotifyUtil.KEY_DAY_NOTIFYED_ITEMS, items);
	}

	private boolean isContainNotifyedId(Context ctx, int notifyId) {
		String notifyedItems = PreferenceUtil.getString(ctx,
				NotifyUtil.KEY_DAY_NOTIFYED_ITEMS, "");
		if (!"".equals(notifyedItems)) {
			// Matching is by exact string, so "123;456" contains 456 but not 45.
			String[] ids = notifyedItems.split(NotifyUtil.NOTIFY_ITEM_SPLIT);
			List<String> arrayList = Arrays.asList(ids);
			return arrayList.contains(String.valueOf(notifyId));
		} else {
			return false;
		}
	}

	private boolean isUnLockTimeOut(Context ctx) {
		long notifyTime = PreferenceUtil.getLong(ctx,
				NotifyUtil.KEY_UNLOCK_CHECKED_TIME, 0);
		// A stored 0 means never checked: the current time is stored and the check passes straight
		// away.
		if (notifyTime == 0) {
			PreferenceUtil.putLong(ctx, NotifyUtil.KEY_UNLOCK_CHECKED_TIME,
					System.currentTimeMillis());
			return true;
		}
		return NotifyUtil.isCompareTimeOut(ctx, notifyTime,
				NotifyUtil.UNLOCK_CHECKED_TIME);
	}

	public void doNotify(Context ctx) {
		resetNotify(ctx);
		// True only when 30 minutes have passed since the last check. The time is then stamped
		// again, so a second call within that window does nothing.
		boolean isLock = isUnLockTimeOut(ctx);
		if (isLock) {// 类型解锁时间判断
			Log.d(TAG, "doNotify....start");
			PreferenceUtil.putLong(ctx, NotifyUtil.KEY_UNLOCK_CHECKED_TIME,
					System.currentTimeMillis());
			if (!isContainNotifyedId(ctx, containNotifyId[0])
					&& !isContainNotifyedId(ctx, containNotifyId[1])) {// 任何一个通知未发生
				// Speed-up has priority. Cleanup is tried only when the speed-up condition fails;
				// with memory at 80% against the default 75, only the speed-up notification is
				// posted.
				if (!isContainNotifyedId(ctx, containNotifyId[0])
						&& isNotifyOneSpeed(ctx))
					notifyOneSpeed(ctx);// 内存通知判断
				else if (!isContainNotifyedId(ctx, containNotifyId[1])
						&& isNotifyClearup(ctx))
					notifyClearup(ctx);
			}
		}
	}

	/**
	 * 外部存储已占用百分比
	 * 
	 * @return
	 */
	private int reachOccupySpace() {
		if (!StorageUtil.isSdExsit()) {
			// Without external storage this returns 0, which keeps isNotifyClearup false for any
			// non-negative threshold.
			return 0;
		} else {

			StorageUtil.FileSpaceInfo memoryInfo = StorageUtil.getExternalStorageInfo();
			long free = memoryInfo.getFree();
			long total = memoryInfo.getTotal();
			// Gives the used share in whole percent, truncating the free share first. Example:
			// free 333, total 1000 gives 33, so 67 is returned.
			int occupySpace = 100 - (int) (free * 100 / total);
			return occupySpace;
		}
	}

	public void notifyClearup(Context ctx) {
		int occupySpace = reachOccupySpace();
		// The timestamp is stored before posting, which starts the interval isNotifyClearup waits
		// for.
		NotifyUtil.setNotifyTime(ctx, NotifyUtil.KEY_NOTIFY_ONE_CLEARUP_TIME);
		NotifyBean nb = new NotifyBean();
		nb.tickerText = ctx.getString(R.string.notify_clearup_title);
		nb.title = nb.tickerText;
		nb.notifyId = R.string.notify_clearup;
		nb.typeId = NotifyBean.NotifyType.NOTIFY_TYPE_ONE_CLEANUP;
		nb.iconId = R.drawable.icon_notify;
		// The text shows the free share, for example 70% used gives "30%".
		int percent = 100 - occupySpace;
		nb.content = ctx.getString(R.string.notify_clearup_content, percent
				+ "%");
		NotifyBar nBar = new NotifyBar(ctx, nb);
		nBar.notify(ctx);
	}

	private boolean isNotifyClearup(Context ctx) {
		float defPrecent = NotifyUtil.getIntByKey(
				NotifyUtil.NOTIFY_ON_CLEARUP_SPACE_ACT,
				NotifyUtil.NOTIFY_ONE_CLEARUP_DEAFAULT_SPACE);

		long defaultTime = NotifyUtil.getDefaultDay(
				NotifyUtil.NOTIFY_ON_CLEARUP_INTERVALTIME_ACT,
				NotifyUtil.NOTIFY_ONE_CLEARUP_DEAFAULT_INTERVAL_TIME);
		long notifyTime = PreferenceUtil.getLong(ctx,
				NotifyUtil.KEY_NOTIFY_ONE_CLEARUP_TIME, 0);
		int occupySpace = reachOccupySpace();

		// Requires strictly more than the threshold, which comes from config with a default of 75,
		// and either no earlier cleanup notice or one older than the configured number of days (3
		// by default).
		return occupySpace > defPrecent
				&& (notifyTime == 0 || NotifyUtil.isCompareTimeOut(ctx,
						notifyTime, defaultTime));
	}

	public void notifyOneSpeed(Context ctx) {
		// The (int) casts below truncate, so 82.7 is shown as "82%".
		float memoryPrecent = MemoryBusiness.getUsedMemoryPercent(ctx) * 100;
		NotifyUtil.setNotifyTime(ctx, NotifyUtil.KEY_NOTIFY_ONE_SPEED_TIME);
		NotifyBean nb = new NotifyBean();
		nb.tickerText = ctx.getString(R.string.notify_one_speed_tickerText,
				(int) memoryPrecent + "%");
		nb.title = ctx.getString(R.string.notify_one_speed_title);
		nb.notifyId = R.string.notify_one_speed;
		nb.typeId = NotifyBean.NotifyType.NOTIFY_TYPE_ONE_SPEED;
		nb.iconId = R.drawable.icon_notify;
		nb.content = ctx.getString(R.string.notify_one_speed_content,
				(int) memoryPrecent + "%");
		NotifyBar nBar = new NotifyBar(ctx, nb);
		nBar.notify(ctx);
	}

	/**
	 * 网络切换的事件提醒
	 */
	public void notifyWIF(Context ctx){
		NotifyBean nb = new NotifyBean();
		String tickerText = ctx.getString(R.string.app_name);
		tickerText +=ctx.getString(R.string.wifi_xiaoxi);
		nb.tickerText = tickerText;
		nb.title = ctx.getString(R.string.wifi_xiaoxi);
		// wifi_xiaoxi_1 is not in containNotifyId, so this notification never enters the daily
		// record.
		nb.notifyId = R.string.wifi_xiaoxi_1;
		nb.typeId = NotifyBean.NotifyType.NET_CHANGED;
		nb.iconId = R.drawable.icon_notify;
		nb.content = ctx.getString(R.string.wifi_xiaoxi_1);
		NotifyBar nBar = new NotifyBar(ctx, nb);
		nBar.notify(ctx);
	}

	/**
	 * wifi登录提醒
	 */
	public void notifyWIFI_login(Context ctx) {

		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The SSID is taken from the current connection, and the name from removeSsidSymbol starts
		// the title.
		String receive = Utility.removeSsidSymbol(wifiInfo.getSSID());
		NotifyBean nb = new NotifyBean();
		nb.tickerText = ctx.getString(R.string.wifi_xiaoxi);
		nb.title = receive + ctx.getString(R.string.wifi_need_login);
		nb.notifyId = R.string.wifi_xiaoxi;
		nb.typeId = NotifyBean.NotifyType.NET_LOGIN;
		nb.iconId = R.drawable.icon_notify;
		nb.content = ctx.getString(R.string.wifi_xiaoxi_login);
		NotifyBar nBar = new NotifyBar(ctx, nb) {

			@Override
			public RemoteViews createRemoteViews(Context ctx, NotifyBean notify) {
				// Starts from the common views, then adds a second button and replaces the tap
				// action on notify_common_btn set by createCommonRemoteViews.
				RemoteViews rv = super.createRemoteViews(ctx, notify);
				Intent buttonIntent = new Intent(
						"login.out.btn_click_action");
				buttonIntent.putExtra(
						"NOTIFYCATION_ID",
						nb.notifyId);
				// The package makes it reach WiFiStateReceiver, which is declared in the manifest.
				buttonIntent.setPackage(ctx.getPackageName());
				// Both PendingIntents use request code 1 with FLAG_UPDATE_CURRENT. One is a
				// broadcast and one an activity, so they stay separate, and a repeat notice
				// refreshes their extras.
				PendingIntent intent_out = PendingIntent
						.getBroadcast(ctx, 1, buttonIntent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				rv.setOnClickPendingIntent(R.id.notify_common_btn1, intent_out);
				Intent loginIntent = new Intent();
				// The target activity is named by class-name string, so no compile-time reference
				// to it is needed.
				loginIntent.setComponent(new ComponentName(ctx
						.getPackageName(),
						new String("com.solrovia.discover.activity.WebViewActivity")));
				loginIntent.putExtra("load_url",
						CommonConfigURL.getHomeUrl());
				loginIntent.putExtra("NOTIFYCATION_ID",
						nb.notifyId);
				loginIntent.putExtra(
						"NOTIFYCATION_FROM_KEY",
						"NOTIFYCATION_FROM");
				PendingIntent intent_login = PendingIntent
						.getActivity(ctx, 1, loginIntent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				rv.setOnClickPendingIntent(R.id.notify_common_btn, intent_login);
				return rv;
			}
		};
		nBar.notify(ctx);
	}

	public boolean isNotifyOneSpeed(Context ctx) {
		float defPrecent = NotifyUtil.getIntByKey(
				NotifyUtil.NOTIFY_ONE_SPEED_MOMERY_ACT,
				NotifyUtil.NOTIFY_ONE_SPEED_DEFAULT_MOMERY);
		long defTime = NotifyUtil.getDefaultDay(
				NotifyUtil.NOTIFY_ONE_SPEED_INTERVALTIME_ACT,
				NotifyUtil.NOTIFY_ONE_SPEED_DEFAULT_INTERVAL_TIME);
		long notifyTime = PreferenceUtil.getLong(ctx,
				NotifyUtil.KEY_NOTIFY_ONE_SPEED_TIME, 0);

		float memoryPrecent = MemoryBusiness.getUsedMemoryPercent(ctx) * 100;
		// Unlike cleanup, this uses >=, so memory at exactly 75 passes the default threshold.
		return memoryPrecent >= defPrecent
				&& (notifyTime == 0 || NotifyUtil.isCompareTimeOut(ctx,
						notifyTime, defTime));
	}

	/**
	 * 网络登入 需要连接
	 */
	public void notifyCommandConnection(Context ctx){
		reachOccupySpace();
		// Writes the cleanup timestamp, which restarts the interval isNotifyClearup waits for even
		// though this is a connection notice.
		NotifyUtil.setNotifyTime(ctx,
				NotifyUtil.KEY_NOTIFY_ONE_CLEARUP_TIME);
		NotifyBean nb = new NotifyBean();
		nb.tickerText = ctx.getString(R.string.notify_connection_title);
		String tickName = ctx.getString(R.string.app_name);
		tickName +=ctx.getString(R.string.notify_connection_tip_title);
		nb.title = tickName;
		nb.notifyId = R.string.notify_notice;
		nb.typeId = NotifyBean.NotifyType.NOTIFY_TYPE_ONE_COMMANDCONNECTION;
		nb.iconId = R.drawable.icon_notify;
		nb.content = ctx.getString(R.string.notify_connection_tip_content);
		NotifyBar nBar = new NotifyBar(ctx, nb);
		nBar.notify(ctx);
	}

	public void notifyAutoConnection(Context ctx) {
		reachOccupySpace();
		// Writes the cleanup timestamp in the same way as notifyCommandConnection.
		NotifyUtil.setNotifyTime(ctx,
				NotifyUtil.KEY_NOTIFY_ONE_CLEARUP_TIME);
		NotifyBean nb = new NotifyBean();
		nb.tickerText = ctx.getString(R.string.notify_connection);
		nb.title = ctx.getString(R.string.notify_auto_connection_title);
		nb.notifyId = R.string.notify_connection;
		nb.typeId = NotifyBean.NotifyType.NOTIFY_TYPE_ONE_AUTOCONNECTION;
		nb.iconId = R.drawable.icon_notify;
		nb.content = ctx.getString(R.string.notify_auto_connection_content);
		NotifyBar nBar = new NotifyBar(ctx, nb);
		nBar.notify(ctx);
		
	}
}
