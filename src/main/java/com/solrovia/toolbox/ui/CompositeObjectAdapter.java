package com.solrovia.toolbox.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 由若干分区(Partition)拼成的列表适配器，每个分区是一个对象列表，可带一行标题。
 * 子类通过 newView / bindView 创建和绑定数据行。
 */
public abstract class CompositeObjectAdapter extends BaseAdapter {

    /**
     * 有固定id的列表项
     */
    public interface IdIndex {
        long getId();
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * count and position are written by the adapter; count is valid only after ensureCacheValid.
     */
    public static class Partition {
        boolean showIfEmpty;
        boolean hasHeader;
        String title;
        List<?> items;
        int count;
        /** bindView 前移动到的位置 */
        int position;

        public Partition(boolean showIfEmpty, boolean hasHeader, String title) {
            this.showIfEmpty = showIfEmpty;
            this.hasHeader = hasHeader;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public int getSize() {
            return items == null ? 0 : items.size();
        }

        /**
         * 当前位置的对象
         */
        public Object getItem() {
            // An out-of-range position gives null instead of throwing.
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    protected Context mContext;
    protected Partition[] mPartitions = new Partition[0];
    protected boolean mCacheValid = true;
    private int mCount = 0;

    public CompositeObjectAdapter(Context context) {
        mContext = context;
    }

    public void addPartition(boolean showIfEmpty, boolean hasHeader, String title) {
        // mPartitions is replaced by a new array, not resized, so each add copies every partition.
        ArrayList<Partition> list = new ArrayList<Partition>();
        for (Partition p : mPartitions) {
            list.add(p);
        }
        list.add(new Partition(showIfEmpty, hasHeader, title));
        mPartitions = list.toArray(new Partition[list.size()]);
        invalidate();
        notifyDataSetChanged();
    }

    public int getPartitionCount() {
        return mPartitions.length;
    }

    public void changeItems(int partition, List<?> items) {
        // The list is stored without copying. If its contents change later, the counts refresh
        // only after invalidate and notifyDataSetChanged.
        mPartitions[partition].items = items;
        invalidate();
        notifyDataSetChanged();
    }

    protected void invalidate() {
        mCacheValid = false;
    }

    /**
     * 重新计算各分区所占的行数（含标题行）
     */
    protected void ensureCacheValid() {
        if (mCacheValid) {
            return;
        }
        mCount = 0;
        for (Partition p : mPartitions) {
            int size = p.getSize();
            // A header row is counted only when the partition has one and is non-empty or
            // showIfEmpty. So 3 items with a header take 4 rows, while an empty partition without
            // showIfEmpty takes 0 rows and disappears.
            p.count = (p.hasHeader && (size != 0 || p.showIfEmpty)) ? size + 1 : size;
            mCount += p.count;
        }
        mCacheValid = true;
    }

    @Override
    public int getCount() {
        ensureCacheValid();
        return mCount;
    }

    /**
     * 把列表位置换成(分区, 分区内位置)；标题行的分区内位置为-1
     */
    private int[] locate(int position) {
        ensureCacheValid();
        int start = 0;
        for (int i = 0; i < mPartitions.length; i++) {
            int end = start + mPartitions[i].count;
            if (position >= start && position < end) {
                int offset = position - start;
                // count exceeds size exactly when a header row is shown. For a header partition
                // starting at 10 with 3 items, position 10 maps to -1, 11 to 0 and 13 to 2.
                if (mPartitions[i].hasHeader && mPartitions[i].count > mPartitions[i].getSize()) {
                    offset--;
                }
                return new int[]{i, offset};
            }
            start = end;
        }
        // A position past the last partition gives null.
        return null;
    }

    @Override
    public Object getItem(int position) {
        int[] loc = locate(position);
        if (loc == null || loc[1] < 0) {
            return null;
        }
        Partition p = mPartitions[loc[0]];
        // getItem moves the partition's cursor, the same field bindView later reads.
        p.position = loc[1];
        return p.getItem();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int[] loc = locate(position);
        return (loc != null && loc[1] < 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are disabled, so not all items are enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] loc = locate(position);
        if (loc == null) {
            // Positions past getCount have no partition.
            throw new IllegalStateException("no partition at position " + position);
        }
        Partition p = mPartitions[loc[0]];
        if (loc[1] < 0) {
            // Headers are plain TextViews; a recycled view is reused only if it is one.
            TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            header.setText(p.getTitle());
            return header;
        }
        p.position = loc[1];
        // newView runs only without a recycled view, while bindView runs on every call. View types
        // keep header and item views from being swapped.
        View view = convertView != null ? convertView : newView(mContext, loc[0], p, loc[1], parent);
        bindView(view, loc[0], p, loc[1]);
        return view;
    }

    protected abstract View newView(Context context, int partition, Partition part, int position, ViewGroup parent);

    protected abstract void bindView(View view, int partition, Partition part, int position);
}
