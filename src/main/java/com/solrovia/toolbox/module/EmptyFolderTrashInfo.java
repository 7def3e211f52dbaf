/*
 * Collects the paths of empty folders under one item with a fixed label.
 */
package com.solrovia.toolbox.module;

import java.util.ArrayList;
import java.util.List;

public class EmptyFolderTrashInfo extends BaseTrashInfo {
	private List<String> mPaths = new ArrayList<String>();

	public EmptyFolderTrashInfo() {
		super(TRASH_TYPE_FOLDER);
		mLabel = "空文件夹";
	}

	/**
	 * Only records the path; mSize is not changed.
	 */
	public void addOneTempFile(String path) {
		mPaths.add(path);
	}

	/**
	 * Returns the live internal list, so changes made through it also change getFileNum.
	 */
	public List<String> getClildFilesPath() {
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
