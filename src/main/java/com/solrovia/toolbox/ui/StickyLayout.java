package com.solrovia.toolbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.solrovia.toolbox.R;

/**
 * 上下排列头部(R.id.header)与内容的LinearLayout：向上滑动时先收起头部，
 * 内容回到顶部(由OnGiveUpTouchEventListener判断)后向下滑动再把头部拉回原高度。
 */
public class StickyLayout extends LinearLayout {

    /**
     * Asked only on a downward move below the header while the header is partly collapsed.
     */
    public interface OnGiveUpTouchEventListener {
        /**
         * 内容是否已滚动到顶部、可以把下拉交给头部
         */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    private static final int SNAP_DURATION = 300;

    private View mHeader;
    private OnGiveUpTouchEventListener mGiveUpTouchEventListener;

    /** 头部可拉到的最大高度 */
    private int mOriginalHeaderHeight;
    private int mHeaderHeight;
    /**
     * Stays false until the header has a nonzero measured height. Until then, touches pass
     * straight to the children.
     */
    private boolean mInitDataSucceed = false;
    /** 为true时不响应拖动，头部保持当前高度 */
    private boolean mIsAntiSticky = false;

    /**
     * A move must exceed this distance from the down point before the header takes the gesture.
     */
    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private float mInterceptX;
    private float mInterceptY;
    private ValueAnimator mAnimator;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
        mGiveUpTouchEventListener = l;
    }

    public void setAntiSticky(boolean antiSticky) {
        mIsAntiSticky = antiSticky;
    }

    /**
     * 头部完成布局前返回null
     */
    public View getHeaderView() {
        return mInitDataSucceed ? mHeader : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Retried on every layout until the header has been measured with a nonzero height.
        if (!mInitDataSucceed) {
            initData();
        }
    }

    /**
     * The first successful measurement fixes the maximum header height. A missing or zero-height
     * header leaves everything unset and can be retried.
     */
    private boolean initData() {
        if (mHeader == null) {
            mHeader = findViewById(R.id.header);
        }
        if (mHeader != null && mHeader.getMeasuredHeight() > 0) {
            mOriginalHeaderHeight = mHeader.getMeasuredHeight();
            mHeaderHeight = mOriginalHeaderHeight;
            mInitDataSucceed = true;
        }
        return mInitDataSucceed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Init is retried here as well, so a layout that ran before measurement does not block
        // dragging for good.
        if (mIsAntiSticky || (!mInitDataSucceed && !initData())) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        boolean intercept = false;
        switch (ev.getAction()) {
            // Down is never intercepted, so children still receive taps. The down point is the
            // reference for the slop test.
            case MotionEvent.ACTION_DOWN:
                mInterceptX = x;
                mInterceptY = y;
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mInterceptX;
                float dy = y - mInterceptY;
                // Only mostly vertical moves beyond the slop count. Distance is measured from the
                // down point, not from the last move.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // This assumes the header sits at the top, so y inside its current height
                    // means the finger is on the header.
                    if (y <= mHeaderHeight) {
                        // 拖动的是头部本身
                        intercept = true;
                    } else if (dy > 0 && mHeaderHeight < mOriginalHeaderHeight && mGiveUpTouchEventListener != null
                            && mGiveUpTouchEventListener.giveUpTouchEvent(ev)) {
                        // 内容已在顶部，下拉展开头部
                        intercept = true;
                    } else if (dy < 0 && mHeaderHeight > 0) {
                        // 上滑时先收起头部
                        intercept = true;
                    }
                }
                break;
            default:
                break;
        }
        // The last position is reset at interception so the first drag step in onTouchEvent does
        // not jump by the slop distance.
        if (intercept) {
            mLastX = x;
            mLastY = y;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIsAntiSticky || !mInitDataSucceed) {
            return super.onTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                // Returning true on down keeps the following events coming when no child consumed
                // the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger delta is added to the height; setHeaderHeight clamps the result to
                // 0..original.
                setHeaderHeight(mHeaderHeight + (int) (y - mLastY));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后停到收起或完全展开
                int dest = mHeaderHeight <= mOriginalHeaderHeight / 2 ? 0 : mOriginalHeaderHeight;
                // Runs on every up or cancel, even without movement, so the header never rests
                // half open.
                smoothSetHeaderHeight(mHeaderHeight, dest, SNAP_DURATION, false, null);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * 在duration毫秒内把头部高度从from变到to。
     *
     * @param modifyOriginalHeaderHeight 为true时to成为头部可拉到的新高度
     * @param listener                   可为null
     */
    public void smoothSetHeaderHeight(final int from, final int to, long duration,
                                      final boolean modifyOriginalHeaderHeight, Animator.AnimatorListener listener) {
        // The header is looked up here too, so this works before the first layout. The upper clamp
        // only applies once init has succeeded.
        if (mHeader == null) {
            mHeader = findViewById(R.id.header);
        }
        // The new maximum is set before animating. Frames then skip the upper clamp, so shrinking
        // from a larger from value animates smoothly.
        if (modifyOriginalHeaderHeight) {
            mOriginalHeaderHeight = to;
        }
        // Cancels any running animation so two animators never write the height at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue(), modifyOriginalHeaderHeight);
            }
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    private void setHeaderHeight(int height) {
        setHeaderHeight(height, false);
    }

    private void setHeaderHeight(int height, boolean modifyOriginalHeaderHeight) {
        if (mHeader == null) {
            return;
        }
        // The upper clamp applies only after init and only when the maximum is not being changed.
        if (!modifyOriginalHeaderHeight && mInitDataSucceed && height > mOriginalHeaderHeight) {
            height = mOriginalHeaderHeight;
        }
        if (height < 0) {
            height = 0;
        }
        mHeaderHeight = height;
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // With no layout params, only mHeaderHeight changes. A layout is requested only when the
        // height actually differs.
        if (lp != null && lp.height != height) {
            lp.height = height;
            mHeader.requestLayout();
        }
    }
}
