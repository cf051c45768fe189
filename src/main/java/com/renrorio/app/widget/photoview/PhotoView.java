package com.renrorio.app.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.renrorio.app.widget.TouchImageView;

/**
 * Picture of the image browser: zooming and moving (as TouchImageView) start once enable() is called.
 */
public class PhotoView extends TouchImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomEnabled = false;
    }

    public void enable() {
        zoomEnabled = true;
    }
}
