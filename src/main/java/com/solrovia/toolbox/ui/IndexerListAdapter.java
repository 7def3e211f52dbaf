package com.solrovia.toolbox.ui;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * 带分节索引的分区列表适配器：分节查询交给 setIndexer 设置的 SectionIndexer。
 */
public abstract class IndexerListAdapter extends CompositeObjectAdapter implements SectionIndexer {

    private SectionIndexer mIndexer;
    /** 子类绑定数据行时据此决定是否显示分节标题 */
    protected boolean mSectionHeaderDisplayEnabled;

    public IndexerListAdapter(Context context) {
        super(context);
    }

    public void setIndexer(SectionIndexer indexer) {
        mIndexer = indexer;
    }

    public void setSectionHeaderDisplayEnabled(boolean flag) {
        mSectionHeaderDisplayEnabled = flag;
    }

    @Override
    public Object[] getSections() {
        // Without an indexer there is a single blank section, and every position lookup returns
        // -1.
        return mIndexer == null ? new String[]{" "} : mIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return mIndexer == null ? -1 : mIndexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return mIndexer == null ? -1 : mIndexer.getSectionForPosition(position);
    }
}
