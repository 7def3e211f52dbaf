package com.solrovia.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.solrovia.account.R;

/**
 * Avatar view: the image is drawn as an ImageView draws it, then masked (DST_IN) by a circle or a
 * rounded rectangle. Attribute type: circle (0) or round (1); borderRadius: corner radius for round.
 */
public class RoundImageViewByXfermode extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private static final int BORDER_RADIUS_DEFAULT = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final RectF mRect = new RectF();
    private int mType;
    private int mBorderRadius;

    public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewByXfermode);
        // The default is 10dp, converted to pixels for this display.
        mBorderRadius = a.getDimensionPixelSize(R.styleable.RoundImageViewByXfermode_borderRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BORDER_RADIUS_DEFAULT,
                        getResources().getDisplayMetrics()));
        // Any value other than 1 is drawn as a circle.
        mType = a.getInt(R.styleable.RoundImageViewByXfermode_type, TYPE_CIRCLE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no size or no drawable there is nothing to mask, so the view draws as a plain
        // ImageView.
        if (w == 0 || h == 0 || getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer starts transparent, so DST_IN keeps only the image pixels under the
        // shape. Drawn straight onto the canvas, the mask would also cut what lies behind the
        // view.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        mPaint.setXfermode(mXfermode);
        if (mType == TYPE_ROUND) {
            mRect.set(0, 0, w, h);
            canvas.drawRoundRect(mRect, mBorderRadius, mBorderRadius, mPaint);
        } else {
            // The diameter is the shorter side and the circle is centered, so a non-square view
            // keeps only its middle.
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
        }
        // The mode is reset so the shared Paint carries no Xfermode into later draws.
        mPaint.setXfermode(null);
        // Restoring the layer draws the masked image onto the canvas.
        canvas.restoreToCount(layer);
    }
}
