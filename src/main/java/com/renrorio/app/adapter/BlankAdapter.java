/*
 * Supplies exactly one row inflated from textview_item with no data bound, so a list can show a
 * fixed placeholder in place of data.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrorio.app.R;

/**
 * 空白布局
 */

public class BlankAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;

    public BlankAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No data backs the row; getItem returns the boxed integer 0 for any position.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder has no views set; it is stored only as the row's tag.
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.textview_item, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }


        return convertView;
    }

    class ProductItemViewHolder {
        public View view_bottom;
    }

}
