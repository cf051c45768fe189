/*
 * Lists balance log records as rows of title, time and amount, with a divider under each row
 * except the last. Callers append pages through addProductListResult, which ignores null, and
 * clear the list with refreshProductList before loading fresh data; both notify the view.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.LogList;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额拉去记录
 */
public class BalanceDetailAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Public backing list; row position, list index and item id are the same number.
     */
    public List<LogList> LogLists = new ArrayList<>();

    public BalanceDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshProductList() {
        LogLists.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<LogList> lists) {
        if (lists == null) return;
        LogLists.addAll(lists);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return LogLists.size();
    }

    @Override
    public Object getItem(int position) {
        return LogLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Built fresh on each call, then replaced by the recycled row's tagged holder when
        // convertView is reused.
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.return_detail_item, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        LogList bean=LogLists.get(position);
        viewHolder.tv_title.setText(bean.getLogTitle());
        viewHolder.tv_time.setText(bean.getCtime());
        viewHolder.tv_price.setText(bean.getMoney());
        // position+1 equals the size only for the last row, e.g. with 5 records only position 4
        // hides the divider; the else branch restores it on recycled rows.
        if(position+1==LogLists.size()){
            viewHolder.view_bottom.setVisibility(View.GONE);
        }else {
            viewHolder.view_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ProductItemViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_type;
        public TextView tv_price;
        public View view_bottom;
    }

}
