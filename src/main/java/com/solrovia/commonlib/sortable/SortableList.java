/*
 * Stores items in a concurrent map by key and keeps a separate list snapshot of the map's values.
 * put and remove mark the snapshot stale, and refresh rebuilds it in the map's iteration order,
 * not in any sorted order.
 */
package com.solrovia.commonlib.sortable;

import com.solrovia.commonlib.data.ConnectItem;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SortableList extends AbstractSortableList {
	private final ConcurrentHashMap<String, ConnectItem> map = new ConcurrentHashMap<>();
	private CopyOnWriteArrayList<ConnectItem> list;
	private boolean isRefreshed;

	@Override
	public void refresh(){
		Collection<ConnectItem> allitems = map.values();
		// A new list is built each time, so a list returned earlier keeps its old contents.
		list = new CopyOnWriteArrayList<>(allitems);
		isRefreshed = true;
	};
	
	@Override
	public void clear() {
		
		if(this.map == null){
			if(this.list != null) this.list.clear();
		}
		else{
			this.map.clear();
			if(this.list != null) this.list.clear(); 
		}
		
	}

	@Override
	public List<ConnectItem> getConnectList() {
		if(!isRefreshed) {
			refresh();
		}
		return list;
	}
	
	@Override
	public ConnectItem getValue(int position){
		ConnectItem item = null;
		try {
			// Reads the snapshot without refreshing it. An out-of-range index, or a call before
			// the first refresh while list is still null, prints the exception and returns null.
			item = list.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public ConnectItem getValue(String key){
		if(map == null || key == null){
			return null;
		}
		else{
			return map.get(key);
		}
	}

	@Override
	public void put(String mkey, ConnectItem connectItem) {
		isRefreshed = false;
		this.map.put(mkey, connectItem);	
	}

	@Override
	public ConnectItem remove(String mkey) {
		isRefreshed = false;
		ConnectItem item = this.map.remove(mkey);
		return item;
	}

	@Override
	public int size() {
		return this.map == null? 0:this.map.size();
	}
	
}
