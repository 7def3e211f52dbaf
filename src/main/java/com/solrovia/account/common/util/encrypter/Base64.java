package com.solrovia.account.common.util.encrypter;

/**
 * Base64 encoding (the "img" field of the avatar upload).
 */
public class Base64 {

	/**
	 * Base64 text without line breaks; null gives null (fastjson then omits the field).
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// NO_WRAP leaves out the line breaks that the DEFAULT flag adds every 76 characters.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
