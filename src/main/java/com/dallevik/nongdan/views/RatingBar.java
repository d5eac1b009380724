/*
 * Draws a row of five star outlines whose filled part shows a rating, sized from density-scaled
 * constants. setStar clamps the value and asks for a redraw. onMeasure asks for room for all five
 * stars plus padding. onDraw rebuilds one star path at the drawn size, paints each star grey, then
 * paints its filled share over it inside a clip.
 */
package com.dallevik.nongdan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Display-only row of five stars; setStar(n) fills the first n (a fraction fills part of a star).
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mSpacing;
    private float mStars;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = (int) (20 * density);
        mSpacing = (int) (4 * density);
    }

    public void setStar(float stars) {
        // Clamped to 0..5, so a value of 7 shows five full stars and -1 shows none.
        mStars = Math.max(0, Math.min(STAR_COUNT, stars));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 2 the star is 40 px and the gap 8 px, so the wanted width is 5*40 + 4*8 =
        // 232 px plus horizontal padding.
        int width = STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing + getPaddingLeft() + getPaddingRight();
        int height = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view shorter than the wanted height gets smaller stars, while the gap between them
        // keeps its full size.
        int size = Math.min(mStarSize, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (size + mSpacing), getPaddingTop());
            mPaint.setColor(Color.LTGRAY);
            canvas.drawPath(mStar, mPaint);
            // For a rating of 3.5, stars 0 to 2 get 1 (full), star 3 gets 0.5 and is clipped to
            // its left half, and star 4 gets -0.5 and stays grey.
            float fill = Math.min(1f, mStars - i);
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                mPaint.setColor(0xFFFFB400);
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    /** Five-pointed star inside a size x size square, point up. */
    private void buildStar(int size) {
        mStar.reset();
        float c = size / 2f;
        // Ten vertices 36 degrees apart, starting straight up, alternating outer radius c and
        // inner radius 0.4c.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? c : c * 0.4f;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
