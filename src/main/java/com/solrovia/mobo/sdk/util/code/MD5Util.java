package com.solrovia.mobo.sdk.util.code;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5摘要，结果为32位小写十六进制
 */
public class MD5Util {

	public static String encode(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(src.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 文件的MD5，读取失败时返回null
	 */
	public static String getFileMD5(String path) {
		return com.solrovia.commonlib.utils.code.MD5Util.getFileMD5(new File(path));
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
