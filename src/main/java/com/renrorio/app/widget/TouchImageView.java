package com.renrorio.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView the user can zoom with two fingers (up to four times) and move while zoomed; a plain
 * tap still reaches its OnClickListener.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    protected boolean zoomEnabled = true;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private float baseScale;
    private float lastX;
    private float lastY;
    private boolean gesture;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                toMatrixMode();
                float scale = currentScale();
                float factor = Math.max(baseScale / scale, Math.min(baseScale * MAX_ZOOM / scale, detector.getScaleFactor()));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Takes over the picture's current placement, so zooming starts from what is shown. */
    private void toMatrixMode() {
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            baseScale = currentScale();
            setScaleType(ScaleType.MATRIX);
        }
    }

    private float currentScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                gesture = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the picture only while it is zoomed in.
                if (!scaleDetector.isInProgress() && getScaleType() == ScaleType.MATRIX && currentScale() > baseScale) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    gesture = true;
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        if (gesture) {
            // A zoom or a move is no tap: the view is told the touch was cancelled.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }
}
