/*
 * Shows the items of one order. The OrderListChild list is supplied once at construction, and
 * getView binds each entry's name, quantity, SKU text, unit price and thumbnail, plus the presale
 * time for presale entries. Row views are inflated from order_child_item only when no recycled row
 * is supplied, and are kept in a ProductItemViewHolder stored as the row tag. refreshProductList
 * is the only way to change the content after construction.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.OrderListChild;

import java.util.List;

/**
 * @功能描述：商品数据适配器
 */

public class OrderDetailChildAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Held by reference from the constructor. It may be null, in which case getCount reports 0 and
     * getView is never asked for a row.
     */
    List<OrderListChild> productList;


    public OrderDetailChildAdapter(Context mContext, List<OrderListChild> list_products) {
        this.mContext = mContext;
        this.productList = list_products;
    }

    @Override
    public int getCount() {
        // The null check lets the adapter be built before the items are available.
        if (productList != null) {
            return productList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    /**
     * Needs a non-null list. Because the adapter holds the caller's list by reference, this
     * empties that list itself.
     */
    public void refreshProductList() {
        productList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater
                    .inflate(R.layout.order_child_item, null);
            viewHolder.iv_product_img = (ImageView) convertView
                    .findViewById(R.id.iv_product_img);
            viewHolder.tv_product_title = (TextView) convertView
                    .findViewById(R.id.tv_product_title);
            viewHolder.tv_product_type = (TextView) convertView
                    .findViewById(R.id.tv_product_type);
            viewHolder.tv_product_price = (TextView) convertView
                    .findViewById(R.id.tv_product_price);
            viewHolder.tv_product_count = (TextView) convertView
                    .findViewById(R.id.tv_product_count);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }


        viewHolder.tv_product_title.setText(productList.get(position)
                .getGoodsName());
        // The quantity follows a literal x, so a number of 3 reads x3.
        viewHolder.tv_product_count.setText("x"
                + productList.get(position).getNumber());
        viewHolder.tv_product_type.setText(productList.get(position)
                .getSkuStr());
        // The unit price follows the full-width yuan sign with no formatting, so it shows exactly
        // as stored.
        viewHolder.tv_product_price.setText("￥"
                + productList.get(position).getUnitPrice());
        // The URL gets the _thumb suffix appended. The loading placeholder also stands in when the
        // load fails, and DiskCacheStrategy.ALL keeps both the source and the resized image on
        // disk.
        Glide.with(mContext)
                .load(productList.get(position).getGoodsPicSrc() + "_thumb").centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
                .into(viewHolder.iv_product_img);

        // isPresell must be non-null. Only the string "1" shows tv_time with the presale time, and
        // the else branch hides it again on recycled rows.
        if (productList.get(position).getIsPresell().equals("1")) {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText(productList.get(position).getPresellTime());
        } else {
            viewHolder.tv_time.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ProductItemViewHolder {
        TextView tv_time;
        LinearLayout ll_content;
        ImageView iv_product_img;
        TextView tv_product_title, tv_product_count, tv_product_type, tv_product_price;
    }
}
