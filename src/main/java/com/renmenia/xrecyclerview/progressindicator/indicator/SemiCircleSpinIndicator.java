/*
 * Draws a fixed 120-degree arc inside the indicator bounds and spins the target view around it
 * forever. The rotation animator is started inside createAnimation and also returned in the list,
 * so the caller receives one animator that is already running.
 */
package com.renmenia.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController{

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Canvas angles start at 3 o'clock and increase clockwise, so the arc runs from -60 to 60
        // degrees on the right-hand side. With useCenter false it draws no radii to the centre.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // Keyframes 0, 180, 360 over 600 ms give one full turn per cycle. An infinite restart at 0
        // looks the same as 360, so the spin shows no jump.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        rotateAnim.setDuration(600L);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
        animators.add(rotateAnim);
        return animators;
    }


}
