/*
 * Stacks its children one below the other, each as tall as this view, and moves between the first
 * two by scrolling this group. onInterceptTouchEvent takes a drag only when the current page
 * cannot scroll further that way; onTouchEvent then follows the finger between 0 and position1Y,
 * and on release a Scroller settles on a page, driven frame by frame by computeScroll. position1Y
 * is static, set in onLayout and shared by all instances.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages on top of each other (the product, then its details): pulling up at the end of the
 * first page moves to the second, pulling down at the top of the second moves back.
 * position1Y is where the second page starts.
 */
public class PullUpToLoadMore extends ViewGroup {

    /**
     * Static, so it holds the value from whichever instance was laid out last.
     */
    public static int position1Y;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * 0 or 1, used as the child index of the page in view.
     */
    private int currentPage;
    private float lastY;
    private float startY;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured exactly at this view's height, so each page fills the view.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child starts where the one above ended, so the second page's top equals the
            // first page's height.
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            position1Y = getChildAt(1).getTop();
        }
    }

    public void scrollToTop() {
        currentPage = 0;
        smoothTo(0);
    }

    public void scrolltoNext(int y) {
        currentPage = 1;
        smoothTo(y);
    }

    private void smoothTo(int y) {
        // Aborting first makes the new target replace a scroll still running.
        scroller.abortAnimation();
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the Scroller has steps left, apply the next one and ask for
        // another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With fewer than two pages the gesture is never taken over.
                if (getChildCount() < 2) {
                    break;
                }
                float dy = ev.getY() - startY;
                View page = getChildAt(currentPage);
                // On page 0 a drag upward past the touch slop is taken once that page cannot
                // scroll down further; on page 1 a drag downward is taken once it cannot scroll up
                // further.
                if (currentPage == 0 && dy < -touchSlop && !page.canScrollVertically(1)
                        || currentPage == 1 && dy > touchSlop && !page.canScrollVertically(-1)) {
                    // lastY is reset here so onTouchEvent moves from the point of takeover and
                    // does not jump by the slop.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers the scroll offset; the result is clamped between
                // the two pages.
                int y = getScrollY() - (int) (ev.getY() - lastY);
                scrollTo(0, Math.max(0, Math.min(position1Y, y)));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull of a fifth of the page is enough to change page.
                if (currentPage == 0 && getScrollY() > position1Y / 5) {
                    scrolltoNext(position1Y);
                } else if (currentPage == 1 && getScrollY() < position1Y * 4 / 5) {
                    scrollToTop();
                } else {
                    smoothTo(currentPage == 0 ? 0 : position1Y);
                }
                break;
        }
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
