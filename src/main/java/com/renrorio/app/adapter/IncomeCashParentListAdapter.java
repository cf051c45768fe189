/*
 * Shows withdrawal history grouped by month. Each row has a month label and a nested MyListView
 * that an IncomeCashChildListAdapter fills with that month's records. Tapping a nested record
 * opens WithdrawalsDetailActivity with that record's id passed as the id extra. Groups are cleared
 * with refreshProductList and appended with addProductListResult.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.NewActivity.WithdrawalsDetailActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.PresentHistory;
import com.renrorio.app.widget.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncomeCashParentListAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    public List<PresentHistory> presentHistorys = new ArrayList<PresentHistory>();

    public IncomeCashParentListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears every month group; the nested lists disappear with their rows on the next layout.
     */
    public void refreshProductList() {
        presentHistorys.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<PresentHistory> data) {
        // Null input is ignored; other groups are appended after the existing ones.
        if (data == null) {
            return;
        }
        presentHistorys.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return presentHistorys.size();
    }

    @Override
    public Object getItem(int position) {
        return presentHistorys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.income_cash_parent_detail_item, null);
            productItemViewHolder.listView = convertView.findViewById(R.id.lv);
            productItemViewHolder.tv_month = convertView.findViewById(R.id.tv_month);
            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        final PresentHistory presentHistory = presentHistorys.get(position);
        // The month value is shown followed by a fixed month suffix.
        productItemViewHolder.tv_month.setText(presentHistory.getMonth() + "月份");
        // A new child adapter is built on every bind. Arrays.asList wraps the month's array as a
        // fixed-size list view, not a copy.
        productItemViewHolder.listView.setAdapter(new IncomeCashChildListAdapter(mContext,Arrays.asList(presentHistory.getList())));
        // The listener is replaced on each bind and captures this row's presentHistory. Inside it,
        // position is the tapped child's index, which shadows the outer row position.
        productItemViewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent=new Intent(mContext,WithdrawalsDetailActivity.class);
                // The child index selects the record from the same array the child adapter was
                // built over, so the clicked row and the opened id always match.
                mIntent.putExtra("id",presentHistory.getList()[position].getThisId());
                mContext.startActivity(mIntent);
            }
        });

        return convertView;
    }

    class ProductItemViewHolder {
        MyListView listView;
        TextView tv_month;
    }
}
