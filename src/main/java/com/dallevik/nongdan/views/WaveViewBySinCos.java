/*
 * Redraws itself on every animation frame, so the wave keeps moving as long as the view is drawn.
 * Each frame fills the region below one full sine period spanning the width, shifted by a phase
 * taken from the uptime clock.
 */
package com.dallevik.nongdan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decorative moving wave: a translucent white area under a sine curve that drifts sideways while
 * the view is drawn.
 */
public class WaveViewBySinCos extends View {

    private static final long PERIOD_MS = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveViewBySinCos(Context context) {
        this(context, null);
    }

    public WaveViewBySinCos(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x66FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The phase makes a full turn every 3000 ms; at 750 ms into a period it is pi/2.
        double phase = 2 * Math.PI * (SystemClock.uptimeMillis() % PERIOD_MS) / PERIOD_MS;
        // A quarter of the height keeps the curve between height/4 and 3*height/4.
        float amplitude = height / 4f;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            mPath.lineTo(x, (float) (height / 2f + amplitude * Math.sin(2 * Math.PI * x / width + phase)));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        postInvalidateOnAnimation();
    }
}
