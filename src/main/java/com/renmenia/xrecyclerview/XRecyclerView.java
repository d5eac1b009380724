/*
 * Wraps any RecyclerView adapter in an inner adapter. It puts an optional pull-to-refresh header
 * row and the added header views before the wrapped items, and an optional load-more footer after
 * them. Touch moves resize the refresh header, and a release may start a refresh and call
 * onRefresh. When scrolling stops near the end, onScrollStateChanged shows the footer and calls
 * onLoadMore; the caller ends either state with refreshComplete or loadMoreComplete. A data
 * observer on the wrapped adapter shifts its change notices by the header count, so the wrapper
 * stays in step.
 */
package com.renmenia.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header, extra header views and a load-more footer. The
 * adapter given to setAdapter is wrapped, and it keeps seeing its own positions (0 = its first
 * item) whatever headers are above.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header views take TYPE_HEADER_BASE plus their index. The wrapped adapter's own view types
     * must therefore avoid 100000, 100001 and the header range above them, or its rows would be
     * built as extra rows.
     */
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_HEADER_BASE = 100002;
    /**
     * Finger movement is halved before it opens the header, so a 30 px move grows it by 15 px.
     */
    private static final float DRAG_RATE = 2;

    private final ArrowRefreshHeader mRefreshHeader;
    private final LoadingMoreFooter mFootView;
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set while a load-more runs, so further idle scrolls at the end do not call onLoadMore again;
     * only loadMoreComplete clears it.
     */
    private boolean isLoadingData;
    /**
     * -1 means no finger position is known yet; onTouchEvent then takes the current raw Y, so the
     * first move has a delta of zero.
     */
    private float mLastY = -1;

    /**
     * setAdapter registers this on the wrapped adapter. Each notice is passed on with positions
     * moved down by the header rows: with the refresh header and two header views, an insert at 0
     * becomes an insert at 3 in the wrapper.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range is passed on one row at a time, each row keeping its offset from the
            // start of the range.
            for (int i = 0; i < itemCount; i++) {
                mWrapAdapter.notifyItemMoved(fromPosition + i + mWrapAdapter.getHeadersCount(), toPosition + i + mWrapAdapter.getHeadersCount());
            }
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
    }

    /** Accepted for every style value; the list has one indicator (a spinning half circle). */
    public void setRefreshProgressStyle(int style) {
    }

    /** Accepted for every style value; the list has one indicator (a spinning half circle). */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.setArrowImageView(resId);
    }

    /**
     * Toggling changes the header count and so shifts every wrapped position, hence the full
     * refresh.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Clearing the loading flag keeps a list that is enabled again later from staying blocked
        // in the loading state.
        if (!enabled) {
            loadMoreComplete();
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Header views go in the order they are added, after the refresh header. The full refresh is
     * needed because every item below moves down one row.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** true opens the header and calls onRefresh(); false ends a refresh that is showing. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.showRefreshing();
            mLoadingListener.onRefresh();
        }
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setLoading(false);
    }

    /** Closes the refresh header; it also ends a load-more (some screens end a load-more with it). */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        loadMoreComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer follows only the current wrapped adapter, so it is taken off the old one
        // first.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        // The field is set before super.setAdapter because RecyclerView calls the wrapper's
        // onAttachedToRecyclerView from there, and fullSpanForExtraRows reads mWrapAdapter.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // This also runs from the wrapper's onAttachedToRecyclerView, so the span lookup is
        // installed whichever of setLayoutManager and setAdapter comes last.
        fullSpanForExtraRows();
    }

    /** In a grid the refresh header, the header views and the footer take a whole row. */
    private void fullSpanForExtraRows() {
        if (getLayoutManager() instanceof GridLayoutManager && mWrapAdapter != null) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Item rows keep one span; with a span count of 3, the header and footer rows
                    // each return 3.
                    return mWrapAdapter.isItem(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    private boolean isOnTop() {
        // Pull gestures act only while pull refresh is on and the header view has a parent, which
        // it has while its row is held by the list.
        return pullRefreshEnabled && mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Covers a move that arrives here without a preceding ACTION_DOWN.
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // Returning false while the header is partly open and not yet refreshing keeps
                    // RecyclerView from also scrolling the content by the same drag.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A release calls onRefresh only when releaseAction reports true; mLastY is reset
                // so the next gesture starts fresh.
                if (isOnTop() && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        // Events that are not held back still reach RecyclerView for normal scrolling and flings.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        // Load-more is checked only once scrolling stops. It is never checked while a load runs or
        // while a refresh is at or past STATE_REFRESHING.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled || isLoadingData
                || layoutManager == null || mWrapAdapter == null
                || mRefreshHeader.getState() >= BaseRefreshHeader.STATE_REFRESHING) {
            return;
        }
        int lastVisible;
        // GridLayoutManager extends LinearLayoutManager, so grids are handled by this branch too;
        // any other layout manager never loads more.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisible = 0;
            // A staggered grid reports one last position per span, and the largest of them counts.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // The footer has no height while idle, so the last item of the wrapped adapter counts as the end. A page
        // that fits on the screen loads more too when it is dragged at its end.
        if (layoutManager.getChildCount() > 0 && lastVisible >= mWrapAdapter.getItemCount() - 2) {
            // With the refresh header, one header view, 20 items and the footer there are 23 rows,
            // so the check passes once row 21, the last item, is visible.
            isLoadingData = true;
            mFootView.setLoading(true);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Holds the refresh header, a header view or the footer; it is never bound.
     */
    private static class ExtraHolder extends ViewHolder {
        ExtraHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            // The refresh header counts as a header row only while pull refresh is on.
            return (pullRefreshEnabled ? 1 : 0) + mHeaderViews.size();
        }

        boolean isItem(int position) {
            int adjusted = position - getHeadersCount();
            // With 2 header rows and 5 items, positions 2 to 6 are items, 0 and 1 are headers and
            // 7 is the footer.
            return adjusted >= 0 && adjusted < adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (pullRefreshEnabled && position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                // With the refresh header on, position 1 is header view 0 and gets
                // TYPE_HEADER_BASE; with it off, position 0 does.
                return TYPE_HEADER_BASE + position - (pullRefreshEnabled ? 1 : 0);
            }
            if (isItem(position)) {
                return adapter.getItemViewType(position - getHeadersCount());
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ExtraHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new ExtraHolder(mFootView);
            }
            // The range check keeps a wrapped type that lies past the header views from being
            // taken as one.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new ExtraHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Extra rows show fixed views and are not bound; item rows go to the wrapped adapter
            // with its own position.
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - getHeadersCount());
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            fullSpanForExtraRows();
            // The wrapped adapter is told of the list too, as it would be if it were set directly.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
