/*
 * Draws a filled circle labelled 任务 with an optional badge at the top right, and moves by changing
 * its own translation. On down it records the finger's offset. Dragging starts once movement
 * passes the touch slop, and the view is clamped inside its parent. On up the listener fires only
 * if no drag happened.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renrorio.app.R;

/**
 * Round floating button (today's tasks) that the finger can drag around its parent; a tap without
 * a drag calls OnClickListener.onClick(). setTextNum shows a number badge ("" hides it).
 */
public class DragView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private String textNum = "";
    private OnClickListener listener;
    /**
     * These hold the raw finger position minus the translation at touch-down, so the raw position
     * minus them gives the new translation directly.
     */
    private float downX;
    private float downY;
    /**
     * Once set, this stays true until the next down, so a drag that returns near its start is not
     * taken as a tap.
     */
    private boolean moved;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circlePaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        badgePaint.setColor(context.getResources().getColor(R.color.widget_badge));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void onClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setTextNum(String textNum) {
        // A null value is stored as "", which hides the badge.
        this.textNum = textNum == null ? "" : textNum;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 56dp square (168px at density 3.0), and resolveSize lets an exact or smaller
        // parent spec win.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The circle takes 80% of the half-size, e.g. radius 67.2px on a 168px view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.8f, circlePaint);
        // Subtracting half of ascent plus descent centres the text vertically on y.
        canvas.drawText("任务", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (!TextUtils.isEmpty(textNum)) {
            // The badge radius is 35% of the half-size (29.4px on a 168px view), centred that far
            // in from the right and top edges so it touches both.
            float badge = radius * 0.35f;
            canvas.drawCircle(getWidth() - badge, badge, badge, badgePaint);
            canvas.drawText(textNum, getWidth() - badge, badge - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                moved = false;
                // Consuming DOWN here is what makes the later MOVE and UP events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                // Example with a slop of 8: a finger 5px from its down point leaves the view still
                // and 10px starts the drag. After that, small moves still follow because moved is
                // already true.
                if (moved || Math.abs(x - getTranslationX()) > touchSlop || Math.abs(y - getTranslationY()) > touchSlop) {
                    moved = true;
                    View parent = (View) getParent();
                    if (parent != null) {
                        // Clamps the translation so that left+x stays at or above 0 and right+x at
                        // or below the parent's width, and the same vertically.
                        x = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), x));
                        y = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), y));
                    }
                    setTranslationX(x);
                    setTranslationY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The listener is called only when no drag took place; ACTION_CANCEL falls through
                // to the default handling.
                if (!moved && listener != null) {
                    listener.onClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClickListener {
        void onClick();
    }
}
