/*
 * Lists Customer records with consignee name, mobile number, total price and an order count line.
 * Callers append through addProductListResult and clear through refreshProductList, and both
 * notify the list view. getView and getItem read the public customers list by position.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.Customer;

import java.util.ArrayList;
import java.util.List;

public class CustomerMangeAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    public List<Customer> customers = new ArrayList<Customer>();

    public CustomerMangeAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshProductList() {
        customers.clear();
        notifyDataSetChanged();
    }
    /**
     * Null input is ignored. Otherwise entries are appended and the list redraws.
     */
    public void addProductListResult(List<Customer> company) {
        if(company== null){
            return ;
        }
        customers.addAll(company);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        // Child views are looked up once per inflated row and kept in the tag for recycled rows.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.customer_mange_item, null);
            productItemViewHolder.tv_customer_info_name = (TextView) convertView.findViewById(R.id.tv_customer_info_name);
            productItemViewHolder.tv_customer_info_phone= (TextView) convertView.findViewById(R.id.tv_customer_info_phone);
            productItemViewHolder.tv_deal_total_money = (TextView) convertView.findViewById(R.id.tv_deal_total_money);
            productItemViewHolder.tv_deal_total_number = (TextView) convertView.findViewById(R.id.tv_deal_total_number);
            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        Customer cli=customers.get(position);
        productItemViewHolder.tv_customer_info_name.setText(cli.getConsignee());
        productItemViewHolder.tv_customer_info_phone.setText(cli.getMobile());
        // getTotalPrice is passed straight to setText, with no formatting.
        productItemViewHolder.tv_deal_total_money.setText(cli.getTotalPrice());
        // The order count is placed between fixed text: a count of 3 yields the prefix, then 3,
        // then the suffix.
        productItemViewHolder.tv_deal_total_number.setText("总共交易"+cli.getCountOrderNum()+"笔");
        return convertView;
    }

    class ProductItemViewHolder {
        public TextView tv_customer_info_name, tv_customer_info_phone, tv_deal_total_money, tv_deal_total_number;
    }
}
