/*
 * Bridges JavaScript in a WebView to device features. Methods marked @JavascriptInterface turn
 * strings from the page into intents, jump configs, calendar rows or shortcut broadcasts, and
 * return booleans or numbers. Gyroscope readings and microphone levels flow the other way: they
 * are sent by loading "javascript:callback(...)" URLs into the same WebView, so a page first hands
 * over a callback name and later cancels it. Listener and thread state live in instance fields,
 * while added shortcuts sit in a static map shared by all instances so that deleteShortcut can
 * send the same intent back. Many entry points refuse to act when the hosting BaseWebView reports
 * an out user.
 */
package com.solrovia.discover.common;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrovia.commonlib.CommonLib;
import com.solrovia.commonlib.utils.ShortcutUtil;
import com.solrovia.discover.R;
import com.solrovia.discover.util.JumpUtils;
import com.solrovia.discover.util.LinkPageType;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JSInterface {
	private static final String TAG = "AppSearchWebView";
	private static final boolean DEBUG = false;
	private static final String WILLDOWNLOAD = "0";
	private static final String WAITINGDOWNLOAD = "1";
	private static final String DOWNLOADING = "2";
	private static final String DOWNLOAD_FINISH = "3";
	private static final String UPDATE = "4";
	private static final String UPDATE_DOWNLOAD_FINISH = "5";
	private static final String INSTALLED = "6";
	private static final String INSTALLING = "7";
	private static final String PAUSED = "8";
	private static final String PACKING = "9";
	private static final String PACKING_FAIL = "10";
	private static final String DOWNLOAD_ERROR = "11";
	private static final String DELETE = "12";
	private static final String UINSTALLED = "13";
	private static final String WIFI_ORDER_DOWNLOAD = "14";
	private static final String UNKNOW = "-1";
	private WebView mWebView;
	private Handler mHandler;
	/**
	 * Apps declared by the page through softRegister, keyed by each PageApp's appkey field.
	 */
	private HashMap<String, PageApp> appsInPage = new HashMap<String, JSInterface.PageApp>();
	// 页面添加的快捷方式：名称 -> 打开的 Intent，删除时发送同一个
	private static HashMap<String, Intent> shortcuts = new HashMap<String, Intent>();

	/**
	 * Takes the context from the WebView and builds a Handler on the main looper, which
	 * loadUrlOnUIThread needs because bridge calls and the recording thread run off the UI thread.
	 */
	public JSInterface(WebView webView) {
		mWebView = webView;
		mContext = mWebView.getContext();
		mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * False for any WebView that is not a BaseWebView, so a plain WebView gets every feature.
	 */
	private boolean isOutUser() {
		return mWebView != null && (mWebView instanceof BaseWebView)
				? ((BaseWebView) mWebView).isOutUser() : false;
	}

	/**
	 * Parses the JSON through JumpConfig.parseJumpConfig and opens that page. Returns the string
	 * "true" once a config is parsed, whatever gotoPage does. Returns "false" for bad JSON, an
	 * unknown type or a config that fails validation.
	 */
	@JavascriptInterface
	public String linkTo(String linkInfo) {
		try {
			JSONObject obj = new JSONObject(linkInfo);
			JumpConfig jumpInfo = JumpConfig.parseJumpConfig(obj);
			if (jumpInfo != null) {
				JumpUtils.gotoPage(mContext, jumpInfo);
				return Boolean.TRUE.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.FALSE.toString();
	}

	// start an activity described by an intent uri
	@JavascriptInterface
	public boolean startActivityIntent(String intentStr) {
		if (isOutUser()) {
			return false;
		}
		// Puts the raw intent URI in the bundle under the key "intent" of a COMMON_ACTIVITY jump
		// and returns whatever JumpUtils.gotoPage reports.
		JumpConfig jumpInfo = new JumpConfig(LinkPageType.COMMON_ACTIVITY);
		jumpInfo.mBundle = new Bundle();
		jumpInfo.mBundle.putString("intent", intentStr);
		return JumpUtils.gotoPage(mContext, jumpInfo);
	}

	// send a broadcast described by an intent uri;
	// returns whether the broadcast was sent
	@JavascriptInterface
	public boolean startBroadcastIntent(String intentStr) {
		if (isOutUser()) {
			return false;
		}

		boolean result = false;
		try {
			// Intent.parseUri rebuilds the Intent from the string. A syntax error or any failure
			// to send is swallowed and reported as false.
			Intent intent = Intent.parseUri(intentStr, 0);
			mContext.sendBroadcast(intent);
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Works like startBroadcastIntent but starts a service. It returns true only if parsing and
	 * startService threw nothing.
	 */
	@JavascriptInterface
	public boolean startServiceIntent(String intentStr) {
		boolean result = false;
		if (!isOutUser()) {
			try {
				Intent intent = Intent.parseUri(intentStr, 0);
				mContext.startService(intent);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	private Context mContext;
	/**
	 * Name of the page function that receives gyroscope readings. Each detectGyroscopeSensor call
	 * replaces it, and each event reads it again.
	 */
	private String mGgyroscopeSensorCallback;
	/**
	 * Built once and reused across registrations. cancelDetectGyroscopeSensor nulls it, so the
	 * next detect call builds a new one.
	 */
	private SensorEventListener mSensroeventlistener;

	// 设置陀螺仪Sensor检测回调
	@JavascriptInterface
	public void detectGyroscopeSensor(String callback) {

		// An empty callback changes nothing, so any current registration keeps running.
		if (!TextUtils.isEmpty(callback)) {
			mGgyroscopeSensorCallback = callback;
			if (mSensroeventlistener == null) {
				mSensroeventlistener = new SensorEventListener() {

					@Override
					public void onSensorChanged(SensorEvent event) {
						if (event.sensor == null) {
							return;
						}
						if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
							float x = event.values[0];
							float y = event.values[1];
							float z = event.values[2];
							// 保留两位小数
							x = Math.round(x * 100) / 100f;
							y = Math.round(y * 100) / 100f;
							z = Math.round(z * 100) / 100f;
							// Copied to a local so that a callback replaced during the event is
							// read only once.
							String ggyroscopeSensorCallback = mGgyroscopeSensorCallback;
							if (!TextUtils.isEmpty(ggyroscopeSensorCallback)) {
								StringBuilder sb = new StringBuilder();
								sb.append("javascript:")
										.append(ggyroscopeSensorCallback)
										.append("(").append(x).append(", ")
										.append(y).append(", ").append(z)
										.append(");");
								// With no Handler passed to registerListener, events arrive on the
								// main thread, so loadUrl is called directly here.
								mWebView.loadUrl(sb.toString());
							}
						}
					}

					@Override
					public void onAccuracyChanged(Sensor sensor, int accuracy) {

					}
				};
			}
			SensorManager sensormanager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			// If the device has no gyroscope, nothing is registered and the page gets no signal.
			// isSupportGyroscopeSensor lets the page check first.
			if (sensormanager != null) {
				Sensor sensor = sensormanager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
				if (sensor != null)
					sensormanager.registerListener(mSensroeventlistener, sensor,
							SensorManager.SENSOR_DELAY_NORMAL);
			}

		}
	}

	//  取消陀螺仪检测
	@JavascriptInterface
	public void cancelDetectGyroscopeSensor() {
		SensorManager sensormanager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensormanager != null) {
			if (mSensroeventlistener != null) {
				// Unregistering the listener and dropping it marks gyroscope detection as stopped
				// for unregisterListeners. The callback name is kept.
				sensormanager.unregisterListener(mSensroeventlistener);
				mSensroeventlistener = null;
			}
		}
	}

	// 是否支持陀螺仪检测
	@JavascriptInterface
	public boolean isSupportGyroscopeSensor() {
		boolean isSupport = false;
		SensorManager sensormanager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensormanager != null) {
			if (sensormanager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null)
				isSupport = true;
		}
		return isSupport;
	}

	// page-side codes 6 and 7 map to the voice call and DTMF streams
	private int getAudioType(int type) {
		// Callers reject type 0, so STREAM_VOICE_CALL (value 0) can be reached only through code
		// 6. Any value that matches no case comes back unchanged.
		switch (type) {
		case 7:
			type = AudioManager.STREAM_DTMF;
			break;
		case AudioManager.STREAM_MUSIC:
			type = AudioManager.STREAM_MUSIC;
			break;
		case AudioManager.STREAM_RING:
			type = AudioManager.STREAM_RING;
			break;
		case 6:
			type = AudioManager.STREAM_VOICE_CALL;
			break;
		case AudioManager.STREAM_SYSTEM:
			type = AudioManager.STREAM_SYSTEM;
			break;
		case AudioManager.STREAM_NOTIFICATION:
			type = AudioManager.STREAM_NOTIFICATION;
			break;
		case AudioManager.STREAM_ALARM:
			type = AudioManager.STREAM_ALARM;
			break;
		default:
			break;
		}
		return type;
	}

	//设置音量
	@SuppressLint("ServiceCast")
	@JavascriptInterface
	public boolean setVolume(int type, int volume) {
		AudioManager mAudiomanager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (mAudiomanager != null) {
			// Zero and negative codes are refused. The flags value 0 changes the volume without
			// showing UI or playing a sound.
			if (type > 0) {
				type = getAudioType(type);
				mAudiomanager.setStreamVolume(type, volume, 0);
				return true;
			}
		}
		return false;

	}

	@SuppressLint("ServiceCast")
	@JavascriptInterface
	public int getVolume(int type) {
		AudioManager mAudiomanager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (mAudiomanager != null) {
			if (type > 0) {
				type = getAudioType(type);
				return mAudiomanager.getStreamVolume(type);
			}
		}
		// -1 signals either no audio service or a code that is not positive; no stream volume
		// takes this value.
		return -1;

	}

	@SuppressLint("ServiceCast")
	@JavascriptInterface
	public int getMaxVolume(int type) {
		AudioManager mAudiomanager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (mAudiomanager != null) {
			if (type > 0) {
				type = getAudioType(type);
				return mAudiomanager.getStreamMaxVolume(type);
			}
		}
		return -1;
	}

	private String mVoiceLevelDetectCallback;
	private Thread mDetectVoiceLevelThread;
	/**
	 * Volatile because the recording thread polls it while bridge calls change it.
	 */
	private volatile boolean misGetVoiceRun;

	@JavascriptInterface
	public boolean detectVoiceLevel(String callback) {

		if (isOutUser()) {
			return false;
		}

		// A second call while recording only swaps the callback name. The running thread reads
		// that name again on every pass.
		if (misGetVoiceRun) {
			mVoiceLevelDetectCallback = callback;
			return true;
		}
		// Captures 8 kHz 16-bit PCM from the mic with the smallest buffer the device allows.
		int samplerate = 8000;
		int channelconfiguration = AudioFormat.CHANNEL_IN_DEFAULT;
		int encod = AudioFormat.ENCODING_PCM_16BIT;
		final int buffersize = AudioRecord.getMinBufferSize(samplerate,
				channelconfiguration, encod);
		final AudioRecord audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC, samplerate,
				channelconfiguration, encod, buffersize);
		// Set before the thread starts, so its loop runs on the first check.
		misGetVoiceRun = true;
		mVoiceLevelDetectCallback = callback;
		mDetectVoiceLevelThread = new Thread(new Runnable() {

			@Override
			public void run() {

				audioRecord.startRecording();
				short[] bufferread = new short[buffersize];
				while (misGetVoiceRun) {
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
					int r = audioRecord.read(bufferread, 0, buffersize);
					long v = 0L;
					for (int i = 0; i < bufferread.length; i++) {
						v += bufferread[i] * bufferread[i];
					}
					// Level in decibels: the sum of squared samples divided by the count read,
					// then 10·log10. For example, a full read of 100 samples of amplitude 100 sums
					// to 1,000,000. Divided by r = 100 that is 10,000, and 10·log10(10000) = 40 is
					// sent as the integer 40.
					double db = 10 * Math.log10(v / ((double) r));
					String callback = mVoiceLevelDetectCallback;
					StringBuilder sb = new StringBuilder();
					sb.append("javascript:").append(callback).append("(")
							.append((int) db).append(");");
					// Posted to the main thread, because WebView calls must run there.
					loadUrlOnUIThread(sb.toString());
					try {
						// Gives about five readings a second. An interrupt from cancelVoiceLevel
						// during the sleep ends the loop.
						Thread.sleep(200);
					} catch (Exception e) {
						break;
					}

				}
				// Runs on this thread once the loop exits, so the next detectVoiceLevel builds a
				// fresh AudioRecord.
				audioRecord.stop();
				audioRecord.release();

			}
		}, "jsinterace_detectvoice");
		mDetectVoiceLevelThread.start();
		return true;
	}

	@JavascriptInterface
	public void cancelVoiceLevel() {
		if (!isOutUser()) {
			// Clearing the flag stops the loop at its next check, and the interrupt cuts the 200
			// ms sleep short.
			misGetVoiceRun = false;
			if (mDetectVoiceLevelThread != null) {
				mDetectVoiceLevelThread.interrupt();
			}
		}
	}

	@JavascriptInterface
	public boolean openMap(String geo) {
		boolean result = false;
		try {
			// An empty argument becomes "geo:0,0". If no handler exists or the URI is bad,
			// startActivity throws and the result is false.
			geo = TextUtils.isEmpty(geo) ? "geo:0,0" : geo;
			Uri uri = Uri.parse(geo);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(it);
			result = true;
		} catch (Exception e) {
		}

		return result;

	}

	@JavascriptInterface
	public boolean openCamera(String saveFilePath) {
		boolean result = false;
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With a path, the photo is requested at that file; without one, the camera app
			// decides where it goes.
			if (!TextUtils.isEmpty(saveFilePath))
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(saveFilePath)));
			mContext.startActivity(intent);
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	@JavascriptInterface
	public boolean openAlbum() {
		boolean result = false;
		try {
			// Opens a picker for any image type. The chosen item is not passed back to the page.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			mContext.startActivity(intent);
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	@JavascriptInterface
	public void softRegister(String appinfo, String callback) {
		try {
			JSONObject pasedcontent = (JSONObject) new JSONTokener(appinfo)
					.nextValue();
			// Missing fields fall back to the opt defaults: an empty package name and version code
			// 0.
			PageApp app = new PageApp(pasedcontent.optString("packagename"),
					pasedcontent.optInt("versioncode"));
			app.signmd5 = pasedcontent.optString("signmd5");
			app.callback = callback;
			appsInPage.put(app.appkey, app);
		} catch (JSONException e) {
		}
	}

	/**
	 * An app declared by the page: package name, version code, signature digest and the callback
	 * name to report to.
	 */
	private static final class PageApp {
		String packagename;
		int versioncode;
		String signmd5;
		String callback;
		String appkey;

		public PageApp(String pkgname, int versionCode) {
			this.packagename = pkgname;
			this.versioncode = versionCode;
		}

		public String toString() {
			StringBuilder stringBuilder = new StringBuilder();
			return stringBuilder.append("appinfo:[").append(packagename)
					.append(",").append(versioncode).append(",").append(signmd5)
					.append(",").append(callback).append(",").append("]")
					.toString();
		}
	}

	private static class CalendarRemindInfo {
		private long mCalID;
		private String mEventTitle;
		private long mBeginTime;
		private long mEndTime;
		private int mRemindMinutes;
		private String mDescrption;

		/**
		 * Returns null if event_title, begin_time, end_time or remind_minutes is missing or of the
		 * wrong type. The calendar id defaults to 1, and the description defaults to an empty
		 * string.
		 */
		public static CalendarRemindInfo parseFromJson(JSONObject jsonObj) {
			CalendarRemindInfo info = new CalendarRemindInfo();
			try {
				info.mCalID = jsonObj.optLong("call_id", 1);
				info.mEventTitle = jsonObj.getString("event_title");
				info.mBeginTime = jsonObj.getLong("begin_time");
				info.mEndTime = jsonObj.getLong("end_time");
				info.mRemindMinutes = jsonObj.getInt("remind_minutes");
				info.mDescrption = jsonObj.optString("description");
			} catch (Exception e) {
				info = null;
			}
			return info;
		}
	}

	@JavascriptInterface
	public boolean addCalendarRemind(String remindInfo) {
		if (isOutUser()) {
			return false;
		}
		boolean result = false;
		try {
			// Times pass through unchanged into DTSTART and DTEND, which the calendar provider
			// reads as UTC milliseconds.
			CalendarRemindInfo rInfo = CalendarRemindInfo
					.parseFromJson(new JSONObject(remindInfo));
			if (rInfo != null)
				result = addReminder(mContext, rInfo.mCalID,
						rInfo.mEventTitle, rInfo.mBeginTime, rInfo.mEndTime,
						rInfo.mRemindMinutes, rInfo.mDescrption);
		} catch (Exception e) {
		}
		return result;
	}

	@Deprecated
	@JavascriptInterface
	public boolean addReminder(String eventTitle, long beginTime, long endTime,
			int remindMinutes) {
		if (isOutUser()) {
			return false;
		}
		// Calendar id 1 and no description.
		return addReminder(mContext, 1, eventTitle, beginTime, endTime,
				remindMinutes, null);
	}

	/**
	 * 添加日程提醒
	 * @param context
	 * @param call_id 日历ID
	 * @param eventTitle 日程标题
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @param remindMinutes 提前多久时间提醒；单位：分钟
	 * @param description 日程描述，可为空
	 */
	private static boolean addReminder(Context context, long call_id,
			String eventTitle, long beginTime, long endTime, int remindMinutes,
			String description) {

		String calanderEventURL = "content://com.android.calendar/events";
		String calanderRemiderURL = "content://com.android.calendar/reminders";

		ContentResolver cr = context.getContentResolver();
		// The event row is inserted first because the reminder row needs its id, which comes from
		// the last path segment of the returned URI.
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, beginTime);
		values.put(Events.DTEND, endTime);
		values.put(Events.TITLE, eventTitle);
		values.put(Events.CALENDAR_ID, call_id);
		// The provider rejects event inserts without a timezone, so the device's default zone id
		// is supplied.
		values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		if (!TextUtils.isEmpty(description))
			values.put(Events.DESCRIPTION, description);
		Uri uri = cr.insert(Uri.parse(calanderEventURL), values);
		long eventID = Long.parseLong(uri.getLastPathSegment());

		cr = context.getContentResolver();
		values = new ContentValues();
		values.put(Reminders.MINUTES, remindMinutes);
		values.put(Reminders.EVENT_ID, eventID);
		// METHOD_ALERT asks for an alert remindMinutes before the start time. The result is true
		// only when this second insert returns a URI.
		values.put(Reminders.METHOD, Reminders.METHOD_ALERT);

		uri = cr.insert(Uri.parse(calanderRemiderURL), values);
		return uri != null;
	}

	private void loadUrlOnUIThread(final String url) {

		// WebView calls must happen on the main thread, so the load is posted through mHandler.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}

	/**
	 * 取消页面内的一些回调事件，比如陀螺仪，音量监听
	 */
	public void unregisterListeners() {

		// Each branch is guarded, so only features that are running get stopped. The page can also
		// call both cancel methods itself.
		if (mSensroeventlistener != null) {
			cancelDetectGyroscopeSensor();
		}
		if (mDetectVoiceLevelThread != null) {
			cancelVoiceLevel();
		}

	}

	/**
	 *添加桌面快捷方式
	 * @param iconUrl 快捷方式显示的图片
	 * @param iconName 显示的名称
	 * @param jumpConfig 跳转的配置地址json
	 */
	@JavascriptInterface
	public void addShortcut(String iconName, String iconUrl, String jumpConfig) {
		if (isOutUser()) {
			return;
		}
		if (addShortcutCheckParams(iconName, iconUrl, jumpConfig)) {
			try {
				// After the check, the config is parsed again here and only its "jump" object is
				// used.
				Intent intent = JumpUtils.getIntent(mContext, JumpConfig
						.parseJumpConfig(new JSONObject(jumpConfig).optJSONObject("jump")));
				if (intent != null) {
					// Stored before the broadcast so deleteShortcut can resend the identical
					// intent. A repeated name overwrites the older entry.
					shortcuts.put(iconName, intent);
					Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
					install.putExtra(Intent.EXTRA_SHORTCUT_NAME, iconName);
					// duplicate=false asks the launcher not to add a second icon with the same
					// name.
					install.putExtra("duplicate", false);
					install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
					// loadImageSync fetches the icon on the calling thread, blocking this call
					// until the bitmap is ready.
					install.putExtra(Intent.EXTRA_SHORTCUT_ICON,
							ImageLoader.getInstance().loadImageSync(iconUrl));
					mContext.sendBroadcast(install);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 对增加跳转的配置文件进行有效性验证
	 * @param jumpConfig 配置文件
	 */
	private boolean addShortcutCheckParams(String iconName, String iconUrl,
			String jumpConfig) {
		// Empty arguments are rejected; then the "jump" object must parse into a JumpConfig that
		// passes validation. Any JSON error counts as invalid.
		if (TextUtils.isEmpty(iconName) ||
				TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(jumpConfig)) {
			return false;
		}
		try {
			JSONObject temObj = new JSONObject(jumpConfig);
			JSONObject jumpObject = temObj.optJSONObject("jump");
			JumpConfig jumpInfo = JumpConfig.parseJumpConfig(jumpObject);
			return jumpInfo != null;
		} catch (JSONException e) {
		}

		return false;
	}

	/**
	 * 删除快捷方式
	 * @param iconName 要删除的快捷方式的名称
	 */
	@JavascriptInterface
	public void deleteShortcut(String iconName) {
		if (isOutUser()) {
			return;
		}
		// Only names added through addShortcut in this process can be removed, because the map
		// lives only in memory.
		if (shortcuts.containsKey(iconName)) {
			ShortcutUtil.delCommonShortcut(mContext, iconName, shortcuts.remove(iconName));
		}
	}

	@JavascriptInterface
	public void copy(String content) {
		// Uses the app-wide CommonLib context instead of the WebView's, then shows the "copied"
		// hint as a long toast.
		ClipboardManager clipboardManager = (ClipboardManager) CommonLib.mCtx
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.setText(content);
		Toast.makeText(CommonLib.mCtx,
				CommonLib.mCtx.getString(R.string.gift_copy_hint_title),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns false on every path.
	 */
	@JavascriptInterface
	public boolean checkCreateShortcut() {
		if (isOutUser()) {
			return false;
		}
		return false;
	}
}
