/*
 * Touch moves feed doScroll, which keeps scrollingOffset within half a row and moves the current
 * item once the offset passes half a row. On release the wheel either flings through the Scroller
 * or snaps back through justify. scrollStep drives the Scroller one frame at a time. When the
 * Scroller stops, scrollStep calls justify after a fling and finishScrolling after a snap-back.
 * The scrolling flag spans one whole gesture and its animation; justifying marks the snap-back.
 * The adapter observer keeps currentItem inside the item count, and the row height is measured
 * once and cached.
 */
package com.renrorio.app.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows five rows of its adapter with the current item in the middle between two
 * lines. Dragging or flinging turns it; it comes to rest on the nearest row. Changes of the
 * current item go to the OnWheelChangedListeners, start and rest of a turn to the
 * OnWheelScrollListeners.
 */
public class WheelView extends View {

    /**
     * onMeasure sizes the view to this many rows, and onDraw centres the current row among them.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Zero means not measured yet; itemHeight(width) fills it, and setViewAdapter sets it back to
     * zero.
     */
    private int itemHeight;
    /** How far the rows are moved from their resting place, less than half a row either way. */
    private int scrollingOffset;
    private boolean scrolling;
    /**
     * Tells scrollStep whether the Scroller that just finished was a fling, which still needs
     * justify, or the snap-back, which ends the turn.
     */
    private boolean justifying;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final FrameLayout itemParent;
    /**
     * Keyed by slot, the offset from the current item, so each slot's last view is passed back to
     * the adapter as convertView.
     */
    private final SparseArray<View> slotViews = new SparseArray<>();
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    /**
     * The Scroller reports positions counted from 0, so each frame passes only the difference from
     * the previous frame to doScroll. It is reset to 0 before every startScroll and fling.
     */
    private int lastScrollerY;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = itemsCount();
            // When the data shrinks past the current item, the wheel moves to the last item, or to
            // 0 when empty. For example, count 4 and currentItem 7 gives 3, and listeners hear 7
            // to 3.
            if (currentItem >= count) {
                moveTo(Math.max(0, count - 1));
            }
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the animation; the difference to lastScrollerY is the
            // movement for this frame.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollerY);
                lastScrollerY = y;
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemParent = new FrameLayout(context);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        // One dp, turned into pixels.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Detaches the old adapter so its data changes no longer reach this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The cached views and row height came from the old adapter's views, so they are dropped
        // and measured again.
        slotViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items there is nothing to show, and currentItem keeps its value.
        if (count == 0) {
            return;
        }
        scrollingOffset = 0;
        // Clamps the index into range: with 5 items, 9 gives 4 and -2 gives 0. Zeroing the offset
        // first puts the row exactly between the lines.
        moveTo(Math.max(0, Math.min(count - 1, index)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void moveTo(int index) {
        // Listeners are told only of a real change.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private View itemView(int slot, int width) {
        int index = currentItem + slot;
        View convertView = slotViews.get(slot);
        // Slots past either end of the data get the adapter's empty item.
        View view = index >= 0 && index < itemsCount()
                ? viewAdapter.getItem(index, convertView, itemParent)
                : viewAdapter.getEmptyItem(convertView, itemParent);
        if (view != null) {
            slotViews.put(slot, view);
            // The view is drawn straight onto the canvas in onDraw instead of being added as a
            // child, so it needs its own measure and layout: the exact wheel width and its own
            // natural height.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, width, view.getMeasuredHeight());
        }
        return view;
    }

    private int itemHeight(int width) {
        if (itemHeight == 0) {
            // Slot 0 is the current item, so its measured height sets the row height. With no
            // items, or a zero height, the row is 40 dp instead: 80 px at density 2.
            View first = itemsCount() > 0 ? itemView(0, width) : null;
            itemHeight = first != null && first.getMeasuredHeight() > 0 ? first.getMeasuredHeight()
                    : (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With 80 px rows and no padding this asks for 400 px, and resolveSize keeps the parent's
        // limit.
        int height = itemHeight(width) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        int width = getWidth();
        int rowHeight = itemHeight(width);
        int centerTop = (getHeight() - rowHeight) / 2;
        // reach is 5/2+1 = 3, so slots -3 to 3 are drawn: one more row past each visible edge, so
        // a row entering by up to half a row is already there.
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int slot = -reach; slot <= reach; slot++) {
            View view = itemView(slot, width);
            if (view == null) {
                continue;
            }
            canvas.save();
            canvas.translate(0, centerTop + slot * rowHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + rowHeight, width, centerTop + rowHeight, linePaint);
    }

    /** Moves the rows by delta pixels (down is positive), changing the current item on the way. */
    private void doScroll(int delta) {
        int count = itemsCount();
        int rowHeight = itemHeight(getWidth());
        if (count == 0 || rowHeight == 0) {
            return;
        }
        // Worked case with rowHeight 80: an offset of 30 plus a delta of 60 is 90. round(1.125) is
        // 1 row, so the index drops by one and 10 px remain. A positive delta moves towards lower
        // indices.
        scrollingOffset += delta;
        int rows = Math.round((float) scrollingOffset / rowHeight);
        int index = currentItem - rows;
        if (index < 0) {
            // At an end, only the rows that are left are taken, and the clamp below stops the pull
            // at half a row. For example, at item 0 with offset 90: rows is 0, rest is 90, and it
            // is clamped to 40.
            rows = currentItem;
            index = 0;
        } else if (index >= count) {
            rows = currentItem - (count - 1);
            index = count - 1;
        }
        int rest = scrollingOffset - rows * rowHeight;
        scrollingOffset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, rest));
        moveTo(index);
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Brings the rows back to rest on the current item. */
    private void justify() {
        justifying = true;
        lastScrollerY = 0;
        // Scrolls from 0 to -scrollingOffset over 150 ms, so the doScroll deltas add up to bring
        // the offset back to 0.
        scroller.startScroll(0, 0, 0, -scrollingOffset, 150);
        postOnAnimation(scrollStep);
    }

    private void finishScrolling() {
        justifying = false;
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            // Returns true even when disabled or empty, so the wheel still takes the gesture.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling or snap-back and its queued frame. Clearing
                // justifying makes the next Scroller that finishes lead to justify.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                lastTouchY = event.getY();
                // Stops a parent from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels. lastTouchY moves only when a pixel was used, so slow
                // sub-pixel moves add up.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, the unit the fling below expects.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release without movement leaves scrolling false and does nothing. The huge
                // fling bounds leave the ends to doScroll's clamp, frame by frame.
                if (scrolling && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollStep);
                } else if (scrolling) {
                    justify();
                }
                break;
        }
        return true;
    }
}
