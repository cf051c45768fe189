/*
 * Lists TCustomerInfo customer entries with a count, a price and, when the entry has items, a
 * Glide-loaded picture and goods name. The public orderInfos list is filled by
 * addProductListResult and emptied by refreshProductList, both of which notify so the list view
 * redraws. getItem returns the entry at a position.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.TCustomerInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Starts empty; the shown methods only change it in place and never replace it.
     */
    public List<TCustomerInfo.DataBean.CustomerListBean> orderInfos = new ArrayList<TCustomerInfo.DataBean.CustomerListBean>();

    public CustomerInfoAdapter(Context context) {
        this.mContext = context;
    }

    public void refreshProductList() {
        orderInfos.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<TCustomerInfo.DataBean.CustomerListBean> orders) {
        // A null batch is ignored. Otherwise entries are appended after the existing ones and the
        // view is notified.
        if(orders== null){
            return ;
        }
        orderInfos.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.customer_info_item, null);
            productItemViewHolder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
            productItemViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            productItemViewHolder.tv_product_count = (TextView) convertView.findViewById(R.id.tv_product_count);
            productItemViewHolder.tv_product_total_price = (TextView) convertView.findViewById(R.id.tv_product_total_price);
            productItemViewHolder.view_bottom =   convertView.findViewById(R.id.view_bottom);
            convertView.setTag(productItemViewHolder);
        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        TCustomerInfo.DataBean.CustomerListBean cli=orderInfos.get(position);

        // Hides the divider on the last row only: with 3 entries, position 2 gives 2 + 1 == 3.
        // Both branches set visibility because rows are reused.
        if(position+1 == orderInfos.size()){
            productItemViewHolder.view_bottom.setVisibility(View.GONE);
        }else{
            productItemViewHolder.view_bottom.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns sum and price into text, so numeric values are
        // shown as digits rather than taken by setText as resource ids.
        productItemViewHolder.tv_product_count.setText(""+cli.getSum());
        productItemViewHolder.tv_product_total_price.setText(""+cli.getPrice());
        // With null items, the image and title are left unset, so they keep whatever the reused
        // row last showed.
        if(cli.getItems()!=null) {
            Glide.with(mContext)
                    .load(cli.getItems().getGoodsPicSrc())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productItemViewHolder.iv_product_img);
            productItemViewHolder.tv_title.setText(cli.getItems().getGoodsName());

        }
        return convertView;
    }

    /**
     * Only iv_product_img, tv_title, tv_product_count, tv_product_total_price and view_bottom are
     * filled at inflation.
     */
    class ProductItemViewHolder {
        public ImageView iv_product_img;
        public TextView tv_title, tv_price, tv_product_count, tv_product_total_price, tv_time, tv_kucun;
        public View view_bottom;
    }
}
