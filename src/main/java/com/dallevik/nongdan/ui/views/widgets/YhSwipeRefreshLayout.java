/*
 * Decides for each gesture whether SwipeRefreshLayout may intercept. The down point is stored, and
 * the first move that goes farther sideways than both the touch slop and its vertical distance
 * marks the gesture horizontal. After that, every move is left to the children until the gesture
 * ends.
 */
package com.dallevik.nongdan.ui.views.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves mostly horizontal drags to its children (e.g. a banner pager),
 * so swiping a banner sideways does not start a refresh.
 */
public class YhSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mHorizontalDrag;

    public YhSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public YhSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop scaled for screen density; sideways moves shorter than this never count as a
        // drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                // With a 16 px slop, moving 20 px across and 5 px down marks the drag horizontal;
                // 20 px across and 30 px down goes on to super.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and any other action clear the flag for the next gesture.
                mHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
