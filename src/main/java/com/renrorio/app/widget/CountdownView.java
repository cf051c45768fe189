package com.renrorio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renrorio.app.R;

/**
 * Shows the time left as HH:MM:SS (with the days in front when there are any) and counts it down
 * once a second on the main looper; at zero it stops and calls its OnCountdownEndListener.
 */
public class CountdownView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long endTime;
    private long remainTime;
    private boolean running;
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            invalidate();
            if (remainTime == 0) {
                running = false;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            // Next tick when the shown second changes.
            long delay = remainTime % 1000;
            handler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(context.getResources().getColor(R.color.widget_text_dark));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /** Counts down from millisInFuture milliseconds; a time of zero or less ends at once. */
    public void start(long millisInFuture) {
        stop();
        endTime = SystemClock.elapsedRealtime() + millisInFuture;
        running = true;
        tick.run();
        requestLayout();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Shows 00:00:00. */
    public void allShowZero() {
        remainTime = 0;
        requestLayout();
        invalidate();
    }

    /** Draws the time in the highlight colour. */
    public void setmTimeTextColor() {
        textPaint.setColor(getResources().getColor(R.color.colorPrimary));
        invalidate();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private String text() {
        long seconds = (remainTime + 999) / 1000;
        long days = seconds / 86400;
        String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天 " + time : time;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int width = (int) Math.ceil(textPaint.measureText(text())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(text(), getPaddingLeft(), getPaddingTop() - textPaint.getFontMetrics().ascent, textPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    /** Out of sight it stops ticking; the end time stays, so coming back shows the right time. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
