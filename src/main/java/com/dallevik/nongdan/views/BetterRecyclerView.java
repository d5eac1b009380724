package com.dallevik.nongdan.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView for lists nested in lists: it takes over a drag only when the drag goes along its
 * own scroll direction, so a horizontal inner list inside a vertical outer one can scroll too.
 */
public class BetterRecyclerView extends RecyclerView {

    private float mDownX;
    private float mDownY;

    public BetterRecyclerView(Context context) {
        super(context);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && getLayoutManager() != null) {
            float dx = Math.abs(e.getX() - mDownX);
            float dy = Math.abs(e.getY() - mDownY);
            boolean vertical = getLayoutManager().canScrollVertically();
            boolean horizontal = getLayoutManager().canScrollHorizontally();
            if ((vertical && !horizontal && dx > dy) || (horizontal && !vertical && dy > dx)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
