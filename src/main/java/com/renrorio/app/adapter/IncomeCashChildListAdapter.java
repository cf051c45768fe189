/*
 * Lists a fixed set of History records, one row each, showing title, time, settled amount with a
 * yuan sign, and status name. The adapter uses the constructor's list by reference and never
 * changes it. IncomeCashParentListAdapter builds one of these for each month group. The bottom
 * divider is hidden on the last row.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.History;

import java.util.ArrayList;
import java.util.List;

public class IncomeCashChildListAdapter extends BaseAdapter  {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    public List<History> historys = new ArrayList<History>();

    /**
     * historys must be non-null, because getCount calls size on it directly.
     */
    public IncomeCashChildListAdapter(Context mContext, List<History> historys) {
        this.mContext = mContext;
        this.historys=historys;
    }

    @Override
    public int getCount() {
        return historys.size();
    }

    @Override
    public Object getItem(int position) {
        return historys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call but kept only when a view is inflated. Recycled views
        // use the holder stored in their tag.
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.income_cash_detail_item, null);
            productItemViewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            productItemViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            productItemViewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            productItemViewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
            productItemViewHolder.tv_product_status = convertView.findViewById(R.id.tv_product_status);
            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        History history=historys.get(position);
        productItemViewHolder.tv_title.setText(history.getTitle());
        productItemViewHolder.tv_time.setText(history.getCtime());
        // The settled amount is appended to the yuan sign through string concatenation, so a null
        // amount would show as the text null.
        productItemViewHolder.tv_money.setText("￥" + history.getSettleMoney());
        productItemViewHolder.tv_product_status.setText(history.getStatusName());
        // The divider is set on both branches because recycled rows keep their previous
        // visibility. For example, with 3 records only position 2 hides the divider.
        if(position==historys.size()-1){
            productItemViewHolder.view_bottom.setVisibility(View.GONE);
        }else{
            productItemViewHolder.view_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ProductItemViewHolder {
        public TextView tv_money;
        public TextView tv_time;
        public TextView tv_product_status;
        public TextView tv_title;
        public View view_bottom;
    }
}
