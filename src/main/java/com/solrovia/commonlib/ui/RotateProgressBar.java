package com.solrovia.commonlib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.solrovia.commonlib.R;

/**
 * 旋转的圆弧进度（styleable libui_RotateProgress: libui_width, libui_height, libui_progress_width）。
 */
public class RotateProgressBar extends ProgressBar {

    private int mWidth;
    private int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mAngle;

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.libui_RotateProgress);
        mWidth = a.getDimensionPixelSize(R.styleable.libui_RotateProgress_libui_width, 0);
        mHeight = a.getDimensionPixelSize(R.styleable.libui_RotateProgress_libui_height, 0);
        // The default stroke is 4 raw pixels, not dp.
        float stroke = a.getDimension(R.styleable.libui_RotateProgress_libui_progress_width, 4);
        a.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xff2e9bea);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The fixed size applies only when both attributes are positive; otherwise ProgressBar
        // measures normally.
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Inset by half the stroke so the arc's outer edge is not clipped at the view bounds.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, mAngle, 270, false, mPaint);
        // Moves 10 degrees per frame. At 30 ms a frame, one turn is 36 frames, about 1.1 s.
        mAngle = (mAngle + 10) % 360;
        // Stops redrawing itself while not visible, and only resumes when something else
        // invalidates it.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
