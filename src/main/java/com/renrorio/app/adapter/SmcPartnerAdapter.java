/*
 * Backs a list with rows inflated from the smc_partner_item layout, reusing recycled rows through
 * a view holder stored in the row's tag. The row count is fixed at seven and does not depend on
 * the partners list. refreshProductList empties that list and addProductListResult extends it, and
 * each then sends a change notification. Binding only toggles a bottom divider, hiding it on the
 * final row.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.Partner;

import java.util.ArrayList;
import java.util.List;

/**
 * 市民卡 商圈列表
 */
public class SmcPartnerAdapter extends BaseAdapter {

    Context mContext = null;

    LayoutInflater layoutInflater = null;


    /**
     * Public and mutable, so callers can edit it directly, but only the two methods below tell the
     * list view about a change.
     */
    public List<Partner> partners = new ArrayList<Partner>();

    public void refreshProductList() {
        partners.clear();
        notifyDataSetChanged();
    }

    /**
     * A null result is ignored without any notification; otherwise items go after the existing
     * ones, so a refresh must come first to replace the contents rather than extend them.
     */
    public void addProductListResult(List<Partner> result) {
        if (result == null) {
            return;
        }
        partners.addAll(result);
        notifyDataSetChanged();
    }

    class ProductItemViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_type;
        TextView tv_number;
        public View view_bottom;
    }

    public SmcPartnerAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object getItem(int arg0) {
        return 0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call but kept only when a row is inflated; a recycled
        // row supplies its own holder from the tag.
        ProductItemViewHolder holder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.smc_partner_item, null);


            holder.iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView
                    .findViewById(R.id.tv_type);
            holder.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            holder.view_bottom = convertView
                    .findViewById(R.id.view_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ProductItemViewHolder) convertView.getTag();
        }

        // Compares against getCount, so with the fixed count of seven the divider disappears at
        // position 6.
        if (position == getCount() - 1) {
            holder.view_bottom.setVisibility(View.GONE);
        } else {
            holder.view_bottom.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
