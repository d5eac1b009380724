/* Stand-in for SmartRefreshLayout 1.0.x (not served by any registry): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view (its XML child). Pulling down when the content is at its top slides the
 * content down over the header; released past the header's height it refreshes (onRefresh) until
 * finishRefresh(). Pulling up at the bottom, or scrolling the content to its end, loads more
 * (onLoadmore) until finishLoadmore(), if load-more is enabled.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    private int offset;
    private float downY;
    private boolean wasAtEnd;
    private ValueAnimator animator;
    private final int touchSlop;

    private final Runnable finishLoadmore = new Runnable() {
        @Override
        public void run() {
            finishLoadmore();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener endWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (content == null) return;
            boolean atEnd = content.canScrollVertically(-1) && !content.canScrollVertically(1);
            if (atEnd && !wasAtEnd && state == IDLE && enableLoadmore) startLoadmore();
            wasAtEnd = atEnd;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        if (header != null) header.setPrimaryColors(primaryColors);
        if (footer != null) footer.setPrimaryColors(primaryColors);
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        if (primaryColors != null) header.setPrimaryColors(primaryColors);
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        if (primaryColors != null) footer.setPrimaryColors(primaryColors);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /**
     * Here the refresh ends and the content slides back at once, whereas the library's no-argument
     * finishRefresh and finishLoadmore may wait so that the header or footer stays shown for a
     * minimum time.
     */
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        removeCallbacks(finishLoadmore);
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        removeCallbacks(finishLoadmore);
        postDelayed(finishLoadmore, delayed);
        return this;
    }

    private void startRefresh() {
        state = REFRESHING;
        animateTo(height(header == null ? null : header.getView()));
        if (refreshListener != null) refreshListener.onRefresh(this);
        else finishRefresh();
    }

    private void startLoadmore() {
        state = LOADING;
        animateTo(-height(footer == null ? null : footer.getView()));
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        else finishLoadmore();
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) return child;
        }
        return null;
    }

    private int height(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    /** The pull needed to trigger: the header/footer height, at least 60dp. */
    private int threshold(View v) {
        return Math.max(height(v), Math.round(60 * getResources().getDisplayMetrics().density));
    }

    private boolean canScroll(int direction) {
        View content = content();
        return content != null && content.canScrollVertically(direction);
    }

    /** Starts a pull if the finger has moved past the slop in a direction the content can't scroll. */
    private boolean startPull(float y) {
        float dy = y - downY;
        if (dy > touchSlop && !canScroll(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !canScroll(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        downY = y;
        if (animator != null) animator.cancel();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            return startPull(ev.getY());
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) startPull(ev.getY());
                int pull = Math.round((ev.getY() - downY) / 2);
                if (state == PULL_DOWN) setOffset(Math.max(0, pull));
                else if (state == PULL_UP) setOffset(Math.min(0, pull));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && offset >= threshold(header == null ? null : header.getView())) {
                    startRefresh();
                } else if (state == PULL_UP && -offset >= threshold(footer == null ? null : footer.getView())) {
                    startLoadmore();
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    state = IDLE;
                    animateTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = 0, h = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        int width = resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) measureChild(header.getView(), exactWidth, anyHeight);
        if (footer != null) measureChild(footer.getView(), exactWidth, anyHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (header != null) header.getView().layout(0, -height(header.getView()), width, 0);
        if (footer != null) footer.getView().layout(0, height, width, height + height(footer.getView()));
        setOffset(offset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(endWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(endWatcher);
        removeCallbacks(finishLoadmore);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
