/*
 * Callbacks for the hotspot states disabling, disabled, enabling, enabled and failed.
 */
package com.solrovia.toolbox.hotspot;

/**
 * Wi-Fi热点改变状态的监听
 */
public interface WifiHotspotStateChangeListener {
	void onDisabling();

	void onDisabled();

	void onEnabling();

	void onEnabled();

	void onFailed();
}
