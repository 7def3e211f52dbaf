/*
 * Collects temporary file paths under one item with a fixed label; adding a path leaves mSize
 * unchanged.
 */
package com.solrovia.toolbox.module;

import java.util.ArrayList;
import java.util.List;

public class TempTrashInfo extends BaseTrashInfo {
	private List<String> mPaths = new ArrayList<String>();

	public TempTrashInfo() {
		super(TRASH_TYPE_TEMP);
		mLabel = "临时文件";
	}

	public void addOneTempFile(String path) {
		mPaths.add(path);
	}

	/**
	 * Returns the internal list, not a copy, so edits made through it change getFileNum.
	 */
	public List<String> getTempFilesPath() {
		return mPaths;
	}

	public int getFileNum() {
		return mPaths.size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(" getFileNum =")
				.append(getFileNum());
		return sb.toString();
	}
}
