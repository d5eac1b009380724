package com.dallevik.nongdan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a filled circle, a track ring, an arc for the value (0..100, clockwise from the
 * top) and the value as "n%" in the middle. The setters return the view so they can be chained.
 */
public class CircleProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mTextColor = Color.BLACK;
    private int mCircleBackground = Color.WHITE;
    private int mPreProgressColor = Color.LTGRAY;
    private int mProgressColor = Color.GREEN;
    private int mProgressWidth = 10;
    private float mPaddingScale = 0.8f;
    private int mValue;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleProgressView setTextColor(int color) {
        mTextColor = color;
        invalidate();
        return this;
    }

    public CircleProgressView setCircleBackgroud(int color) {
        mCircleBackground = color;
        invalidate();
        return this;
    }

    /** Colour of the track ring under the progress arc. */
    public CircleProgressView setPreProgress(int color) {
        mPreProgressColor = color;
        invalidate();
        return this;
    }

    /** Colour of the progress arc. */
    public CircleProgressView setProgress(int color) {
        mProgressColor = color;
        invalidate();
        return this;
    }

    /** Width of the rings in px. */
    public CircleProgressView setProdressWidth(int width) {
        mProgressWidth = width;
        invalidate();
        return this;
    }

    /** Diameter of the rings as a fraction of the view's smaller side. */
    public CircleProgressView setPaddingscale(float scale) {
        mPaddingScale = scale;
        invalidate();
        return this;
    }

    /** Percentage shown; the arc is limited to 0..100. */
    public void setValue(int value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * mPaddingScale;
        if (radius <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCircleBackground);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressWidth);
        mPaint.setColor(mPreProgressColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(mProgressColor);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mArcRect, -90, 360f * Math.max(0, Math.min(100, mValue)) / 100, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mValue + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
