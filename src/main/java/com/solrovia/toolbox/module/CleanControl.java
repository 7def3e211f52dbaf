/*
 * Contract for starting a clean of a list of trash items with a progress listener, and for
 * stopping it.
 */
package com.solrovia.toolbox.module;

import com.solrovia.toolbox.callback.TrasheCleanListener;

import java.util.List;

public interface CleanControl {
	public void startClean(TrasheCleanListener listener,
			List<BaseTrashInfo> info);

	public void stopClean();
}
