/*
 * Static helpers for the download layer. They configure the shared Enviroment state, build apk
 * names and paths under SystemConst.SOFT_DIR, and open up permissions on files inside the app's
 * private directory.
 */
package com.solrovia.mobo.sdk.download;

import android.content.Context;

import com.solrovia.mobo.sdk.data.SystemConst;
import com.solrovia.mobo.sdk.data.SystemVal;
import com.solrovia.mobo.sdk.util.Enviroment;
import com.solrovia.mobo.sdk.util.TaskUtil;

import java.io.File;

public class TaskManager {
	public static final String APP_SUFIX = ".apk";

	/**
	 * 下载器一些基础的配置
	 */
	public static void initTaskEnviroment(Context context, String path) {
		// SystemVal.init calls this, so Enviroment's connection type, base path and Context are
		// set from there.
		Enviroment.curConnectType = TaskUtil.currentConnetionType(context);
		Enviroment.setPath(path);
		Enviroment.setContext(context);
	}

	public static File getDoneApkFile(String packageName, String packageVersionName, int packageVersionCode) {
		String fileName = getFileName(packageName, packageVersionName, packageVersionCode);
		File file = new File(SystemConst.SOFT_DIR, fileName + APP_SUFIX);
		return file;
	}

	public static String getFileName(String packageName, String packageVersionName, int packageVersionCode) {
		StringBuffer sb = new StringBuffer();
		// The package name is required, and version name and code are appended only when present.
		// ("com.a.b", "1.2", 12) gives com.a.b_1.2_12, code 0 drops the last part, and a blank
		// package name gives an empty string.
		if (packageName != null && !packageName.trim().equals("")) {
			sb.append(packageName);
			if (packageVersionName != null && !packageVersionName.trim().equals("")) {
				sb.append("_" + packageVersionName);
			} else {
				sb.append("");
			}
			if (packageVersionCode != 0) {
				sb.append("_" + packageVersionCode);
			} else {
				sb.append("");
			}
		}
		// Characters not allowed in file names on common file systems become spaces.
		return sb.toString().replace('/', ' ').replace('\\', ' ').replace(':', ' ').replace('*', ' ')
				.replace('?', ' ').replace('"', ' ').replace('<', ' ').replace('>', ' ').replace('|', ' ');
	}
	
	public synchronized static BaseInfo findRealInfo(BaseInfo bi) {
			return null;
	 }
	
	private static boolean isPrivateStoreDir(String dirPath){
		boolean isPrivate = false;
		try {
			if (SystemVal.private_file_dir != null 
					&& dirPath != null && dirPath.startsWith(SystemVal.private_file_dir)) {
				isPrivate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPrivate;
	}
	
	public static void changeDirectoryPrivilege(final String storagePath) {
		try {
			// Walks up from storagePath to, but not including, the parent of private_file_dir,
			// setting mode 755 at each level. For a private dir /p/files and path /p/files/a/b, it
			// changes b, a and files.
			if (isPrivateStoreDir(storagePath)) {
				File f = new File(SystemVal.private_file_dir);
				String parentPath = f.getParent();
				String path = storagePath;
				while (!path.equals(parentPath)) {
					changeFilePrivilege(path);
					path = new File(path).getParent();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void changeFilePrivilege(final String filePath) {
		try {
			if (isPrivateStoreDir(filePath)) {
				String[] command = { "chmod", "755", filePath };
				// exec starts chmod and returns at once, without waiting for it or reading its
				// exit status.
				Runtime.getRuntime().exec(command);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
    public static synchronized boolean delete(final BaseInfo bi, boolean isdeleteFile) {

			return false;
	}

	public static String getAppsFilePath(String mobotapName) {
		StringBuffer sb = new StringBuffer();
		sb.append(SystemConst.SOFT_DIR);
		sb.append(mobotapName);
		sb.append(APP_SUFIX);
		return sb.toString();
	}
}
