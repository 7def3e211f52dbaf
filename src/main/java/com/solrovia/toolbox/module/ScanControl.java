/*
 * Contract for starting a trash scan that reports to a listener, and for stopping it.
 */
package com.solrovia.toolbox.module;

import com.solrovia.toolbox.callback.TrasheScanListener;

public interface ScanControl {
	public void startScan(TrasheScanListener listener);

	public void stopScan();
}
