/*
 * Decides in onInterceptTouchEvent, per gesture, whether a drag is sideways: once the finger has
 * moved horizontally more than the touch slop and more than it moved vertically, the layout stops
 * intercepting until the next ACTION_DOWN. Every other event goes to SwipeRefreshLayout's own
 * logic.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that only takes vertical drags, so sideways scrolling rows inside it keep
 * their horizontal swipes.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each ACTION_DOWN starts a new gesture with the horizontal decision cleared.
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal, its later moves never reach the
                // pull-to-refresh logic.
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // With a slop of 16 px, dx 20 and dy 5 mark the gesture horizontal; dx 20 and dy
                // 25 leave it to SwipeRefreshLayout.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
