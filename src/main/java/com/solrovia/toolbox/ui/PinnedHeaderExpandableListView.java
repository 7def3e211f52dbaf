package com.solrovia.toolbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 分组标题悬停的ExpandableListView：第一个可见分组的标题固定画在列表顶部，
 * 下一个分组的标题到达时把它推上去；点击悬停标题时，落在其可点击子控件上的点击交给该控件，
 * 否则展开/收起该分组。
 */
public class PinnedHeaderExpandableListView extends AnimatedExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /**
         * 创建悬停标题的View（只调用一次）
         */
        View getPinnedHeader();

        /**
         * 用第一个可见分组的数据刷新悬停标题
         */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    /**
     * The header is not added as a child; this view measures, lays out and draws it itself.
     */
    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /** 被下一个分组标题推上去的距离（<=0） */
    private int mHeaderOffset;
    /**
     * -1 means no header is drawn and touches go straight to the list.
     */
    private int mFirstVisibleGroup = -1;

    private OnHeaderUpdateListener mHeaderUpdateListener;

    private View mTouchTarget;
    private boolean mHeaderTouched;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list listens to its own scrolling. Another setOnScrollListener call replaces this,
        // and the header then stops following scrolls.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // A null listener removes the header, which stops drawing and touch handling.
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.getPinnedHeader();
        // Reset so the next refresh binds the header again.
        mFirstVisibleGroup = -1;
        refreshHeader();
        requestLayout();
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        // The header is measured after the list so the list's width is known.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (child != mHeaderView) {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
            return;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Width is the list width minus padding, exactly. Height is exact only for a fixed
        // positive lp.height; MATCH_PARENT and WRAP_CONTENT are negative and fall through to
        // UNSPECIFIED.
        int widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentWidthMeasureSpec)
                - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Layout comes first so refreshHeader reads the list rows in their new positions.
        layoutHeader();
        refreshHeader();
    }

    private void layoutHeader() {
        int left = getPaddingLeft();
        // mHeaderOffset is <= 0, so a pushed header is laid out partly above the top edge.
        mHeaderView.layout(left, mHeaderOffset, left + mHeaderWidth, mHeaderOffset + mHeaderHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mFirstVisibleGroup >= 0) {
            // Drawn after the list rows so it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * 按当前滚动位置刷新悬停标题的内容和位置
     */
    protected void refreshHeader() {
        if (mHeaderView == null || mHeaderUpdateListener == null || getExpandableListAdapter() == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // This is negative when the first visible row belongs to no group.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (group < 0 || getChildCount() == 0) {
            mFirstVisibleGroup = -1;
            return;
        }
        mFirstVisibleGroup = group;
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);

        // 下一个分组的标题进入悬停区域时，把悬停标题向上推
        int offset = 0;
        // getChildAt returns null when the next group's row is off screen or there is no next
        // group, and the offset then stays 0.
        int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        View next = getChildAt(nextGroupFlatPos - firstVisiblePos);
        if (next != null && next.getTop() < mHeaderHeight) {
            // With a header 60 px high and the next group's top at 45, the offset is -15 and the
            // header moves 15 px up.
            offset = next.getTop() - mHeaderHeight;
        }
        // The header is laid out again only when its offset changed.
        if (offset != mHeaderOffset || mHeaderView.getTop() != offset) {
            mHeaderOffset = offset;
            layoutHeader();
        }
        // Redraws the header content the listener may have just changed.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no first group to show.
        if (totalItemCount > 0) {
            refreshHeader();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no header shown, or the header disabled, touches go to the list unchanged.
        if (mHeaderView == null || mFirstVisibleGroup < 0 || !mHeaderView.isEnabled()) {
            mHeaderTouched = false;
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the vertical range is tested, since the header spans the list's width.
                mHeaderTouched = y >= mHeaderView.getTop() && y <= mHeaderView.getBottom();
                if (mHeaderTouched) {
                    mDownX = x;
                    mDownY = y;
                    mTouchTarget = findClickableChild(mHeaderView, (int) (x - mHeaderView.getLeft()), (int) (y - mHeaderView.getTop()));
                    // Consuming DOWN keeps the list from pressing the row under the header.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHeaderTouched && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                    // 在悬停标题上开始滑动：交给列表从按下处开始处理
                    mHeaderTouched = false;
                    mTouchTarget = null;
                    // A copy of this event is turned into a DOWN at the original point, so the
                    // list starts its scroll from where the finger first landed. The copy is then
                    // recycled.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    down.setLocation(mDownX, mDownY);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    return super.dispatchTouchEvent(ev);
                }
                if (mHeaderTouched) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mHeaderTouched) {
                    mHeaderTouched = false;
                    // Any UP after a DOWN on the header that stayed within touch slop counts as a
                    // click, wherever the finger is lifted.
                    onHeaderClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mHeaderTouched) {
                    mHeaderTouched = false;
                    mTouchTarget = null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onHeaderClick() {
        View target = mTouchTarget;
        mTouchTarget = null;
        if (target != null) {
            // A clickable child takes the click instead of the group toggle. This includes the
            // header root if it is itself clickable.
            target.performClick();
        } else {
            // 与点击列表中的分组行一致：先交给OnGroupClickListener，未被消费时展开/收起
            int group = mFirstVisibleGroup;
            int flatPos = getFlatListPosition(getPackedPositionForGroup(group));
            performItemClick(mHeaderView, flatPos, getExpandableListAdapter().getGroupId(group));
            if (!isGroupExpanded(group)) {
                // 收起后回到该分组标题处
                setSelectedGroup(group);
            }
        }
        // Expanding or collapsing changes which rows are visible.
        refreshHeader();
    }

    /**
     * 找到(x, y)处最深的可点击且可见的子控件，没有时返回null
     */
    private static View findClickableChild(View view, int x, int y) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect rect = new Rect();
            // Children are searched last to first, so the one drawn on top wins where they
            // overlap.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    // Coordinates are shifted into the child's own space before searching deeper.
                    View found = findClickableChild(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // When no deeper child qualifies, the view itself is returned if it is clickable and
        // enabled.
        return view.isClickable() && view.isEnabled() ? view : null;
    }
}
