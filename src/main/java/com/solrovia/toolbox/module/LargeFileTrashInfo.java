/*
 * A large file marked as trash, typed as TRASH_TYPE_LARGE_FILE with no extra fields.
 */
package com.solrovia.toolbox.module;

public class LargeFileTrashInfo extends BaseTrashInfo{
	public LargeFileTrashInfo(){
		super(TRASH_TYPE_LARGE_FILE);
	}
}
