/*
 * Pull-to-refresh header that the list drives through onMove while the finger pulls, releaseAction
 * when it lifts and refreshComplete when loading ends. Its visible height is just its
 * layout-params height, starting at 0, and bottom gravity keeps the 60 dp content pinned to the
 * lower edge as the header grows. setState switches the arrow, spinner and text, and the code
 * relies on the order of the state constants: values up to STATE_RELEASE_TO_REFRESH are pulling
 * states, values below STATE_REFRESHING are not yet loading. Height changes after release go
 * through a 300 ms animator.
 */
package com.renmenia.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh header of XRecyclerView: the list's first row. Its height follows the finger;
 * the content (arrow or spinning indicator, and a status text) sits at its bottom edge.
 */
class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private final LinearLayout mContainer;
    private final ImageView mArrow;
    private final IndicatorView mProgress;
    private final TextView mStatus;
    /** Height of the content: pulling further than this means "release to refresh". */
    private final int mMeasuredHeight;
    /**
     * setState returns early on an unchanged state, so the constructor's first call sets up the
     * views only if STATE_NORMAL is not -1.
     */
    private int mState = -1;

    ArrowRefreshHeader(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mMeasuredHeight = (int) (60 * density);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, mMeasuredHeight));

        int iconSize = (int) (30 * density);
        FrameLayout icon = new FrameLayout(context);
        mContainer.addView(icon, new LayoutParams(iconSize, iconSize));
        mArrow = new ImageView(context);
        mArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.addView(mArrow, new FrameLayout.LayoutParams(iconSize, iconSize));
        mProgress = new IndicatorView(context);
        mProgress.setVisibility(GONE);
        icon.addView(mProgress, new FrameLayout.LayoutParams(iconSize, iconSize));

        mStatus = new TextView(context);
        mStatus.setTextColor(Color.GRAY);
        LayoutParams statusLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusLp.leftMargin = (int) (10 * density);
        mContainer.addView(mStatus, statusLp);
        setState(STATE_NORMAL);
    }

    void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        if (state == mState) {
            return;
        }
        // The arrow shows only while pulling, the spinner only while refreshing, and neither in
        // the done state.
        mArrow.setVisibility(state == STATE_NORMAL || state == STATE_RELEASE_TO_REFRESH ? VISIBLE : GONE);
        mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (state == STATE_NORMAL) {
            // Turning the same arrow by 180 degrees marks the switch between pull and release
            // without swapping images.
            mArrow.animate().rotation(0).setDuration(180).start();
            mStatus.setText("下拉刷新");
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            mArrow.animate().rotation(180).setDuration(180).start();
            mStatus.setText("释放立即刷新");
        } else if (state == STATE_REFRESHING) {
            mStatus.setText("正在刷新...");
        } else {
            mStatus.setText("刷新完成");
        }
        mState = state;
    }

    int getVisibleHeight() {
        return getLayoutParams() == null ? 0 : getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Clamped at 0 so a fast upward move cannot give a negative height.
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** Shows the header as if pulled open and refreshing (for XRecyclerView.setRefreshing(true)). */
    void showRefreshing() {
        setState(STATE_REFRESHING);
        smoothScrollTo(mMeasuredHeight);
    }

    @Override
    public void onMove(float delta) {
        // A closed header opens only on a downward move; once open, upward moves shrink it again.
        // At height 0 a delta of -10 is ignored.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                // Only pulling states follow the height; while refreshing or done the header can
                // be dragged without a state change. With density 2 the threshold is 120 px, so
                // 130 px means release to refresh and 110 px falls back to normal.
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean startRefresh = false;
        // Returns true only when a new refresh starts; the header then settles at the content
        // height, otherwise it closes to 0.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startRefresh = true;
        }
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return startRefresh;
    }

    @Override
    public void refreshComplete() {
        if (mState != STATE_REFRESHING) {
            return;
        }
        setState(STATE_DONE);
        // The done text stays for 200 ms before the header closes and returns to the normal state.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
        }, 200);
    }

    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
