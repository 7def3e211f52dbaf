/*
 * Collects thumbnail files under one item with a fixed label, keeping their total size.
 */
package com.solrovia.toolbox.module;

import com.solrovia.toolbox.utils.FileScanner;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsTrashInfo extends BaseTrashInfo {
	private List<String> mPaths = new ArrayList<String>();

	public ThumbnailsTrashInfo() {
		super(TRASH_TYPE_THUMBNAIL);
		mLabel = "缩略图";
	}

	/**
	 * Unlike the temp, log and empty folder collectors, this also adds each file's size to mSize,
	 * so the total grows with every file added.
	 */
	public void addOneTempFile(FileScanner.FileItem file) {
		mPaths.add(file.getPath());
		mSize += file.getSize();
	}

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
