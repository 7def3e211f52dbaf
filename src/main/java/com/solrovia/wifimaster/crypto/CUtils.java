package com.solrovia.wifimaster.crypto;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Map;

public class CUtils {

	/**
	 * 返回密文
	 */
	public static String epJava(String parameterValue, Context mContext) {
		if (TextUtils.isEmpty(parameterValue)) {
			return "";
		} else {
			// 对value进行加密
			String xmlVeistr = "";
			// Pads to the next multiple of 16 with spaces; a length already on a multiple gets a
			// full extra block of 16, so "abc" becomes 16 chars and a 16-char value becomes 32.
			parameterValue = padString(parameterValue);
			xmlVeistr = c.safeAA(parameterValue, mContext);
			return xmlVeistr;
		}
	}

	private static String padString(String source) {
		// Always in 1..16, never 0, because the remainder is at most 15.
		int paddingLen = 16 - source.length() % 16;
		for (int i = 0; i < paddingLen; i++) {
			source += " ";
		}
		return source;
	}

	public static String MD5(String data, Context mContext) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		byte[] digest = c.safeCC(data, mContext);
		if (digest == null || digest.length == 0) {
			return "";
		}
		// create a buffer with enough space for the hex form of the digest.
		final StringBuilder buffer = new StringBuilder(digest.length * 2);
		// used to convert digits to a hex char representation.
		final String LITERALS = "0123456789abcdef";
		for (final byte b : digest) {
			// read the current byte as unsigned integer, strip unwanted bits,
			// fold to hex digit.
			int dec = (0xFF & b);
			// High nibble first, then low, so each byte yields two lowercase hex chars, e.g. 0xA7
			// gives "a7".
			buffer.append(LITERALS.charAt(dec >> 0x04 & 0x0F));
			dec &= 0x0F;
			// that much work for 4 bits, now do it again for the remaining 4!
			buffer.append(LITERALS.charAt(dec));
		}
		return buffer.toString();
	}

	public static String signWithDnKey(Map<String, String> map, Context mContext) {
		// Keys are sorted so the concatenation order, and thus the signature, does not depend on
		// map iteration order; only values are concatenated, keys themselves are not signed.
		Object[] key = map.keySet().toArray();
		Arrays.sort(key);
		StringBuilder sb = new StringBuilder();
		for (Object obj : key) {
			sb.append(map.get(obj));
		}
		// Leading and trailing whitespace of the joined values is trimmed before hashing; an empty
		// map hashes an empty string, which MD5 returns as "".
		String result = MD5(sb.toString().trim(), mContext);
		if (TextUtils.isEmpty(result)) {
			result = "";
		}
		return result.toUpperCase();
	}

}
