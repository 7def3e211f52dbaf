/*
 * Download kinds stored in BaseInfo.type; TYPE_APP sends files to the apk directory.
 */
package com.solrovia.mobo.sdk.download;

public interface DownloadType {
	/** 应用 */
	public static final int TYPE_APP = 1;
	/** 默认，其他 */
	public static final int TYPE_OTHER = 4;
}
