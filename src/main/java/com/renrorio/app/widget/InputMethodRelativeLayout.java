/*
 * Tells a listener whether a height change looks like the soft keyboard opening. It reports true
 * when the height drops by more than a quarter of the screen height with width unchanged, and
 * false for smaller drops or any growth. It then re-measures itself with the specs saved in
 * onMeasure.
 */
package com.renrorio.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InputMethodRelativeLayout extends RelativeLayout {

    private int width;

    private int height;

    private boolean sizeChanged = false;

    private OnSizeChangedListener onSizeChangedListener;
    private int screenHeight;

    public InputMethodRelativeLayout(Context context) {
        super(context);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * This constructor sets screenHeight and needs an Activity context.
     */
    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Raw MeasureSpecs, with mode and size packed together, kept for the re-measure in
        // onSizeChanged.
        width = widthMeasureSpec;
        height = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width changes and the first layout (old height 0) are ignored, so rotation and initial
        // sizing never notify.
        if (onSizeChangedListener != null && w == oldw && h != 0 && oldh != 0) {
            if (h < oldh) {
                // Example with screenHeight 1920: the quarter is 480; a drop from 1800 to 1000 (i
                // = -800) reports true, a drop to 1600 (i = -200) reports false.
                int i = h - oldh;
                // 高度减少超过屏幕高度的1/4时视为软键盘弹出
                if (Math.abs(i) > screenHeight * 1 / 4) {
                    if (h <= oldh || Math.abs(i) <= screenHeight * 1 / 4) {
                        sizeChanged = true;
                    }
                } else {
                    sizeChanged = false;
                }
            } else {
                sizeChanged = false;
            }
            onSizeChangedListener.onSizeChange(sizeChanged);
            measure(width - w + getWidth(), this.height - h + getHeight());
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    public interface OnSizeChangedListener {
        void onSizeChange(boolean paramBoolean);
    }
}
