package com.solrovia.toolbox.bootmanage.util;

/**
 * Constant holder that cannot be instantiated.
 */
public final class BootMgrConstants {
	/** The constant of DEBUG_LOG */
	public static final boolean DEBUG_LOG = false;

	/** The constant of BOOT_MGR_CONFIG */
	public static final String BOOT_MGR_CONFIG = "bootmgr";

	/** The constructor for BootMgrConstants.java */
	private BootMgrConstants() {
		;
	}
}
