/*
 * App trash left by an uninstalled package, typed as TRASH_TYPE_UNINSTALLED_APP.
 */
package com.solrovia.toolbox.module;

public class UninstalledAppTrash extends AppTrash {
	public UninstalledAppTrash(){
		super(TRASH_TYPE_UNINSTALLED_APP);
	}

}
