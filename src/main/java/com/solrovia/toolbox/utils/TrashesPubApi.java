/*
 * Gathers static helpers used by trash scanning and cleanup: path-skip rules, temp-file matching,
 * deleting app trash files, killing background processes, opening the child list screen and
 * picking a file-type icon by extension. The skip lists are built once, when the class is loaded,
 * from StorageUtils' external storage paths, and every later check compares paths against those
 * stored strings. Name-based helpers lower-case the name first, so extension checks ignore case.
 */
package com.solrovia.toolbox.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.solrovia.toolbox.R;
import com.solrovia.toolbox.activity.CleanBaseActivity;
import com.solrovia.toolbox.activity.TrashChildListActivity;
import com.solrovia.toolbox.module.AppTrashDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrashesPubApi
{

	private static final boolean DEBUG = false;
	@SuppressWarnings("unused")
	private static final String TAG = "TrashesPubApi";

	/**
	 * 临时文件扫描规则
	 */
	private static final String[] TEMP =
			{ "\\S+\\.tmp", "thumbs\\.db" };

	/**
	 * 安装包扫描需要排除的路径
	 */
	private static final String[] APK_PATH_SKIPPED =
			{ StorageUtils.getExternalStorageSubDirectory("Android/data"),
					StorageUtils.getExternalStorageSubDirectory(".android_secure"),
					StorageUtils.getExternalStorageSubDirectory("OpenRecovery") };

	/**
	 * tmp扫描需要排除的路径
	 */
	private static final String[] TMP_PATH_SKIPPED =
			{ StorageUtils.getExternalStorageSubDirectory("/KuwoMusic") };

	private static int groupType = -1;

	/** SDCard扫描层数 */
	public static final int SDCARD_SCAN_LEVEL = 4;

	/* 启动子列表界面的请求码 */
	public int CLEANACTIVITY_REQUESTCODE = 1;

	/**
	 * 空文件夹清理需要排除的路径
	 */
	private static final String EMPTY_FOLDER_SKIP_PATH[] =
			{ StorageUtils.getExternalStorageSubDirectory("bluetooth"),
					StorageUtils.getExternalStorageSubDirectory("usbStorage") };

	/**
	 * 空文件夹是否应该被跳过
	 */
	public static boolean shouldSkipEmptyFolder(File dir)
	{
		// A folder is skipped when it is not writable or when its absolute path equals one of the
		// skip entries; only writable folders outside the list are kept.
		boolean ret = true;
		if (dir.canWrite())
		{
			String path = dir.getAbsolutePath();
			for (String skip : EMPTY_FOLDER_SKIP_PATH)
			{
				if (path.equals(skip))
				{
					return ret;
				}
			}
			ret = false;
		}

		return ret;
	}

	/**
	 * 安装包文件是否应该被跳过
	 */
	public static boolean skipApkFile(String path)
	{
		boolean ret = false;
		for (String skip : APK_PATH_SKIPPED)
		{
			// Prefix test, so everything under a skipped folder is skipped as well, along with any
			// sibling whose name begins with the same text.
			if (path.startsWith(skip))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 临时文件扫描是否应该被跳过
	 */
	public static boolean skipTmpFile(String path)
	{
		boolean ret = false;
		for (String skip : TMP_PATH_SKIPPED)
		{
			if (path.startsWith(skip))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 判断是否匹配临时文件扫描规则
	 */
	public static boolean isTemp(String longPath)
	{
		boolean ret = false;
		for (String match : TEMP)
		{
			// String.matches needs the whole string to match and is case-sensitive: "a.tmp"
			// matches, "my file.tmp" does not because of the space, and only the exact string
			// "thumbs.db" matches the second rule, so "Thumbs.db" does not.
			if (longPath.matches(match))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 批量删除应用垃圾文件
	 */
	public static void cleanAppTrashes(List<AppTrashDir> childs)
	{
		for (AppTrashDir child : childs)
		{
			for (String path : child.mFilePaths)
			{
				// Deletes each recorded path of every entry; an empty list does nothing.
				FileHelper.deleteFile(new File(path));
			}
		}
	}

	private static List<String> getAppTrashFiles(String dirPath)
	{
		List<String> ret = new ArrayList<String>();
		// Lists only the direct children of the folder, not deeper files; an empty path or a path
		// that is not a folder gives an empty list.
		if (dirPath.length() > 0)
		{
			File dir = new File(dirPath);
			if (dir.exists() && dir.isDirectory())
			{
				File[] files = dir.listFiles();
				// listFiles returns null for an unreadable directory, so nothing is listed there.
				if (files == null) return ret;
				for (File f : files)
				{
					ret.add(f.getAbsolutePath());
				}
			}
		}
		return ret;
	}

	private static ArchievePkgInfo getArchievePkgInfo(PackageManager pm, File file)
	{
		ArchievePkgInfo info = null;

		// getPackageArchiveInfo returns null when the file cannot be parsed as a package, and this
		// method then returns null too.
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
		if (pkgInfo == null)
		{
			return null;
		}

		info = new ArchievePkgInfo();
		info.pkgName = pkgInfo.packageName;
		info.versionCode = pkgInfo.versionCode;
		info.file = file;

		return info;
	}

	private static class ArchievePkgInfo
	{
		// 包名
		String pkgName;
		// 版本号
		int versionCode;
		// 文件
		File file = null;
	}

	public static void killProcess(Context context, List<String> killList)
	{
		if (killList == null)
		{
			return;
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (String pkgName : killList)
		{
			// For each package, killBackgroundProcesses is followed by PackageUtils.killPackage.
			am.killBackgroundProcesses(pkgName);

			PackageUtils.killPackage(am, pkgName);
		}
		// After the loop, two garbage collections run around finalization, and the 300 ms sleep
		// blocks the calling thread.
		System.gc();
		System.runFinalization();
		System.gc();
		SystemClock.sleep(300);
	}

	public static void startTrashChildListActivity(Context context,
			String titleForDialog, List<String> pathListForDialog)
	{
		if (pathListForDialog == null)
		{
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, TrashChildListActivity.class);
		intent.putExtra("title_key", titleForDialog);
		// The cast needs the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		intent.putStringArrayListExtra("pathlist_key",
				(ArrayList<String>) pathListForDialog);
		
		intent.setPackage(context.getApplicationContext().getPackageName());
		
		// A context that is not a FragmentActivity gets FLAG_ACTIVITY_NEW_TASK, which starting an
		// activity from outside an activity context requires.
		if( !(context instanceof FragmentActivity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		// Only a CleanBaseActivity starts the list for a result, with request code 1; other
		// contexts start it without one.
		if( context instanceof CleanBaseActivity)
		{
			((CleanBaseActivity)context).startActivityForResult(intent, 1);
		}else{
			context.startActivity(intent);
		}
	}

	public static boolean isMovieFile(String name)
	{
		String lowerName = name.toLowerCase();
		return lowerName.endsWith(".mkv") || lowerName.endsWith(".rmvb")
				|| lowerName.endsWith(".avi") || lowerName.endsWith(".mp4")
				|| lowerName.endsWith(".mpeg") || lowerName.endsWith(".mpg")
				|| lowerName.endsWith(".mpg4") || lowerName.endsWith(".mpga")
				|| lowerName.endsWith(".flv") || lowerName.endsWith(".f4v");
	}

	public static boolean isDocFile(String name)
	{
		String lowerName = name.toLowerCase();
		return lowerName.endsWith(".txt") || lowerName.endsWith(".doc")
				|| lowerName.endsWith(".pdf") || lowerName.endsWith(".xlsx");
	}

	public static boolean isMusicFile(String name)
	{
		String lowerName = name.toLowerCase();
		return lowerName.endsWith(".mp3") || lowerName.endsWith(".ogg")
				|| lowerName.endsWith(".amr") || lowerName.endsWith(".flac")
				|| lowerName.endsWith(".wav") || lowerName.endsWith(".ape");
	}

	public static boolean isPictureFile(String name)
	{
		String lowerName = name.toLowerCase();
		return lowerName.endsWith(".png") || lowerName.endsWith(".jpg")
				|| lowerName.endsWith(".gif") || lowerName.endsWith(".bmp")
				|| lowerName.endsWith(".jpeg");
	}

	public static boolean isCompressFile(String name)
	{
		String lowerName = name.toLowerCase();
		return lowerName.endsWith(".zip") || lowerName.endsWith(".jar")
				|| lowerName.endsWith(".rar") || lowerName.endsWith(".tar")
				|| lowerName.endsWith(".gtar") || lowerName.endsWith(".gz");
	}

	/**
	 * 根据文件名后缀获取文件类型图标
	 */
	public static int getFileIcon(String name)
	{
		int resId = R.drawable.common_filetype_others;
		String lowerName = name.toLowerCase();
		// Order decides the icon: ".apk" is tested first and compressed types before ".pdf", so
		// "lib.jar" gets the zip icon; "Song.MP3" is lower-cased and gets the music icon, while
		// ".xlsx" gets the others icon.
		if (lowerName.endsWith(".apk"))
		{
			resId = R.drawable.common_filetype_apk;
		} else if (isMusicFile(lowerName))
		{
			resId = R.drawable.common_filetype_music;
		} else if (isPictureFile(lowerName))
		{
			resId = R.drawable.common_filetype_pic;
		} else if (isMovieFile(lowerName))
		{
			resId = R.drawable.common_filetype_vedio;
		} else if (isCompressFile(lowerName))
		{
			resId = R.drawable.common_filetype_zip;
		} else if (lowerName.endsWith(".pdf"))
		{
			resId = R.drawable.common_filetype_pdf;
		} else if (lowerName.endsWith(".txt") || lowerName.endsWith(".doc"))
		{
			resId = R.drawable.common_filetype_text;
		} else
		{
			resId = R.drawable.common_filetype_others;
		}
		return resId;
	}

}
