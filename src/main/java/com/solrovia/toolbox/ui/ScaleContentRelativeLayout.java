package com.solrovia.toolbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 高度可变的头部：内容子控件随当前高度与原始高度之比缩放（以底边中点为轴），
 * 高度为match_parent的子控件（背景层）不缩放；setScaleContentBackGroundDrawable 设置的背景铺满当前大小。
 */
public class ScaleContentRelativeLayout extends RelativeLayout {

    private Drawable mScaleBackground;
    private int mOriginHeight;

    public ScaleContentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the scaled background would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setScaleContentBackGroundDrawable(Drawable drawable) {
        mScaleBackground = drawable;
        invalidate();
    }

    /**
     * 子控件不缩放时头部的高度（像素）
     */
    public void setOriginHeight(int height) {
        mOriginHeight = height;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int height = b - t;
        // With no origin height set, the first laid-out height becomes the origin, so the scale
        // starts at 1.
        if (mOriginHeight <= 0) {
            mOriginHeight = height;
        }
        // Example: origin 300, current 150 gives 0.5. A height above the origin clamps to 1, so
        // the content never grows.
        float scale = mOriginHeight > 0 ? Math.min(1f, (float) height / mOriginHeight) : 1f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that fill the height are the background layer and stay unscaled.
            if (child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                continue;
            }
            // The pivot is the bottom centre, so content shrinks toward the bottom edge. Sizes
            // come from the layout that super.onLayout just did.
            child.setPivotX(child.getWidth() / 2f);
            child.setPivotY(child.getHeight());
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mScaleBackground != null) {
            // Bounds are reset on every draw so the background tracks the current size. Children
            // draw after onDraw, so they sit on top of it.
            mScaleBackground.setBounds(0, 0, getWidth(), getHeight());
            mScaleBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
