// Stand-in for SmartRefreshLayout 1.x: wraps one scrolling view; a pull down at its top refreshes, a pull up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No refresh header or load-more footer is drawn. While a pull is handled, the content view is
 * only moved, by half the finger's travel.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /** How far, in dp, a pull must go before it counts. */
    private static final int TRIGGER_DP = 64;

    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as a pull would; false when refreshing is off or something is already running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * This runs only after a pull up past the trigger distance. SmartRefreshLayout also starts
     * loading on its own by default once the content is scrolled to its end.
     */
    private boolean startLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading) {
            return false;
        }
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The content snaps back at once. SmartRefreshLayout animates it back, after a short
        // delay.
        setContentOffset(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        setContentOffset(0);
        return this;
    }

    /** Ends loading and asks for no more until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleDrag(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Follows one gesture; true once it has become a pull that this layout handles. */
    private boolean handleDrag(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    View content = getContent();
                    dragging = !refreshing && !loading
                            && (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))
                            || dy < -touchSlop && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1)));
                }
                if (dragging) {
                    setContentOffset(dy / 2);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                boolean started = released && (dy >= triggerDistance && autoRefresh()
                        || dy <= -triggerDistance && startLoadMore());
                if (!started) {
                    setContentOffset(0);
                }
                return true;
            default:
                return dragging;
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The content follows the finger while pulled and stays moved until the refresh or load ends. */
    private void setContentOffset(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }
}
