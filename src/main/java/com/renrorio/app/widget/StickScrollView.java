package com.renrorio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the order and product pages; the callers use only what ScrollView offers.
 */
public class StickScrollView extends ScrollView {

    public StickScrollView(Context context) {
        super(context);
    }

    public StickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
