package com.solrovia.mobo.sdk.util;

import com.solrovia.commonlib.utils.FileUtils;

import java.io.File;

/**
 * 文件工具；exist、getAvailableSpace 与 commonlib 的 FileUtils 相同
 */
public class FileUtil {

	public static boolean exist(File file) {
		return FileUtils.exist(file);
	}

	public static long getAvailableSpace(String path) {
		return FileUtils.getAvailableSpace(path);
	}

	/**
	 * 返回路径对应的文件对象，并先建好其父目录（文件本身不创建）
	 */
	public static File createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return file;
	}
}
