/*
 * Fixed lookup from a few package names to integer values, with a fallback supplied by the caller.
 */
package com.solrovia.mobo.sdk.download;

import java.util.HashMap;
import java.util.Map;

public class SpecialAppFroDownloadConfig {

	private static Map<String, Integer> specialMap = new HashMap<String, Integer>();
	static {
		specialMap.put("com.nd.assistance", 998);
		specialMap.put("com.solrovia.android.moboplay", 999);
	}

	public SpecialAppFroDownloadConfig() {

	}

	public boolean contain(String pack) {
		return specialMap.containsKey(pack);
	}

	/**
	 * Returns the mapped value for pack, or defInt boxed when pack is not listed.
	 */
	public static Integer get(String pack, int defInt) {
		if (specialMap.containsKey(pack)) {
			return specialMap.get(pack);
		}
		return defInt;
	}
}
