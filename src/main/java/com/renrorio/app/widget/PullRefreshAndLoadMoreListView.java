/*
 * Adds load-more to the pull-to-refresh list by taking over the list's scroll listener: init
 * registers this class, and the overridden setOnScrollListener only stores the caller's listener,
 * which is called after this class's own check. loadingMore keeps onLoadMore from being called
 * again until onLoadMoreComplete clears it and removes the footer.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.renrorio.app.R;

/**
 * A pull-to-refresh list that also loads more: when a scroll comes to rest with the last row in
 * sight, it shows a loading footer and calls OnLoadMoreListener.onLoadMore() once;
 * onLoadMoreComplete() hides the footer and lets the next scroll to the end load again.
 */
public class PullRefreshAndLoadMoreListView extends PullToRefreshListView implements AbsListView.OnScrollListener {

    private View footerView;
    private boolean loadingMore;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;

    public PullRefreshAndLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this, false);
        // Goes to super because this class's own override only stores the listener instead of
        // registering it.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        removeFooterView(footerView);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored rather than registered, so the list keeps reporting to this class, which passes
        // each event on.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only at rest, when no load is running, when there is at least one real row besides
        // headers (the refresh header counts) and footers, and when the last position is in sight.
        if (scrollState == SCROLL_STATE_IDLE && !loadingMore && loadMoreListener != null
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            loadingMore = true;
            // Added once per load and taken away again in onLoadMoreComplete.
            addFooterView(footerView, null, false);
            loadMoreListener.onLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
