/*
 * Callbacks a speed test uses to report start, speed and completion.
 */
package com.solrovia.wifi.speedtest;

public interface ProgressListener {

	public void onTestStarted();
	
	public void onDownloadProgress(float downloadSpeedInMbPS);
	
	public void onDownloadCompleted();
}
