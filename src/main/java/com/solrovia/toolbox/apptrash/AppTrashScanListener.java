/*
 * Callbacks for a trash scan: started, progress per package, each app found, finished.
 */
package com.solrovia.toolbox.apptrash;

import com.solrovia.toolbox.apptrash.bean.TrashApp;

public interface AppTrashScanListener {
	public void onFind(TrashApp app);

	public void onProgress(int percent, String pkgName);

	public void onScanStarted();

	public void onScanFinished();
}
