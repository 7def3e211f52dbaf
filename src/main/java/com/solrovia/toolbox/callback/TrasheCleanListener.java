/*
 * Callbacks for a trash clean: start, each cleaned item, finish.
 */
package com.solrovia.toolbox.callback;

import com.solrovia.toolbox.module.BaseTrashInfo;

public interface TrasheCleanListener {
    void onCleaned(BaseTrashInfo trash);

    void onCleanStarted();

    void onCleanFinished();
}
