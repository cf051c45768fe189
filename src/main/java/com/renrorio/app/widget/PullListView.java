package com.renrorio.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrorio.app.R;

/**
 * List that asks for the next page: scrolling to its last row calls OnGetMoreListener.onGetMore()
 * once; releaseComplete() ends that load (more may follow), noDataComplete() ends it and no more is
 * asked for until the rows change (a refresh). setHasMore() shows the loading footer under the rows.
 * It also reports how far it has scrolled (OnScrollYListener) and passes its scroll events on
 * (ScrollListener).
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    private View footerView;
    private ProgressBar pb_load_more;
    private TextView tv_load_more;
    private boolean noMore;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;
    /** Heights of the rows seen so far, by position, to sum up the scrolled distance. */
    private final SparseIntArray rowHeights = new SparseIntArray();

    private ListAdapter observedAdapter;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (noMore) {
                noMore = false;
                showFooter(true, "加载中...");
            }
        }
    };

    private OnGetMoreListener getMoreListener;
    private OnScrollYListener scrollYListener;
    private ScrollListener scrollListener;

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this, false);
        pb_load_more = (ProgressBar) footerView.findViewById(R.id.pb_load_more);
        tv_load_more = (TextView) footerView.findViewById(R.id.tv_load_more);
        super.setOnScrollListener(this);
    }

    public void setOnGetMoreListener(OnGetMoreListener getMoreListener) {
        this.getMoreListener = getMoreListener;
    }

    public void setOnScrollYListener(OnScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }

    public void setScollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    /** Shows the loading footer under the rows. */
    public void setHasMore() {
        noMore = false;
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        showFooter(true, "加载中...");
    }

    /** The page asked for has arrived; the next scroll to the end asks for another. */
    public void releaseComplete() {
        loading = false;
        noMore = false;
        showFooter(true, "加载中...");
    }

    /** There is nothing more to load: the footer says so and no page is asked for until the rows change. */
    public void noDataComplete() {
        loading = false;
        noMore = true;
        showFooter(false, "没有更多了");
    }

    private void showFooter(boolean progress, String text) {
        pb_load_more.setVisibility(progress ? View.VISIBLE : View.GONE);
        tv_load_more.setText(text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.doOnScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!noMore && !loading && scrollState != SCROLL_STATE_IDLE && getMoreListener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            getMoreListener.onGetMore();
        }
        if (scrollYListener != null && getChildCount() > 0) {
            int y = -getChildAt(0).getTop();
            for (int i = 0; i < getChildCount(); i++) {
                rowHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
            }
            for (int position = 0; position < firstVisibleItem; position++) {
                y += rowHeights.get(position);
            }
            scrollYListener.onScroll(y);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnGetMoreListener {
        void onGetMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnScrollYListener {
        void onScroll(int y);
    }

    public interface ScrollListener {
        void doOnScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
