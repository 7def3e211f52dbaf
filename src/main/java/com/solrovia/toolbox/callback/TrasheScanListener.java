/*
 * Callbacks for a trash scan: start with a maximum, per-package progress, each found item, finish.
 */
package com.solrovia.toolbox.callback;

import com.solrovia.toolbox.module.BaseTrashInfo;

public interface TrasheScanListener {
    public void onProgress(int progress, String pkg);

    public void onScanStarted(int max);

    public void onScanFinished(int scanItemNum);

    public void onFind(BaseTrashInfo trash);
}
