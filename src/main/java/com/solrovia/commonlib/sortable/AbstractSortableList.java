/*
 * Declares a keyed collection of ConnectItem values that also exposes a list view, which refresh
 * rebuilds and which can be read by position.
 */
package com.solrovia.commonlib.sortable;

import com.solrovia.commonlib.data.ConnectItem;

import java.util.List;

public abstract class AbstractSortableList {

	public abstract void refresh();
	
	public abstract void clear();
	
	public abstract List<ConnectItem> getConnectList();
	
	public abstract ConnectItem getValue(int position);
	
	public abstract ConnectItem getValue(String key);
	
	public abstract int size();
	
	public abstract ConnectItem remove(String mKey);
	
	public abstract void put(String mKey, ConnectItem connectItem);
}
