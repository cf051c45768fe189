package com.renrorio.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list placed in a ScrollView: like MyListView it shows all its rows at full height.
 */
public class ListViewForScrollView extends MyListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
