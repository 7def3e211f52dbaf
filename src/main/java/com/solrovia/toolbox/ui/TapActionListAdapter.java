/*
 * An abstract list adapter that shows StatefulItem objects in titled partitions and keeps a
 * section index that matches those partitions. Subclasses supply the item layout, the view holder,
 * the binding code and two background resources. newView inflates a row and stores its holder as
 * the row's tag, and bindView reads that tag back for each item. Whenever the base class rebuilds
 * its cache, ensureCacheValid also refreshes the inner indexer. callOnDoAction marks an item as
 * requesting an action and then passes it to the registered listener.
 */
package com.solrovia.toolbox.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.SectionIndexer;

import com.solrovia.toolbox.R;

import java.util.List;

public abstract class TapActionListAdapter extends IndexerListAdapter
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static boolean DEBUG = false;

	public LayoutInflater mInflator;

	private Object mLock = new Object();

	private boolean mIsAnimation = false;

	private boolean mIsReady = true;

	private OnActionRequestListerner mOnActionRequestListerner;

	private Animation mSlideOutAnimationStop;

	private TapActionSectionIndexer mIndexer;

	public static interface TapHolderInterface {
		View getBodyView();

		View getContentView();

		View getActionView();
	}

	public static interface StatefulItem {
		public static final int STATE_HIDEN = 0;
		public static final int STATE_SHOWN = 2;
		public static final int STATE_REQ_ACTION = 9;

		public void setState(int state);

		public int state();

		public boolean isClickable();
	}

	public static interface OnActionRequestListerner {
		abstract void onDoAction(StatefulItem item);
	}

	/**
	 * Loads the slide animation and shortens it to 150 ms, then installs the section indexer so
	 * the base class can use it before any partitions are added.
	 */
	public TapActionListAdapter(Context context) {
		super(context);
		mInflator = LayoutInflater.from(context);
		mSlideOutAnimationStop = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_right_over);
		mSlideOutAnimationStop.setDuration(150);
		mIndexer = new TapActionSectionIndexer();
		this.setIndexer(mIndexer);
	}

	/**
	 * Adds one partition for each title resource and fills partition i from datas[i], so datas
	 * must have at least as many entries as titleResIds. isPin decides whether section headers are
	 * shown.
	 */
	protected void init(int[] titleResIds, List<StatefulItem>[] datas,
			boolean isPin) {
		for (int i = 0; i < titleResIds.length; i++) {
			this.addPartition(false, true, mContext.getString(titleResIds[i]));
			changeItems(i, datas[i]);
		}
		setSectionHeaderDisplayEnabled(isPin);
	}

	private void doShowView(TapHolderInterface tvh) {
		tvh.getBodyView().setBackgroundResource(getFocusTapBackground());
	}

	private void doHideView(TapHolderInterface tvh) {
		tvh.getBodyView().setBackgroundResource(getNormalTapBackground());
	}

	protected int getPopAnimation() {
		return 2;
	}

	/**
	 * Returns 0 when the view has no parent, for example before the row is attached to the list.
	 */
	private int getViewParentWidth(View view) {
		View parent = (View) view.getParent();
		if (parent != null) {
			return parent.getWidth();
		} else {
			return 0;
		}
	}

	protected View createActionView(StatefulItem key) {
		return null;
	}

	protected abstract View createHiddenView(StatefulItem key);

	protected void init(TapHolderInterface vh, StatefulItem process,
			int partition, int pos) {

	}

	@Override
	protected View newView(Context context, int partition, CompositeObjectAdapter.Partition part,
			int position, ViewGroup parent) {

		View view = mInflator.inflate(getItemLayoutId(), parent, false);
		TapHolderInterface listItem = getTapViewHolder(view);
		view.setTag(listItem);
		return view;
	}

	/**
	 * Relies on the holder that newView stored as the view's tag. Null items are skipped, so
	 * neither the subclass binding nor the init hook runs for them.
	 */
	@Override
	protected void bindView(View view, int partition, CompositeObjectAdapter.Partition partion,
			int position) {
		TapHolderInterface tvh = (TapHolderInterface) view.getTag();
		StatefulItem item = (StatefulItem) partion.getItem();
		if (item != null) {
			bindView(tvh, item);
			init(tvh, item, partition, position);
		}
	}

	/**
	 * With no listener registered, the item's state is left unchanged. Otherwise the state is set
	 * to STATE_REQ_ACTION under mLock before the listener is called, so the listener already sees
	 * the new state.
	 */
	protected void callOnDoAction(StatefulItem item) {
		if (mOnActionRequestListerner != null) {
			synchronized (mLock) {
				item.setState(StatefulItem.STATE_REQ_ACTION);
			}
			mOnActionRequestListerner.onDoAction(item);
		}
	}

	public void setOnActionRequestListerner(OnActionRequestListerner l) {
		mOnActionRequestListerner = l;
	}

	/**
	 * The indexer is refreshed only when the cache was invalid, and only after the base class has
	 * rebuilt it, so the section offsets match the new partition sizes. The null check skips the
	 * refresh until the constructor has assigned mIndexer.
	 */
	@Override
	protected void ensureCacheValid() {
		if (!mCacheValid) {
			super.ensureCacheValid();
			if (mIndexer != null) {
				mIndexer.update();
			}
		}
	}

	/**
	 * Updates are dropped while the adapter is not ready or an animation flag is set, and they are
	 * not queued for later.
	 */
	public void notifyDataSetChangedIfReady() {
		if (mIsReady && !mIsAnimation) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		invalidate();
	}

	public void setReady(boolean isready) {
		this.mIsReady = isready;
	}

	protected abstract TapHolderInterface getTapViewHolder(View view);

	protected abstract int getItemLayoutId();

	protected abstract void bindView(TapHolderInterface holder, StatefulItem key);

	protected abstract int getNormalTapBackground();

	protected abstract int getFocusTapBackground();

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private class TapActionSectionIndexer implements SectionIndexer {

		private String[] mTitles;
		private int[] mCounts;
		private int mSize;

		/**
		 * Keeps the previous values when mPartitions is null, and reallocates the arrays only when
		 * the partition count changes. mCounts[i] holds the start offset of partition i. For
		 * example, sizes 3, 2 and 4 give offsets 0, 3 and 5 and a total of 9.
		 */
		public void update() {
			if (mPartitions != null) {
				int size = TapActionListAdapter.this.getPartitionCount();
				if (mCounts == null || mCounts.length != size) {
					mCounts = new int[size];
					mTitles = new String[size];
				}

				int count = 0;
				for (int i = 0; i < size; i++) {
					mTitles[i] = mPartitions[i].getTitle();
					mCounts[i] = count;
					count += mPartitions[i].getSize();
				}
				mSize = count;
			}
		}

		@Override
		public Object[] getSections() {
			return mTitles;
		}

		/**
		 * Finds the first offset greater than the position and steps back one section. With
		 * offsets 0, 3 and 5 and a total of 9, position 4 stops at index 2 and returns 1. Position
		 * 7 runs to the end of the loop, giving 3 and then 2. A position outside 0 to total minus
		 * 1 returns -1.
		 */
		@SuppressWarnings("unused")
		@Override
		public int getSectionForPosition(int position) {
			int section;
			if (position >= 0 && position < mSize) {
				for (section = 0; section < mCounts.length; section++) {
					if (position < mCounts[section])
						break;
				}
				section = section - 1;
			} else {
				section = -1;
			}
			return section;
		}

		@SuppressWarnings("unused")
		@Override
		public int getPositionForSection(int section) {
			int pos;
			if (section >= 0 && section < mCounts.length) {
				pos = mCounts[section];
			} else {
				pos = -1;
			}
			return pos;
		}

	}

	/**
	 * Row ids equal positions, so an id follows the position and not the item when the data
	 * changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
