/*
 * Integer codes for download progress; the STATE_ values are the ones BaseInfo uses for state and
 * done().
 */
package com.solrovia.mobo.sdk.download;

public class DownloadState {
	public final static int DOWNLOAD_INSERT = -1;
	public final static int DOWNLOAD_WAITING = 0;
	public final static int DOWNLOAD_STARTED = 1;
	public final static int DOWNLOAD_LOADING = 3;
	public final static int DOWNLOAD_FINISHED = 4;
	public final static int DOWNLOAD_STOPPED = 5;
	public final static int DOWNLOAD_ERROR = 6;

	/** 后台待下载 */
	public final static int STATE_PENDDING = 10050;
	/** 完成下载 */
	public final static int STATE_DONE = 10055;
}
