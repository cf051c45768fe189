/*
 * Lists the goods of an order for after-sales, each row showing a thumbnail, name, sku text, unit
 * price and quantity, plus a button that opens ApplyAfterSaleActivity for that item. The list
 * passed to the constructor is kept as given and may be null, in which case the adapter reports no
 * rows. Tapping the button builds the intent extras from the tapped item's own id, order ids and
 * quantity, and sends a fixed "pid" of "0".
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.NewActivity.ApplyAfterSaleActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.OrderListChild;

import java.util.ArrayList;
import java.util.List;

public class AfterSalesListAdapter extends BaseAdapter {


    Context mContext = null;
    LayoutInflater layoutInflater = null;
    List<OrderListChild> productList = new ArrayList<>();
    private String totalOrderId, orderId, sum;

    /**
     * Stores the caller's list by reference, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public AfterSalesListAdapter(Context context, List<OrderListChild> orderDetailChildren, String totalOrderId, String orderId, String sum) {
        this.mContext = context;
        this.productList = orderDetailChildren;
        this.totalOrderId = totalOrderId;
        this.orderId = orderId;
        this.sum = sum;
    }

    @Override
    public int getCount() {
        if (productList != null) {
            return productList.size();
        } else {
            return 0;
        }

    }


    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh holder is created on each call but replaced by the tag's holder when the row is
        // recycled.
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();

        if (view == null) {
            layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.after_sales_list_item, null);
            viewHolder.iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);
            viewHolder.tv_product_title = (TextView) view.findViewById(R.id.tv_product_title);
            viewHolder.tv_product_type = (TextView) view.findViewById(R.id.tv_product_type);
            viewHolder.tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            viewHolder.tv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
            viewHolder.tv_application_after_sale = (TextView) view.findViewById(R.id.tv_application_after_sale);
            viewHolder.view_bottom = view.findViewById(R.id.view_bottom);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) view.getTag();
        }
        // The thumbnail address is the item's picture path with "_thumb" appended, e.g. a path
        // ending in ".jpg" becomes one ending in ".jpg_thumb"; the placeholder shows until Glide
        // finishes loading.
        Glide.with(mContext).load(productList.get(position).getGoodsPicSrc()+"_thumb")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .placeholder(R.drawable.img_loading_default)
                .into(viewHolder.iv_product_img);
        viewHolder.tv_product_title.setText(productList.get(position).getGoodsName());
        viewHolder.tv_product_type.setText(productList.get(position).goodsSubSkuStr);
        // Price and quantity get "¥" and "x" prefixes, e.g. unit price 12.5 and number 2 show as
        // "¥12.5" and "x2".
        viewHolder.tv_product_price.setText("¥"+productList.get(position).getUnitPrice());
        viewHolder.tv_product_count.setText("x"+productList.get(position).getNumber());
        // The bottom divider is hidden only on the last row; it is set both ways because a
        // recycled row may have had it hidden.
        if (position==getCount()-1){
            viewHolder.view_bottom.setVisibility(View.GONE);
        }else {
            viewHolder.view_bottom.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_application_after_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(mContext, ApplyAfterSaleActivity.class);
                intent.putExtra("itemId",productList.get(position).thisId);
                intent.putExtra("totalOrderId",productList.get(position).totalOrderId);
                intent.putExtra("orderId",productList.get(position).orderId);
                // The quantity travels as "sum", taken from the tapped item rather than from the
                // constructor's sum argument.
                intent.putExtra("sum",productList.get(position).getNumber());
                intent.putExtra("pid","0");
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ProductItemViewHolder {
        ImageView iv_product_img;
        TextView tv_product_title;
        TextView tv_product_type;
        TextView tv_product_price;
        TextView tv_product_count;
        public View view_bottom;
        public TextView tv_application_after_sale;


    }
}
