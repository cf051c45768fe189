// Stand-in for SlidingMenu: a left menu behind the activity's content; a swipe from the left edge slides the content aside to open it, a swipe back or a tap on the content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
    /** Only a swipe that starts at the left edge of the content opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** attachToActivity: the menu slides the activity's content view, below its title bar. */
    public static final int SLIDING_CONTENT = 1;

    private static final int MARGIN_DP = 48;
    private static final int ANIMATION_MS = 250;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final int touchSlop;
    private final int marginWidth;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private Drawable shadow;
    private Drawable secondaryShadow;
    private int shadowWidth;
    private float offset;
    private boolean open;
    private boolean dragging;
    private boolean maybeDrag;
    private float downX;
    private float downY;
    private float downOffset;
    private ValueAnimator animator;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuFrame.setVisibility(INVISIBLE);
        setWillNotDraw(false);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** TOUCHMODE_MARGIN: only a swipe from the left edge opens the menu; any other mode: a swipe anywhere. */
    public void setTouchModeAbove(int mode) {
        // Every mode but TOUCHMODE_MARGIN opens on a swipe anywhere here. So SlidingMenu's
        // TOUCHMODE_NONE (2), which turns swipe-to-open off in the library, still opens the menu
        // in this stub.
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** The shadow of a right-hand menu; this menu has only the left one, so it is kept and not drawn. */
    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = ContextCompat.getDrawable(getContext(), resId);
    }

    /** How much of the content stays in view while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
        menuFrame.requestLayout();
    }

    /** How far the menu is darkened while it is mostly covered (0 none, 1 fully). */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        applyOffset(offset);
    }

    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    /** Moves the activity's content view into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored, and the activity's content view is always the part that slides.
        // SlidingMenu's SLIDING_WINDOW slides the whole window decor instead, title bar included.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            contentFrame.addView(child);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void applyOffset(float value) {
        offset = value;
        contentFrame.setTranslationX(value);
        int width = menuWidth();
        float fraction = width == 0 ? 0 : value / width;
        menuFrame.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        // The fade lowers the menu's alpha, so the menu fades toward whatever lies behind this
        // layout. SlidingMenu instead draws a black layer over the menu.
        menuFrame.setAlpha(1 - fadeDegree * (1 - fraction));
        invalidate();
    }

    private void settle(final boolean toOpen) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, toOpen ? menuWidth() : 0);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                boolean changed = open != toOpen;
                open = toOpen;
                if (changed && toOpen && openedListener != null) {
                    openedListener.onOpened();
                } else if (changed && !toOpen && closedListener != null) {
                    closedListener.onClosed();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                // Open: any touch on the visible strip of content is ours (a tap closes, a swipe drags).
                if (open && downX >= offset) {
                    maybeDrag = true;
                    return true;
                }
                maybeDrag = !open && (touchModeAbove != TOUCHMODE_MARGIN || downX <= marginWidth);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (maybeDrag && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return maybeDrag;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && maybeDrag && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    applyOffset(Math.max(0, Math.min(menuWidth(), downOffset + dx)));
                }
                return maybeDrag;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle(offset > menuWidth() / 2f);
                } else if (open) {
                    settle(false);
                }
                dragging = false;
                maybeDrag = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(open);
                }
                dragging = false;
                maybeDrag = false;
                return true;
            default:
                return maybeDrag;
        }
    }

    /** The shadow falls on the menu along the content's left edge. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && offset > 0) {
            int left = (int) offset;
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
    }
}
