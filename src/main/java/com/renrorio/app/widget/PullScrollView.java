/*
 * Stretches a header image when the view is pulled down while scrolled to its top: half the drag
 * distance is added to the header's rest height, saved when the pull starts. On release or cancel
 * a 200 ms ValueAnimator sets the layout height back to the rest height frame by frame. Without
 * setHeader every touch goes straight to ScrollView.
 */
package com.renrorio.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView with a stretching header: pulling down at the top makes the header image taller,
 * and on release it springs back to its own height.
 */
public class PullScrollView extends ScrollView {

    private ImageView header;
    /**
     * Rest height of the header, read at the first move of a pull; it is kept when a spring-back
     * is interrupted.
     */
    private int headerHeight;
    /**
     * -1 means no pull is in progress; otherwise the y where the pull began.
     */
    private float startY = -1;
    private ValueAnimator backAnimator;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(ImageView header) {
        this.header = header;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                            // A running spring-back leaves the header part stretched, so it is
                            // cancelled and the saved rest height kept instead of reading the
                            // current height.
                            if (backAnimator != null && backAnimator.isRunning()) {
                                backAnimator.cancel();
                            } else {
                                headerHeight = header.getHeight();
                            }
                        }
                        // Halved: a finger move of 120 px makes the header 60 px taller.
                        int pull = (int) (ev.getY() - startY) / 2;
                        if (pull > 0) {
                            setHeaderHeight(headerHeight + pull);
                            // Consumed so ScrollView does not also act on this move.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Springs back only after a pull began and left the header taller than its
                    // rest height.
                    if (startY >= 0 && header.getHeight() > headerHeight) {
                        ValueAnimator back = ValueAnimator.ofInt(header.getHeight(), headerHeight);
                        back.setDuration(200);
                        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setHeaderHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        back.start();
                        // Kept so the next pull can cancel it.
                        backAnimator = back;
                    }
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Changes the height in the header's layout params, so the header must already have them.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}
