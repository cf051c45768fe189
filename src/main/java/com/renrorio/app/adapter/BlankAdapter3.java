/*
 * Shows the same single button row as the cart placeholder, inflated from textview_item3, but
 * instead of navigating itself hands the tap to a BackHomePageListener so the hosting screen
 * decides what going back means.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;

/**
 * 空白布局
 */

public class BlankAdapter3 extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;

    private BackHomePageListener backListener;

    public BlankAdapter3(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.textview_item3, null);
            viewHolder.tv_add_shop_car1 = (TextView) convertView.findViewById(R.id.tv_add_shop_car1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        viewHolder.tv_add_shop_car1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setBackHomePageListener must be called before the row can be tapped; with no
                // listener set this call throws a NullPointerException.
                backListener.back();
            }
        });

        return convertView;
    }

    class ProductItemViewHolder {
        public View view_bottom;
        private TextView tv_add_shop_car1;
    }

    public interface BackHomePageListener {
        void back();
    }

    /**
     * Replaces any earlier listener; only the most recently set one receives taps.
     */
    public void setBackHomePageListener(BackHomePageListener backHomePageListener) {
        this.backListener = backHomePageListener;

    }
}
