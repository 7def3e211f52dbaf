/*
 * One directory of app trash with the file paths inside it; its toString prints label, path and
 * size but not the path list.
 */
package com.solrovia.toolbox.module;

import java.util.ArrayList;

public class AppTrashDir extends BaseTrashInfo {
	public ArrayList<String> mFilePaths = new ArrayList<String>();
	public AppTrashDir(){
		super(TRASH_TYPE_APPTRASHDIR);
	}

	public String toString(){
		
		StringBuilder sb = new StringBuilder();
		sb.append("AppTrashDir : mLabel =").append(mLabel).append("mFilepath =")
		.append(mFilePath).append(" mSize =").append(mSize);
		return sb.toString();
		
	}
}
