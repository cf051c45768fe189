/*
 * Lays out a header container above one content child and shifts both down by offset pixels; at
 * offset 0 the header lies just above the top edge. onInterceptTouchEvent takes over a downward
 * move once it passes the touch slop, but only while no refresh runs and the content cannot scroll
 * up. onTouchEvent then maps half the finger travel to offset, caps it at the max height, and
 * tells the DragHander each step and each crossing of the limit. Release past the limit animates
 * to the spring height and starts a refresh; other releases, and RefreshComplete(), animate back
 * to 0.
 */
package com.renrorio.app.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh frame around one scrolling child: dragging down while the child is at its top
 * pulls the header (a DragHander, by default Header) into sight; releasing it past its limit
 * keeps it open, calls OnFreshListener.onRefresh(), and RefreshComplete() closes it again.
 */
public class RefreshLayout extends ViewGroup {

    /**
     * Always a Header, created in the constructor; no setter replaces it.
     */
    private final DragHander dragHander;
    /**
     * Added in the constructor as the first child; content() picks the first child that is not
     * this one.
     */
    private final FrameLayout headerContainer;
    /**
     * Minimum downward travel, in pixels, before a move counts as a pull.
     */
    private final int touchSlop;
    private OnFreshListener listener;

    /**
     * Current pull in pixels: the header's bottom edge and the content's top edge both sit here.
     */
    private int offset;
    private float startY = -1;
    private boolean dragging;
    /**
     * Whether the last move reached the limit; it lets the handler be told only on crossings and
     * decides whether a release refreshes.
     */
    private boolean overLimit;
    /**
     * True from a release past the limit until RefreshComplete(); while set, new drags are
     * refused.
     */
    private boolean refreshing;
    /**
     * At most one runs at a time: animateTo and startDrag cancel the previous one.
     */
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHander = new Header(context);
        headerContainer = new FrameLayout(context);
        // Its return value is not kept, so the header has to attach its own view to
        // headerContainer for anything to be seen.
        dragHander.getView(LayoutInflater.from(context), headerContainer);
        // Added before any child inflated from XML, so it is child 0.
        addView(headerContainer);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh: the header reports it finished and slides back out of sight. */
    public void RefreshComplete() {
        // The guard means onFinishAnim fires once per refresh; the slide back to 0 runs in every
        // case, also ending an unfinished pull.
        if (refreshing) {
            refreshing = false;
            dragHander.onFinishAnim();
        }
        animateTo(0);
    }

    private View content() {
        // Only the first non-header child is measured and laid out; any further children are
        // ignored by onMeasure and onLayout.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerContainer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        return headerContainer.getMeasuredHeight();
    }

    private int limitHeight() {
        int limit = dragHander.getDragLimitHeight(headerContainer);
        // A zero or negative value from the handler falls back to the header's measured height.
        return limit > 0 ? limit : headerHeight();
    }

    private int springHeight() {
        int spring = dragHander.getDragSpringHeight(headerContainer);
        return spring > 0 ? spring : headerHeight();
    }

    private int maxHeight() {
        int max = dragHander.getDragMaxHeight(headerContainer);
        // Without a handler value the cap is three header heights, e.g. 180 px for a 60 px header.
        return max > 0 ? max : headerHeight() * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Exact width but unbounded height, so the header takes its natural height, which
        // headerHeight() then reports.
        headerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        View content = content();
        if (content != null) {
            // The content fills the whole layout; a pull moves it down rather than shrinking it.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // The header spans offset-h to offset: with h = 60 and offset 30 it covers -30 to 30, half
        // in sight.
        headerContainer.layout(0, offset - headerHeight(), width, offset);
        View content = content();
        if (content != null) {
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
        }
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        // Each change re-runs layout, which is the only place offset moves the children.
        requestLayout();
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a closing animation that is cut off and restarted
        // carries on from where the header is; it lasts 200 ms.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull needs more than touch-slop downward travel since the down event, no
                // refresh running, and content that is absent or already at its top.
                if (!refreshing && ev.getY() - startY > touchSlop
                        && (content == null || !content.canScrollVertically(-1))) {
                    startDrag(ev.getY());
                    // Returning true takes the rest of the gesture from the child, so the
                    // following moves go to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag(float y) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        overLimit = false;
        // Sets startY so that (y - startY) / 2 equals the current offset: at offset 40 and y 500,
        // startY is 420, and the pull resumes from where the header is.
        startY = y - offset * 2;
        dragHander.onPreDrag(headerContainer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps the following moves coming here when no child
                // takes the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    // During a refresh, moves are consumed but the header stays where it is.
                    return true;
                }
                if (!dragging) {
                    // Moves that arrive here without passing the intercept start a drag at the
                    // current finger position.
                    startDrag(ev.getY());
                }
                // Half the finger travel, limited to 0..maxHeight(): with startY 420 and y 620 the
                // pull is 100 px, and moving above startY gives 0.
                int pulled = Math.max(0, Math.min(maxHeight(), (int) (ev.getY() - startY) / 2));
                setOffset(pulled);
                dragHander.onDropAnim(headerContainer, pulled);
                // The limit is the handler's value, or the header height.
                boolean over = pulled >= limitHeight();
                if (over != overLimit) {
                    overLimit = over;
                    // true: back under the limit; false: past it, a release refreshes.
                    dragHander.onLimitDes(headerContainer, !over);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an UP after a drag past the limit refreshes; a CANCEL always closes.
                if (dragging && overLimit && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    // The header rests at the spring height during the refresh, which may differ
                    // from the limit.
                    animateTo(springHeight());
                    dragHander.onStartAnim();
                    if (listener != null) {
                        // refreshing stays true, and new drags are refused, until
                        // RefreshComplete() is called.
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    // A release during a refresh leaves the header where it is.
                    animateTo(0);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The header shown while dragging: its view, its heights and what it shows at each step. */
    public interface DragHander {
        /**
         * Offset kept during a refresh; zero or less means the header's height.
         */
        int getDragSpringHeight(View dragView);

        /**
         * Pull at or beyond which a release starts a refresh; zero or less means the header's
         * height.
         */
        int getDragLimitHeight(View dragView);

        /**
         * Largest allowed pull; zero or less means three header heights.
         */
        int getDragMaxHeight(View dragView);

        /**
         * Called once, in the layout's constructor, with the header container as the parent.
         */
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /**
         * Called each time a drag starts, before its first move is handled.
         */
        void onPreDrag(View dragView);

        /**
         * Called on every move with the clamped pull in pixels.
         */
        void onDropAnim(View dragView, int upOrLoad);

        void onLimitDes(View dragView, boolean upOrLoad);

        /**
         * Called when a release past the limit starts a refresh.
         */
        void onStartAnim();

        /**
         * Called from RefreshComplete() only if a refresh was running.
         */
        void onFinishAnim();
    }

    /**
     * onRefresh is called on the UI thread from the touch handling that ends the pull.
     */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }
}
