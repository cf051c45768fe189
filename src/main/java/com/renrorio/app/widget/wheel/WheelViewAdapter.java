package com.renrorio.app.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The rows of a WheelView. The observer methods are those of BaseAdapter, so a wheel redraws
 * when its adapter calls notifyDataSetChanged().
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    /** The view shown above the first and below the last row; may be null. */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
