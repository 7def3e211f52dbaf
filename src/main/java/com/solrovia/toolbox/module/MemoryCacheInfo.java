/*
 * A memory cache entry for one package whose natural order puts the largest first.
 */
package com.solrovia.toolbox.module;

public class MemoryCacheInfo extends BaseTrashInfo implements
		Comparable<MemoryCacheInfo> {
	public String mPackageName;

	public MemoryCacheInfo() {
		super(TRASH_TYPE_MEMORY_CACHE);
	}

	@Override
	public int compareTo(MemoryCacheInfo another) {
		// Uses only the sign of the difference: 500 against 200 gives 300, so the result is -1 and
		// 500 sorts first.
		long l = mSize - another.mSize;
		return l > 0 ? -1 : (l == 0 ? 0 : 1);
	}
}
