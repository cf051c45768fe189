/*
 * Supplies one fixed row inflated from textview_item2 with no data bound, so a list can display a
 * single static layout in place of data.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrorio.app.R;

public class BlankIntegralAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;

    public BlankIntegralAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Nothing backs the row, so getItem returns the boxed integer 0 for every position.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The empty holder only marks the inflated row through its tag; no views are looked up.
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.textview_item2, null);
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
