/*
 * Lists PromotionRed entries as rows of title, time and money text. Callers append batches with
 * addProductListResult, which ignores null, and empty the list with refreshProductList; each
 * notifies the attached view so it redraws. Positions map directly to list indexes and to item
 * ids.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.PromotionRed;

import java.util.ArrayList;
import java.util.List;

public class AppliedDetailsAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Public and changed in place; callers that modify it directly must call notifyDataSetChanged
     * themselves.
     */
    public List<PromotionRed> promotionReds = new ArrayList<>();

    public AppliedDetailsAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshProductList() {
        promotionReds.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<PromotionRed> lists) {
        if (lists == null) return;
        promotionReds.addAll(lists);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return promotionReds.size();
    }

    @Override
    public Object getItem(int position) {
        return promotionReds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        // Only a newly inflated row gets its views looked up; recycled rows reuse the holder
        // stored in their tag, and the holder built above is then discarded.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.applied_detail_item, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        PromotionRed bean=promotionReds.get(position);
        viewHolder.tv_title.setText(bean.getTitle());
        viewHolder.tv_time.setText(bean.getTime());
        // Money is shown as the model's raw string, with no currency sign added.
        viewHolder.tv_price.setText(bean.getMoney());

        return convertView;
    }

    class ProductItemViewHolder {
        public TextView tv_title;
        public TextView tv_price;
        public TextView tv_time;
        public View view_bottom;
    }

}
