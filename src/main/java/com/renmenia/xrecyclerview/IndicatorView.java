/*
 * Draws a SemiCircleSpinIndicator controller with a grey stroked paint and manages the
 * controller's animators. Attach, detach and visibility changes all go to updateAnimation, which
 * creates the animators the first time they are needed and then starts or cancels each one to
 * match whether the view is attached and shown.
 */
package com.renmenia.xrecyclerview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renmenia.xrecyclerview.progressindicator.indicator.BaseIndicatorController;
import com.renmenia.xrecyclerview.progressindicator.indicator.SemiCircleSpinIndicator;

import java.util.List;

/**
 * Hosts the spinning indicator of the refresh header and the load-more footer. The animation runs
 * only while the view is attached and shown.
 */
class IndicatorView extends View {

    private final BaseIndicatorController mController = new SemiCircleSpinIndicator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Animator> mAnimators;
    private boolean mAttached;

    IndicatorView(Context context) {
        super(context);
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mController.setTarget(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int inset = (int) mPaint.getStrokeWidth();
        if (getWidth() <= inset || getHeight() <= inset) {
            return;
        }
        // The indicator draws on the whole view; shrink it so the stroke is not cut at the edges.
        canvas.save();
        canvas.translate(inset / 2f, inset / 2f);
        // With density 2 the stroke is 6 px; a 60 px view is shifted by 3 px and scaled by 54/60 =
        // 0.9.
        canvas.scale((getWidth() - inset) / (float) getWidth(), (getHeight() - inset) / (float) getHeight());
        mController.draw(canvas, mPaint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before updateAnimation so the animators are cancelled as the view leaves the
        // window.
        mAttached = false;
        updateAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown also checks the ancestors, so hiding a parent, such as the footer's row, stops
        // the animation.
        boolean run = mAttached && isShown();
        if (run && mAnimators == null) {
            // Created once and kept; later calls only start or cancel the same animators.
            mAnimators = mController.createAnimation();
        }
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            if (run && !animator.isStarted()) {
                animator.start();
            } else if (!run && animator.isStarted()) {
                animator.cancel();
            }
        }
    }
}
