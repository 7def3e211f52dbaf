/*
 * Wraps another sortable list and keeps its list view sorted by the comparator that a subclass
 * sets. refresh rebuilds the wrapped snapshot, sorts a copy and writes that copy back into the
 * same list, so reads through the wrapped list see the sorted order. put and remove mark the view
 * stale, and the reads that depend on order re-sort first. All methods lock on the decorator.
 */
package com.solrovia.commonlib.sortable;

import com.solrovia.commonlib.data.ConnectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SortableListDecorator extends AbstractSortableList {
	private static final boolean DEBUG = false;
	private AbstractSortableList mSortableList = null;
	private boolean isRefreshed;
	protected Comparator<ConnectItem> mSortComparator = null;

	public SortableListDecorator(AbstractSortableList sortblelist) {
		this.mSortableList = sortblelist;
	}

	@Override
	public synchronized void refresh() {

		mSortableList.refresh();
		List<ConnectItem> localArrayList = mSortableList.getConnectList();
		ArrayList<ConnectItem> tempList = new ArrayList<>(localArrayList);
		try {
			// A failed sort is swallowed, and the copy is written back in whatever order it holds.
			Collections.sort(tempList, mSortComparator);
		}catch (Exception e) {
			if(DEBUG)
				e.printStackTrace();
		}
		// The list is refilled in place because the wrapped list offers no way to replace its
		// snapshot.
		localArrayList.clear();
		localArrayList.addAll(tempList);
		isRefreshed = true;
	}

	@Override
	public synchronized void clear() {
		mSortableList.clear();
	}

	@Override
	public synchronized List<ConnectItem> getConnectList() {
		// Refreshes first when a put or remove has left the list unsorted.
		if(!isRefreshed){
			refresh();
		}
		return mSortableList.getConnectList();
	}
	
	@Override
	public synchronized ConnectItem getValue(int position){
		if(!isRefreshed){
			refresh();
		}
		return mSortableList.getValue(position);
	}
	
	@Override
	public synchronized ConnectItem getValue(String key){
		if(!isRefreshed){
			refresh();
		}
		return mSortableList.getValue(key);
	}

	@Override
	public synchronized int size() {
		return mSortableList.size();
	}
	
	@Override
	public synchronized ConnectItem remove(String mkey) {
		this.isRefreshed = false;
		return mSortableList.remove(mkey);
	}

	@Override
	public synchronized void put(String mkey, ConnectItem connectItem) {
		this.isRefreshed = false;
		mSortableList.put(mkey, connectItem);
	}
}
