package com.solrovia.discover.module;

import java.io.Serializable;
import java.util.List;

/**
 * 跳转到应用列表页(APP_LIST_NEW)时携带的子tab信息
 */
public class TabInfo implements Serializable {

	/**
	 * Fixed so saved forms stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private List<TabInfo> mSubTabList;

	public List<TabInfo> getSubTabList() {
		return mSubTabList;
	}
}
