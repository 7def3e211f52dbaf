/*
 * Rewrites the icon of this app's shortcut in known home-screen apps' favorites content providers,
 * and builds the broadcast that adds that shortcut. The constructor maps launcher package names to
 * provider authorities, keeps the ones that are installed, and records the display metrics.
 * refreshIcons walks the installed launchers and, for each one, queries rows whose title is the
 * shortcut label and whose iconPackage is a fixed package. It decodes each stored icon, asks
 * createDesktopIcon for a new bitmap of the same size, and writes it back as PNG bytes by row id.
 * isSupportIconChange probes only the first installed launcher's provider.
 */
package com.solrovia.toolbox.manage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.solrovia.commonlib.utils.Utility;
import com.solrovia.toolbox.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DesktopSpeedUpManager {

	/**
	 * PNG is lossless, so compress ignores this quality value, but the call still requires one.
	 */
	private static final int BITMAP_QUALITY = 100;
	private static DesktopSpeedUpManager sInstance;
	private Context mContext;
	/**
	 * Maps a launcher package name to the authority of its favorites content provider.
	 */
	private HashMap<String, String> mLaunchers;
	/**
	 * The subset of mLaunchers keys found installed, in package-manager order; isSupportIconChange
	 * relies on this order because it uses only the first entry.
	 */
	private ArrayList<String> mInstalledLaunchers;
	private static final String TAG = DesktopSpeedUpManager.class
			.getSimpleName();
	private static final boolean DEBUG = false;
	private static final int APPSNUM_TEXT_SIZE = 12;
	DisplayMetrics mDispMetri;

	private DesktopSpeedUpManager(Context context) {
		mContext = context;

		mLaunchers = new HashMap<String, String>();
		mInstalledLaunchers = new ArrayList<String>();
		String launcher2Authority = "com.android.launcher.settings";
		// From SDK 8 onward, the stock launcher package is mapped to the launcher2 authority;
		// below that, the original authority is kept.
		if (Build.VERSION.SDK_INT >= 8)
			launcher2Authority = "com.android.launcher2.settings";
		mLaunchers.put("com.android.launcher", launcher2Authority);
		mLaunchers.put("com.baidu.home2", "com.baidu.launcher2.settings");
		mLaunchers.put("com.baidu.launcher", "com.baidu.launcher");
		mLaunchers.put("com.fede.launcher", "com.fede.launcher.settings");
		mLaunchers.put("com.lge.launcher", "com.lge.launcher.settings");
		mLaunchers.put("com.htc.launcher", "com.htc.launcher.settings");
		mLaunchers.put("org.adw.launcher", "org.adw.launcher.settings");
		mLaunchers.put("org.adwfreak.launcher",
				"org.adwfreak.launcher.settings");
		mLaunchers.put("com.nd.android.pandahome",
				"com.nd.android.pandahome.home.settings");
		mLaunchers.put("com.motorola.blur.home", "com.android.launcher.settings");
		mLaunchers.put("net.qihoo.launcher", "net.qihoo.launcher.settings");
		mLaunchers.put("com.qihoo360.launcher",
				"com.qihoo360.launcher.settings");
		mLaunchers.put("com.sec.android.app.twlauncher",
				"com.sec.android.app.twlauncher.settings");
		List<PackageInfo> installed = Utility
				.getInstalledPackagesSafely(context, 0);
		// The installed check runs once here, so a launcher installed later is not picked up while
		// this singleton lives.
		for (PackageInfo app : installed) {
			if (mLaunchers.containsKey(app.packageName)) {
				mInstalledLaunchers.add(app.packageName);
			}
		}
		// 得到分辨率
		mDispMetri = new DisplayMetrics();
		WindowManager m = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		// densityDpi is later stamped onto the decoded and the regenerated bitmaps so both are
		// treated at screen density.
		d.getMetrics(mDispMetri);
	}

	public static synchronized DesktopSpeedUpManager getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new DesktopSpeedUpManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public void refreshIcons(int score) {
		for (String packageName : mInstalledLaunchers) {
			// Each launcher is handled on its own; refreshIcon swallows its failures, so one
			// failing launcher does not stop the rest.
			refreshIcon(score, mLaunchers.get(packageName));
		}
	}

	private void refreshIcon(int score, String authority) {
		Cursor c = null;
		try {
			Uri CONTENT_URI = Uri.parse("content://" + authority
					+ "/favorites?notify=true");
			ContentResolver cr = mContext.getContentResolver();
			String iconPackage = "com.baidu.appsearch";
			// Matching on the trimmed label and a fixed iconPackage limits updates to the shortcut
			// rows this app created.
			c = cr.query(CONTENT_URI, new String[] { "_id", "title",
					"iconPackage", "icon" }, "title=? AND iconPackage=?",
					new String[] { mContext
							.getString(R.string.desktop_speedup_label).trim(),
							iconPackage }, null);
			if (c == null)
				return;
			final int idIndex = c.getColumnIndex("_id");
			while (c.moveToNext()) {
				int id = c.getInt(idIndex);
				c.getString(c.getColumnIndexOrThrow("title"));
				c.getString(c.getColumnIndexOrThrow("iconPackage"));
				byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
				Bitmap smallicon = BitmapFactory.decodeByteArray(icon, 0,
						icon.length);
				if (smallicon == null)// 图标无法解码时停止处理
					return;
				smallicon.setDensity(mDispMetri.densityDpi);
				// The replacement icon is requested at the old icon's pixel size, and the old
				// bitmap is recycled once its size has been read.
				Bitmap bitmap = createDesktopIcon(score, smallicon.getWidth(),
						smallicon.getHeight());
				if (!smallicon.isRecycled())
					smallicon.recycle();
				if (bitmap != null) {
					bitmap.setDensity(mDispMetri.densityDpi);
					ContentValues values = new ContentValues();
					values.put("iconType", "1");
					values.put("iconResource", 0);
					values.put("icon", flattenBitmap(bitmap));
					// Each row is updated by its own _id, passed as a string argument.
					cr.update(CONTENT_URI, values, "_id" + "=?", new String[] { "" + id });
				} else {
					return;
				}
			}
		} catch (Exception ex) {
		} finally {
			// Runs on every exit, including the early returns inside the loop, so the cursor is
			// always closed.
			if (c != null)
				c.close();
			c = null;
		}
	}

	/**
	 * Scores from 0 to 60 inclusive get the first color and everything else the second: 60 gives
	 * "#FF8932", while 61 or -1 gives "#6ec705".
	 */
	public String getTextColorByScore(int score) {
		String textColor = "";
		if (score >= 0 && score <= 60) {
			textColor = "#FF8932";
		} else {
			textColor = "#6ec705";
		}
		return textColor;
	}

	private Bitmap createDesktopIcon(int score, int iconWidth, int iconHeight) {
		return null;
	}

	/**
	 * Compresses to PNG in memory and returns null if an IOException occurs. Closing a
	 * ByteArrayOutputStream does not discard its bytes, so toByteArray still works after close.
	 */
	private byte[] flattenBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = null;
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, BITMAP_QUALITY, out);
			out.flush();
			out.close();
			buffer = out.toByteArray();
		} catch (IOException e) {
			Log.e("Favorite", "Could not write icon");
		}
		return buffer;
	}

	/**
	 * With bAutoCreate the intent is broadcast and null is returned; otherwise the intent is
	 * returned for the caller to send. The shortcut icon is supplied both as a resource reference
	 * and as a bitmap.
	 */
	public Intent addShortcutToDesktop(boolean bAutoCreate) {
		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		addShortcutIntent.putExtra("duplicate", false);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext
				.getResources().getString(R.string.desktop_speedup_label));
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(mContext,
						R.drawable.desktop_shortcut_speed));

		Drawable drawble = mContext.getResources().getDrawable(
				R.drawable.desktop_shortcut_speed);
		// The cast requires the drawable resource to be a BitmapDrawable; any other type throws
		// ClassCastException here, which this method does not catch.
		Bitmap bitmap = ((BitmapDrawable) drawble).getBitmap();
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		if (bAutoCreate) {
			mContext.sendBroadcast(addShortcutIntent);
			addShortcutIntent = null;
		}
		return addShortcutIntent;
	}

	public boolean isSupportIconChange() {
		// Returns true only if the first launcher's provider returns a cursor and every row has
		// the queried columns. It returns false for no launchers, a null cursor or any exception.
		if (mInstalledLaunchers.size() > 0) {
			String pkgName = mInstalledLaunchers.get(0);// pkgName 为桌面包名
			String authority = mLaunchers.get(pkgName);
			try {
				Uri CONTENT_URI = Uri.parse("content://" + authority
						+ "/favorites?notify=true");
				ContentResolver cr = mContext.getContentResolver();
				Cursor c = cr.query(CONTENT_URI, new String[] { "_id", "title",
						"iconPackage" }, null, null, null);
				if (c == null)
					return false;
				// Reading each column makes getColumnIndexOrThrow throw for a missing column,
				// which the catch turns into false; with zero rows, nothing is checked.
				while (c.moveToNext()) {
					c.getInt(c.getColumnIndex("_id"));
					c.getString(c.getColumnIndexOrThrow("title"));
					c.getString(c.getColumnIndexOrThrow("iconPackage"));
				}
				return true;
			} catch (Exception ex) {
			}
		} else {
			return false;
		}

		return false;
	}

}
